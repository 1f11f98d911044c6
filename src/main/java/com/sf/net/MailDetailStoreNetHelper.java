/*
 * Sends a GET request for the store-attention URL from NetInterfaceHelper and delivers the
 * StoreParser result to a notice screen. The type given at construction chooses the screen: 0 for
 * MailDetailNoticeActivityOS and 1 for NoticeActivity. Parameters come from the map supplied
 * through setMap.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.MailDetailNoticeActivityOS;
import com.sf.activity.NoticeActivity;
import com.sf.parse.StoreParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class MailDetailStoreNetHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private Activity activity;
	private int type;

    public MailDetailStoreNetHelper(HeaderInterface headers, Activity context, int type) {
        super(headers, context);
        this.activity = context;
        this.type = type;
        // GET puts the map's entries in the request, and the response is parsed as JSON.
        setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
        setParseType(ParserFactory.PARSE_TYPE_JSON);
    }

    @Override
    public String initServerUrl() {
        // Uses the server host from NetInterfaceHelper rather than the API host, with the path
        // taken from the TAKE_STORE_AITENTION_URL constant.
        return new StringBuilder(String.valueOf(NetInterfaceHelper.getServerHost())).append(NetInterfaceHelper.TAKE_STORE_AITENTION_URL).toString();
    }

    @Override
    public HashMap<String, String> initParameter() {
        return map;
    }

    @Override
    public void requestSuccess(Object obj) {
    	// The type must agree with the activity's real class; type 0 with a NoticeActivity, for
    	// example, throws ClassCastException.
    	switch (type) {
		case 0:
    		((MailDetailNoticeActivityOS)activity).success((StoreParser)obj);
			break;
		case 1:
			((NoticeActivity)activity).success((StoreParser)obj);
			break;
		// Unknown types ignore the result.
		default:
			break;
		}
    }

    @Override
    public Object initParser() {
        return new StoreParser();
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }	
}
