package com.sf.activity;

import android.widget.ArrayAdapter;

import com.sf.adapter.MailDetailListAdapterOS;
import com.sf.net.HttpHeader;
import com.sf.net.MailDetailNetHelperOS;
import com.sf.parse.MailDetailParser;

import java.util.List;

/**
 * The waybill route screen on the V2_2 bill query, with its own list rows and the OS service
 * rating screen.
 */
public class MailDetailActivityOS extends MailDetailActivity {

	@Override
	protected void requestDetail() {
		MailDetailNetHelperOS netHelper = new MailDetailNetHelperOS(HttpHeader.getInstance(), this);
		netHelper.setMap(detailParameter());
		requestNetData(netHelper);
	}

	@Override
	protected ArrayAdapter<?> createRouteAdapter(List<MailDetailParser.Result.Router> routers) {
		return new MailDetailListAdapterOS(this, routers);
	}

	@Override
	protected Class<?> feedbackActivity() {
		return ServiceFeedbackOSActivity.class;
	}
}
