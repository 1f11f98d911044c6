package sf.syt.common.util.tools;

/**
 * Phone number checks of the order form.
 */
public class RegularUtil
{
	/** A mainland mobile number. */
	public static boolean checkMobileNumber(String mobile)
	{
		return CheckUtil.isMobileOfCountry(mobile, "CN");
	}

	/** A fixed-line number (with or without area code) or a mobile number. */
	public static boolean isPhone(String tel)
	{
		return CheckUtil.isFixPhone(tel) || CheckUtil.isMobile(tel);
	}
}
