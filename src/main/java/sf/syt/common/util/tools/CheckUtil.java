package sf.syt.common.util.tools;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks and region tests. Region arguments are country codes as UserUtils stores them:
 * "CN" mainland, "HK" Hong Kong, "MO" or "MC" Macau, "TW" Taiwan, any other code overseas.
 */
public class CheckUtil
{
	private static final Pattern MOBILE_CN = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern MOBILE_HK = Pattern.compile("^[5-9]\\d{7}$");
	private static final Pattern MOBILE_MO = Pattern.compile("^6\\d{7}$");
	private static final Pattern MOBILE_TW = Pattern.compile("^09\\d{8}$");
	private static final Pattern MOBILE_OTHER = Pattern.compile("^\\d{6,15}$");
	private static final Pattern FIX_PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
	private static final Pattern AREA_CODE = Pattern.compile("^0\\d{2,3}$");
	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/** Digits kept after the point when coordinates are compared. */
	private static final int COORDINATE_SCALE = 6;

	// ---- regions -------------------------------------------------------------------------

	private static boolean is(String code, String expected)
	{
		return code != null && expected.equalsIgnoreCase(code.trim());
	}

	public static boolean isMainland(String code)
	{
		return is(code, "CN");
	}

	public static boolean isCn(String code)
	{
		return isMainland(code);
	}

	public static boolean isDomestic(String code)
	{
		return isMainland(code);
	}

	public static boolean isHongKong(String code)
	{
		return is(code, "HK");
	}

	public static boolean isTaiwan(String code)
	{
		return is(code, "TW");
	}

	public static boolean isMacau(String code)
	{
		return is(code, "MO") || is(code, "MC");
	}

	public static boolean isHmt(String code)
	{
		return isHongKong(code) || isMacau(code) || isTaiwan(code);
	}

	/** Hong Kong accounts are served by the company's own network; Macau and Taiwan by partners. */
	public static boolean isSfAccount(String code)
	{
		return isHongKong(code);
	}

	/** Mainland, Hong Kong, Macau or Taiwan. */
	public static boolean isChinaRegion(String code)
	{
		return isMainland(code) || isHmt(code);
	}

	public static boolean isDomesticCountry(String code)
	{
		return isChinaRegion(code);
	}

	/** A non-empty code outside mainland, Hong Kong, Macau and Taiwan. */
	public static boolean isOverseas(String code)
	{
		return !TextUtils.isEmpty(code) && !isChinaRegion(code);
	}

	public static boolean isOverseasCountry(String code)
	{
		return isOverseas(code);
	}

	public static boolean isForeignCountry(String code)
	{
		return isOverseas(code);
	}

	/** Overseas places are picked by country only. */
	public static boolean isCountryOnly(String code)
	{
		return isOverseas(code);
	}

	/** Hong Kong and Macau are picked down to the district ("province") only. */
	public static boolean isProvinceOnly(String code)
	{
		return isHongKong(code) || isMacau(code);
	}

	// ---- language ------------------------------------------------------------------------

	public static boolean isChineseLocale()
	{
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	public static boolean isEnglishLocale()
	{
		return "en".equals(Locale.getDefault().getLanguage());
	}

	/**
	 * The language code the servers take: "sc" simplified Chinese, "tc" traditional Chinese, "en"
	 * anything else.
	 */
	public static String getLanguage()
	{
		Locale locale = Locale.getDefault();
		if ("zh".equals(locale.getLanguage()))
		{
			String country = locale.getCountry();
			if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))
			{
				return "tc";
			}
			return "sc";
		}
		return "en";
	}

	public static String getLanguageCode()
	{
		return getLanguage();
	}

	/**
	 * Sets the app's locale to language ("zh_CN", "zh_TW", "en"...). Empty leaves the system
	 * locale.
	 */
	public static void applyLanguage(Context context, String language)
	{
		if (TextUtils.isEmpty(language))
		{
			return;
		}
		String[] parts = language.split("[_-]");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		setLocale(context, locale);
	}

	/**
	 * Chinese is written in simplified characters on the mainland and in traditional ones in Hong
	 * Kong, Macau and Taiwan, so with a Chinese locale the region (country, else area) picks the
	 * script. Other languages are left as they are.
	 */
	public static void applyRegion(Context context, String country, String area)
	{
		String region = TextUtils.isEmpty(country) ? area : country;
		if (TextUtils.isEmpty(region) || !isChineseLocale())
		{
			return;
		}
		if (isMainland(region))
		{
			setLocale(context, Locale.SIMPLIFIED_CHINESE);
		}
		else if (isTaiwan(region))
		{
			setLocale(context, Locale.TRADITIONAL_CHINESE);
		}
		else if (isHongKong(region) || isMacau(region))
		{
			setLocale(context, new Locale("zh", "HK"));
		}
	}

	private static void setLocale(Context context, Locale locale)
	{
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/** "2" (no alerts) also clears the push notifications already shown. */
	public static void applyBlockSetting(Context context, String setting)
	{
		if ("2".equals(setting))
		{
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null)
			{
				nm.cancelAll();
			}
		}
		Logger.getInstance().debug("block setting : " + setting);
	}

	// ---- input checks --------------------------------------------------------------------

	public static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	/** Set, and not a "false", "0" or "null" text. */
	public static boolean isValid(String s)
	{
		return !isEmpty(s) && !"false".equalsIgnoreCase(s.trim()) && !"0".equals(s.trim());
	}

	private static String digits(String s)
	{
		return s == null ? "" : s.replaceAll("[\\s-]", "");
	}

	/** A mobile number of mainland China, Hong Kong, Macau or Taiwan. */
	public static boolean isMobile(String s)
	{
		String d = digits(s);
		return MOBILE_CN.matcher(d).matches() || MOBILE_HK.matcher(d).matches()
				|| MOBILE_MO.matcher(d).matches() || MOBILE_TW.matcher(d).matches();
	}

	public static boolean isMobileNo(String s)
	{
		return isMobile(s);
	}

	public static boolean isMobileValid(String s)
	{
		return isMobile(s);
	}

	public static boolean isValidMobile(String s)
	{
		return isMobile(s);
	}

	public static boolean isMobileNumber(String s)
	{
		return isMobile(s);
	}

	/** A mobile number of the given country; unknown countries take 6 to 15 digits. */
	public static boolean isMobileOfCountry(String s, String country)
	{
		String d = digits(s);
		if (isMainland(country))
		{
			return MOBILE_CN.matcher(d).matches();
		}
		if (isHongKong(country))
		{
			return MOBILE_HK.matcher(d).matches();
		}
		if (isMacau(country))
		{
			return MOBILE_MO.matcher(d).matches();
		}
		if (isTaiwan(country))
		{
			return MOBILE_TW.matcher(d).matches();
		}
		return MOBILE_OTHER.matcher(d).matches();
	}

	public static boolean isMobileNumberOfRegion(String s, String region)
	{
		return isMobileOfCountry(s, region);
	}

	/** A fixed-line number, with or without its area code. */
	public static boolean isFixPhone(String s)
	{
		return s != null && FIX_PHONE.matcher(s.replaceAll("\\s", "")).matches();
	}

	/** A mainland area code: 0 then two or three digits. */
	public static boolean isValidCode(String s)
	{
		return s != null && AREA_CODE.matcher(s).matches();
	}

	/**
	 * The area code at the front of a mainland fixed-line number: three digits for 01x/02x, four
	 * for the other 0xxx codes, "" when the number does not start with 0.
	 */
	public static String getAreaCode(String phone)
	{
		String d = digits(phone);
		if (d.length() < 4 || d.charAt(0) != '0')
		{
			return "";
		}
		if (d.charAt(1) == '1' || d.charAt(1) == '2')
		{
			return d.substring(0, 3);
		}
		return d.substring(0, 4);
	}

	public static boolean isEmail(String s)
	{
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean isValidEmail(String s)
	{
		return isEmail(s);
	}

	// ---- formatting ----------------------------------------------------------------------

	/** Drops spaces, dashes and a leading +86/0086 country code. */
	public static String formatPhoneNumber(String phone)
	{
		if (phone == null)
		{
			return "";
		}
		String d = phone.replaceAll("[\\s-]", "");
		if (d.startsWith("+86"))
		{
			d = d.substring(3);
		}
		else if (d.startsWith("0086"))
		{
			d = d.substring(4);
		}
		return d;
	}

	/**
	 * Hides the middle of a number: 13812345678 becomes 138****5678, an 8-digit number keeps two
	 * digits at each end.
	 */
	public static String maskMobile(String mobile)
	{
		if (TextUtils.isEmpty(mobile) || mobile.contains("****"))
		{
			return mobile == null ? "" : mobile;
		}
		int len = mobile.length();
		if (len >= 11)
		{
			return mobile.substring(0, 3) + "****" + mobile.substring(len - 4);
		}
		if (len >= 6)
		{
			return mobile.substring(0, 2) + "****" + mobile.substring(len - 2);
		}
		return mobile;
	}

	public static String formatMobile(String mobile)
	{
		return maskMobile(mobile);
	}

	public static String maskTelNumber(String tel)
	{
		return maskMobile(tel);
	}

	/** Rounds to six decimals so coordinates from the map and from text compare equal. */
	public static double formatCoordinate(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return value;
		}
		return new BigDecimal(value).setScale(COORDINATE_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double roundCoordinate(double value)
	{
		return formatCoordinate(value);
	}

	/** A coordinate text rounded like formatCoordinate; 0 when it is not a number. */
	public static double parseCoordinate(String value)
	{
		try
		{
			return formatCoordinate(Double.parseDouble(value.trim()));
		}
		catch (RuntimeException e)
		{
			return 0;
		}
	}

	public static double toDouble(String value)
	{
		return parseCoordinate(value);
	}

	/** Elements from (inclusive) to (exclusive), clamped to the array. */
	public static String[] sliceArray(String[] array, int from, int to)
	{
		if (array == null)
		{
			return new String[0];
		}
		int start = Math.max(0, Math.min(from, array.length));
		int end = Math.max(start, Math.min(to, array.length));
		return Arrays.copyOfRange(array, start, end);
	}
}
