package com.sf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.NoticeAdapter;
import com.sf.bean.OrderDraft;
import com.sf.net.HttpHeader;
import com.sf.net.MailDetailNoticeNetHelperOS;
import com.sf.net.MailDetailStoreNetHelper;
import com.sf.parse.MailDetailParser;
import com.sf.parse.PeopleListParser;
import com.sf.parse.StoreParser;
import com.sf.tools.LoginUserHelper;
import com.sf.widget.TimeTextView;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pick-up notice of a parcel that waits for the receiver: its latest route, the store it goes
 * to, the time left to change that store, and the stores the receiver may pick instead. Opened
 * from the store receive lists (extra "delivery", an OrderDraft) or from a store push (extras
 * "user_id", "change_id", "delivery_id"). A store is picked on its detail page (SFStoreDetailActivity
 * and its NoticeWindow), which broadcasts ACTION when the change is done.
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	/** Broadcast by NoticeWindow once the parcel's store is changed. */
	public static final String ACTION = "com.sf.activity.NoticeActivity";

	/** Request code for the store detail and store search pages. */
	private static final int REQUEST_STORE = 1133;

	/** The store last shown on a store detail page, "DEFAULT" while none. */
	public static String storeName = "DEFAULT";

	/** That store's address. */
	public static String addressStr = "";

	/** 消息文件，推送时也写入 */
	private static final String PUSH_PREFERENCES = "push_preferences";

	protected String deliveryId;
	protected String changeId;
	protected String userId;
	/** Seconds left to change the store; 0 when unknown. */
	private int remainTime;
	private String currentStoreName;

	private TextView back;
	private TextView deliveryIdText;
	protected TextView statusText;
	private TimeTextView remainTimeText;
	private TextView storeNameText;
	private TextView storeAddressText;
	protected ListView routeListView;
	protected ListView storeListView;
	private Button searchStoreButton;

	private List<StoreParser.Result.Store> stores = new ArrayList<StoreParser.Result.Store>();

	private final BroadcastReceiver storeChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION.equals(intent.getAction()) && !TextUtils.isEmpty(deliveryId)) {
				requestDetail();
			}
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.notice;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		deliveryIdText = (TextView) findViewById(R.id.notice_delivery_id);
		statusText = (TextView) findViewById(R.id.notice_status);
		remainTimeText = (TimeTextView) findViewById(R.id.notice_remain_time);
		storeNameText = (TextView) findViewById(R.id.notice_store_name);
		storeAddressText = (TextView) findViewById(R.id.notice_store_address);
		routeListView = (ListView) findViewById(R.id.notice_route_list);
		storeListView = (ListView) findViewById(R.id.notice_store_list);
		searchStoreButton = (Button) findViewById(R.id.notice_search_store);
		registerReceiver(storeChangedReceiver, new IntentFilter(ACTION));
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		searchStoreButton.setOnClickListener(this);
		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < stores.size()) {
					openStore(stores.get(position).getStore_id());
				}
			}
		});
	}

	@Override
	protected void process(Bundle bundle) {
		// A new notice starts from the parcel's own store, not one shown on an earlier visit.
		storeName = "DEFAULT";
		addressStr = "";
		readIntent(getIntent());
		if (TextUtils.isEmpty(deliveryId)) {
			showSimpleAlertDialog(getString(R.string.alert_invalid_delivery_id));
			return;
		}
		deliveryIdText.setText(getString(R.string.delivery_id) + deliveryId);
		showStore();
		startCountDown();
		requestDetail();
	}

	/**
	 * Reads the parcel from the intent and keeps its change request for NoticeWindow, which reads
	 * CHANGE_ID from the push preferences.
	 */
	private void readIntent(Intent intent) {
		Object draft = intent.getSerializableExtra("delivery");
		if (draft instanceof OrderDraft && ((OrderDraft) draft).getSender() != null) {
			PeopleListParser.Result.People people = ((OrderDraft) draft).getSender();
			deliveryId = people.getDelivery_id();
			changeId = people.getChange_id();
			remainTime = people.getRemain_tm();
			currentStoreName = people.getStore_name();
		} else {
			deliveryId = intent.getStringExtra("delivery_id");
			changeId = intent.getStringExtra("change_id");
			userId = intent.getStringExtra("user_id");
		}
		if (TextUtils.isEmpty(userId)) {
			userId = LoginUserHelper.getUserId(this);
		}
		SharedPreferences.Editor editor = getSharedPreferences(PUSH_PREFERENCES,
				Context.MODE_PRIVATE).edit();
		if (!TextUtils.isEmpty(changeId)) {
			editor.putString("CHANGE_ID", changeId);
		}
		if (!TextUtils.isEmpty(deliveryId)) {
			editor.putString("DELIVERY_ID", deliveryId);
		}
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showStore();
	}

	/**
	 * The store picked last on a detail page, else the parcel's own store.
	 */
	private void showStore() {
		if (storeName != null && !"DEFAULT".equals(storeName)) {
			storeNameText.setText(getString(R.string.select_store) + storeName);
			storeAddressText.setText(addressStr == null ? "" : addressStr);
		} else if (!TextUtils.isEmpty(currentStoreName)) {
			storeNameText.setText(getString(R.string.select_store) + currentStoreName);
			storeAddressText.setText("");
		}
	}

	/**
	 * Counts the time left to change the store down; at its end no store can be picked.
	 */
	private void startCountDown() {
		if (remainTime <= 0) {
			remainTimeText.setVisibility(View.GONE);
			return;
		}
		remainTimeText.setVisibility(View.VISIBLE);
		remainTimeText.setmOnTimeerListener(new TimeTextView.OnTimeerListener() {
			@Override
			public void onTimeFinish() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setCanChangeStore(false);
					}
				});
			}

			@Override
			public void onTimeing(long time) {
			}
		});
		TimeTextView.isBegin = true;
		remainTimeText.swichTime(this, remainTime);
	}

	/**
	 * Asks for the waybill; success(MailDetailParser) follows.
	 */
	protected void requestDetail() {
		MailDetailNoticeNetHelperOS netHelper = new MailDetailNoticeNetHelperOS(
				HttpHeader.getInstance(), this, noticeType());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("delivery_id", deliveryId);
		netHelper.setMap(map);
		requestNetData(netHelper);
	}

	/**
	 * Asks which stores the parcel may go to; success(StoreParser) follows.
	 */
	protected void requestStores() {
		MailDetailStoreNetHelper netHelper = new MailDetailStoreNetHelper(
				HttpHeader.getInstance(), this, noticeType());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId == null ? "" : userId);
		map.put("delivery_id", deliveryId);
		map.put("change_id", changeId == null ? "" : changeId);
		netHelper.setMap(map);
		requestNetData(netHelper);
	}

	/**
	 * The type the notice net helpers route their answer by: 1 is this screen.
	 */
	protected int noticeType() {
		return 1;
	}

	public void success(MailDetailParser parser) {
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		if (!parser.getResponse().isSuccess()) {
			showSimpleAlertDialog(parser.getResponse().getMessage());
			return;
		}
		MailDetailParser.Result result = parser.getResult();
		if (result != null) {
			if (!TextUtils.isEmpty(result.getDestCode())) {
				getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE).edit()
						.putString("dest_code", result.getDestCode()).commit();
			}
			List<MailDetailParser.Result.Router> routers = result.getRouters();
			showRoutes(routers == null ? new ArrayList<MailDetailParser.Result.Router>() : routers,
					result.getStatusMessage());
		}
		requestStores();
	}

	/**
	 * Shows the latest route, or the waybill's status when it has none.
	 */
	protected void showRoutes(List<MailDetailParser.Result.Router> routers, String statusMessage) {
		routeListView.setVisibility(View.GONE);
		if (!routers.isEmpty()) {
			MailDetailParser.Result.Router last = routers.get(routers.size() - 1);
			statusText.setText(Html.fromHtml(last.getStatueMessage() + "<br/>"
					+ last.getAddress() + "   " + last.getTime()));
		} else if (!TextUtils.isEmpty(statusMessage)) {
			statusText.setText(Html.fromHtml(statusMessage));
		}
	}

	public void success(StoreParser parser) {
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		if (!parser.getResponse().isSuccess()) {
			// The store of this parcel can no longer be changed.
			setCanChangeStore(false);
			if (!TextUtils.isEmpty(parser.getResponse().getMessage())) {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
			return;
		}
		setCanChangeStore(true);
		showStores(parser.getResult());
	}

	/**
	 * Whether a store may be picked now. TimeTextView.forward carries it to the store detail page
	 * (also when it is reached through the store search), which shows its pick button for 1.
	 */
	private void setCanChangeStore(boolean canChange) {
		searchStoreButton.setEnabled(canChange);
		TimeTextView.forward = canChange ? 1 : 0;
	}

	/**
	 * Lists the stores the receiver may pick.
	 */
	protected void showStores(StoreParser.Result result) {
		stores.clear();
		if (result != null && result.getStore() != null) {
			stores.addAll(result.getStore());
		}
		storeListView.setAdapter(new NoticeAdapter(this, stores, mImageFactory));
	}

	/**
	 * Opens a store's detail page with its pick button shown.
	 */
	protected void openStore(String storeId) {
		if (TextUtils.isEmpty(storeId)) {
			return;
		}
		Intent intent = new Intent(this, SFStoreDetailActivity.class);
		intent.putExtra(SFStoreDetailActivity.STORE_ID, storeId);
		intent.putExtra(SFStoreDetailActivity.FORWARD, TimeTextView.forward);
		startActivityForResult(intent, REQUEST_STORE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == SFStoreDetailActivity.PUSH_SEARCH_STORE_RESPONE_CODE) {
			showStore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.notice_search_store: {
			Intent intent = new Intent(this, SFStoreSearchActivity.class);
			intent.putExtra(SFStoreSearchActivity.ACTIVITY_NAME, getClass().toString());
			startActivityForResult(intent, REQUEST_STORE);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(storeChangedReceiver);
		if (remainTime > 0) {
			TimeTextView.isBegin = false;
		}
		TimeTextView.forward = 0;
	}
}
