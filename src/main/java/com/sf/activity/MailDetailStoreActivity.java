package com.sf.activity;

import android.widget.ArrayAdapter;

import com.sf.adapter.MailDetailStoreListAdapter;
import com.sf.net.HttpHeader;
import com.sf.net.MailStoreDetailNetHelper;
import com.sf.parse.MailDetailParser;

import java.util.List;

/**
 * The route screen for a waybill sent or received through a service store. Its "delivery" extra
 * is the waybill number as a String.
 */
public class MailDetailStoreActivity extends MailDetailActivity {

	@Override
	protected void requestDetail() {
		MailStoreDetailNetHelper netHelper = new MailStoreDetailNetHelper(HttpHeader.getInstance(), this);
		netHelper.setMap(detailParameter());
		requestNetData(netHelper);
	}

	@Override
	protected ArrayAdapter<?> createRouteAdapter(List<MailDetailParser.Result.Router> routers) {
		return new MailDetailStoreListAdapter(this, routers);
	}
}
