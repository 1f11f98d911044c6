/*
 * Shows a list of stores handed over as a JSON string in the STORES extra, and opens the detail
 * screen for a tapped one. process decodes the JSON with Gson and installs a StoreAdapter. The
 * click listener re-encodes the tapped item to JSON and passes it under "store".
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.adapter.StoreAdapter;
import com.sf.parse.ServiceRangeByGPSParser;
import com.sf.tools.LocaleHelper;
import com.britenix.android.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.List;

public class SFStoresActivity extends BaseActivity {

	public static final String STORES = "stores";
	private ListView stores;
	private TextView back;

	@Override
	protected int initPageLayoutID() {
		return R.layout.sf_stores_layout;
	}

	@Override
	protected void initPageView() {
		stores = (ListView) findViewById(R.id.stores);
		back = (TextView) findViewById(R.id.map);
		// Outside the "ch_CN" language setting, the button shows the plain back label.
		if (!"ch_CN".equals(LocaleHelper.getSFLang(this).toString())) {
			back.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
		stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Gson g = new Gson(); 
				Intent i = new Intent(getApplicationContext(), SFStoreDetailActivity.class);
				i.putExtra("store", g.toJson((ServiceRangeByGPSParser.Result.Store) parent
						.getItemAtPosition(position)));
				startActivity(i);
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		String storesJson = getIntent().getStringExtra(STORES);
		Gson g = new Gson();
		// TypeToken keeps the generic list type, so Gson builds Store objects instead of generic
		// maps.
		Type type = new TypeToken<List<ServiceRangeByGPSParser.Result.Store>>(){}.getType();
		List<ServiceRangeByGPSParser.Result.Store> items = g.fromJson(storesJson, type);
		
		// Uses the stores view found in initPageView, so that view must already be set.
		StoreAdapter sra = new StoreAdapter(getApplicationContext(), items);
		stores.setAdapter(sra);
	}

	/**
	 * Finishes this screen when the view with id map is clicked; other ids are ignored.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.map:
			finish();
			break;
		}
	}
}
