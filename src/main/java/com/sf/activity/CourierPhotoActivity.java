/*
 * Shows a courier's name, code and photo for the employee code passed in the intent. process reads
 * the code, requestData wraps it in a map for a CourierNoticeNetHelper and hands that to the base
 * class's requestNetData, and success takes the parsed reply. success writes into the views that
 * initPageView looks up, so those fields must be bound before a reply arrives.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.CourierNoticeNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.CourierParser;
import com.sf.widget.SYSImageView;
import com.britenix.android.base.BaseActivity;

import java.util.HashMap;

public class CourierPhotoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which a caller passes the employee code to look up.
	 */
	public final static String EMP_CODE = "EMP_CODE";
	private SYSImageView courierPhotoImageView;
	private TextView courierName, courierNumber;
	private String empCode;

	@Override
	protected void process(Bundle savedInstanceState) {
		Intent mIntent = getIntent();
		empCode = mIntent.getStringExtra(EMP_CODE);
		Log.e("debug","empCode:"+empCode);
		// When the intent carries no EMP_CODE or an empty one, no request is sent and the screen
		// closes.
		if (empCode == null || "".equals(empCode)) {
			finish();
			return;
		}
		requestData(empCode);
	}

	private void requestData(String empCode) {
		CourierNoticeNetHelper noticeHelper = new CourierNoticeNetHelper(HttpHeader.getInstance(), this, 0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("empCode", empCode);
		noticeHelper.setMap(map);
		requestNetData(noticeHelper);
	}

	/**
	 * Only a reply whose success flag equals "0" fills the views; any other flag shows the
	 * server's message as a toast and closes the screen, and a null parser or null response is
	 * ignored.
	 */
	public void success(final CourierParser obj) {
		if(obj != null) {
			if(obj.getResponse()!=null) {
				if ("0".equals(obj.getResponse().getSucess())) {
					CourierParser.Result result = obj.getResult();
					if (result != null && !"".equals(result)) {
						initViewData(result);
					}
				} else {
					Toast.makeText(this, obj.getResponse().getMessage(),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

	private void initViewData(CourierParser.Result result) {
		courierName.setText(result.getEmp_name());
		courierNumber.setText(result.getEmp_code());
		// The photo is requested only while the view still shows its default image, so a repeated
		// success does not reload it; the address is emp_url followed by emp_code and ".jpg", e.g.
		// base "A/" and code "123" give "A/123.jpg".
		if(courierPhotoImageView.isDefaultImage()){
			courierPhotoImageView.showImage(result.getEmp_url()+result.getEmp_code()+".jpg","/mnt/sdcard/syt/",mImageFactory);
		}
	}

	@Override
	protected void initPageView() {
		courierName = (TextView) findViewById(R.id.courier_name);
		courierNumber = (TextView) findViewById(R.id.courier_number);
		courierPhotoImageView = (SYSImageView) findViewById(R.id.courier_photo);
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_courier_photo;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Closes the screen; the View parameter lets it serve as a click handler.
	 */
	public void backCourier(View v) {
		finish();
	}

}
