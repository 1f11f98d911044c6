/*
 * Search screen for a delivery number, which can come from the clipboard on start, from a barcode
 * scan result, or from typing into the one field. fill puts a number into the field. search checks
 * the field, wraps the joined value in a Delivery and opens a detail screen chosen by the stored
 * locale preference. The request code sent by scan must stay equal to the code checked in
 * onActivityResult, because results with any other code are ignored.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sf.barcode.CaptureActivity;
import com.sf.bean.Delivery;
import com.sf.tools.LocaleHelper;
import com.britenix.android.base.BaseActivity;

public class SearchActivity extends BaseActivity {
	/** 第一部分面单号 */
	private EditText deliveryIdPart1;
	private SharedPreferences sp;
	private static final String LOCALE = "app_locale";

	@Override
	protected int initPageLayoutID() {
		return R.layout.search;
	}

	@Override
	protected void initPageView() {
		deliveryIdPart1 =  (EditText) findView(R.id.delivery_id_part_1);
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Prefills the field only when the clipboard text is non-empty and all digits; anything
		// else leaves the field as laid out.
		ClipboardManager clipboard = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
	    if (clipboard.hasText()) {
	    	String text = clipboard.getText().toString();
	    	if (!TextUtils.isEmpty(text)&&TextUtils.isDigitsOnly(text)) {
	    		fill(text);
	    	}
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 36868 equals the 36864+4 sent by scan, so only scanner results that finished with
		// RESULT_OK are handled here.
		if (requestCode==36868&&resultCode==Activity.RESULT_OK) {
			if (TextUtils.isDigitsOnly(data.getStringExtra("result"))) {
				fill(data.getStringExtra("result"));
			} else {
				Toast.makeText(getApplicationContext(), R.string.toast_incorrect_deliveryid, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Keeps at most the first 12 characters, and trim removes the space padding added for shorter
	 * input: "12345678901234" becomes "123456789012", and "123" stays "123".
	 */
	private void fill(String completeDeliveryId) {
		//完整面单号最大12位!!!
		StringBuilder sb = new StringBuilder(completeDeliveryId);
		int length = completeDeliveryId.length();
		if (length>12) sb = sb.delete(12, length);
		if (length<12) {
			while (sb.length()<12) {
				sb.append(" ");
			}
		}
		deliveryIdPart1.setText(sb.toString().trim());
	}

	public void backHome(View v){
		finish();
	}

	private View findView(int id){
		return findViewById(id);
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.scan:
			scan();
			break;
		case R.id.search:
			search(deliveryIdPart1);
			break;
		case R.id.home://返回主导航页
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);//有这个参数才会结束顶部的所有 Activity 
			// Only the CN locale sets the refresh flag on SubmitOrderSuccessActivity before
			// returning to SfHomeMainActivity; other locales go to SfHomeOsMainActivity.
			if("CN".equals(LocaleHelper.getSFLocale(SearchActivity.this).toString())){

				SubmitOrderSuccessActivity.isNeedRefresh = true;
				intent.setClass(getApplicationContext(), SfHomeMainActivity.class);
			}else{

				intent.setClass(getApplicationContext(), SfHomeOsMainActivity.class);

			}
			startActivity(intent);
			finish();

			break;
		default:
			break;
		}
	}

	private void search(EditText... editTexts) {
		if (isDeliveryIdValid(editTexts)) {
			Delivery delivery = new Delivery();
			delivery.setDeliveryId(combineDeliveryId(editTexts));
			// The route comes from the "locale" entry of the app_locale preferences, defaulting to
			// CN, not from LocaleHelper as the home button uses. Non-CN values open
			// MailDetailActivity and CN opens MailDetailActivityOS, each with its own Delivery
			// conversion.
			sp = getSharedPreferences(LOCALE, 0);
			if(!"CN".equals(sp.getString("locale", "CN").toString())){
				Intent intent = new Intent(getApplicationContext(), 
						MailDetailActivity.class);
				intent.putExtra("delivery", delivery.toDeliveryOfHomeOSParser());
				startActivity(intent);
			}else{
			Intent intent = new Intent(getApplicationContext(), 
					MailDetailActivityOS.class);
			intent.putExtra("delivery", delivery.toDeliveryOfHomeParser());
			startActivity(intent);
			}
		} else {
			showSimpleAlertDialog(getString(R.string.alert_invalid_delivery_id));
		}
	}
	
	private boolean isDeliveryIdValid(EditText... editTexts) {
		boolean isValid = true;
		for (EditText et : editTexts) {
			// &= does not short-circuit, so every field is checked and one failing field makes the
			// whole number invalid.
			isValid &= isDeliveryIdPartValid(et);
		}
		return isValid;
	}
	
	private boolean isDeliveryIdPartValid(EditText editText) {
		// The length test and the digit test both use the trimmed text. For example, "12 " is
		// checked as "12" and fails the length test as 2 characters.
		return editText.getText().toString().trim().length()>=3&&TextUtils.isDigitsOnly(editText.getText()
				.toString().trim());
	}
	
	private String combineDeliveryId(EditText... editTexts) {
		StringBuilder sb = new StringBuilder();
		for (EditText et : editTexts) {
			sb.append(et.getText().toString().trim());
		}
		return sb.toString();
	}

	private void scan(){
		Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
		startActivityForResult(intent, 36864+4);
	}
	
}
