/*
 * Lets the user choose a new booking time slot for a waybill passed in the intent under "WayBill".
 * For types other than "1" the user also picks one of three following dates. The radio listeners
 * record the choices as indexes 1 to 3, with 0 meaning none yet; onClick checks them before
 * changeBookTimeRequest sends a signed ChangeOSHKNetHelper request. changeScuess marks the waybill
 * as changed and returns it with RESULT_OK.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.ChangeOSHKNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.ChangeOSHKParser;
import com.sf.parse.ChangeWayBillHKOSParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SFChooseStoreOSBookTimeActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnSure;
	private RadioButton rbDate1;
	private RadioButton rbDate2;
	private RadioButton rbDate3;
	private RadioGroup rgChooseTime;
	private RadioGroup rgChooseDate;
	private LinearLayout llChooseDate;
	/**
	 * 0 means nothing chosen. Time values 1 to 3 are morning, afternoon and night; date values 1
	 * to 3 are the first to third date button.
	 */
	private int  chooseTimeIndex,chooseDateIndex;
	/**
	 * Kept so the chosen button's label can be sent as the date.
	 */
	private RadioButton chooseDateRadioButton;
	private ChangeWayBillHKOSParser.WayBill wayBill;
	

	@Override
	protected void process(Bundle savedInstanceState) {
		// Uses llChooseDate and the date buttons, so initPageView must already have bound them.
		// Type "1" hides the date row; other types fill the three dates from the waybill time.
		wayBill = (ChangeWayBillHKOSParser.WayBill) getIntent().getSerializableExtra("WayBill");
		if (wayBill!=null) {
			Log.e("type=="+wayBill.getType());
			if ("1".equals(wayBill.getType())) {
				llChooseDate.setVisibility(View.GONE);
			}else {
				//其他类型：根据运单时间计算可选日期
				calBookDateNextDay(wayBill.getCurDateTime());
			}
		}

	}

	@Override
	protected void initPageView() {
		btnSure = (Button) findViewById(R.id.btn_sure);
		rbDate1 = (RadioButton) findViewById(R.id.rb_date_11);
		rbDate2 = (RadioButton) findViewById(R.id.rb_date_22);
		rbDate3 = (RadioButton) findViewById(R.id.rb_date_33);
		rgChooseTime = (RadioGroup) findViewById(R.id.rg_choose_time);
		rgChooseDate = (RadioGroup) findViewById(R.id.rg_choose_date);
		llChooseDate = (LinearLayout) findViewById(R.id.ll_choose_date);
		initTitleBar();
	}
	
	private void initTitleBar() {
		TextView  tvTitle =(TextView)findViewById(R.id.bar_title);
		tvTitle.setText(getString(R.string.choose_book_time));
		TextView  btnLeft =(TextView)findViewById(R.id.btn_bar_left);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);
	}

	@Override
	protected void initPageViewListener() {
		btnSure.setOnClickListener(this);
		rgChooseTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.rb_morning:
					chooseTimeIndex=1;
					break;
				case R.id.rb_afternoon:
					chooseTimeIndex=2;
					break;
				case R.id.rb_night:
					chooseTimeIndex=3;
					break;
				}
			}});
		rgChooseDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button is looked up by id for its text.
				chooseDateRadioButton = (RadioButton)SFChooseStoreOSBookTimeActivity.this.findViewById(checkedId);
				switch(checkedId){
				case R.id.rb_date_11:
					chooseDateIndex=1;
					break;
				case R.id.rb_date_22:
					chooseDateIndex=2;
					break;
				case R.id.rb_date_33:
					chooseDateIndex=3;
					break;
				}
			}});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_choose_store_os_book_time;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Type "1" needs only a time. Any other type needs a date first and then a time, each
			// missing choice showing its own toast.
			if (wayBill!=null&&"1".equals(wayBill.getType())&&chooseTimeIndex==0) {
				Toast.makeText(getApplicationContext(), getString(R.string.choose_book_time_tip), Toast.LENGTH_SHORT).show();
			}else if (wayBill!=null&&!"1".equals(wayBill.getType())) {
				//需同时选择日期和时间
				if (chooseDateIndex==0) {
				Toast.makeText(getApplicationContext(), getString(R.string.choose_book_date_tip), Toast.LENGTH_SHORT).show();
				
				}else if (chooseTimeIndex==0) {
					Toast.makeText(getApplicationContext(), getString(R.string.choose_book_time_tip), Toast.LENGTH_SHORT).show();
				}else {
					this.changeBookTimeRequest();
				}
			}else {
				this.changeBookTimeRequest();
			}
			break;
		case R.id.btn_bar_left:
			finish();
			break;
		}

	}
	private void changeBookTimeRequest() {
		final ChangeOSHKNetHelper changeNetHelper = new ChangeOSHKNetHelper(HttpHeader.getInstance(),this);
		changeNetHelper.setFromActivity(SFChooseStoreOSBookTimeActivity.class.getSimpleName());
		String userId = LoginUserHelper.getUserId(this.getApplicationContext());
		String waybillNo = wayBill.getWaybillNo();
		// The request type is always "2", matching the change type recorded in changeScuess.
		String type = "2";
		String value = "";
		// Type "1" sends just the time index, for example "2" for afternoon. Type "2" sends the
		// date label, a comma and the index. Other types send "".
		if (wayBill!=null&&"1".equals(wayBill.getType())) {
			value=chooseTimeIndex+"";
		}else if (wayBill!=null&&"2".equals(wayBill.getType())) {
			value=chooseDateRadioButton.getText()+","+chooseTimeIndex;
		}
		String timestamp = new Date().getTime()+"";
		changeNetHelper.setType(type);
		changeNetHelper.setWaybillno(waybillNo);
		changeNetHelper.setValue(value);
		changeNetHelper.setUserId(userId);
		changeNetHelper.setTimestamp(timestamp);
		// Hashed by MD5Encrypt.encrypt in this order, with the literal "key" last.
		ArrayList<String> encList = new ArrayList<String>();
		encList.add(userId);
		encList.add(waybillNo);
		encList.add(type);
		encList.add(value);
		encList.add(timestamp);
		encList.add("key");
		String encrypt = MD5Encrypt.encrypt(encList);
		changeNetHelper.setEncrypt(encrypt);
		this.requestNetData(changeNetHelper);
	}
	/**
	 * Only an isSuccessOS response updates the waybill with change type "2" and valueStr and
	 * finishes. Otherwise a toast appears only when a message exists.
	 */
	public void changeScuess(final ChangeOSHKParser parser,String valueStr)
	{
		if(parser!=null && parser.getRespone()!=null&&parser.getRespone().isSuccessOS())
		{
			wayBill.setIsChange(1);
			wayBill.setChangType("2");
			wayBill.setValue(valueStr);
			Intent intent = new Intent();
			intent.putExtra("WayBill", wayBill);
			this.setResult(RESULT_OK, intent);
			finish();
		} else {
			if (parser != null && parser.getRespone() != null&&parser.getRespone().getMessage() != null) {
				Toast.makeText(getApplicationContext(), parser.getRespone().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fills the three date buttons with the three days after the given millisecond time.
	 * Calendar.add carries over month and year, and the zero-based month gets +1, with no zero
	 * padding. A time on a month's last day gives the next month's 1, 2 and 3.
	 */
	private void calBookDateNextDay(long waiBillTime) {
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(waiBillTime);
        cur.add(Calendar.DATE, 1);
        rbDate1.setText(cur.get(Calendar.YEAR) + "-" + (cur.get(Calendar.MONTH) + 1) + "-" + cur.get(Calendar.DAY_OF_MONTH));
        cur.add(Calendar.DATE, 1);
        rbDate2.setText(cur.get(Calendar.YEAR) + "-" + (cur.get(Calendar.MONTH) + 1) + "-" + cur.get(Calendar.DAY_OF_MONTH));
        cur.add(Calendar.DATE, 1);
        rbDate3.setText(cur.get(Calendar.YEAR) + "-" + (cur.get(Calendar.MONTH) + 1) + "-" + cur.get(Calendar.DAY_OF_MONTH));
	}

}
