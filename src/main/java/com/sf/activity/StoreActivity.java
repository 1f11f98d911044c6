/*
 * Store screen that closes itself on the "com.sf.intent.action.EXIT" broadcast. It marks tab 2 of
 * the shared table bar and, in process, sends a store request through StoreNetHelper via
 * requestNetData. Any exception from sending is printed and not rethrown. The reply comes back in
 * onSuccess.
 */
package com.sf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sf.adapter.StoreAdapter;
import com.sf.net.HttpHeader;
import com.sf.net.StoreNetHelper;
import com.sf.parse.ServiceRangeByGPSParser;
import com.sf.parse.StoreListParser;
import com.sf.tools.TableBar;
import com.britenix.android.base.BaseActivity;

import java.util.List;

public class StoreActivity extends BaseActivity {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for exactly the
	 * activity's lifetime.
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			StoreActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mExitReceiver, new IntentFilter("com.sf.intent.action.EXIT"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mExitReceiver);		
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		doPost();
	}

	private void doPost() {
		StoreNetHelper helper = new StoreNetHelper(HttpHeader.getInstance(), this);
		// The request goes out with empty user id and address values.
		helper.setUserId("");
		helper.setAddress("");
		try {
			requestNetData(helper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initPageView() {
		TableBar.setTableBar(2, this);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.store_layout;
	}

	public void onSuccess(final StoreListParser pa) {
		// Proceeds only when the parser, its response and the success flag are all present.
		if (pa != null && pa.getResponse() != null && pa.getResponse().isSuccess()) {
			List<ServiceRangeByGPSParser.Result.Store> store = null;
			
			StoreAdapter adapter = new StoreAdapter(this, store);
		}
	}
}
