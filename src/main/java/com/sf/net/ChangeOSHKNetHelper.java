/*
 * Sends a change to a free-travel waybill, either a new pickup time or a new service station, to
 * api/hk/change, and then reports the parsed reply to the screen that asked. The caller sets
 * waybill number, type, value, user id, timestamp and encrypt before the request is built.
 * fromActivity holds the simple class name of the calling activity and picks the callback. The
 * reply goes back with storeName for the station screen or with value for the time screen.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.SFChooseStoreOSBookTimeActivity;
import com.sf.activity.SFChooseStoreReceiveOSActivity;
import com.sf.parse.ChangeOSHKParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class ChangeOSHKNetHelper extends ConnectNetHelper {
	private String waybillno;

	private String type;//港澳台自由行 3:更改上门时间<br>4:更改上门地址
	private String value;//港澳台自由行 若type=3，value=时间值yyyy-mm-dd<br>若type=4，value=服务站json串
	private String userId;//用户名
	private String timestamp;//密钥加密算法参数
	private String encrypt;//密钥

	/**
	 * 从哪个activity跳转过来
	 */
	private String fromActivity;

	/**
	 * Keeps its own reference to the activity given to the constructor, and requestSuccess casts
	 * this reference to the calling screen.
	 */
	private Activity activity;
	
	/********** 港澳台自由行时，用于缓存修改后的数据 **********/
	private String storeName;
	
	/**
	 * storeName is never sent to the server. It is only passed back to
	 * SFChooseStoreReceiveOSActivity when the change succeeds.
	 */
	public void setStoreName(String storeName){
		
		this.storeName = storeName;
	}
	public String getFromActivity() {
		return fromActivity;
	}

	public void setFromActivity(String fromActivity) {
		this.fromActivity = fromActivity;
	}

	public String getWaybillno() {
		return waybillno;
	}

	public void setWaybillno(String waybillno) {
		this.waybillno = waybillno;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public ChangeOSHKNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSE_TYPE_JSON);
		this.activity = activity;
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + "api/hk/change";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A new map on each call, holding exactly the six values set beforehand.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("waybillno", waybillno);
		parameter.put("type", type);
		parameter.put("value", value);
		parameter.put("userId", userId);
		parameter.put("timestamp", timestamp);
		parameter.put("encrypt", encrypt);
		
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		// fromActivity must equal the getSimpleName of one of the two screens. Any other value,
		// null included, leaves the reply unhandled.
		if(SFChooseStoreReceiveOSActivity.class.getSimpleName().equals(fromActivity)){
			((SFChooseStoreReceiveOSActivity)activity).changeScuess((ChangeOSHKParser)obj,storeName);
			
		}else if(SFChooseStoreOSBookTimeActivity.class.getSimpleName().equals(fromActivity)){
			
			
			((SFChooseStoreOSBookTimeActivity)activity).changeScuess((ChangeOSHKParser)obj,value);
		}

	}
	@Override
	public Object initParser() {
		return new ChangeOSHKParser();
	}

}
