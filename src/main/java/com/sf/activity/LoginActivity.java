/*
 * Runs the login screen and, above the form, a rotating ad gallery with a dot indicator. On start
 * a background thread fetches ad images and posts NEXT or FAIL to childHandler; NEXT fills the
 * gallery, and each gallery move redraws the dots through drawPoint. The login button validates
 * the fields and then sends one of two requests, chosen by whether the locale is "CN". The CN
 * request is signed with MD5 and its Set-Cookie headers become the session; the other request
 * sends plain fields. The public onLoginSuccess overloads and onDeviceTokenSuccess take the parsed
 * responses, store the User, upload the push device token, start the cache service and pick the
 * next screen.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.sf.adapter.LonginGalleryAdapter;
import com.sf.bean.ImageInfo;
import com.sf.bean.MsgRecord;
import com.sf.bean.User;
import com.sf.db.MsgRecordResolver;
import com.sf.net.ADNetHelper;
import com.sf.net.DeviceTokenNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.Login2NetHelper;
import com.sf.net.LoginNetHelper;
import com.sf.net.MsgCenterListNetHelper;
import com.sf.parse.ADParser;
import com.sf.parse.Login2Parser;
import com.sf.parse.LoginParser;
import com.sf.parse.MsgCenterParser;
import com.sf.push.Utils;
import com.sf.tools.CustomHomeGallery;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.wheelview.OrderpopWindow;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity {
	/**
	 * NEXT and FAIL are the message codes doPost sends to childHandler; only NEXT leads to showAD.
	 */
	private static final int NEXT = 1;
	private static final int FAIL = 2;
	public final static int REQUEST_LOGIN = 36868;
	/**
	 * Extra key set to true in the result intent when the login was started from neither the home
	 * nor the tool entry.
	 */
	public final static String IS_LOGIN = "is_login";
	private EditText username;
	private EditText password;
	private CustomHomeGallery gallery;
	private ImageView point;
	private LonginGalleryAdapter adapter;
	/**
	 * Edge length in pixels of one dot cell. initPageView sets it from the screen width, and
	 * drawPoint makes its bitmap size*num wide.
	 */
	private int size=20;
	private OrderpopWindow popwindow;
	private ArrayList<ImageInfo> list;
	private List<ADParser.Result.Image> listImage;
	private ADParser aDParser;
	private ImageInfo info;
	private Bitmap normal;
	private Bitmap select;
	private SharedPreferences baiduPush;
	/**
	 * Built with the no-argument Handler while the activity is constructed, so it binds to the
	 * main looper and showAD may touch views.
	 */
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEXT:
				//下一步
				showAD();
				break;
			case FAIL:
				//失败
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	@Override
	protected int initPageLayoutID() {	
		return R.layout.login_layout;
	}

	@Override
	protected void initPageView() {
		username = (EditText) findView(R.id.username);
		password = (EditText) findView(R.id.password);
		gallery = (CustomHomeGallery) findViewById(R.id.gallery);
		point=(ImageView)findViewById(R.id.point);
		// Both dot bitmaps are decoded once here and reused on every drawPoint call; the casts
		// require bitmap drawables.
		normal=((BitmapDrawable)getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
		select=((BitmapDrawable)getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
		// Example: a width of 480 gives 25, a width of 320 gives 20 (it fails >320 but passes
		// >240), and a width of 240 gives 15.
		if(mDisplayMetrics.widthPixels>320){
			size=25;
		}else if(mDisplayMetrics.widthPixels>240){
			size=20;
		}else{
			size=15;
		}
		//获取百度推送token
		baiduPush=getSharedPreferences("push_preferences", Activity.MODE_PRIVATE);
		// The default "0" marks a token that has not been stored yet.
		String devicetoken=baiduPush.getString("USER_DEVICETOKEN", "0");
		Log.e("debug", "devicetoken="+devicetoken);
		// Equivalent to devicetoken == null or "0". In either case push registration is started
		// with the api_key metadata value.
		if(!(devicetoken!=null&&!"0".equals(devicetoken))){
			Log.e("debug", "baidu push is null.....");
			PushManager.startWork(getApplicationContext(), 0, 
					Utils.getMetaValue(LoginActivity.this, "api_key"));
		}else{
			Log.e("debug", "baidu push is not null.....");
			Log.e("debug", "devicetoken="+baiduPush.getString("USER_DEVICETOKEN", ""));
		}
	}
	
	@Override
	protected void initPageViewListener() {
		// On each change a short thread waits 100 ms and then redraws on the UI thread.
		// position%list.size() maps the gallery position onto a dot, e.g. position 7 with 3 images
		// gives dot 1. The list check skips redraws before ads load and avoids a modulo by zero.
		gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {
			
			@Override
			public void change(final int position) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(list!=null&&list.size()>0){
									point.setImageBitmap(drawPoint(list.size(), position%list.size()));
								}
							}
						});
					}
				}).start();
			}
		});
		gallery.setOnItemClick(new CustomHomeGallery.OnItemClick() {
			
			@Override
			public void click(int position) {
			}
		});
	}
	@Override
	protected void process(Bundle savedInstanceState) {
		doPost();
		
	}
	@Override
	protected void onStart() {
		// The auto-scroll timer starts here and is cancelled in onStop, so it runs only while the
		// screen is visible.
		super.onStart();
		if(gallery!=null){
			gallery.startTimer();
		}
		// A user who is already logged in and has a validated mobile closes this screen at once,
		// e.g. on returning after phone validation.
		if (LoginUserHelper.isLogin(getApplicationContext())&&LoginUserHelper.isUserMobileValidation(getApplicationContext())) {
			finish();
		}
	}
	/**
	 * Only the username is trimmed, so a password of spaces passes. Only the first empty field is
	 * reported.
	 */
	private boolean isValid() {
		boolean result = false;
		if (TextUtils.isEmpty(username.getText().toString().trim()))
			showSimpleAlertDialog(getString(R.string.hint_username));
		else if (TextUtils.isEmpty(password.getText().toString()))
			showSimpleAlertDialog(getString(R.string.hint_password));
		else
			result = true;

		return result;
	}
	
	private void doLogin() {
		if (isValid()) {
			// Stored ja_JP and ko_KR languages are switched to zh_JP and zh_KR. Both checks
			// compare the value read before any change.
			LocaleHelper.SFLang sflang=LocaleHelper.getSFLang(this);
			if("ja_JP".equals(sflang.toString()))
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
			 if ("ko_KR".equals(sflang.toString())) 
				 LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
			if("CN".equals(LocaleHelper.getSFLocale(LoginActivity.this).toString())){
				//针对国内语言处理
				//明文
				String userName = username.getText().toString().trim();
				String pwd = password.getText().toString();
				//用户名+密码+时间+key 加密连成字符串
				String timestamp = new StringBuilder(String.valueOf(new Date().getTime())).toString();
				String encrypt = new com.britenix.android.encrypt.MD5Encrypt().encrypt(userName+pwd+timestamp+"key");
				
				//清除原来sessionid
				LoginUserHelper.setUserSessionValidation(getApplicationContext(), null);
				Login2NetHelper loginNetHelper = new Login2NetHelper(HttpHeader.getInstance(), this);
				loginNetHelper.setUsername(userName);
				loginNetHelper.setPassword(pwd);
				loginNetHelper.setTimestamp(timestamp);
				loginNetHelper.setEncrypt(encrypt);
				
				// The loading dialog is shown only on this path. loginFail, onDeviceTokenSuccess
				// or the unvalidated-mobile branch dismisses it.
				showLoadingDialog(getResources().getString(R.string.under_operation));
				
				requestNetData(loginNetHelper,false);
			}else{
				// Exceptions while building or sending the request are printed and dropped, with
				// no message to the user.
				try {
					LoginNetHelper lnh = new LoginNetHelper(HttpHeader.getInstance(), this);
					lnh.setUserName(username.getText().toString().trim());
					lnh.setPassword(password.getText().toString());
					requestNetData(lnh);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	/**
	 * After the device token upload succeeds, opens the main screen for the current locale (CN or
	 * other) and then dismisses the dialog. A failed response shows the server message, and a null
	 * parser or response only dismisses.
	 */
	public void onDeviceTokenSuccess(LoginParser parser){
		 if(parser != null && parser.getResponse() != null){
			 if (parser.getResponse().isSuccess()){
				 //操作成功
				 Log.e("debug","onDeviceTokenSuccess is begin......");
				 Intent intent;
				 if("CN".equals(LocaleHelper.getSFLocale(LoginActivity.this).toString()))
				 intent= new Intent(LoginActivity.this,
							SfHomeMainActivity.class);
				 else
				 intent= new Intent(LoginActivity.this,
							SfHomeOsMainActivity.class);
				 startActivity(intent);
				 dismissLoadingDialog();
			 }else{
				 //失败
				 dismissLoadingDialog();
				 showSimpleAlertDialog(parser.getResponse().getMessage());
			 }
		 }else{
			 //失败
			 dismissLoadingDialog();
		 }
	}
	
	/**
	 * Stores the user and then chooses where to go. A "home" extra of 1 opens the order form for
	 * the locale, a "tool" extra of 2 opens advice, and otherwise RESULT_OK with IS_LOGIN is
	 * returned to the caller. A failed response shows the server message, and a null parser or
	 * response does nothing.
	 */
	public void onLoginSuccess(LoginParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				LoginParser.Result r = parser.getResult();
				User user = new User();
				user.setTrueName(r.getTrueName());
				user.setUserId(r.getUserId());
				user.setPhone(r.getPhone());
				user.setEmail(r.getEmail());
				LoginUserHelper.login(getApplicationContext(), user);
				if(getIntent().getIntExtra("home", -1)==1){
					Intent i;
					if("CN".equals(LocaleHelper.getSFLocale(LoginActivity.this).toString())){
					 i = new Intent(
							getApplicationContext(),
							FillOrdersActivity.class);
					startActivity(i);
					}else{
					 i = new Intent(
								getApplicationContext(),
								FillOrdersOSActivity.class);
						startActivity(i);	
					}
				}else if(getIntent().getIntExtra("tool", -1)==2){
					Intent i = new Intent(
							getApplicationContext(),AdviceActivity.class);
					startActivity(i);
				}else{
					// 设置返回值
					Intent i = new Intent();
					i.putExtra(IS_LOGIN, true);
					setResult(RESULT_OK, i);
				}
				Date date = new Date();
				String userId = r.getUserId();
				//获取百度deviceToken
				baiduPush=getSharedPreferences("push_preferences", Activity.MODE_PRIVATE);
				String devicetoken = baiduPush.getString("USER_DEVICETOKEN", "0");
				Log.e("debug", "user devicetoken is >>>>>"+devicetoken);
				String  timestamp = String.valueOf(date.getTime());
				ArrayList<String> strs = new ArrayList<String>();
				strs.add(userId);
				strs.add(devicetoken);
				strs.add(timestamp);
				// Signs the list of user id, device token and timestamp; the same three values are
				// sent in plain alongside it.
				String encrypt = MD5Encrypt.encrypt(strs);
				Log.e("debug", "集合加密:"+encrypt);
				// 上传设备号
				DeviceTokenNetHelper dtnh= new DeviceTokenNetHelper(
						HttpHeader.getInstance(), this, "0");
				dtnh.setUserId(userId);
				dtnh.setDevicetoken(devicetoken);
				dtnh.setTimestamp(timestamp);
				dtnh.setEncrypt(encrypt);
				 requestNetData(dtnh);
				updateCacheData();
				// Closes the login screen right after queuing the token upload and cache refresh.
				finish();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	
	/**
	* <p>Title: onLoginSuccess</p>
	* <p>Description:用户登录接口 回调函数，保存返回的 sessionid cookie</p> 
	* @param parser
	 */
	public void onLoginSuccess(Login2Parser parser){
		if (null != LoginUserHelper.getUser(getApplicationContext())) {
			Log.e("sessionid present=="+(LoginUserHelper.getUser(getApplicationContext()).getSessionid()!=null));
		}
		if (parser != null) {
			// Reads the response headers of the helper's last request. Every Set-Cookie value is
			// appended followed by ';', e.g. "A=1" and "B=2" give "A=1;B=2;". With no headers,
			// sessionid stays "" and the stored session is left unchanged.
			Header[] headers = getConnectNetHelper().getResponseHeader();
			User user = new User();
			String sessionid="";
			if (null != headers) {
				try {
					for (int i = 0; i < headers.length; i++) {	
						if("Set-Cookie".equalsIgnoreCase(headers[i].getName())){
							sessionid += headers[i].getValue()+";";
						}
					}
					LoginUserHelper.setUserSessionValidation(this, sessionid);
					Log.e("onLoginSuccess  sessionid stored");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Status 1 means success. A validated mobile (1) uploads the token and keeps the
			// dialog up until onDeviceTokenSuccess. Otherwise a well-formed phone goes to phone
			// validation, and any other number goes to the profile screen with the typed username
			// passed as email.
			if (parser.getStatus()== 1) {
				if (parser.getMobileIsValidation() == 1) {
					//已验证手机    上传百度token
					Date date = new Date();
					String userId = parser.getUserId();
					//获取百度deviceToken
					baiduPush=getSharedPreferences("push_preferences", Activity.MODE_PRIVATE);
					String devicetoken = baiduPush.getString("USER_DEVICETOKEN", "0");
					Log.e("debug", "user devicetoken is >>>>>"+devicetoken);
					String  timestamp = String.valueOf(date.getTime());
					ArrayList<String> strs = new ArrayList<String>();
					strs.add(userId);
					strs.add(devicetoken);
					strs.add(timestamp);
					String encrypt = MD5Encrypt.encrypt(strs);
					Log.e("debug", "集合加密:"+encrypt);
					// 上传设备号
					DeviceTokenNetHelper dtnh= new DeviceTokenNetHelper(
							HttpHeader.getInstance(), this, "0");
					dtnh.setUserId(userId);
					dtnh.setDevicetoken(devicetoken);
					dtnh.setTimestamp(timestamp);
					dtnh.setEncrypt(encrypt);
					requestNetData(dtnh,false);
					user.setMobileValidation(true);
				} else {
					if(LoginUserHelper.isMobileValid(parser.getPhone())){
						Intent intent = new Intent(this, ValidatedPhoneActivity.class);
						intent.putExtra(ValidatedPhoneActivity.ENTRANCE_DID, "LOGINACTIVITY");
						intent.putExtra("phone", parser.getPhone());
						intent.putExtra("finish", LoginActivity.class.toString());
						user.setMobileValidation(false);
						startActivity(intent);
					}else{
						Intent intent = new Intent(this, UpdatingProfileActivity.class);
						intent.putExtra(UpdatingProfileActivity.ENTRANCE_DID, "LOGINACTIVITY");
						intent.putExtra(UpdatingProfileActivity.EMAIL, username.getText().toString().trim());
						user.setMobileValidation(false);
						startActivity(intent);	
						Log.e("debug", "不是规则的手机号码");
					}
					dismissLoadingDialog();
				}	
				// The user is saved in both status-1 branches, with the mobile flag set above. The
				// activity is not finished here; onStart closes it once login and validation both
				// hold.
				user.setTrueName(parser.getName());
				user.setUserId(parser.getUserId());
				user.setPhone(parser.getPhone());
				user.setEmail(parser.getMail());
				user.setSessionid(sessionid);
				LoginUserHelper.login(getApplicationContext(), user);
				updateCacheData();
				new UpdateMsgCenterUnreadCountTask().execute();
			}else {
				loginFail();
			}
		}else {
			loginFail();	
		}
	}
	/**
	 * Dismisses the dialog and shows a centered short toast with the generic login failure text.
	 */
	private void loginFail(){
		dismissLoadingDialog();
		Log.v("chen","......................loginFail()");
		Toast t= Toast.makeText(getApplicationContext(), getString(R.string.login_fail), Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(popwindow!=null)
			popwindow.dismiss(this);
		dismissLoadingDialog();
	}

	private void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivity(i);
	}

	private View findView(int id) {
		return findViewById(id);
	}

	/**
	 * Dispatches by view id. Back exits the app for CN and only closes this screen otherwise;
	 * registration also picks its screen by locale.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			if("CN".equals(LocaleHelper.getSFLocale(LoginActivity.this).toString())){
				exitApp();
			}else{
				finish();
			}
			break;
		case R.id.forget_pwd: // 忘记密码
			go(RegainingPasswordActivity.class);
			break;
		case R.id.fast_register: // 快速注册
			if("CN".equals(LocaleHelper.getSFLocale(LoginActivity.this).toString())){
				go(RegisterCnActivity.class);
			}else{
				go(RegisterActivity.class);
			}
			break;
		case R.id.login:
			doLogin();
			break;
		}
	}
	
	/**
	 * Runs the ad request off the main thread and writes aDParser, which showAD reads only after
	 * the NEXT message arrives. A thrown exception is printed and no message is sent.
	 */
	private void doPost(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				ADNetHelper anh = new ADNetHelper(
						HttpHeader.getInstance().initHeader(LoginActivity.this),
						LoginActivity.this, 1);
				anh.setType("1");
				aDParser = (ADParser) NetworkingHelper
						.execute(HttpHeader.getInstance().initHeader(
								LoginActivity.this), anh, new ADParser());
				try {
					if (aDParser != null) {
						if (aDParser.getResponse().isSuccess()) {
							childHandler.sendMessage(childHandler.obtainMessage(NEXT));
						} else {
							childHandler.sendMessage(childHandler.obtainMessage(FAIL));
						}
					} else {
						childHandler.sendMessage(childHandler.obtainMessage(FAIL));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Builds one ImageInfo per image URL, each marked as loaded. With no images, list keeps its
	 * previous value (null at first) and the gallery is left as it was.
	 */
	private void showAD() {
		listImage = aDParser.getResult().getImages();
		if(listImage!=null&&listImage.size()>0){	
			list=new ArrayList<ImageInfo>();
				for(int i=0;i<listImage.size();i++){
					info = new ImageInfo();
					info.setUrl(listImage.get(i).getImageUrl());
					info.setLoadImageOk(true);
					list.add(info);
					
				}
		}
		if(list!=null&&list.size()>0){
			adapter=new LonginGalleryAdapter(this, list, true);
			gallery.setAdapter(adapter);
			gallery.setFocusTopicList(list);
			point.setImageBitmap(drawPoint(list.size(), 0));
		}
	}
	/**
	 * Draws num dots side by side in one strip and highlights the one at position. Example: num 3,
	 * position 1, size 25 gives a 75×25 bitmap with dots at x=0, 25 and 50, highlighted at 25.
	 * num≤0 is clamped to 1, and a position out of range leaves every dot normal.
	 */
	public Bitmap drawPoint(int num, int position){
		if (num <=0) {
        	num=1;
		}
        Bitmap bitmap = Bitmap.createBitmap(size*num, size, Bitmap.Config.ARGB_4444);      
        if (bitmap ==null) {
			return null;
		}
        Canvas canvas = new Canvas(bitmap);      
        int x=0;
        for(int i = 0; i < num;i ++){  
            if(i == position){  
                canvas.drawBitmap(select,x,0, null);    
            }else{       
                canvas.drawBitmap(normal,x,0, null);    
            }
            x+=size;
        } 
        return bitmap;
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(gallery!=null){
			gallery.cancelTimer();
		}
	}

	/**
	 * 调用更新缓存的service
	 */
	private void updateCacheData() {
		Intent intent = new Intent(this, CacheUpdateService.class);
		// Names two cache keys separated by '|' for the service to refresh.
		intent.putExtra("param_name", "param_address_book_cach|param_order_cach");
		startService(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // A first back-key press exits the app in every locale, unlike the on-screen back button.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
	    	Log.e("debug","LoginActivity onKeyDown is begin......");
	    	 exitApp();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	/**
	 * Fetches the message list in the background, then on the UI thread inserts each record whose
	 * id is not already stored. Ids already present are skipped, and failed or empty responses
	 * change nothing.
	 */
	private class UpdateMsgCenterUnreadCountTask extends AsyncTask<Void,Void, MsgCenterParser> {

		@Override
		protected MsgCenterParser doInBackground(Void... params) {
			return updateMsgCenterUnreadCount();
		}
		
		@Override
		protected void onPostExecute(MsgCenterParser parser) {
			super.onPostExecute(parser);
			if(parser!=null&&parser.getResponse()!=null&&parser.getResponse().isSuccess()){
				List<MsgCenterParser.Result> r = parser.getResult();
				if(r==null||r.size()==0)return;
				MsgRecordResolver resolver = MsgRecordResolver.getInstance(LoginActivity.this);
				for (int i = 0; i < r.size(); i++) {
					MsgCenterParser.Result result = r.get(i);
					Boolean isHavaMsg = resolver.qureyRecordsIsHave(result.getId());
					if (!isHavaMsg) {
						MsgRecord record = new MsgRecord();
						record.setBno(result.getBno());
						record.setContent(result.getContent());
						// Creation and modification times are stored as decimal strings of the
						// returned longs.
						record.setCreateTm(Long.toString(result.getCreateTm()));
						record.setIs_delete(result.getIs_delete());
						record.setIs_read(result.getIs_read());
						record.setModifiedTm(Long.toString(result.getModifiedTm()));
						record.setMsg_id(result.getId());
						record.setTitle(result.getTitle());
						record.setToken(result.getToken());
						record.setParam_chr(result.getParam_chr());
						resolver.insertRecord(record);
				      }
				} 
			}
		}
		
	}

	/**
	 * 查询未读消息数量
	 */
	private MsgCenterParser updateMsgCenterUnreadCount() {
		// Uses type "1" and the user id saved by LoginUserHelper.login just before this task
		// starts. An exception leaves parser null, which onPostExecute ignores.
		MsgCenterListNetHelper mnh = new MsgCenterListNetHelper(HttpHeader.getInstance(), this);
		mnh.setType("1");
		mnh.setUser_id(LoginUserHelper.getUserId(this));
		MsgCenterParser parser=null;
		try {
			parser = (MsgCenterParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()), mnh, new MsgCenterParser(),1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}
	
}
