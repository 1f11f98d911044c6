/*
 * Variant of HistoryNetHelper for the OS screens: it uses the same userid, deliveryids and
 * cmd_type parameters, POST method, JSON parsing and HomeParser(false), with results routed to
 * HistoryActivityOS or HistorySerachActivity. The difference is the endpoint, which each instance
 * picks from the useV2 flag given to the three-argument constructor. cmdType "1" sends refreshed
 * orders to a HistoryActivityOS, "2" sends refreshed deliveries to whichever of the two screen
 * types owns the helper, and any other value produces no callback.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.HistoryActivityOS;
import com.sf.activity.HistorySerachActivity;
import com.sf.parse.HomeParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class HistoryNetHelperOS extends ConnectNetHelper {

	private String userId;
	private String cmdType;
	private String deliveryIds;
	private HashMap<String, String> parameter = new HashMap<String, String>();
	/**
	 * Left false by the two-argument constructor, so that constructor always targets
	 * HISTORY_DELIVERY.
	 */
	private boolean useV2;

	private final static String HISTORY_DELIVERY = "findHomepageInfo.action";
	private final static String HISTORY_ORDER = "findHomepageInfoV2_4.action";

	public HistoryNetHelperOS(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public HistoryNetHelperOS(HeaderInterface header, Activity activity,
			boolean useV2) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		this.useV2 = useV2;
	}

	public void setUserId(String userId) {
		// Null is ignored, keeping any earlier user id.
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

		// For example, useV2 true gives the API host followed by findHomepageInfoV2_4.action, and
		// false gives the API host followed by findHomepageInfo.action.
		String url = useV2 ? HISTORY_ORDER : HISTORY_DELIVERY;

		return AppHelper.getApiHost() + url;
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
		if ("1".equals(cmdType))
			((HistoryActivityOS) activity)
					.onRefreshOrdersSuccess((HomeParser) object);
		else if ("2".equals(cmdType)) {
			if (activity instanceof HistoryActivityOS) {
				((HistoryActivityOS) activity)
						.onRefreshDeliveriesSuccess((HomeParser) object);
			} else if (activity instanceof HistorySerachActivity) {
				((HistorySerachActivity) activity)
						.onRefreshDeliveriesSuccess((HomeParser) object);
			}
		}
	}
}
