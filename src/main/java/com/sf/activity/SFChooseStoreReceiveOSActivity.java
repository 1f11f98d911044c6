/*
 * Lets the user choose a store for a waybill. Once a location fix arrives, it asks the server for
 * nearby stores that match a search text and shows them in a pull-to-refresh list. Confirming a
 * store in a popup sends a signed change request for the waybill. The WayBill comes in through the
 * "WayBill" intent extra. After a successful change it goes back to the caller with the store name
 * as its value. Location is enabled in process and disabled in onStop.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.SFChooseStoreReceiveOSAdapter;
import com.sf.net.ChangeOSHKNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.SearchStoreOSHKNetHelper;
import com.sf.parse.ChangeOSHKParser;
import com.sf.parse.ChangeWayBillHKOSParser.WayBill;
import com.sf.parse.SearchStoreOSHKParser;
import com.sf.parse.SearchStoreOSHKParser.StoreInfo;
import com.sf.tools.LoginUserHelper;
import com.sf.wheelview.StoreReceiveListOSWindow;
import com.sf.widget.PullListView;
import com.sf.widget.PullListView.OnRefreshListener;
import com.britenix.android.encrypt.MD5Encrypt;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SFChooseStoreReceiveOSActivity extends LocationBaseActivity implements OnClickListener{
	private TextView btnLeft;
	private EditText etSearchContent;
	private Button btnSearch;
	private Button btnClear;
	private PullListView storeListView;
	private SFChooseStoreReceiveOSAdapter adapter;
	private List<StoreInfo> storeList;
	private int curpPage = 0;
	private StoreReceiveListOSWindow receiveWindow;
	private  SearchStoreOSHKNetHelper searchStoreHKNetHelper;
	/**
	 * Read from the intent in process. changeStoreRequest and changeScuess both dereference it, so
	 * it must be present before any store is confirmed.
	 */
	private WayBill wayBill;

	@Override
	protected void process(Bundle savedInstanceState) {
		wayBill = (WayBill) getIntent().getSerializableExtra("WayBill");
		// When location can be enabled, the loading dialog stays up until doOnLocationFinish or
		// doOnLocationFail dismisses it.
		boolean enable = enableLocation();
		if (enable) {
			showLoadingDialog(getString(R.string.fill_order_space));
			Log.e("enableLocation  true");
		}else{
			Log.e("enableLocation  false");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		disableLocation();
	}
	
	@Override
	protected void initPageView() {
		storeListView= (PullListView) findViewById(R.id.lv_store);
		btnLeft=(TextView) findViewById(R.id.btn_bar_left);
		btnLeft.setVisibility(View.VISIBLE);
		etSearchContent=(EditText) findViewById(R.id.et_search_content);
		btnSearch=(Button) findViewById(R.id.btn_search);
		btnClear=(Button) findViewById(R.id.btn_clear);
		initTitleBar();
	}
	
	private void initTitleBar() {
		TextView tvTitle=(TextView) findViewById(R.id.bar_title);
		tvTitle.setText(getString(R.string.choose_store_receive));
		
	}

	@Override
	protected void initPageViewListener() {
		btnLeft.setOnClickListener(this);
		setOnLocationListener(new OnLocationListener() {
			
			@Override
			public void doOnLocationFinish() {
				dismissLoadingDialog();
				Log.e("doOnLocationFinish");
				// The first search uses an empty condition, so it asks for all stores near the
				// fix. A null location here leaves the list empty with no message.
				if (location != null) {
					searchStoreData("");
				}
			}
			
			@Override
			public void doOnLocationFail() {
				dismissLoadingDialog();
				Log.e("doOnLocationFail");
				Toast.makeText(getApplicationContext(), "无法定位或定位失败。", Toast.LENGTH_SHORT).show();
			}
		});
		storeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A new popup is built for each tap. The final position is captured so the confirm
				// button acts on the tapped row.
				receiveWindow=new StoreReceiveListOSWindow(SFChooseStoreReceiveOSActivity.this);
				receiveWindow.setChooseClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Any exception, such as a null list or tapping the header at position 0
						// (index -1), is printed and swallowed, and the popup then stays open.
						try {
							// the list view has a header row, so item positions start at 1
							StoreInfo s=storeList.get(position-1);
							changeStoreRequest(s);
							receiveWindow.dismiss(getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				receiveWindow.show();
				
			}
		});
		storeListView.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the search with the current text and the same page
				// index.
				searchStoreData(etSearchContent.getText().toString());
			}
		});
		btnClear.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_choose_store_receive_os;
	}
	
	/**
	 * Without a location fix this does nothing, so pressing search before the fix arrives has no
	 * visible effect.
	 */
	private void searchStoreData(String content) {
		if (location != null) {
			String lat=location.getLatitude()+"";
			String lon=location.getLongitude()+"";
			// Epoch milliseconds as a decimal string. The same string goes into the request and
			// into the signed values so the two match.
			String timestamp=new Date().getTime()+"";
			searchStoreHKNetHelper=new SearchStoreOSHKNetHelper(HttpHeader.getInstance(), this);
			searchStoreHKNetHelper.setCurPage(curpPage);
			searchStoreHKNetHelper.setLatitude(lat);
			searchStoreHKNetHelper.setLongitude(lon);
			searchStoreHKNetHelper.setTimestamp(timestamp);
			searchStoreHKNetHelper.setCondition(content);
			// The signed values are latitude, longitude, page, timestamp and a constant, in that
			// order. The search condition is sent but not signed.
			ArrayList<String> encryptList = new ArrayList<String>();
			encryptList.add(lat);
			encryptList.add(lon);
			encryptList.add(curpPage+"");
			encryptList.add(timestamp);
			encryptList.add("key");
			String encrypt= MD5Encrypt.encrypt(encryptList);
			searchStoreHKNetHelper.setEncrypt(encrypt);
			requestNetData(searchStoreHKNetHelper);
		}
	}

	private void updateData() {
		// The adapter is rebuilt from the whole list, so each search replaces the shown rows
		// rather than appending to them.
		adapter=new SFChooseStoreReceiveOSAdapter(this,storeList);
		storeListView.setAdapter(adapter);
	}
	
	private void changeStoreRequest(final StoreInfo store){
		ChangeOSHKNetHelper changeNetHelper=new ChangeOSHKNetHelper(HttpHeader.getInstance(), this);
		changeNetHelper.setFromActivity(SFChooseStoreReceiveOSActivity.class.getSimpleName());
		String userId=LoginUserHelper.getUserId(getApplicationContext());
		String waybillNo=wayBill.getWaybillNo();
		String type="1";
		String value=store.getId();
		// A null store id becomes an empty string, so the request and the signature both carry the
		// same non-null value.
		if (value == null) {
			value = "";
		}
		String timestamp=new Date().getTime()+"";
		changeNetHelper.setType(type);
		changeNetHelper.setWaybillno(waybillNo);
		changeNetHelper.setValue(value);
		changeNetHelper.setUserId(userId);
		changeNetHelper.setTimestamp(timestamp);
		changeNetHelper.setStoreName(store.getName());
		// The signed values are user id, waybill number, type, store id, timestamp and a constant.
		// The store name is sent but not signed.
		ArrayList<String> encryptList = new ArrayList<String>();
		encryptList.add(userId);
		encryptList.add(waybillNo);
		encryptList.add(type);
		encryptList.add(value);
		encryptList.add(timestamp);
		encryptList.add("key");
		String encrypt= MD5Encrypt.encrypt(encryptList);
		changeNetHelper.setEncrypt(encrypt);
		requestNetData(changeNetHelper);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			searchStoreData(etSearchContent.getText().toString());
			break;
		case R.id.btn_clear:
			etSearchContent.setText("");
			break;
		case R.id.btn_bar_left:
			finish();
			break;
		}
		
	}
	
	public void searchScuess(SearchStoreOSHKParser parser) {
		// The refresh indicator is stopped first, so it ends on success, on failure and on a null
		// parser alike.
		storeListView.onRefreshComplete();
		// Success needs a non-null parser, response and result plus a success flag. Otherwise the
		// server message is toasted if one exists, and nothing is shown when none does.
		if (parser!=null&&parser.getResponse()!=null&&parser.getResult()!=null&&parser.getResponse().isSuccessOS()) {
			storeList=parser.getResult().getStoreList();
			updateData();
		}else if (parser!=null&&parser.getResponse()!=null&&parser.getResponse().getMessage()!=null) {
			Toast.makeText(getApplicationContext(), parser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void changeScuess(ChangeOSHKParser parser,String storeName){
		if (parser!=null&&parser.getRespone()!=null&&parser.getRespone().isSuccessOS()) {
			// The waybill is marked changed with the same type "1" that was sent. It is returned
			// under the same "WayBill" key with RESULT_OK.
			wayBill.setIsChange(1);
			wayBill.setChangType("1");
			wayBill.setValue(storeName);
			Intent intent=new Intent();
			intent.putExtra("WayBill", wayBill);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else if (parser!=null&&parser.getRespone()!=null&&parser.getRespone().getMessage()!=null) {
			Toast.makeText(getApplicationContext(), parser.getRespone().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
