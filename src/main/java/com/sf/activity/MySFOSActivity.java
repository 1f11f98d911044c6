/*
 * Builds the account screen, which shows either a logged-in or a logged-out layout through two
 * MySFState objects. Both are created in process and one is picked in onStart from
 * LoginUserHelper.isLogin, so the screen is rebound every time the activity becomes visible.
 * Logined wires the sender, receiver, draft and validation rows. Its validation row checks the
 * displayed phone and either opens a profile-update screen or sends a signed phone-validation
 * request via validatedPhone. A successful validation reply opens ValidatedPhoneActivity for a
 * result, and onActivityResult shows a toast when it returns.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.HttpHeader;
import com.sf.net.ValidatedPhoneNetHelper;
import com.sf.parse.UpdatingProfileParser;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.TableBar;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;

import java.util.Date;

public class MySFOSActivity extends BaseActivity {
	/**
	 * Value 1 is declared here, and onActivityResult compares the child activity's result code
	 * against this field.
	 */
	public static final int RESULT_OK = 0x01;
	/**
	 * View references filled by initPageView and then rewritten by whichever state's switchTo
	 * runs.
	 */
	private RelativeLayout profileLayout, validationLayout, senderLayout, receiverLayout, draftLayout, mycouponsLayout;
	private TextView action, name, phone, sender, receiver, draft,shopDraft;
	private ImageView senderArrow, receiverArrow, draftArrow,shopDraftArrow ,icSender, icReceiver, icDraft,icShopDraft;
	private ImageView draftSeparator;
	/**
	 * Request code passed to startActivityForResult in onValidatedSuccess and matched again in
	 * onActivityResult.
	 */
	private static final int SEND_SMS_REQUEST = 0;
	/**
	 * Finishes this activity when a broadcast with the exit action arrives; it is registered in
	 * onCreate and unregistered in onDestroy, so it listens only while the activity exists.
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MySFOSActivity.this.finish();
		}
	};

	/**
	 * There is one implementation per login status; switchTo rebinds the label, listeners, enabled
	 * flags, icons and text colours of the whole screen for that status.
	 */
	private interface MySFState {
		public void switchTo();
	}

	private Logined mLogined;
	private Logouted mLogouted;
	/**
	 * Points at mLogined or mLogouted and is reassigned on every onStart.
	 */
	private MySFState mCurrentState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mExitReceiver, new IntentFilter(
				"com.sf.intent.action.EXIT"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Must pair with the registerReceiver call in onCreate, since unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(mExitReceiver);
	}

	@Override
	protected int initPageLayoutID() {
		 //多国语设置界面
        SharedPreferences langInfo = 
    			getSharedPreferences("current_lang", 0);  
    	//将当前语言设置进本地
    	for (LocaleHelper.SFLang lang  : LocaleHelper.SFLang.values()){
    		// Compares the saved value, which defaults to "CN" when the key is missing, to each
    		// SFLang constant name. Only a matching constant is applied, so an unknown saved value
    		// leaves the language unchanged; a saved "CN" applies the constant named CN.
    		if (langInfo.getString("current_lang","CN").equals(lang.name().toString())){
    			LocaleHelper.setSFLang(MySFOSActivity.this, lang);
				// Runs before the layout id is returned, so localization is already in place when
				// the id is handed back.
				LocaleHelper.localizedManually(MySFOSActivity.this);//本地化语言
    		}
    	}
    	
		return R.layout.my_sf_layout;
	}

	@Override
	protected void initPageView() {
		TableBar.setTableBar(2, this);

		action = (TextView) findView(R.id.account_management);
		profileLayout = (RelativeLayout) findView(R.id.profile_layout);
		name = (TextView) findView(R.id.name);
		phone = (TextView) findView(R.id.phone);
		senderLayout = (RelativeLayout) findView(R.id.sender_layout);
		receiverLayout = (RelativeLayout) findView(R.id.receiver_layout);
		draftLayout = (RelativeLayout) findView(R.id.draft_layout);
		validationLayout = (RelativeLayout) findView(R.id.validation_layout);		
		mycouponsLayout = (RelativeLayout) findView(R.id.mycoupons_layout);
		senderArrow = (ImageView) findView(R.id.sender_arrow);
		receiverArrow = (ImageView) findView(R.id.receiver_arrow);
		draftArrow = (ImageView) findView(R.id.draft_arrow);
		shopDraftArrow=(ImageView) findView(R.id.shop_draft_arrow);
		icSender = (ImageView) findView(R.id.ic_sender);
		icReceiver = (ImageView) findView(R.id.ic_receiver);
		icDraft = (ImageView) findView(R.id.ic_draft);
		icShopDraft=(ImageView)findView(R.id.ic_draft01);
		sender = (TextView) findView(R.id.sender);
		receiver = (TextView) findView(R.id.receiver);
		draftSeparator = (ImageView) findView(R.id.draft_separator);
		
		// The locale code drives label overrides: TW gets the _tw sender and receiver strings here
		// and a fixed draft label below.
		String locale = LocaleHelper.getSFLocale(this).toString();
		if("TW".equals(locale)){
			sender.setText(this.getResources().getString(R.string.lb_sender_address_tw));
			receiver.setText(this.getResources().getString(R.string.lb_receiver_address_tw));
		}
		
		draft = (TextView) findView(R.id.draft);
		shopDraft=(TextView) findView(R.id.draft01);
		if("TW".equals(locale)){
			draft.setText("寄件草稿");
		}
		
		String language = LocaleHelper.getSFLang(this).toString();
		// The title is replaced only when the locale is HK, TW or MA and the language is also
		// zh_TW; locale HK with language zh_CN keeps the layout's title.
		if(("HK".equals(locale) || "TW".equals(locale) || "MA".equals(locale))
				&& "zh_TW".equals(language)){
			TextView title = (TextView) findView(R.id.title);
			title.setText("我的帳戶");
		}
		
		// In CN the validation row, its separator and the coupons row are made visible. Elsewhere
		// only the coupons row is hidden, and the validation row and separator keep whatever
		// visibility the layout gives them.
		if("CN".equals(LocaleHelper.getSFLocale(this).toString())){
			validationLayout.setVisibility(View.VISIBLE);
			draftSeparator.setVisibility(View.VISIBLE);
			mycouponsLayout.setVisibility(View.VISIBLE);
		}else{
			mycouponsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle bundle) {
		// Both states must exist before onStart calls switchTo, otherwise mCurrentState would be
		// null there.
		mLogined = new Logined();
		mLogouted = new Logouted();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-checked on each start, so returning from the login or account screens shows the state
		// that matches the current login status.
		mCurrentState = LoginUserHelper.isLogin(getApplicationContext()) ? mLogined
				: mLogouted;
		mCurrentState.switchTo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = new MenuInflater(getApplicationContext());
		inflater.inflate(R.menu.my_sf_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.option_menu_exit:
			exitApp();
			break;
		default:
			break;
		}
		// Only the exit item has an action, yet every selection is reported as handled.
		return true;
	}

	private void visitSender() {
		// An implicit intent: whichever activity declares the sf_sender scheme handles it, and
		// startActivity throws ActivityNotFoundException if none does.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse("sf_sender://com.sf"));
		startActivity(i);
	}

	private void visitReceiver() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse("sf_receiver://com.sf"));
		startActivity(i);
	}

	private void go(Class<? extends Activity> clazz) {
		// An explicit intent built from the application context, usable for any activity class in
		// the app.
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivity(i);
	}

	/**
	 * Logged-in state; it relies on LoginUserHelper.getUser returning a user, since the name, the
	 * phone and later the validation check read from it.
	 */
	private class Logined implements MySFState {

		@Override
		public void switchTo() {
			action.setText(R.string.lb_account_management);
			action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					go(AccountManagementActivity.class);
				}
			});
			profileLayout.setVisibility(View.VISIBLE);
			// The phone shown here is the value that the validation listener later reads back from
			// this TextView.
			name.setText(LoginUserHelper.getUser(getApplicationContext()).getTrueName());
			phone.setText(LoginUserHelper.getUser(getApplicationContext()).getPhone());
			senderLayout.setEnabled(true);
			senderLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					visitSender();
				}
			});
			receiverLayout.setEnabled(true);
			receiverLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					visitReceiver();
				}
			});
			draftLayout.setEnabled(true);
			draftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					go(DraftActivity.class);
				}
			});
			validationLayout.setEnabled(true);
			validationLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// An empty phone opens the profile editor to collect one:
					// UpdatingProfileActivity for CN and UpdatingProfileHKActivity for any other
					// locale.
					if(phone.getText().toString().trim() == null || ("").equals(phone.getText().toString().trim())){
						if( "CN".equals(LocaleHelper.getSFLocale(MySFOSActivity.this).toString())){
							go(UpdatingProfileActivity.class);
						}else{
							go(UpdatingProfileHKActivity.class);
						}
					}else{
						// A phone that passes isMobileValid is sent for validation; one that fails
						// goes to the same locale-chosen profile editor as an empty phone.
						if(LoginUserHelper.isMobileValid(phone.getText().toString().trim())){
							validatedPhone();
						}else if(!LoginUserHelper.isMobileValid(phone.getText().toString().trim())){
							if( "CN".equals(LocaleHelper.getSFLocale(MySFOSActivity.this).toString())){
								go(UpdatingProfileActivity.class);
							}else{
								go(UpdatingProfileHKActivity.class);
							}
						}
						return;
					}
				}
			});
			senderArrow.setVisibility(View.VISIBLE);
			receiverArrow.setVisibility(View.VISIBLE);
			draftArrow.setVisibility(View.VISIBLE);
			shopDraftArrow.setVisibility(View.VISIBLE);
			icSender.setImageResource(R.drawable.ic_sender_list_selector);
			icReceiver.setImageResource(R.drawable.ic_receiver_list_selector);
			icDraft.setImageResource(R.drawable.ic_draft_selector);
			icShopDraft.setImageResource(R.drawable.ic_draft_selector);
			sender.setTextColor(getResources().getColorStateList(
					R.drawable.sf_text_selector));
			receiver.setTextColor(getResources().getColorStateList(
					R.drawable.sf_text_selector));
			draft.setTextColor(getResources().getColorStateList(
					R.drawable.sf_text_selector));
			shopDraft.setTextColor(getResources().getColorStateList(
					R.drawable.sf_text_selector));
		}
	}

	/**
	 * Logged-out state. It hides the profile and disables and greys the sender, receiver and draft
	 * rows. The validation row is disabled; its listener is not touched here.
	 */
	private class Logouted implements MySFState {

		@Override
		public void switchTo() {
			action.setText(R.string.lb_login);
			action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					go(LoginActivity.class);
				}
			});
			profileLayout.setVisibility(View.GONE);

			// Disabled views do not fire click listeners, so listeners attached earlier by Logined
			// stay attached but inactive while logged out.
			senderLayout.setEnabled(false);
			receiverLayout.setEnabled(false);
			draftLayout.setEnabled(false);
			validationLayout.setEnabled(false);

			senderArrow.setVisibility(View.INVISIBLE);
			receiverArrow.setVisibility(View.INVISIBLE);
			draftArrow.setVisibility(View.INVISIBLE);
			shopDraftArrow.setVisibility(View.INVISIBLE);
			icSender.setImageResource(R.drawable.ic_sender_list_disabled);
			icReceiver.setImageResource(R.drawable.ic_receiver_list_disabled);
			icDraft.setImageResource(R.drawable.ic_draft_disabled);
			icShopDraft.setImageResource(R.drawable.ic_draft_disabled);
			sender.setTextColor(getResources().getColor(R.color.gray));
			receiver.setTextColor(getResources().getColor(R.color.gray));
			draft.setTextColor(getResources().getColor(R.color.gray));
			shopDraft.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	private View findView(int id) {
		return findViewById(id);
	}

	/**
	 * Builds the signature as MD5 of mobile, userId and the millisecond timestamp concatenated
	 * with no separator; mobile "138", userId "7" and timestamp "100" are hashed as "1387100". The
	 * same timestamp string is sent with the request, and the reply is not handled in this method.
	 */
	private void validatedPhone() {
		Date date = new Date();
		MD5Encrypt encryptMd5Encrypt = new MD5Encrypt();
		String timestamp = String.valueOf(date.getTime());
		String mobile = phone.getText().toString().trim();
		// Requires a logged-in user; this method runs only from the Logined validation listener.
		String userId = LoginUserHelper.getUser(getApplicationContext()).getUserId();
		String encrypt = encryptMd5Encrypt.encrypt(mobile + userId + timestamp);
		ValidatedPhoneNetHelper vpnh = new ValidatedPhoneNetHelper(
				HttpHeader.getInstance(), this,
				0);
		vpnh.setUserId(userId);
		vpnh.setMobile(mobile);
		vpnh.setTimestamp(timestamp);
		vpnh.setEncrypt(encrypt);
		requestNetData(vpnh);
	}

	/**
	 * Handles an UpdatingProfileParser reply. A null parser or response is ignored, success opens
	 * ValidatedPhoneActivity for a result with the phone and a "finish" extra of "no", and failure
	 * shows the server's message in an alert.
	 */
	public void onValidatedSuccess(UpdatingProfileParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Intent intent = new Intent();
				intent.setClass(MySFOSActivity.this, ValidatedPhoneActivity.class);
				intent.putExtra("phone", phone.getText().toString().trim());
				intent.putExtra("finish", "no");
				startActivityForResult(intent, SEND_SMS_REQUEST);
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SEND_SMS_REQUEST:
			if (resultCode == RESULT_OK) {
				String resultValue = data.getStringExtra("RESULT");
				// A null "RESULT" extra also passes this test because "".equals(null) is false, so
				// the toast appears unless the extra is exactly the empty string.
				if (!"".equals(resultValue)) {
					Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Back key opens the home screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first back press (repeat count 0) opens the home screen in a new task, and
		// held-down repeats are ignored. False is returned for every key.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ){
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
		return false;
	}
	
}
