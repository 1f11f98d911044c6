/*
 * Shows the sender and, when there is one, the receiver of a single delivery as rows of a list.
 * The rows are fetched from the network using the delivery id passed in the launching intent.
 * initPageView checks the id and binds the views, and process sends the request through the base
 * class's requestNetData. onRetrieveSuccess then either fills the list or shows the server's
 * message in an alert.
 */
package com.sf.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.OrderStoreDetailAdapter;
import com.sf.net.HttpHeader;
import com.sf.net.OrderStoreDetailNetHelper;
import com.sf.parse.OrderStoreDetailParser;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderStoreDetailActivity extends BaseActivity {
	/**
	 * Intent extra key for the delivery id; it is read in both initPageView and process.
	 */
	public static final String OID = "delivery_id";
	private ListView order;
	private TextView back;
	@Override
	protected int initPageLayoutID() {
		return R.layout.order_store_detail_layout;
	}

	@Override
	protected void initPageView() {
		String id = this.getIntent().getStringExtra(OID);
		if (id == null) {
			throw new IllegalArgumentException("no order id found!!!");
		}
		order = (ListView) findViewById(R.id.orders);
		back = (TextView) findViewById(R.id.home);
		
		 // 获取Sp文件里面的数据
        SharedPreferences pre = this.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
        // An unset preference counts as ch_CN; any other language id replaces the back label with
        // R.string.back, so the layout's own label is kept only for ch_CN.
        String current_lang = pre.getString("language_id", "ch_CN");
        if (!"ch_CN".equals(current_lang)) {
        	back.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
		
	}

	@Override
	protected void process(Bundle arg0) {
		OrderStoreDetailNetHelper odnh = new OrderStoreDetailNetHelper(HttpHeader.getInstance(), this);
		odnh.setOrderId(this.getIntent().getStringExtra(OID));
		requestNetData(odnh);
	}
	
	/**
	 * Only R.id.home reacts here, by closing the screen; clicks from any other view id fall
	 * through the switch and do nothing.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.home:
			this.finish();
			break;
		}
	}
	
	public void onRetrieveSuccess(OrderStoreDetailParser parser) {
		if (parser.getResponse().isSuccess()) {
			// The sender is always added first, so the list holds one row, or two with the
			// receiver second.
			List<OrderStoreDetailParser.Result.People> items = new ArrayList<OrderStoreDetailParser.Result.People>();
			items.add(parser.getResult().getSender());
			if (parser.getResult().getReceiver() !=null ) {
				items.add(parser.getResult().getReceiver());
			}
			
			OrderStoreDetailAdapter ad = new OrderStoreDetailAdapter(getApplicationContext(), items);
			order.setAdapter(ad);
		}
		else {
			showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}
}
