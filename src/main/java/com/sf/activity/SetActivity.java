/*
 * Settings screen backed by the "push" preferences. The push switch stores pushSwitcher at once
 * and enables or disables the row that opens the PushTimeSelect wheels. Other rows open the region
 * and language screen or the about screen, or request a version check. The answer to that check
 * arrives in postSuccess; when it reports a different version that needs updating, a dialog offers
 * the download. upgrade then checks the URL and hands it to UpdateAPK together with a folder on
 * external storage.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.HttpHeader;
import com.sf.net.UpdateVerNetHelper;
import com.sf.parse.UpdateVersionParser;
import com.sf.tools.AppHelper;
import com.sf.tools.UpdateAPK;
import com.sf.wheelview.PushTimeSelect;
import com.britenix.android.base.BaseActivity;

/**
 * Settings of the older screens: delivery pushes on or off and the hours they may come in (read
 * by PushService from the "push" preferences), region and language, the version check and the
 * about page.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	/** The preferences PushService and PushTimeSelect share. */
	private static final String PUSH_PREFERENCES = "push";

	private TextView back;
	/** The anchor PushTimeSelect shows its wheels at. */
	private LinearLayout rootLayout;
	private CheckBox pushSwitch;
	private RelativeLayout pushTimeLayout;
	private TextView pushTime;
	private RelativeLayout regionLangLayout;
	private RelativeLayout checkVersionLayout;
	private TextView versionName;
	private RelativeLayout aboutLayout;

	/**
	 * Opened once in initPageView and then shared by the initial display and the switch listener.
	 */
	private SharedPreferences pushSpf;
	private PushTimeSelect pushTimeSelect;

	@Override
	protected int initPageLayoutID() {
		return R.layout.set;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		rootLayout = (LinearLayout) findViewById(R.id.test);
		pushSwitch = (CheckBox) findViewById(R.id.set_push_switch);
		pushTimeLayout = (RelativeLayout) findViewById(R.id.set_push_time_layout);
		pushTime = (TextView) findViewById(R.id.set_push_time);
		regionLangLayout = (RelativeLayout) findViewById(R.id.set_region_lang_layout);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.set_check_version_layout);
		versionName = (TextView) findViewById(R.id.set_version_name);
		aboutLayout = (RelativeLayout) findViewById(R.id.set_about_layout);

		pushSpf = getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
		// With nothing stored, pushes are on and the range is the whole day. The label is start,
		// the point string, "--", end, the point string, so the defaults read 0, point, --24,
		// point.
		pushSwitch.setChecked(pushSpf.getBoolean("pushSwitcher", true));
		pushTime.setText(pushSpf.getInt("start", 0) + getString(R.string.point) + "--"
				+ pushSpf.getInt("end", 24) + getString(R.string.point));
		// The time row is enabled only while pushes are on; the switch listener keeps it in step
		// with later changes.
		pushTimeLayout.setEnabled(pushSwitch.isChecked());
		versionName.setText(AppHelper.getVersionName(this));
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		pushTimeLayout.setOnClickListener(this);
		regionLangLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes the new value before returning, and the time row follows the
				// switch at once.
				pushSpf.edit().putBoolean("pushSwitcher", isChecked).commit();
				pushTimeLayout.setEnabled(isChecked);
			}
		});
	}

	@Override
	protected void process(Bundle bundle) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.set_push_time_layout:
			// The wheels open only while pushes are on. The picker is created on the first tap and
			// reused after that, writing its choice into the pushTime label.
			if (pushSwitch.isChecked()) {
				if (pushTimeSelect == null) {
					pushTimeSelect = new PushTimeSelect(this);
				}
				pushTimeSelect.show(this, pushTime);
			}
			break;
		case R.id.set_region_lang_layout:
			startActivity(new Intent(this, SelectRegionAndLangActivity.class));
			break;
		case R.id.set_check_version_layout:
			// The version answer is handled by postSuccess(UpdateVersionParser).
			requestNetData(new UpdateVerNetHelper(HttpHeader.getInstance(), this, 1));
			break;
		case R.id.set_about_layout:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The version check's answer: offers the download when the server has another version that
	 * needs updating, else says this one is the newest.
	 */
	public void postSuccess(UpdateVersionParser parser) {
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		// A failed response shows the server's message instead of the version result.
		if (!parser.getResponse().isSuccess()) {
			showSimpleAlertDialog(parser.getResponse().getMessage());
			return;
		}
		final UpdateVersionParser.Result r = parser.getResult();
		String current = AppHelper.getVersionName(this);
		// The newest-version toast covers four cases: no result, no server version, a server
		// version equal to the installed version name, or isNeedUpdate not equal to "1". So a
		// different version with isNeedUpdate 0 still counts as newest. String.valueOf lets an int
		// 1 and a string "1" both match.
		if (r == null || r.getCurrentVersion() == null || r.getCurrentVersion().equals(current)
				|| !"1".equals(String.valueOf(r.getIsNeedUpdate()))) {
			Toast.makeText(this, R.string.version_newest, Toast.LENGTH_SHORT).show();
			return;
		}
		// The message is the version label with the server version, then a new line and the update
		// text, or nothing when that text is null. The later button has no listener and only
		// closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.alert)
				.setMessage(getString(R.string.version_info) + r.getCurrentVersion() + "\n"
						+ (r.getUpdateMessage() == null ? "" : r.getUpdateMessage()))
				.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// r is final so this listener can read the update URL when the button is
						// pressed.
						upgrade(r.getUpdateUrl());
					}
				})
				.setNegativeButton(R.string.download_after, null)
				.show();
	}

	private void upgrade(String url) {
		// Only http or https URLs that contain ".apk" somewhere are downloaded. Anything else,
		// including null, shows the download-failure toast.
		if (url == null || !url.contains(".apk") || !URLUtil.isNetworkUrl(url)) {
			Toast.makeText(this, R.string.download_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// The folder is the external storage root followed by /suyuntong/apk/, with a trailing
		// slash. It is passed to UpdateAPK together with the URL.
		String apkPath = Environment.getExternalStorageDirectory() + "/suyuntong/apk/";
		new UpdateAPK(this, url, apkPath).check();
	}
}
