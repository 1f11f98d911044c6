/*
 * Lists one kind of service by title and, on a tap, opens that service's page in a WebView on the
 * same screen. process picks the heading and list type from the comefrom extra and sends the
 * request. postSuccess refills the shared list and sets a new adapter on it. A tap indexes that
 * list and calls showPage, which hides the list and shows the web view. goBack, used by both the
 * back label and the back key, undoes that swap before it ever closes the screen.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.ServiceAdapter;
import com.sf.net.HttpHeader;
import com.sf.net.ServiceListNetHelper;
import com.sf.parse.ServiceListPaser;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the services of one kind by title and shows a picked one's page. The extra "comefrom"
 * picks the kind: 0 the services, 1 the added-value services.
 */
public class ServiceShowActivity extends BaseActivity implements View.OnClickListener {

	public static final String COMEFROM = "comefrom";

	/** Service list type asked for comefrom 0. */
	private static final String TYPE_SERVICE = "1";
	/** Service list type asked for comefrom 1. */
	private static final String TYPE_ADDED_SERVICE = "2";

	private TextView back;
	private TextView title;
	private ListView serviceListView;
	private WebView webView;
	private List<ServiceListPaser.Result.Service> list = new ArrayList<ServiceListPaser.Result.Service>();

	@Override
	protected int initPageLayoutID() {
		return R.layout.service_show;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.service_show_title);
		serviceListView = (ListView) findViewById(R.id.service_show_list);
		webView = (WebView) findViewById(R.id.service_show_web);
		// Service pages run with JavaScript and zoom enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps followed links inside this view
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// The web view stays hidden until a service is picked; goBack reads this visibility to
		// tell whether a page or the list is showing.
		webView.setVisibility(View.GONE);
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of the current list are ignored.
				if (position < list.size()) {
					showPage(list.get(position));
				}
			}
		});
	}

	@Override
	protected void process(Bundle bundle) {
		// Any value other than 1, including a missing extra, gives the service introduction
		// heading and list type "1"; a value of 1 gives the added-value heading and type "2".
		int comefrom = getIntent().getIntExtra(COMEFROM, 0);
		String type;
		if (comefrom == 1) {
			title.setText(R.string.added_service);
			type = TYPE_ADDED_SERVICE;
		} else {
			title.setText(R.string.service_introduction);
			type = TYPE_SERVICE;
		}
		ServiceListNetHelper netHelper = new ServiceListNetHelper(HttpHeader.getInstance(), this);
		netHelper.setType(type);
		requestNetData(netHelper);
	}

	public void postSuccess(ServiceListPaser parser) {
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		if (!parser.getResponse().isSuccess()) {
			Toast.makeText(this, parser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The list is cleared before it is refilled, so a second answer does not duplicate rows. A
		// missing result or service list leaves it empty.
		list.clear();
		if (parser.getResult() != null && parser.getResult().getServiceList() != null) {
			list.addAll(parser.getResult().getServiceList());
		}
		serviceListView.setAdapter(new ServiceAdapter(this, serviceListView, list));
	}

	private void showPage(ServiceListPaser.Result.Service service) {
		// A service without a url keeps the list on screen and does nothing.
		if (service == null || service.getUrl() == null) {
			return;
		}
		serviceListView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(service.getUrl());
		// A null title keeps the list's heading above the page.
		if (service.getTitle() != null) {
			title.setText(service.getTitle());
		}
	}

	/**
	 * From a page, back returns to the list; from the list it closes the screen.
	 */
	private void goBack() {
		if (webView.getVisibility() == View.VISIBLE) {
			// The load is stopped before the page is hidden. The heading is restored by the same
			// comefrom rule that process uses.
			webView.stopLoading();
			webView.setVisibility(View.GONE);
			serviceListView.setVisibility(View.VISIBLE);
			title.setText(getIntent().getIntExtra(COMEFROM, 0) == 1 ? R.string.added_service
					: R.string.service_introduction);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press is handled here. Repeats from a held key and all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			goBack();
		}
	}
}
