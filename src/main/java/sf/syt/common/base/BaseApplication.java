/*
 * Application object that also tracks activities and holds state shared across the process. That
 * state includes a singleton instance, a lazily created Volley queue whose requests share one tag,
 * a lazily created LocationInfo, the base URL, and feature URLs read from stored UrlBeans with
 * fallbacks. onCreate starts a location service chosen by the user's role and stores the instance.
 * It then initialises JPush, speech, the base URL, language and region, Fresco and the image
 * loader.
 */
package sf.syt.common.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sf.activity.R;

import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.UrlBean;
import sf.syt.common.util.tools.AppUtil;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.control.service.LocationService;

public class BaseApplication extends ActivityManagerTool
{

	public static boolean pushDialogShowing = false;
	public static Object lock = new Object();
	private static BaseApplication instance;

	/**
	 * The listener holds this application and receives the recognizer's start-up result.
	 */
	private InitListener initListener = new SpeechInitListener(this);

	/**
	 * Returns the object onCreate stored. A call made before that creates a separate instance,
	 * which onCreate then replaces.
	 */
	public static synchronized BaseApplication getInstance()
	{
		if (instance == null)
		{
			instance = new BaseApplication();
		}

		return instance;
	}

	private LocationInfo locationInfo;

	boolean voiceInputReady;

	private void initImageLoader()
	{
		// Every image shows img_default while loading and on failure. Images are cached in memory
		// and on disk, decoded as RGB_565 and faded in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default).showImageOnFail(R.drawable.img_default).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

		// The disk cache is limited to 50 * 1024 * 1024 = 52,428,800 bytes, with MD5-named files.
		// LIFO order loads the most recent request first, and only one size of each image is kept
		// in memory.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

	}

	public <T> void addToRequestQueue(Request<T> req)
	{
		// The shared tag is what lets cancelAllRequests cancel every request queued here.
		req.setTag("Volley_syt");

		getRequestQueue().add(req);
	}

	private RequestQueue requestQueue;

	public void setLocationInfo(LocationInfo locationInfo)
	{
		this.locationInfo = locationInfo;
	}

	public void setVoiceInputReady(boolean voiceInputReady)
	{
		this.voiceInputReady = voiceInputReady;
	}

	public RequestQueue getRequestQueue()
	{
		// The queue is created on first use and reused after that.
		if (requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public void cancelAllRequests()
	{
		// When no queue exists yet there is nothing to cancel, and none is created.
		if (requestQueue != null)
		{
			requestQueue.cancelAll("Volley_syt");
		}
	}

	public void clearLocationData()
	{
		Logger.getInstance().debug("clearLocationData");
		// getLocationInfo creates the object when it is missing, so this never works on null.
		getLocationInfo().clearData();
	}

	// 获取当前定位数据
	public LocationInfo getLocationInfo()
	{
		if (locationInfo == null)
			locationInfo = new LocationInfo();
		return locationInfo;
	}

	private String baseUrl;

	public void initBaseUrl()
	{
		// The stored value is used only when a bean exists and is in effect; an empty result falls
		// back to the default. baseUrl is never cleared, so a value set by an earlier call stays
		// when the bean is later missing.
		UrlBean bean = UserUtils.getUrlBean(this, "EGMASurl");
		if (bean != null)
		{
			if(bean.isEffected()){
				baseUrl = bean.getUrlValue();
			}
		}
		if (TextUtils.isEmpty(baseUrl))
		{
			baseUrl = "http://api.courier.example/";
		}
	}

	public String getEmpPicUrl()
	{
		// The stored value replaces the default only when the bean exists, is in effect and is
		// non-empty. getTimeUrl, getScopeUrl and getExpFeeUrl follow the same rule and share one
		// default.
		UrlBean bean = UserUtils.getUrlBean(this, "SFempurl");
		String url = "http://store.courier.example/emp/pic";
		if (bean != null)
		{
			if(bean.isEffected()){
				if(!TextUtils.isEmpty(bean.getUrlValue())){
					url = bean.getUrlValue();
				}	
			}
		}
		return url;
	}
	
	public String getTimeUrl(){
		UrlBean bean = UserUtils.getUrlBean(this, "SFtime");
		String url = "http://www.courier.example/mobile/cn/sc/dynamic_functions/time/time.html?mediaSource=appAndroid";
		if (bean != null)
		{
			if(bean.isEffected()){
				if(!TextUtils.isEmpty(bean.getUrlValue())){
					url = bean.getUrlValue();
				}	
			}
		}
		return url;
	}
	public String getScopeUrl(){
		UrlBean bean = UserUtils.getUrlBean(this, "SFScope");
		String url = "http://www.courier.example/mobile/cn/sc/dynamic_functions/time/time.html?mediaSource=appAndroid";
		if (bean != null)
		{
			if(bean.isEffected()){
				if(!TextUtils.isEmpty(bean.getUrlValue())){
					url = bean.getUrlValue();
				}	
			}
		}
		return url;
	}
	public String getExpFeeUrl(){
		UrlBean bean = UserUtils.getUrlBean(this, "SFExpFee");
		String url = "http://www.courier.example/mobile/cn/sc/dynamic_functions/time/time.html?mediaSource=appAndroid";
		if (bean != null)
		{
			if(bean.isEffected()){
				if(!TextUtils.isEmpty(bean.getUrlValue())){
					url = bean.getUrlValue();
				}	
			}
		}
		return url;
	}
	public String getBaseUrl()
	{
		return baseUrl;
	}

	public boolean isVoiceInputReady()
	{

		return voiceInputReady;
	}

	public void initSpeech()
	{
		// Registers the speech utility with the app id, then creates a recognizer whose start-up
		// result goes to initListener.
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		SpeechRecognizer.createRecognizer(this, initListener);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Part of the start-up work is deferred by 200 ms through DelayedInitRunnable.
		new Handler().postDelayed(new DelayedInitRunnable(this), 200);
		String role = UserUtils.getRoleType(this);

		// Only the first role that matches starts a service; a role that matches none starts no
		// location service.
		if (CheckUtil.isHmt(role))
		{
			startService(new Intent(this, LocationService.class));
		}
		else if (CheckUtil.isOverseas(role))
		{
			startService(new Intent(this, sf.syt.oversea.control.service.LocationService.class));
		}
		else if (CheckUtil.isCn(role))
		{
			startService(new Intent(this, sf.syt.cn.control.service.LocationService.class));
		}
		// From here on, getInstance returns the running application.
		instance = this;

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		initSpeech();
		initBaseUrl();
		// The stored language is applied before the stored country and area.
		CheckUtil.applyLanguage(this, UserUtils.getStoredLanguage(this));
		CheckUtil.applyRegion(this, UserUtils.getStoredCountry(this), UserUtils.getStoredArea(this));
		// 配置Fresco图片
		Fresco.initialize(this);
		initImageLoader();
		// Asks for a minimum heap of 6 * 1024 * 1024 = 6,291,456 bytes and logs whether it worked.
		boolean isSetHeapSize = AppUtil.setMinHeapSize(6 * 1024 * 1024);
		Logger.getInstance().debug("setMinHeapSize : " + isSetHeapSize);
	}

	private boolean voiceLoggedIn;

	public void addActivity(android.app.Activity activity)
	{
		pushActivity(activity);
	}

	public void registerActivity(android.app.Activity activity)
	{
		pushActivity(activity);
	}

	/**
	 * Closes every tracked screen except those of the given class, e.g. after a switch to another
	 * region's main screen.
	 */
	public void finishOtherActivities(Class<?> keep)
	{
		finishAllExcept(keep);
	}

	/**
	 * Makes cls the app's main screen: every other tracked screen is closed.
	 */
	public void setMainActivity(Class<?> cls)
	{
		finishAllExcept(cls);
	}

	public void setMainActivityClass(Class<?> cls)
	{
		setMainActivity(cls);
	}

	/**
	 * Applies a newly picked country (already stored by CountryStore) to the app's locale.
	 */
	public void changeCountry(String countryName)
	{
		Logger.getInstance().debug("change country : " + countryName);
		CheckUtil.applyRegion(this, UserUtils.getStoredCountry(this), UserUtils.getStoredArea(this));
	}

	/**
	 * Called when the main screen goes away: pending requests are cancelled and cached images
	 * dropped from memory.
	 */
	public void releaseResources()
	{
		cancelAllRequests();
		// The memory cache is cleared only once the loader has been initialised.
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited())
		{
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		}
	}

	public String getFreightUrl()
	{
		return getExpFeeUrl();
	}

	public String getServiceScopeUrl()
	{
		return getScopeUrl();
	}

	/** True once the speech engine has started (see SpeechInitListener). */
	public boolean isVoiceLoggedIn()
	{
		return voiceLoggedIn;
	}

	void setVoiceLoggedIn(boolean voiceLoggedIn)
	{
		this.voiceLoggedIn = voiceLoggedIn;
	}

	/** Starts the speech engine again; isVoiceLoggedIn turns true when it reports success. */
	public void loginVoice()
	{
		initSpeech();
	}

}
