/*
 * process runs once BaseActivity has built the page. readDelivery sets deliveryId and alias from
 * the intent, and requestDetail sends a MailDetailNetHelper through requestNetData. The answer
 * arrives in success, which fills the route list, status text and empty view and saves the waybill
 * to history. onNewIntent repeats the read and the request for a new waybill on the same page.
 * deliveryId and alias are the state every later step reads. detailParameter, createRouteAdapter
 * and feedbackActivity are protected, so a subclass can change the request, the list and the
 * rating screen.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.MailDetailListAdapter;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.net.HttpHeader;
import com.sf.net.MailDetailNetHelper;
import com.sf.parse.HomeOSParser;
import com.sf.parse.HomeParser;
import com.sf.parse.MailDetailParser;
import com.britenix.android.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the routes of one waybill. The intent extra "delivery" names it: a HomeParser or
 * HomeOSParser delivery, or the waybill number itself as a String. A waybill the server knows is
 * kept in the local delivery history. From here the user can rate the service or ask for pushes
 * about this waybill.
 */
public class MailDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final String DID = "delivery";

	private TextView back;
	private TextView refresh;
	private TextView deliveryIdText;
	private TextView statusText;
	private TextView emptyText;
	private ListView routeListView;
	private Button feedbackButton;
	private Button pushButton;

	/** 运单号 */
	protected String deliveryId;
	/** 备注名 */
	protected String alias;

	@Override
	protected int initPageLayoutID() {
		return R.layout.mail_detail;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		refresh = (TextView) findViewById(R.id.homeRightButton);
		deliveryIdText = (TextView) findViewById(R.id.mail_detail_delivery_id);
		statusText = (TextView) findViewById(R.id.mail_detail_status);
		emptyText = (TextView) findViewById(R.id.mail_detail_empty);
		routeListView = (ListView) findViewById(R.id.mail_detail_list);
		feedbackButton = (Button) findViewById(R.id.mail_detail_feedback);
		pushButton = (Button) findViewById(R.id.mail_detail_push);
		// Hidden until success knows whether the route list is empty.
		emptyText.setVisibility(View.GONE);
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
	}

	@Override
	protected void process(Bundle bundle) {
		readDelivery(getIntent());
		// Empty covers a missing extra, an extra of another type, and a number that was only
		// spaces, since readDelivery trims it.
		if (TextUtils.isEmpty(deliveryId)) {
			showSimpleAlertDialog(getString(R.string.alert_invalid_delivery_id));
			return;
		}
		deliveryIdText.setText(getString(R.string.delivery_id) + deliveryId);
		requestDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readDelivery(intent);
		// If the new extra gives no number, deliveryId is already cleared, so the old data stays
		// on screen while refresh and both buttons do nothing.
		if (!TextUtils.isEmpty(deliveryId)) {
			deliveryIdText.setText(getString(R.string.delivery_id) + deliveryId);
			requestDetail();
		}
	}

	/**
	 * Takes the waybill number and alias from the "delivery" extra, whichever form it has.
	 */
	private void readDelivery(Intent intent) {
		Serializable extra = intent.getSerializableExtra(DID);
		// Cleared first, so a number from an earlier intent never survives an extra of another
		// kind.
		deliveryId = null;
		alias = null;
		if (extra instanceof HomeParser.Result.Delivery) {
			deliveryId = ((HomeParser.Result.Delivery) extra).getDeliveryId();
			alias = ((HomeParser.Result.Delivery) extra).getAlias();
		} else if (extra instanceof HomeOSParser.Result.Delivery) {
			deliveryId = ((HomeOSParser.Result.Delivery) extra).getDeliveryId();
			alias = ((HomeOSParser.Result.Delivery) extra).getAlias();
		} else if (extra instanceof String) {
			// A plain String carries no alias, so alias stays null.
			deliveryId = (String) extra;
		}
		if (deliveryId != null) {
			// Trimmed, so " 123 " is both requested and saved as "123".
			deliveryId = deliveryId.trim();
		}
	}

	/**
	 * The request parameters: the waybill number.
	 */
	protected HashMap<String, String> detailParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("delivery_id", deliveryId);
		return map;
	}

	/**
	 * Asks the server for the routes; the answer comes back in success.
	 */
	protected void requestDetail() {
		MailDetailNetHelper netHelper = new MailDetailNetHelper(HttpHeader.getInstance(), this);
		netHelper.setMap(detailParameter());
		requestNetData(netHelper);
	}

	/**
	 * The list adapter for the routes of this screen.
	 */
	protected ArrayAdapter<?> createRouteAdapter(List<MailDetailParser.Result.Router> routers) {
		return new MailDetailListAdapter(this, routers);
	}

	/**
	 * The screen that rates the courier's service for this waybill.
	 */
	protected Class<?> feedbackActivity() {
		return ServiceFeedbackActivity.class;
	}

	public void success(MailDetailParser parser) {
		// Without a response object there is nothing to show, and the screen stays as it was.
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		// A refusal from the server shows the server's own message and leaves the current list in
		// place.
		if (!parser.getResponse().isSuccess()) {
			showSimpleAlertDialog(parser.getResponse().getMessage());
			return;
		}
		MailDetailParser.Result result = parser.getResult();
		List<MailDetailParser.Result.Router> routers = null;
		if (result != null) {
			routers = result.getRouters();
			if (!TextUtils.isEmpty(result.getStatusMessage())) {
				statusText.setText(Html.fromHtml(result.getStatusMessage()));
			}
			// History is written only for a successful answer that has a result, so a waybill the
			// server rejects never enters it.
			saveHistory(result);
		}
		// A missing list becomes an empty one, so the adapter is still replaced: routes of an
		// earlier waybill are cleared and the empty text shows.
		if (routers == null) {
			routers = new ArrayList<MailDetailParser.Result.Router>();
		}
		routeListView.setAdapter(createRouteAdapter(routers));
		emptyText.setVisibility(routers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Keeps the waybill in the local history (recent deliveries, home page and widget).
	 */
	private void saveHistory(MailDetailParser.Result result) {
		Delivery d = new Delivery();
		d.setDeliveryId(deliveryId);
		d.setAlias(alias);
		d.setDeliveryStatus(result.getDeliveryStatus());
		d.setStatusMessage(result.getStatusMessage());
		// A failed history write is printed and ignored, so the routes are still displayed.
		try {
			DeliveryResolver.getInstance(getApplicationContext()).insertOrUpdate(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.homeRightButton:
			// Refresh, feedback and push each need a number; with none, the click does nothing.
			if (!TextUtils.isEmpty(deliveryId)) {
				requestDetail();
			}
			break;
		case R.id.mail_detail_feedback:
			if (!TextUtils.isEmpty(deliveryId)) {
				Intent feedback = new Intent(this, feedbackActivity());
				// The rating and push screens get only the number, not the alias.
				feedback.putExtra(ServiceFeedbackActivity.DID, deliveryId);
				startActivity(feedback);
			}
			break;
		case R.id.mail_detail_push:
			if (!TextUtils.isEmpty(deliveryId)) {
				Intent push = new Intent(this, PushServiceRegisterActivity1.class);
				push.putExtra(PushServiceRegisterActivity1.DID, deliveryId);
				startActivity(push);
			}
			break;
		default:
			break;
		}
	}
}
