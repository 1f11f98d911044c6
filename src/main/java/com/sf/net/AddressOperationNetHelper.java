/*
 * Sends one address operation to setDefaultAddress.action and routes the parsed reply to the
 * activity that asked. requestSuccess chooses the callback from the type and cmdType that were set
 * before the request, and it passes addressId or userId back with the reply.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.AddingOrUpdatingPeopleActivity;
import com.sf.activity.ReceiverListActivity;
import com.sf.activity.SenderListActivity;
import com.sf.parse.AddressOperationParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 1.逻辑：在初始化的时候，首先要通过setType，setUserId，setCmdType，setAddressId（如果有的话），设定此类，
 * 并传入一个Activity为参数，以便请求成功后回调对应的方法。
 * 2.具体参数，，
 * 	 cmdType=0：删除单条地址
     cmdType=1：设置默认寄件人
    cmdType=2：取消默认寄件人
    addressId：指删除或者设置默认的一条地址ID
    userId：用户ID
 */
public class AddressOperationNetHelper extends ConnectNetHelper {
	/**
	 * RECEIVER and SENDER are values for type, and the other three are values for cmdType. The two
	 * groups reuse "0" and "1", so a value means something only in the field that holds it.
	 */
	public static final String RECEIVER = "1";
	public static final String SENDER = "0";
	public static final String DELETE = "0";
	public static final String SET_DEFAULT = "1";
	public static final String UNSET_DEFAULT = "2";
	/**
	 * 寄件人还是收件人，，寄件人为0，收件人为1
	 */
	private String type;
	/**
	 * cmd_type：设置或取消默认 0：删除，1：设置默认值，2：取消默认值
	 */
	private String cmdType;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * The map is kept between calls, and each initParameter call overwrites all four keys with the
	 * current field values.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();
	/**
	 * 地址ID，， 代表需要重新设置默认值（或收件人或寄件人）or需要删除的item的ID
	 */
	private String addressId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public AddressOperationNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("userid", userId);
		parameter.put("address_id", addressId);
		parameter.put("type", type);
		parameter.put("cmd_type", cmdType);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new AddressOperationParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "setDefaultAddress.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		// For receivers only deletes are answered, and any other cmdType produces no callback.
		if (type.equals(RECEIVER)) {// 收件人
			if (cmdType.equals(DELETE)) {
				// The delete result goes to whichever of the two screens made the request, and any
				// other activity gets nothing.
				if (activity instanceof ReceiverListActivity) {
					((ReceiverListActivity) activity).onDeleteSuccess((AddressOperationParser) obj, addressId);
				
				}else if(activity instanceof AddingOrUpdatingPeopleActivity){
					((AddingOrUpdatingPeopleActivity)activity).onDeleteSuccess((AddressOperationParser) obj, addressId);
				}
			}
		} else if (type.equals(SENDER)) {// 寄件人
			// For senders, deletes reach the list or edit screen as they do for receivers. The
			// set-default and unset-default replies are cast straight to SenderListActivity, so
			// those commands must come from that screen. The set callback also gets userId and
			// addressId, and the unset callback gets only userId.
			if (cmdType.equals(DELETE)) {
				if (activity instanceof SenderListActivity) {
					((SenderListActivity) activity).onDeleteSuccess((AddressOperationParser) obj, addressId);
					
				}else if(activity instanceof AddingOrUpdatingPeopleActivity){
					((AddingOrUpdatingPeopleActivity)activity).onDeleteSuccess((AddressOperationParser) obj, addressId);
				}

			} else if (cmdType.equals(SET_DEFAULT)) {
				((SenderListActivity)(activity)).onSetDefaultSuccess((AddressOperationParser) obj, type, userId, addressId);
			
			} else if (cmdType.equals(UNSET_DEFAULT)) {
				((SenderListActivity)(activity)).onUnsetDefaultSuccess((AddressOperationParser) obj, type, userId);

			}
		}
	}

}
