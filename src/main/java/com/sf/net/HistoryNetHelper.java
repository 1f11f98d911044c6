/*
 * Fetches order or delivery data for the history screens by POSTing userid, deliveryids and
 * cmd_type to findHomepageInfo.action, and parses the JSON reply with a HomeParser. cmdType
 * chooses both the request mode and where the result goes: "1" delivers refreshed orders to a
 * HistoryActivity, and "2" delivers refreshed deliveries to either a HistoryActivity or a
 * HistorySerachActivity, depending on the owning activity's class. Any other value, or null,
 * produces no callback.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.HistoryActivity;
import com.sf.activity.HistorySerachActivity;
import com.sf.parse.HomeParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class HistoryNetHelper extends ConnectNetHelper {

	private String userId;
	private String cmdType;
	private String deliveryIds;
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public HistoryNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	/**
	 * A null argument is ignored, which leaves the previous user id in place instead of clearing
	 * it.
	 */
	public void setUserId(String userId) {
		if (userId != null)
			this.userId = userId;
	}

	public void setDeliveryIds(String deliveryIds) {
		this.deliveryIds = deliveryIds;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "findHomepageInfo.action";
	}

	@Override
	public Object initParser() {
		return new HomeParser(false);
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("userid", userId);
		parameter.put("deliveryids", deliveryIds);
		parameter.put("cmd_type", cmdType);
		return parameter;
	}

	@Override
	public void requestSuccess(Object object) {
		// This branch has no instanceof check, so cmd_type "1" must only be used from a
		// HistoryActivity.
		if ("1".equals(cmdType))
			((HistoryActivity) activity)
					.onRefreshOrdersSuccess((HomeParser) object);
		else if ("2".equals(cmdType)) {
			if (activity instanceof HistoryActivity) {
				((HistoryActivity) activity)
						.onRefreshDeliveriesSuccess((HomeParser) object);
			} else if (activity instanceof HistorySerachActivity) {
				((HistorySerachActivity) activity)
						.onRefreshDeliveriesSuccess((HomeParser) object);
			}
		}

	}

}
