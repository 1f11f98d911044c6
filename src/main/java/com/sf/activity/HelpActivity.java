/*
 * BaseActivity drives the page. initPageView puts one image per PAGES entry into the flipper and
 * sets the button label, and initPageViewListener wires the button. Each click either flips ahead
 * and relabels the button or, on the last page, calls goHome. Back also calls goHome and skips any
 * pages that are left.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

/**
 * The help pages shown once, after the region and language are picked on first launch. The
 * button turns the pages; on the last one it leaves for the home of the picked region (or the
 * login page for "CN" without a login).
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pages are shown in this order; adding an entry adds a page with no other change needed.
	 */
	private static final int[] PAGES = { R.drawable.help_page_1, R.drawable.help_page_2,
			R.drawable.help_page_3 };

	private ViewFlipper flipper;
	private Button next;

	@Override
	protected int initPageLayoutID() {
		return R.layout.help;
	}

	@Override
	protected void initPageView() {
		flipper = (ViewFlipper) findViewById(R.id.help_flipper);
		next = (Button) findViewById(R.id.help_next);
		for (int page : PAGES) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(page);
			flipper.addView(image);
		}
		updateButton();
	}

	@Override
	protected void initPageViewListener() {
		next.setOnClickListener(this);
	}

	@Override
	protected void process(Bundle bundle) {
	}

	private boolean isLastPage() {
		// With 3 pages, child 2 >= 2 counts as last. The >= also covers an empty flipper: 0 >= -1,
		// so the first click goes home.
		return flipper.getDisplayedChild() >= flipper.getChildCount() - 1;
	}

	private void updateButton() {
		next.setText(isLastPage() ? R.string.help_got_it : R.string.help_next);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_next) {
			if (isLastPage()) {
				goHome();
			} else {
				flipper.showNext();
				updateButton();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts to the first press only, not to the auto-repeat of a held
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goHome() {
		Intent intent;
		// The whole locale string is compared, so only exactly "CN" takes the login-aware branch;
		// any other region goes to SfHomeOsMainActivity.
		if ("CN".equals(LocaleHelper.getSFLocale(this).toString())) {
			if (LoginUserHelper.isLogin(getApplicationContext())) {
				intent = new Intent(this, SfHomeMainActivity.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
		} else {
			intent = new Intent(this, SfHomeOsMainActivity.class);
		}
		// CLEAR_TOP reuses an existing instance of the target and closes the pages above it;
		// finish drops the help page so back cannot return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
