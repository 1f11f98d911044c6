/*
 * Changes an existing order by POSTing userid, order_id, cmd_type and cancel_reason to
 * changeOrder.action on the API host, and parses the JSON reply with an OrderCancelOrRemindParser.
 * The owning activity must be a HistoryActivity, because both success branches cast to it.
 * cancel_reason is sent with every request, including reminders, so for a reminder it holds
 * whatever was last set, or null.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.HistoryActivity;
import com.sf.parse.OrderCancelOrRemindParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class HistoryOrderNetHelper extends ConnectNetHelper {

	private String userId;
	private String orderId;
	private String cmdType;
	private String cancelReason;
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public HistoryOrderNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Must be set before a reply arrives, because requestSuccess calls equals on this field
	 * directly; only "3" or "2" lead to a callback.
	 */
	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}
	
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "changeOrder.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("userid", userId);
		parameter.put("order_id", orderId);
		parameter.put("cmd_type", cmdType);
		parameter.put("cancel_reason", cancelReason);
		return parameter;
	}

	@Override
	public void requestSuccess(Object object) {
		// cmd_type 3 cancels the order, 2 sends a reminder
		if (cmdType.equals("3"))
			((HistoryActivity) activity)
					.onCancelSuccess((OrderCancelOrRemindParser) object);
		else if (cmdType.equals("2"))
			((HistoryActivity) activity)
					.onRemindSuccess((OrderCancelOrRemindParser) object);
	}

	@Override
	public Object initParser() {

		return new OrderCancelOrRemindParser();
	}
}
