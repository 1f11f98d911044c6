/*
 * Runs the "My account" page on the tab bar, which looks different depending on whether the user
 * is signed in. The page language is applied from a saved preference while the layout id is being
 * chosen, and the visible labels and menu rows then depend on the region and language. Each
 * onStart picks one of two MySFState objects made in process: the signed-out state opens the login
 * page, while the signed-in state fills in the profile and wires the address, draft, phone-check
 * and coupon rows. Checking the phone sends a signed request through ValidatedPhoneNetHelper;
 * onValidatedSuccess may then open an SMS check page whose result returns through
 * onActivityResult.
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

public class MySFActivity extends BaseActivity {

  /**
   * Request code that links the phone-check page started in onValidatedSuccess to its handling in
   * onActivityResult.
   */
  private static final int SEND_SMS_REQUEST = 0;
  /**
   * The phone-check result is treated as a success only when its result code equals this value, 1.
   */
  public static final int RESULT_OK = 1;

  private TextView action;
  private RelativeLayout profileLayout;
  private RelativeLayout senderLayout;
  private RelativeLayout receiverLayout;
  private RelativeLayout draftLayout;
  private RelativeLayout validationLayout;
  private RelativeLayout mycouponsLayout;  //我的优惠券菜单

  private TextView name;
  private TextView phone;
  private ImageView senderArrow;
  private ImageView receiverArrow;
  private ImageView draftArrow;
  private ImageView shopDraftArrow;
  private ImageView icSender;
  private ImageView icReceiver;
  private ImageView icDraft;
  private ImageView icShopDraft;
  private TextView sender;
  private TextView receiver;
  private TextView draft;
  private TextView shopDraft;
  private ImageView draftSeparator;

  /**
   * Points to mLogined or mLogouted and is picked again on every onStart, so signing in or out on
   * another page takes effect when this page comes back to the front.
   */
  private MySFState mCurrentState;
  private Logined mLogined;
  private Logouted mLogouted;

  /**
   * 接收退出广播，并finish自己。
   */
  private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any broadcast carrying the action com.sf.intent.action.EXIT closes this page, whatever
      // state it is in.
      MySFActivity.this.finish();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The receiver is registered here and unregistered in onDestroy, so it is listening for as
    // long as the activity exists.
    super.onCreate(savedInstanceState);
    // 注册广播接收器
    registerReceiver(mExitReceiver, new IntentFilter("com.sf.intent.action.EXIT"));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(mExitReceiver);
  }

  // 按保存的语言设置进行本地化
  @Override
  protected int initPageLayoutID() {
    // The language is applied inside this method, before the layout id is returned.
    SharedPreferences langInfo = getSharedPreferences("current_lang", MODE_PRIVATE);
    for (LocaleHelper.SFLang l : LocaleHelper.SFLang.values()) {//SFLang的属性
      // The stored value, defaulting to "CN" when none is saved, is compared with each SFLang
      // constant name; a match applies that language, and a value that matches no constant leaves
      // the locale as it was.
      if (langInfo.getString("current_lang", "CN").equals(l.name().toString())) {
        LocaleHelper.setSFLang(this, l);
        LocaleHelper.localizedManually(this);
      }
    }
    return R.layout.my_sf_layout;
  }

  @Override
  protected void initPageView() {
    // The tab bar is configured with this page as its argument together with the fixed value 3.
    TableBar.setTableBar(3, this);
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
    shopDraftArrow = (ImageView) findView(R.id.shop_draft_arrow);
    icSender = (ImageView) findView(R.id.ic_sender);
    icReceiver = (ImageView) findView(R.id.ic_receiver);
    icDraft = (ImageView) findView(R.id.ic_draft);
    icShopDraft = (ImageView) findView(R.id.ic_draft01);
    sender = (TextView) findView(R.id.sender);
    receiver = (TextView) findView(R.id.receiver);
    draftSeparator = (ImageView) findView(R.id.draft_separator);

    String locale = LocaleHelper.getSFLocale(MySFActivity.this).toString();
    // The TW locale gets the address labels from its own string resources; the draft label below
    // is set to a hard-coded string instead.
    if ("TW".equals(locale)) {// 如果为台湾繁体
      sender.setText(getResources().getString(R.string.lb_sender_address_tw));
      receiver.setText(getResources().getString(R.string.lb_receiver_address_tw));
    }

    draft = (TextView) findView(R.id.draft);
    shopDraft = (TextView) findView(R.id.draft01);
    if ("TW".equals(locale)) {// 如果为台湾繁体，则设置文字
      draft.setText("寄件草稿");
    }

    String language = LocaleHelper.getSFLang(this).toString();
    // The title is replaced only when the region is HK, TW or MA and the language is also zh_TW;
    // HK with any other language keeps the layout title.
    if (("HK".equals(locale)||"TW".equals(locale)||"MA".equals(locale)) && "zh_TW".equals(language)) {
      TextView textV=(TextView)findView(R.id.title);
      textV.setText("我的帳戶");
    }

    // The phone-check and coupon rows exist only for the CN region; the draft separator is made
    // visible only in the CN branch and is left as the layout sets it in other regions.
    if (!"CN".equals(LocaleHelper.getSFLocale(this).toString())) {
      validationLayout.setVisibility(View.GONE);
      mycouponsLayout.setVisibility(View.GONE);
    }else{
    	validationLayout.setVisibility(View.VISIBLE);
    	draftSeparator.setVisibility(View.VISIBLE);
    	mycouponsLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void initPageViewListener() {
  }

  @Override
  protected void process(Bundle arg0) {
    // Both state objects must exist before onStart runs, because onStart calls switchTo on
    // whichever one it picks.
    mLogined = new Logined();
    mLogouted = new Logouted();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // 每次在前台显示是都判断，用户是否登陆过。。
    mCurrentState = LoginUserHelper.isLogin(getApplicationContext()) ? mLogined : mLogouted;
    mCurrentState.switchTo();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates my_sf_menu, whose exit item is handled in onMenuItemSelected.
    MenuInflater inflater = new MenuInflater(getApplicationContext());
    inflater.inflate(R.menu.my_sf_menu, menu);
    return true;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    // Only the exit item does anything, but true is returned for every item.
    switch (item.getItemId()) {
      case R.id.option_menu_exit:
        exitApp();
        break;
    }
    return true;
  }

  private interface MySFState {
    /**
     * Called on each onStart to bring the page in line with the current login state.
     */
    void switchTo();
  }

  private class Logouted implements MySFState {
    @Override
    public void switchTo() {
      // 未登录转到登录
      go(LoginActivity.class);
    }
  }

  private class Logined implements MySFState {
    @Override
    public void switchTo() {
      // Runs on every onStart while the user is signed in, so the click listeners are set again
      // each time and the name and phone are read again from the stored user, which shows profile
      // edits made on other pages.
      action.setText(R.string.lb_account_management);
      action.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // 已登录

          // 转到账户管理页
          go(AccountManagementActivity.class);
        }
      });
      profileLayout.setVisibility(View.VISIBLE);
      name.setText(LoginUserHelper.getUser(getApplicationContext()).getTrueName());
      phone.setText(LoginUserHelper.getUser(getApplicationContext()).getPhone());


      // Every row is enabled before its listener is attached; the coupon row below only gets a
      // listener.
      senderLayout.setEnabled(true);
      senderLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          visitSender();
        }
      });

      receiverLayout.setEnabled(true);
      receiverLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          visitReceiver();
        }
      });

      draftLayout.setEnabled(true);
      draftLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          go(DraftActivity.class);
        }
      });
      validationLayout.setEnabled(true);
      validationLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // An empty phone, or one that fails isMobileValid, sends the user to the profile editor;
          // only a valid number starts the server check.
          if (phone.getText().toString().trim() == null || "".equals(phone.getText().toString().trim())) {//号码为空则跳转到个人信息修改界面
            go(UpdatingProfileActivity.class);
          } else if (LoginUserHelper.isMobileValid(phone.getText().toString().trim())) {
        	  validatedPhone();
          } else if (!LoginUserHelper.isMobileValid(phone.getText().toString().trim())){
        	  go(UpdatingProfileActivity.class);
          }
        }
      });

      mycouponsLayout.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			  Intent intent = new Intent(getApplicationContext(), MyCouponsTotalActivity.class);
		      startActivity(intent);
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
      sender.setTextColor(getResources().getColorStateList(R.drawable.sf_text_selector));
      receiver.setTextColor(getResources().getColorStateList(R.drawable.sf_text_selector));
      draft.setTextColor(getResources().getColorStateList(R.drawable.sf_text_selector));
      shopDraft.setTextColor(getResources().getColorStateList(R.drawable.sf_text_selector));
    }
  }

  private void visitSender() {
    // The sender and receiver pages are reached through implicit ACTION_VIEW intents with
    // custom-scheme URIs, so whichever activity handles that scheme and host will open.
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
    // Opens the given activity using the application context.
    Intent i = new Intent(getApplicationContext(), clazz);
    startActivity(i);
  }

  private View findView(int id) {
    return findViewById(id);
  }

  /**
   * 验证手机号码是否有效
   */
  private void validatedPhone() {
    Date date = new Date();
    MD5Encrypt encryptMd5Encrypt = new MD5Encrypt();
    String timestamp = String.valueOf(date.getTime());
    // The number is read from the stored user rather than from the phone view, although the two
    // hold the same value when set in Logined.
    String mobile = LoginUserHelper.getUser(getApplicationContext()).getPhone();
    String key = "key";
    // The digest covers the mobile number, then the timestamp, then the literal "key", with no
    // separators between them.
    String encrypt = encryptMd5Encrypt.encrypt(mobile + timestamp + key);
    ValidatedPhoneNetHelper vpnh = new ValidatedPhoneNetHelper(HttpHeader.getInstance(), this, 0);
    vpnh.setMobile(mobile);
    vpnh.setTimestamp(timestamp);
    vpnh.setEncrypt(encrypt);
    requestNetData(vpnh);
  }

  /**
   * 验证成功
   * @param parser
   */
  public void onValidatedSuccess(UpdatingProfileParser parser) {
    // Status "0" only shows the server message; status "1" also opens the SMS check page for a
    // result, passing the shown phone and finish set to "no"; any other status or a null parser
    // does nothing.
    if (parser != null && "0".equals(parser.getStatus())) {
      showSimpleAlertDialog(parser.getMessage());
    } else if (parser != null && "1".equals(parser.getStatus())) {
      showSimpleAlertDialog(parser.getMessage());
      Intent intent = new Intent();
      intent.setClass(this, ValidatedPhoneActivity.class);
      intent.putExtra("phone", phone.getText().toString().trim());
      intent.putExtra("finish", "no");
      startActivityForResult(intent, SEND_SMS_REQUEST);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case SEND_SMS_REQUEST:
        if (resultCode == RESULT_OK) {
          String resultValue = data.getStringExtra("RESULT");
          // The toast is shown for any RESULT value except an empty string.
          if (!"".equals(resultValue)) {
            Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
          }
        }
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A first press of Back, with no repeat, opens the home screen through a new-task ACTION_MAIN
    // intent with CATEGORY_HOME; this code does not finish the page itself.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

      Intent i = new Intent(Intent.ACTION_MAIN);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      i.addCategory(Intent.CATEGORY_HOME);
      startActivity(i);
    }
    return false;
  }
}
