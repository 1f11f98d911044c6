/*
 * Lists the user's coupons filtered by status, fetching them from the server each time a status
 * tab is chosen. The launching intent picks the entry path: CLICK_TYPE_DETAIL only requests the
 * given status, while CLICK_TYPE_ITEM also hides the old results and highlights the matching tab.
 * requestRemoteServer builds timestamped, digested request parameters. requestSuccess either shows
 * a session-timeout dialog or fills the list, using the no-result text for an empty list, and
 * tapping a row asks the adapter to toggle that row's detail.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.MyCouponsListAdatper;
import com.sf.net.HttpHeader;
import com.sf.net.MyCouponsListNetHelper;
import com.sf.parse.MyCouponsListParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyCouponsListActivity extends BaseActivity {
	
	public static final String CLICK_TYPE = "click_type";			// 页面点击类型
	
	public static final String CLICK_TYPE_DETAIL = "click_type_detail";
	
	public static final String CLICK_TYPE_ITEM = "click_type_item";
	
	public static final String COUPONS_STATUS = "coupons_status";	// 传递过来选中的优惠券状态
	
	private String mClickType;	// 进入页面之后选择大类型
	
	private String mCouponsStatus;	// 选择的某个具体的优惠券的类型
	
	private TextView mBackTv;
	
	private TextView mAllCoupons;
	
	private TextView mNotUsedCoupons;
	
	private TextView mUsedCoupons;
	
	private TextView mExpiredCoupons;
	
	private TextView noResultTv;
	
	private ListView mCouponsTypeListview;
	
	/**
	 * Null until the first non-empty result arrives, which is why the item click checks it.
	 */
	private MyCouponsListAdatper myCouponsListAdatper;
	
	private List<MyCouponsListParser.Result.Coupons> mCouponsList;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.my_coupons_list_layout;
	}

	@Override
	protected void initPageView() {
		mBackTv = (TextView) findViewById(R.id.back_tv);
		mAllCoupons = (TextView) findViewById(R.id.all_coupons_tv);
		mNotUsedCoupons = (TextView) findViewById(R.id.not_used_coupons_tv);
		mUsedCoupons = (TextView) findViewById(R.id.used_coupons_tv);
		mExpiredCoupons = (TextView) findViewById(R.id.expired_coupons_tv);
		mCouponsTypeListview = (ListView) findViewById(R.id.coupons_type_listview);
		noResultTv = (TextView) findViewById(R.id.coupons_no_result_tv);
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// With neither recognised click type, nothing is requested and both views keep their
		// layout state.
		if (getIntent() != null) {
			Intent intent = getIntent();
			mClickType = intent.getStringExtra(CLICK_TYPE);
			mCouponsStatus = intent.getStringExtra(COUPONS_STATUS);
			if (CLICK_TYPE_DETAIL.equals(mClickType)) {
				requestRemoteServer(mCouponsStatus);
			} else if (CLICK_TYPE_ITEM.equals(mClickType)) {
				setSelectedItem(mCouponsStatus);
			}
		}
	}
	
	/**
	 * For "ALL" the status is sent empty and the digest input is timestamp plus a fixed suffix.
	 * Any other status is wrapped as quote, status, quote, comma and prepended to the input. For
	 * example, "EFFE" at time 1000 gives status 'EFFE', and the MD5 input is 'EFFE',1000 followed
	 * by the suffix.
	 */
	private void requestRemoteServer(String couponsStatus) {
		MyCouponsListNetHelper netHelper = new MyCouponsListNetHelper(
				HttpHeader.getInstance(), this);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Type and amount filters are always sent empty.
		hashMap.put("couponType", ""); // type 优惠券类型
		hashMap.put("amt", ""); // amt 抵扣金额
		// The same millisecond string goes into both the digest input and the timestamp parameter.
		String timeStamp = new Date().getTime() + "";
		String encrypt = timeStamp + "key";
		if (!"ALL".equals(couponsStatus)) {
			String tmpStatus = "'" + couponsStatus + "',";
			hashMap.put("status", tmpStatus);// status 优惠券可用状态
			encrypt = tmpStatus + timeStamp + "key";
		} else {
			hashMap.put("status", "");// 全部
		}
		MD5Encrypt md5 = new MD5Encrypt();
		String encryptValue = md5.encrypt(encrypt);
		hashMap.put("timestamp", timeStamp);// 时间戳
		hashMap.put("encrypt", encryptValue); // 加密后的数据
		netHelper.setmParamsHashMap(hashMap);
		requestNetData(netHelper, true);
	}

	@Override
	protected void initPageViewListener() {
		mBackTv.setOnClickListener(onClickListener);
		mAllCoupons.setOnClickListener(onClickListener);
		mNotUsedCoupons.setOnClickListener(onClickListener);
		mUsedCoupons.setOnClickListener(onClickListener);
		mExpiredCoupons.setOnClickListener(onClickListener);
		mCouponsTypeListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (myCouponsListAdatper != null) {
					myCouponsListAdatper.changeDetailItemVisible(view, position);
				}
			}
			
		});
	}
	
	/**
	 * Maps each tab to its status code: ALL, EFFE, USED or EXPI.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener(){

		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
				case R.id.back_tv:
					finish();
					break;
				case R.id.all_coupons_tv:
					setSelectedItem("ALL");
					break;
				case R.id.not_used_coupons_tv:
					setSelectedItem("EFFE");
					break;
				case R.id.used_coupons_tv:
					setSelectedItem("USED");
					break;
				case R.id.expired_coupons_tv:
					setSelectedItem("EXPI");
					break;
				default:
					break;
			}
		}
		
	};
	
	/**
	 * Hides both the list and the no-result text before requesting, so stale results are not shown
	 * while waiting; requestSuccess shows one of them again. It then highlights only the chosen
	 * tab, and an unrecognised type leaves all backgrounds as they were.
	 */
	private void setSelectedItem(String itemType) {
		noResultTv.setVisibility(View.GONE);
		mCouponsTypeListview.setVisibility(View.GONE);
		requestRemoteServer(itemType);
		if ("ALL".equals(itemType)) {
			mAllCoupons.setBackgroundResource(R.drawable.tab_highlight);
			mNotUsedCoupons.setBackgroundDrawable(null);
			mUsedCoupons.setBackgroundDrawable(null);
			mExpiredCoupons.setBackgroundDrawable(null);
		} else if ("EFFE".equals(itemType)) {
			mAllCoupons.setBackgroundDrawable(null);
			mNotUsedCoupons.setBackgroundResource(R.drawable.tab_highlight);
			mUsedCoupons.setBackgroundDrawable(null);
			mExpiredCoupons.setBackgroundDrawable(null);
		} else if ("USED".equals(itemType)) {
			mNotUsedCoupons.setBackgroundDrawable(null);
			mAllCoupons.setBackgroundDrawable(null);
			mExpiredCoupons.setBackgroundDrawable(null);
			mUsedCoupons.setBackgroundResource(R.drawable.tab_highlight);
		} else if ("EXPI".equals(itemType)) {
			mNotUsedCoupons.setBackgroundDrawable(null);
			mUsedCoupons.setBackgroundDrawable(null);
			mAllCoupons.setBackgroundDrawable(null);
			mExpiredCoupons.setBackgroundResource(R.drawable.tab_highlight);
		}
	}
	
	/**
	 * A matching no-login marker shows the session dialog and stops. A null coupon list leaves
	 * visibility unchanged. An empty list shows only the no-result text, and otherwise a new
	 * adapter replaces the previous one.
	 */
	public void requestSuccess(MyCouponsListParser currentParser) {
		if (currentParser != null && "n0l0gin".equals(currentParser.getNoLogin())) {
			createSessionDialog();
			return;
		}
		if (currentParser != null && currentParser.getResult() != null) {
			MyCouponsListParser.Result result = currentParser.getResult();
			mCouponsList = result.getCouponsList();
			if (mCouponsList != null) {
				if (mCouponsList.size() == 0) {
					mCouponsTypeListview.setVisibility(View.GONE);
					noResultTv.setVisibility(View.VISIBLE);
					return;
				} else {
					noResultTv.setVisibility(View.GONE);
					mCouponsTypeListview.setVisibility(View.VISIBLE);
					myCouponsListAdatper = new MyCouponsListAdatper(this, mCouponsList);
					mCouponsTypeListview.setAdapter(myCouponsListAdatper);
				}
			}
		}
	}
	
	/**
	 * The positive button dismisses the dialog, closes this page and logs the user out. The
	 * negative button only dismisses it, leaving the page open.
	 */
	private void createSessionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.coupons_session_timeout_title));
		builder.setMessage(getString(R.string.coupons_session_timeout_message));
		builder.setPositiveButton(getString(R.string.postok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();	// finish后退到上一个界面
						LoginUserHelper.logout(getApplicationContext());
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
}
