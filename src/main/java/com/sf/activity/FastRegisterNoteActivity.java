/*
 * Fast-registration note screen. Its register view closes the screen, and its label becomes the
 * back string for any language other than "ch_CN". clickHandler receives clicks from views by id,
 * since initPageViewListener registers no listeners; the send control opens an SMS composer
 * addressed to a fixed number with a preset body.
 */
package com.sf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;

public class FastRegisterNoteActivity extends BaseActivity {

	private TextView register;
	private static final String SMS_NUMBER = "106900000000";

	@Override
	protected int initPageLayoutID() {
		return R.layout.fast_register_note_layout;
	}

	@Override
	protected void initPageView() {
		register = (TextView) findViewById(R.id.register);
		SharedPreferences preferences = getSharedPreferences("current_lang", 0);
		String language = preferences.getString("language_id", "ch_CN");
		if (!"ch_CN".equals(language)) {
			register.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	/**
	 * ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number, and the
	 * sms_body extra prefills the text.
	 */
	private void sendSMS(String smsNumber, String smsText) {
		Uri uri = Uri.parse("smsto:" + smsNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", smsText);
		startActivity(it);
	}

	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.register:
			this.finish();
			break;
		case R.id.click_to_send_sms:
			sendSMS(SMS_NUMBER, "SYT");
			break;
		}
	}
}
