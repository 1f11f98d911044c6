/*
 * Runs the splash screen: it applies the app language, shows a cover image, prepares stored flags
 * and server hosts, and checks for network before moving on. The usual path ends in a NEXT message
 * on childHandler. NEXT fetches the latest advert image on a worker thread and, two seconds later,
 * redirects to first-launch help, the home screen or login. A version-check result passed to
 * postSuccess can first show an optional or forced upgrade. coverSpf and sdPath, set in
 * initPageView, must exist before NEXT runs, because the advert download reads them.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.sf.net.ADNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.UpdateVerNetHelper;
import com.sf.parse.ADParser;
import com.sf.parse.UpdateVersionParser;
import com.sf.push.Utils;
import com.sf.tools.AppHelper;
import com.sf.tools.FirstLaunchHelper;
import com.sf.tools.ImageHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetInterfaceHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.tools.UpdateAPK;
import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.ActivityManagerTool;
import com.britenix.android.tools.GetPhoneState;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.Log;
import com.britenix.android.tools.ReadManifestXml;

import java.util.Locale;

public class WelcomActivity extends BaseActivity {
	private SharedPreferences versionSpf;
	private SharedPreferences addressSpf;
	private SharedPreferences cachSpf;
	private SharedPreferences coverSpf = null;
	private Context self = this;
	private static final int GETIMAGE = 1;
	private static final int NEXT = 2;
	private String sdPath;
	private Bitmap currentBmp;
	private String strCurrent;
	/**
	 * Preference key holding the file name of the last downloaded cover, including its leading
	 * slash. setCover appends it to sdPath.
	 */
	private static String PREVIOUS_IMG = "previousImg";
	private String strPrevious;
	private Bitmap previousBmp;
	private Bitmap bmp;
	private static final int FAIL = 3;
	private static final int UPDATEADDRESS = 4;
	private ImageView coverImg;
	private ADParser aDParser;
	private SharedPreferences baiduPush;
	private ProgressDialog dialog;
	
	/**
	 * Set when the user opens system settings from the no-network dialog, so that onResume resumes
	 * startup exactly once on return.
	 */
	private boolean isFromSYSSettingActivity=false;
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * advert worker thread are handled here on the UI thread.
	 */
	private Handler childHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETIMAGE:
				break;
			// Starts the advert download and schedules the redirect 2000 ms later, whether or not
			// the download has finished.
			case NEXT: {
				postImage();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onRedirect();
					}
				}, 2000);
				break;
			}
			case FAIL: {
				break;
			}	
			// The dialog field must already hold a dialog before this message is sent, because
			// dismiss is called on it without a null check.
			case UPDATEADDRESS: {				
					dialog.dismiss();				
				onRedirect();			
				break;
			}	
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first so that later resumes do not restart startup. Both branches
		// proceed with NEXT; cache and location services are started only when a network is
		// available.
		if(isFromSYSSettingActivity){
			isFromSYSSettingActivity=false;
			//手机没网络
			if(!GetPhoneState.isNetworkAvailable(self)){
				Toast.makeText(self, getString(R.string.no_network_please_check), Toast.LENGTH_LONG).show();
				childHandler.sendMessage(childHandler.obtainMessage(NEXT));
			} else {
				startCachUpdateService();
				childHandler.sendMessage(childHandler.obtainMessage(NEXT));
			}
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Each bitmap is recycled only if it has not been recycled already, then the reference is
		// dropped.
		if(currentBmp != null) {
			if(!currentBmp.isRecycled()) {
				currentBmp.recycle();
			}
			currentBmp = null;
		}
		if(previousBmp != null) {
			if(!previousBmp.isRecycled()) {
				previousBmp.recycle();
			}
			previousBmp = null;
		}
		if(bmp != null) {
			if(!bmp.isRecycled()) {
				bmp.recycle();
			}
			bmp = null;
		}
		if(coverImg != null) {
			coverImg = null;
		}
	}

	/**
	 * The APK is placed in the SYTAPK folder under the cache path. The download starts only if the
	 * URL is non-empty, contains ".apk" and is an http or https URL; otherwise
	 * UpdateAPK.directHome is called.
	 */
	private void upgrade(String url) {
		String apkPath = AbsInitApplication.CACHE_PATH + "SYTAPK/";
		UpdateAPK updateAPK = new UpdateAPK(this, url, apkPath);
		if (!"".equals(url) && url != null && url.contains(".apk")&&URLUtil.isNetworkUrl(url)) {
			updateAPK.check();
		} else {
			updateAPK.directHome();
		}
	}

	/**
	 * On first launch, only the help screen is shown before finishing. Otherwise, the CN locale
	 * goes to the home screen when the user is logged in and their mobile is validated, and to
	 * login if not. Any other locale goes to the overseas home screen.
	 */
	private void onRedirect() {
		if (FirstLaunchHelper.isFirstLaunch(getApplicationContext())) {
			FirstLaunchHelper.showHelpOnFirstLaunch(this);
			switchLanuage();
			this.finish();
		} else {
			Intent intent = null;
			if ("CN".equals(LocaleHelper.getSFLocale(this).toString())) {
				if (LoginUserHelper.isLogin(self)&&LoginUserHelper.isUserMobileValidation(self)) {
					intent = new Intent(getApplicationContext(),
							SfHomeMainActivity.class);
				} else {
					intent = new Intent(getApplicationContext(),
							LoginActivity.class);
				}

			} else {
				intent = new Intent(getApplicationContext(),
						SfHomeOsMainActivity.class);
			}
			// Reuses an existing instance of the target activity and clears the activities above
			// it, instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			switchLanuage();
			this.finish();
		}
	}

	private UpdateVersionParser.Result r;

	private void doPost() {
		UpdateVerNetHelper uvn = new UpdateVerNetHelper(
				HttpHeader.getInstance(), WelcomActivity.this, 0);
		requestNetData(uvn);
	}

	/**
	 * A null parser or an unsuccessful response skips the update check and continues straight to
	 * NEXT.
	 */
	public void postSuccess(UpdateVersionParser parser) {
		if (null != parser) {
			if (parser.getResponse().isSuccess()) {
				r = parser.getResult();
				isNeedUpDate();
			} else {
				childHandler.sendMessage(childHandler.obtainMessage(NEXT));
			}
		} else {
			childHandler.sendMessage(childHandler.obtainMessage(NEXT));
		}
	}

	/**
	 * Any mismatch between the server's version string and the local version name, combined with a
	 * need-update flag of "1", leads to an upgrade: type "0" asks the user, "1" forces it, and
	 * anything else continues. For example, local "2.1.0", server "2.2.0", flag "1", type "1"
	 * gives a loading dialog and an upgrade without a prompt. If the server also reports "2.1.0",
	 * the code records no pending update and sends NEXT. A null result does nothing.
	 */
	private void isNeedUpDate() {
		if (r != null) {

			String current_version = AppHelper.getVersionName(self);
			if (!r.getCurrentVersion().equals(current_version)) {
				if ("1".equals(r.getIsNeedUpdate().toString())) {
					FirstLaunchHelper.setCurrentVersion(true);
					// 0代表有提示升级，1代表强制升级。
					if ("0".equals(r.getUpdatetype().toString())) {
						AlertDialog.Builder adb = new AlertDialog.Builder(this);
						adb.setTitle(getResources().getString(R.string.alert));
						adb.setMessage(getResources().getString(
								R.string.version_info)
								+ r.getCurrentVersion()
								+ "\n"
								+ r.getUpdateMessage());
						adb.setPositiveButton(
								getResources().getString(R.string.sure),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// No NEXT is sent here; control passes to UpdateAPK.
										showLoadingDialog(r.getUpdateMessage());
										upgrade(r.getUpdateUrl());

									}
								})
								.setNegativeButton(
										getResources().getString(
												R.string.cancel),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												childHandler
														.sendMessage(childHandler
																.obtainMessage(NEXT));
											}
										}).create();
						adb.show();
					} else if ("1".equals(r.getUpdatetype().toString())) {
						showLoadingDialog(r.getUpdateMessage());
						upgrade(r.getUpdateUrl());
					} else {
						childHandler.sendMessage(childHandler
								.obtainMessage(NEXT));
					}
				} else {
					FirstLaunchHelper.setCurrentVersion(false);
					childHandler.sendMessage(childHandler.obtainMessage(NEXT));
				}
			} else {
				FirstLaunchHelper.setCurrentVersion(false);
				childHandler.sendMessage(childHandler.obtainMessage(NEXT));
			}
		}
	}

	/**
	 * ImportAddressService is started on every launch, before any network check.
	 */
	protected void process(Bundle savedInstanceState) {

		Intent importAddressService = new Intent(this,ImportAddressService.class);
		this.startService(importAddressService);
		
		cachSpf = getSharedPreferences("SharedPerference_file", 0);
		addressSpf=getSharedPreferences("sf_syt_address", 0);
		versionSpf=getSharedPreferences("sf_syt_version", 0);
		ReadManifestXml read=new ReadManifestXml(this);
		
		
		//检查重新安装软件
		if(!read.getVersionName().trim().equals(versionSpf.getString("versions", "").trim())){
			SharedPreferences.Editor editor=addressSpf.edit();
			editor.putBoolean("unLoadAddress", true);
			editor.commit();
		}
		// Written unconditionally on every launch.
		SharedPreferences.Editor versioneeditor=versionSpf.edit();
		versioneeditor.putBoolean("isCheckVersion", true);
		versioneeditor.commit();
		//设置host
		initHostUrl();
		// Offline, the dialog either opens system settings, with onResume continuing startup on
		// return, or on cancel goes straight to NEXT, so the splash never stalls.
		if(GetPhoneState.isNetworkAvailable(self)){
		startCachUpdateService();
		childHandler.sendMessage(childHandler.obtainMessage(NEXT));
		}else{
			new android.app.AlertDialog.Builder(self)
			.setTitle(getString(R.string.setting_dialog_title))
			.setMessage(getString(R.string.setting_dialog_msg))
			.setPositiveButton(getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						isFromSYSSettingActivity=true;
						startActivity(new Intent(
								Settings.ACTION_SETTINGS));
					}
	
			}).setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(
						DialogInterface dialog,
							int which) {
				childHandler.sendMessage(childHandler.obtainMessage(NEXT));
				}
			}).show();
		}
		
	}
	
	/**
	 * Starts CacheUpdateService with the "param_all_cach" request, plus LocationService, from a
	 * separate thread.
	 */
	private void startCachUpdateService() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WelcomActivity.this,
						CacheUpdateService.class);
				intent.putExtra("param_name", "param_all_cach");
				startService(intent);
				
				Intent locationIntent=new Intent(WelcomActivity.this,LocationService.class);
				startService(locationIntent);
			}
		}).start();
	}
	
	/**
	 * The ad request runs synchronously on this worker thread. aDParser is written here and then
	 * read by saveImage on the same thread.
	 */
	private void postImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ADNetHelper anh = new ADNetHelper(HttpHeader.getInstance()
						.initHeader(WelcomActivity.this), WelcomActivity.this,0);
				anh.setType("0");
				aDParser = (ADParser) NetworkingHelper.execute(
						HttpHeader.getInstance().initHeader(
								WelcomActivity.this), anh, new ADParser());
				if (aDParser != null && aDParser.getResponse() != null) {
					if (aDParser.getResponse().isSuccess()) {

						saveImage();
					} else {
						
						childHandler.sendMessage(childHandler
								.obtainMessage(FAIL));
					}
				} else {
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}
				
			}

			
		}).start();
	}

	private void saveImage() {
		
		if (aDParser.getResult().getImages().isEmpty()) {
			childHandler.sendMessage(childHandler.obtainMessage(FAIL));
			return;
		}
		strCurrent = aDParser.getResult().getImages().get(0).getImageUrl();
		if(strCurrent != null && !"".equals(strCurrent)) {
			strPrevious = coverSpf.getString(PREVIOUS_IMG, "first");
			String args = "";
			if(strCurrent.contains("/")) {
				args = strCurrent.substring(strCurrent.lastIndexOf("/"));
			} else {
				args = strCurrent;
			}
			if(strPrevious != null && !"".equals(strPrevious) && !args.equals(strPrevious)) {		
				ImageHelper.deleteAllFiles(strPrevious);
				coverSpf.edit().putString(PREVIOUS_IMG, args).commit();
				currentBmp = ImageHelper.getBitmapFromUrl(strCurrent);
				ImageHelper.saveImageToSD(currentBmp, sdPath, args);
			}
			
		}
		childHandler.sendMessage(childHandler.obtainMessage(GETIMAGE));
	}

	/**
	 * Registers with the push service in API-key mode, using the "api_key" value from the manifest
	 * metadata.
	 */
	private void startPush() {
		// 以apikey的方式登录
		PushManager.startWork(getApplicationContext(),
				PushConstants.LOGIN_TYPE_API_KEY,
				Utils.getMetaValue(WelcomActivity.this, "api_key"));
	}

	/**
	 * Push registration happens only when no device token is stored, since the default "0" means
	 * none. The cover view, SD folder and cover preferences are set before setCover, which needs
	 * all three.
	 */
	@Override
	protected void initPageView() {
		baiduPush = getSharedPreferences("push_preferences", MODE_PRIVATE);
		String devicetoken = baiduPush.getString(
				"USER_DEVICETOKEN", "0");
		Log.e("debug", "devicetoken=" + devicetoken);
		if (devicetoken == null || "0".equals(devicetoken)) {
			Log.e("debug", "baidu push is null.....");
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY,
					Utils.getMetaValue(WelcomActivity.this, "api_key"));
		} else {
			Log.e("debug", "baidu push is not null.....");
			Log.e("debug", "devicetoken="
					+ baiduPush.getString(
							"USER_DEVICETOKEN", ""));
		}
		coverImg = (ImageView) findViewById(R.id.coverimg);
		firstLaunchHelper = new FirstLaunchHelper(this);
		sdPath = Environment.getExternalStorageDirectory().getPath()
				+ "/suyuntong/image/welcome/";
		coverSpf = getSharedPreferences("coverImg", MODE_PRIVATE);
		setCover();
	}

	private FirstLaunchHelper firstLaunchHelper;

	@Override
	protected void initPageViewListener() {

	}

	/**
	 * Prefers the SD copy named under PREVIOUS_IMG and falls back to the bundled welcome drawable.
	 * Any exception is swallowed, so the splash still proceeds without a cover.
	 */
	private void setCover() {
		 
		 
		try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.welcome);
				opts.inSampleSize = ImageTool.computeSampleSize(opts, -1,
						128 * 128);
				opts.inJustDecodeBounds = false;

				bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.welcome);
				strPrevious = coverSpf.getString(PREVIOUS_IMG, "first");
				// 下载完，文件夹里面有新的图片，就显示新的
				previousBmp = ImageHelper.loadBitmapFromSdcard(sdPath
						+ strPrevious);
				if (previousBmp != null) {
					coverImg.setBackgroundDrawable(new BitmapDrawable(
							previousBmp));
				} else {
					// 第一次或者下载图片不正常
					coverImg.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
		        
	} catch (Exception e) {}

	}

	/**
	 * Applies the stored or system language before returning the welcome layout ID.
	 */
	@Override
	protected int initPageLayoutID() {
		switchLanuage();
		if ("CN".equals(LocaleHelper.getSFLocale(this).toString())) {
			ActivityManagerTool.indexActivity = SfHomeMainActivity.class;
		} else {
			ActivityManagerTool.indexActivity = SfHomeMainActivity.class;
		}
		return R.layout.welcome;
	}


	/**
	 * A stored language is applied only if it matches an SFLang constant name exactly. With none
	 * stored, the system locale decides: "zh_HK" or "zh_TW" gives zh_TW/TW, "zh_CN" gives
	 * zh_CN/CN, and for example "fr_FR" falls through to en_US/US.
	 */
	private void switchLanuage() {
		String language = LocaleHelper.getSFLang(this).toString();
		if (!"".equals(language)) {
			for (LocaleHelper.SFLang l : LocaleHelper.SFLang.values()) {
				if (language.equals(l.name().toString())) {
					LocaleHelper.setSFLang(this, l);
					LocaleHelper.localizedManually(this);
					
					break;
				}
			}
		} else {
			// 如果导入失败走系统默认语言
			Resources res = getResources();
			Configuration config = new Configuration(res.getConfiguration());
			Locale locale = config.locale;
			String lang = locale.getLanguage();
			if ("zh_HK".equals(locale.toString())||"zh_TW".equals(locale.toString())) {
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_TW);
				LocaleHelper.setSFLocale(this, LocaleHelper.SFLocale.TW);
			} else if ("zh_JP".equals(lang)) {
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
				LocaleHelper.setSFLocale(this, LocaleHelper.SFLocale.JP);
				
			} else if ("zh_KR".equals(lang)) {
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
				LocaleHelper.setSFLocale(this, LocaleHelper.SFLocale.KR);
			} else if ("zh_CN".equals(locale.toString())) {
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_CN);
				LocaleHelper.setSFLocale(this, LocaleHelper.SFLocale.CN);
			} else{
				// 其他国默认英语显示
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.en_US);
				LocaleHelper.setSFLocale(this, LocaleHelper.SFLocale.US);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The cached "mem_url" and "net_url" override the server hosts only when they are non-empty; a
	 * missing or empty value leaves the current host unchanged.
	 */
	private void initHostUrl() {
		String memUrl = cachSpf.getString("mem_url", null);
		String netUrl = cachSpf.getString("net_url", null);
		if (!TextUtils.isEmpty(memUrl)) {
			NetInterfaceHelper.setServerHost(memUrl);
		}
		if (!TextUtils.isEmpty(netUrl)) {
			AppHelper.setApiHost(netUrl);
		}
	}

}
