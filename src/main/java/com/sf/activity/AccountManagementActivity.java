/*
 * Account settings page: a header button closes it, the profile and password rows open their
 * editing screens, and the logout row asks for confirmation first. clickHandler picks the action
 * from the clicked view's id, while initPageViewListener sets no listeners of its own. Confirming
 * logout clears the logged-in user, deletes all stored message records, resets the FirstHome flag
 * in the current_lang preferences and then finishes the page.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.db.MsgRecordResolver;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

public class AccountManagementActivity extends BaseActivity {
	private static final int LOGOUT = 0;
	private TextView back;
	private TextView logout;
	@Override
	protected int initPageLayoutID() {
		return R.layout.account_management;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.my_sf);
		logout = (TextView) findViewById(R.id.logout);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"current_lang", MODE_PRIVATE);
		String lang_id = sharedPreferences.getString("language_id", "ch_CN");
		if (!"ch_CN".equals(lang_id)) {
			back.setText(R.string.back);
		}
		
		// The logout label is replaced with a traditional-Chinese string only when the language is
		// zh_CN and the locale is HK at the same time.
		LocaleHelper.SFLang lang = LocaleHelper.getSFLang(this);
		LocaleHelper.SFLocale local = LocaleHelper.getSFLocale(this);
		if ("zh_CN".equals(lang.toString()) && "HK".equals(local.toString())) {
			logout.setText("登出帳戶");
		}
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}
	
	/**
	 * Builds the dialog for showDialog(id). Only LOGOUT gets a message and buttons; any other id
	 * yields an empty AlertDialog.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case LOGOUT:
			builder.setMessage(R.string.r_u_wanner_logouy)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.alert)
					.setCancelable(true)
					.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The user is logged out before the dialog closes and before
									// the message records are deleted.
									LoginUserHelper.logout(getApplicationContext());
									dialog.cancel();
									MsgRecordResolver msgRecordResolver = MsgRecordResolver
											.getInstance(AccountManagementActivity.this);
									msgRecordResolver.deleteAllRecords();
									SharedPreferences sharedPreferences = getSharedPreferences(
											"current_lang", Context.MODE_PRIVATE);
									// commit writes the preference synchronously, so the reset
									// flag is stored before the page finishes.
									sharedPreferences.edit()
											.putBoolean("FirstHome", false)
											.commit();
									sharedPreferences.getBoolean("FirstHome", false);
									AccountManagementActivity.this.finish();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			break;
		default:
			break;
		}
		return builder.create();
	}

	/**
	 * Dropping the cached dialog makes the next showDialog(LOGOUT) rebuild it through
	 * onCreateDialog.
	 */
	protected void onStop() {
		super.onStop();
		this.removeDialog(LOGOUT);
	}
	
	/**
	 * Starts clazz from the application context and passes no extras.
	 */
	private void go(Class<? extends Activity> clazz) {
		Intent intent = new Intent(getApplicationContext(), clazz);
		startActivity(intent);
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.my_sf:
				this.finish();
			break;
		case R.id.logout:
			this.showDialog(LOGOUT);
			break;
		case R.id.update_profile_layout:
			String locale = LocaleHelper.getSFLocale(this).toString();
			// A locale for which "CN".endsWith(locale) holds, such as "CN", opens the mainland
			// profile screen. Any other, such as "HK", opens the HK screen.
			if("CN".endsWith(locale)){
				go(UpdatingProfileActivity.class);
			}else {
				go(UpdatingProfileHKActivity.class);
			}
			break;
		case R.id.update_password_layout:
			go(UpdatingPasswordActivity.class);
			break;

		default:
			break;
		}
	}
	

}
