/*
 * Shows the about page from R.layout.about and makes its left header button close the page. When
 * the stored language preference is anything other than the default "ch_CN", the button text
 * switches to the back string.
 */
package com.sf.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	private TextView btn_left;
	@Override
	protected int initPageLayoutID() {
		return R.layout.about;
	}

	@Override
	protected void initPageView() {
		btn_left = (TextView)findViewById(R.id.btn_left);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"current_lang", MODE_PRIVATE);
		// A missing preference falls back to "ch_CN", so on a fresh install the button keeps the
		// text the layout gives it.
		String lang_id = sharedPreferences.getString("language_id", "ch_CN");
		if (!"ch_CN".equals(lang_id)) {
			btn_left.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
				
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
	}
}
