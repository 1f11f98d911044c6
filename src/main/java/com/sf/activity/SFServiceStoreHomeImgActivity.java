package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;

/**
 * Shows one banner of the service store page in full. The extra "imgposition" is the banner's
 * gallery position; the gallery wraps around, so it is taken modulo the number of banners.
 */
public class SFServiceStoreHomeImgActivity extends BaseActivity implements View.OnClickListener {

	/** The banners SFServiceStore shows, in its order. */
	private static final int[] BANNERS = { R.drawable.sf_app_banner_01,
			R.drawable.sf_app_banner_02, R.drawable.sf_app_banner_03 };

	private TextView back;
	private ImageView image;

	@Override
	protected int initPageLayoutID() {
		return R.layout.sf_service_store_home_img;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		image = (ImageView) findViewById(R.id.store_home_img);
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		image.setOnClickListener(this);
	}

	@Override
	protected void process(Bundle bundle) {
		int position = getIntent().getIntExtra("imgposition", 0);
		if (position < 0) {
			position = 0;
		}
		image.setImageResource(BANNERS[position % BANNERS.length]);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
