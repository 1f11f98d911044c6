package sf.syt.common.util.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.bean.UrlBean;

/**
 * Everything the app keeps about its user and device, in the SharedPreferences file "syt_user":
 * the chosen country (written by CountryStore), the logged-in member, the device token and id,
 * cache versions and a few settings. Server addresses are UrlBeans kept as JSON in the file
 * "syt_url", one per key ("EGMASurl", "SFempurl", ...).
 * <p>
 * The region type, account type, role type, user type and country code are all the stored country
 * code ("CN", "HK", "MO", "TW" or an overseas code); CheckUtil tells the regions apart.
 */
public class UserUtils
{
	public static final String PREFS = "syt_user";
	public static final String URL_PREFS = "syt_url";

	public static final String KEY_COUNTRY = "country_code";
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_AREA = "area";
	public static final String KEY_LOGIN_USER = "login_user";
	public static final String KEY_HISTORY_ACCOUNTS = "history_accounts";
	public static final String KEY_DEVICE_TOKEN = "device_token";
	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_REGION_VERSION = "region_version";
	public static final String KEY_REGION_VERSION_TIME = "region_version_time";
	public static final String KEY_GROUP_VERSION = "group_version";
	public static final String KEY_BLOCK_SETTING = "block_setting";
	public static final String KEY_TIPS_CHECK_DATE = "tips_check_date";
	public static final String KEY_UPDATE_TIP_DATE = "update_tip_date";
	public static final String KEY_VERIFY_CODE = "verify_code";
	public static final String KEY_DEBUG_FLAG = "debug_flag";
	public static final String KEY_ELECTRONIC_WAYBILL = "electronic_waybill_";

	/** The country used until the user picks one. */
	public static final String DEFAULT_COUNTRY = "CN";

	/** A region list older than this is fetched again in full. */
	private static final long REGION_CACHE_MAX_AGE = 30L * 24 * 60 * 60 * 1000;

	/** How many past login accounts are remembered. */
	private static final int MAX_HISTORY_ACCOUNTS = 5;

	public static SharedPreferences getPrefs(Context context)
	{
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String def)
	{
		return getPrefs(context).getString(key, def);
	}

	private static void putString(Context context, String key, String value)
	{
		getPrefs(context).edit().putString(key, value).commit();
	}

	// ---- region --------------------------------------------------------------------------

	public static String getCountryCode(Context context)
	{
		String code = getString(context, KEY_COUNTRY, "");
		return TextUtils.isEmpty(code) ? DEFAULT_COUNTRY : code;
	}

	public static void setCountryCode(Context context, String code)
	{
		putString(context, KEY_COUNTRY, code);
	}

	public static String getRegionCode(Context context)
	{
		return getCountryCode(context);
	}

	public static String getCountryId(Context context)
	{
		return getCountryCode(context);
	}

	public static String getUserCode(Context context)
	{
		return getCountryCode(context);
	}

	public static String getUserType(Context context)
	{
		return getCountryCode(context);
	}

	public static String getAccountType(Context context)
	{
		return getCountryCode(context);
	}

	public static String getRoleType(Context context)
	{
		return getCountryCode(context);
	}

	public static String getRegionType(Context context)
	{
		return getCountryCode(context);
	}

	/** The country as stored, "" when none was picked yet. */
	public static String getStoredCountry(Context context)
	{
		return getString(context, KEY_COUNTRY, "");
	}

	public static String getStoredArea(Context context)
	{
		return getString(context, KEY_AREA, "");
	}

	/** A language such as "zh_CN" or "en" chosen for the app, "" to follow the system. */
	public static String getStoredLanguage(Context context)
	{
		return getString(context, KEY_LANGUAGE, "");
	}

	/** The language in use, as language_COUNTRY (for example "zh_CN", "zh_HK", "en_US"). */
	public static String getLanguage()
	{
		Locale locale = Locale.getDefault();
		if (TextUtils.isEmpty(locale.getCountry()))
		{
			return locale.getLanguage();
		}
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/** True when the user's region is Hong Kong, Macau or Taiwan. */
	public static boolean isHmt(Context context)
	{
		return CheckUtil.isHmt(getAccountType(context));
	}

	// ---- login ---------------------------------------------------------------------------

	/**
	 * The logged-in member, or an empty bean (all fields null) when nobody is logged in, so
	 * callers can read getMemNo() without a null check.
	 */
	public static LoginUserBean getLoginUser(Context context)
	{
		String json = getString(context, KEY_LOGIN_USER, "");
		LoginUserBean user = null;
		if (!TextUtils.isEmpty(json))
		{
			try
			{
				user = new Gson().fromJson(json, LoginUserBean.class);
			}
			catch (RuntimeException e)
			{
				Logger.getInstance().warn("bad stored login user: " + e);
			}
		}
		return user == null ? new LoginUserBean() : user;
	}

	public static LoginUserBean getUser(Context context)
	{
		return getLoginUser(context);
	}

	public static LoginUserBean getUserInfo(Context context)
	{
		return getLoginUser(context);
	}

	public static LoginUserBean getUcmpCache(Context context)
	{
		return getLoginUser(context);
	}

	public static void saveLoginUser(Context context, LoginUserBean user)
	{
		if (user == null)
		{
			clearLoginUser(context);
			return;
		}
		putString(context, KEY_LOGIN_USER, new Gson().toJson(user));
	}

	public static void saveCurrentLoginUserInfo(Context context, LoginUserBean user)
	{
		saveLoginUser(context, user);
	}

	/** Stores the user as logged in; with saveHistory its account is remembered too. */
	public static void loginSuccess(Context context, LoginUserBean user, boolean saveHistory)
	{
		saveLoginUser(context, user);
		if (saveHistory)
		{
			saveHistoryLoginAccounts(context, user);
		}
	}

	public static void clearLoginUser(Context context)
	{
		getPrefs(context).edit().remove(KEY_LOGIN_USER).remove(KEY_VERIFY_CODE).commit();
	}

	public static boolean isLogin(Context context)
	{
		return !TextUtils.isEmpty(getLoginUser(context).getMemNo());
	}

	public static boolean isLoggedIn(Context context)
	{
		return isLogin(context);
	}

	/** Nobody is logged in: cached lists of an earlier member must not be shown. */
	public static boolean isGuest(Context context)
	{
		return !isLogin(context);
	}

	public static boolean shouldClearCache(Context context)
	{
		return isGuest(context);
	}

	public static boolean isCacheInvalid(Context context)
	{
		return isGuest(context);
	}

	/**
	 * Puts the account name (user name, else mobile) of this login first in the remembered list,
	 * without duplicates and keeping at most MAX_HISTORY_ACCOUNTS names.
	 */
	public static void saveHistoryLoginAccounts(Context context, LoginUserBean user)
	{
		if (user == null)
		{
			return;
		}
		String account = !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : user.getMobile();
		if (TextUtils.isEmpty(account))
		{
			return;
		}
		List<String> accounts = getHistoryLoginAccounts(context);
		accounts.remove(account);
		accounts.add(0, account);
		while (accounts.size() > MAX_HISTORY_ACCOUNTS)
		{
			accounts.remove(accounts.size() - 1);
		}
		putString(context, KEY_HISTORY_ACCOUNTS, new Gson().toJson(accounts));
	}

	public static List<String> getHistoryLoginAccounts(Context context)
	{
		String json = getString(context, KEY_HISTORY_ACCOUNTS, "");
		List<String> accounts = null;
		if (!TextUtils.isEmpty(json))
		{
			try
			{
				accounts = new Gson().fromJson(json, new TypeToken<List<String>>()
				{
				}.getType());
			}
			catch (RuntimeException e)
			{
				Logger.getInstance().warn("bad stored accounts: " + e);
			}
		}
		return accounts == null ? new ArrayList<String>() : accounts;
	}

	/** The SMS code of the last successful check, for screens that finish the same flow later. */
	public static String getVerifyCode(Context context)
	{
		return getString(context, KEY_VERIFY_CODE, "");
	}

	public static void setVerifyCode(Context context, String code)
	{
		putString(context, KEY_VERIFY_CODE, code);
	}

	// ---- device --------------------------------------------------------------------------

	/** The push registration id, stored when the push service hands it over ("" before that). */
	public static String getDeviceToken(Context context)
	{
		return getString(context, KEY_DEVICE_TOKEN, "");
	}

	public static void setDeviceToken(Context context, String token)
	{
		putString(context, KEY_DEVICE_TOKEN, token);
	}

	/**
	 * The system's ANDROID_ID; when the system has none, a random id made once and kept.
	 */
	public static String getDeviceId(Context context)
	{
		String id = null;
		try
		{
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (RuntimeException e)
		{
			Logger.getInstance().warn("no ANDROID_ID: " + e);
		}
		if (TextUtils.isEmpty(id))
		{
			id = getString(context, KEY_DEVICE_ID, "");
			if (TextUtils.isEmpty(id))
			{
				id = UUID.randomUUID().toString().replace("-", "");
				putString(context, KEY_DEVICE_ID, id);
			}
		}
		return id;
	}

	public static String getDebugFlag(Context context)
	{
		return getString(context, KEY_DEBUG_FLAG, "");
	}

	// ---- caches --------------------------------------------------------------------------

	public static String getRegionVersion(Context context)
	{
		return getString(context, KEY_REGION_VERSION, "");
	}

	/** Stores the region list version together with the time it was stored. */
	public static void setRegionVersion(Context context, String version)
	{
		getPrefs(context).edit().putString(KEY_REGION_VERSION, version)
				.putLong(KEY_REGION_VERSION_TIME, System.currentTimeMillis()).commit();
	}

	/** No version stored yet, or the stored one is older than REGION_CACHE_MAX_AGE. */
	public static boolean isRegionCacheStale(Context context)
	{
		if (TextUtils.isEmpty(getRegionVersion(context)))
		{
			return true;
		}
		long time = getPrefs(context).getLong(KEY_REGION_VERSION_TIME, 0);
		return System.currentTimeMillis() - time > REGION_CACHE_MAX_AGE;
	}

	public static String getGroupVersion(Context context)
	{
		return getString(context, KEY_GROUP_VERSION, "");
	}

	public static void setGroupVersion(Context context, String version)
	{
		putString(context, KEY_GROUP_VERSION, version);
	}

	/**
	 * The stored server address under key, or null. The stored value is the UrlBean as JSON:
	 * {"urlKey":..,"urlValue":..,"effectTm":..,"presentTm":..}.
	 */
	public static UrlBean getUrlBean(Context context, String key)
	{
		String json = context.getApplicationContext().getSharedPreferences(URL_PREFS, Context.MODE_PRIVATE)
				.getString(key, "");
		if (TextUtils.isEmpty(json))
		{
			return null;
		}
		try
		{
			return new Gson().fromJson(json, UrlBean.class);
		}
		catch (RuntimeException e)
		{
			Logger.getInstance().warn("bad stored url " + key + ": " + e);
			return null;
		}
	}

	// ---- settings ------------------------------------------------------------------------

	/** "0" every message alerts, "1" only vibrates, "2" never alerts. */
	public static String getBlockSetting(Context context)
	{
		return getString(context, KEY_BLOCK_SETTING, "0");
	}

	public static void setBlockSetting(Context context, String setting)
	{
		putString(context, KEY_BLOCK_SETTING, setting);
	}

	/** Alerts the user to a new push message as the block setting allows. */
	public static void notifyUser(Context context)
	{
		String setting = getBlockSetting(context);
		if ("2".equals(setting))
		{
			return;
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
		{
			vibrator.vibrate(300);
		}
		if ("0".equals(setting))
		{
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			{
				Ringtone ringtone = RingtoneManager.getRingtone(context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				if (ringtone != null)
				{
					ringtone.play();
				}
			}
		}
	}

	/** The day (DateUtils.formatDate) the notice tips were last fetched. */
	public static String getTipsCheckDate(Context context)
	{
		return getString(context, KEY_TIPS_CHECK_DATE, "");
	}

	public static void setTipsCheckDate(Context context, String date)
	{
		putString(context, KEY_TIPS_CHECK_DATE, date);
	}

	/** The day (DateUtils.formatDate) the user was last told about a new version. */
	public static String getUpdateTipDate(Context context)
	{
		return getString(context, KEY_UPDATE_TIP_DATE, "");
	}

	public static void setUpdateTipDate(Context context, String date)
	{
		putString(context, KEY_UPDATE_TIP_DATE, date);
	}

	/** The user's electronic waybill switch for one country; off until turned on. */
	public static boolean isElectronicWaybillEnabled(Context context, String countryCode)
	{
		return getPrefs(context).getBoolean(KEY_ELECTRONIC_WAYBILL + countryCode, false);
	}

	public static void setElectronicWaybillEnabled(Context context, String countryCode, boolean enabled)
	{
		getPrefs(context).edit().putBoolean(KEY_ELECTRONIC_WAYBILL + countryCode, enabled).commit();
	}

	/** Electronic waybills are offered to a user type (country) whose switch is on. */
	public static boolean isSupportedUserType(Context context, String userType)
	{
		return !TextUtils.isEmpty(userType) && isElectronicWaybillEnabled(context, userType);
	}

	/** The day (DateUtils.formatDate) the app last looked for a new version; same as getUpdateTipDate. */
	public static String getVersionCheckTime(Context context)
	{
		return getUpdateTipDate(context);
	}
}
