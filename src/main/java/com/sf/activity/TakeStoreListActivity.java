/*
 * Shows a list of stores passed in through the launching Intent and opens a popup for whichever
 * store is tapped. getInitData, called first from initPageView, reads the serialized
 * StoreParser.Result stored under the DID key and keeps its store list, which TakeStoreListAdapter
 * then displays. onItemClick hands the store at the clicked position to a StorepopWindow. Leaving
 * by the back key or backHome resets MailDetailNoticeActivityOS.storeName to "DEFAULT".
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sf.adapter.TakeStoreListAdapter;
import com.sf.parse.StoreParser;
import com.sf.wheelview.StorepopWindow;
import com.britenix.android.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class TakeStoreListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public final static String DID = "TAKESTORE";
	
	public final static String DID_ID = "STORE";
	
	public HashMap<String, String> map;

	private Intent intent;

	private ListView takeStoreListView;

	private TakeStoreListAdapter takeStoreListAdapter;

	private StoreParser.Result result;

	private List<StoreParser.Result.Store> stores;

	public final static int STORE_VALUE = 0;

	public final static int STORE_INDEX = 0;


	@Override
	protected int initPageLayoutID() {
		return R.layout.take_store_list_layout;
	}

	@Override
	protected void initPageView() {
		// getInitData must run before the adapter is built, because the adapter receives the
		// stores field that it fills.
		getInitData();
		takeStoreListView = (ListView) findViewById(R.id.takeStoreList);
		takeStoreListAdapter = new TakeStoreListAdapter(this, stores,
				mImageFactory);
		takeStoreListView.setAdapter(takeStoreListAdapter);
	}

	@Override
	protected void initPageViewListener() {
		takeStoreListView.setOnItemClickListener(this);
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	public void backHome(View view) {
		MailDetailNoticeActivityOS.storeName = "DEFAULT";
		finish();
	}

	public void getInitData() {
		intent = getIntent();
		result = (StoreParser.Result) intent.getSerializableExtra(DID);
		// stores is assigned only when the result holds at least one store; with an empty list it
		// stays null and that null is what the adapter receives.
		if (result.getStore().size() > 0) {
			stores = result.getStore();
		}
	}

	// 捕获返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits the reset to the first press of back, not auto-repeats; the
		// event is then still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MailDetailNoticeActivityOS.storeName = "DEFAULT";
		}
		return super.onKeyDown(keyCode, event);
	}

	private void requestData(StoreParser.Result.Store store) {
	}
	
	public void success(StoreParser parser) {
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes stores directly because the adapter was built from that same list.
		StorepopWindow sw = new StorepopWindow(this,stores.get(position));
		sw.show(this);
	}

}
