/*
 * Shows the people on one order. The order id from the "order_id" extra is checked in initPageView
 * and sent in process through OrderDetailNetHelper, and onRetrieveSuccess lists the sender first,
 * followed by any receivers.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.OrderDetailAdapter;
import com.sf.net.HttpHeader;
import com.sf.net.OrderDetailNetHelper;
import com.sf.parse.OrderDetailParser;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	public static final String OID = "order_id";

	@Override
	protected int initPageLayoutID() {
		return R.layout.order_detail_layout;
	}

	@Override
	protected void initPageView() {
		String id = getIntent().getStringExtra(OID);
		
		// Without the extra the screen has nothing to load, so an IllegalArgumentException is
		// thrown here.
		if(null == id){
			throw new IllegalArgumentException("no order id found!!!");
		}
		
		order = (ListView)findViewById(R.id.orders);
		back = (TextView)findViewById(R.id.home);
		// The back label is set only when language_id differs from "ch_CN", which is also the
		// default when the key is absent.
		String str = getSharedPreferences("current_lang", 0).getString("language_id", "ch_CN");
		if("ch_CN".equals(str))
			return;
		back.setText(R.string.back);
	}

	@Override
	protected void initPageViewListener() {

	}
	
	private ListView order;
	private TextView back;

	@Override
	protected void process(Bundle bundle) {
		OrderDetailNetHelper  odnh = new OrderDetailNetHelper(HttpHeader.getInstance(), this);
		odnh.setOrderId(getIntent().getStringExtra(OID));
		requestNetData(odnh);
	}
	
	/**
	 * Only the home view finishes the screen; other ids are ignored.
	 */
	public void clickHandler(View v){
		switch(v.getId()){
			case R.id.home :
				finish();
				break;
			default :
				break;
		}
	}
	
	public void onRetrieveSuccess(OrderDetailParser parser){
		if(parser.getResponse().isSuccess()){
			List<OrderDetailParser.Result.People> items = new ArrayList<OrderDetailParser.Result.People>();
			items.add(parser.getResult().getSender());
			// A null receiver list is skipped; one sender and two receivers give three rows, with
			// the sender at position 0.
			if(null != parser.getResult().getReceiver())
				items.addAll(parser.getResult().getReceiver());
			OrderDetailAdapter ad = new OrderDetailAdapter(getApplicationContext(),items );
			order.setAdapter(ad);
		}else{
			showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}
}
