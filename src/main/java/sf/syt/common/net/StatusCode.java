/*
 * Holds only constants and one lookup, with nothing kept at run time. Each server code in the
 * first group has exactly one status name in the second, and getStatusFromErrorCode maps from one
 * to the other. The SMS page numbers are a separate set of int keys and take no part in the
 * lookup.
 */
package sf.syt.common.net;

/**
 * Server codes of the answer envelope and the status names the screens switch on.
 * getStatusFromErrorCode turns a server code into one of the status names; an unknown code comes back
 * unchanged and a null code (network failure) as NETWORK_ERROR.
 */
public final class StatusCode {

	// ---- server codes (the "code" of the envelope) ----
	public static final String CODE_SUCCESS = "0";
	/**
	 * None of the server codes other than CODE_SUCCESS are all digits, so FaultEntity.getIntCode
	 * cannot parse them. For "AA0003" it falls back to the HTTP status, which is 200 when the
	 * fault came in a normal envelope answer.
	 */
	public static final String CODE_LOGIN_NAME_EMPTY = "AA0001";
	public static final String CODE_PASSWORD_EMPTY = "AA0002";
	public static final String CODE_LOGIN_FAILED = "AA0003";
	public static final String CODE_MEMBER_NOT_EXIST = "AA0004";
	public static final String CODE_MOBILE_CHANGED = "AA0005";
	public static final String CODE_CAPTCHA_EMPTY = "SM0001";
	public static final String CODE_CAPTCHA_EXPIRED = "SM0002";
	public static final String CODE_CAPTCHA_OVER_LIMIT = "SM0003";
	public static final String CODE_MOBILE_ALREADY_BOUND = "BB0001";
	public static final String CODE_BAD_PARAMETER = "PA0001";
	public static final String CODE_NOT_FOUND = "NF0001";
	public static final String CODE_NOT_LOGGED_IN = "UA0001";
	/**
	 * BaseRequest sets this code itself when the answer is not JSON, when its data cannot be
	 * parsed, or when the envelope carries no code.
	 */
	public static final String CODE_SERVER_ERROR = "SE0001";

	// ---- status names ----
	public static final String SUCCESS = "SUCCESS";
	public static final String NETWORK_ERROR = "NETWORK_ERROR";
	public static final String Login_loginname_isnull = "Login_loginname_isnull";
	public static final String Login_loginpass_isnull = "Login_loginpass_isnull";
	public static final String Login_USER_LOGIN_ERROR = "Login_USER_LOGIN_ERROR";
	public static final String Login_RegisterMemberIsNotExist = "Login_RegisterMemberIsNotExist";
	public static final String ChangeMobile = "ChangeMobile";
	public static final String SMSCode_valcode_isNull = "SMSCode_valcode_isNull";
	public static final String SMSCode_valcode_expired = "SMSCode_valcode_expired";
	public static final String SMSCode_unlogin_overLimit = "SMSCode_unlogin_overLimit";
	public static final String Mobile_already_bound = "Mobile_already_bound";
	public static final String Parameter_error = "Parameter_error";
	public static final String Not_found = "Not_found";
	public static final String Not_logged_in = "Not_logged_in";
	public static final String Server_error = "Server_error";

	// ---- where the SMS check page was opened from ----
	public static final int SMSPage_FROM_TELPHONELOGIN = 1;
	public static final int SMSPage_From_ChangeMobile = 2;

	private StatusCode() {
	}

	public static String getStatusFromErrorCode(String code) {
		// This check must come before the switch, because switching on a null String throws
		// NullPointerException.
		if (code == null) {
			return NETWORK_ERROR;
		}
		switch (code) {
		case CODE_SUCCESS:
			return SUCCESS;
		case CODE_LOGIN_NAME_EMPTY:
			return Login_loginname_isnull;
		case CODE_PASSWORD_EMPTY:
			return Login_loginpass_isnull;
		case CODE_LOGIN_FAILED:
			return Login_USER_LOGIN_ERROR;
		case CODE_MEMBER_NOT_EXIST:
			return Login_RegisterMemberIsNotExist;
		case CODE_MOBILE_CHANGED:
			return ChangeMobile;
		case CODE_CAPTCHA_EMPTY:
			return SMSCode_valcode_isNull;
		case CODE_CAPTCHA_EXPIRED:
			return SMSCode_valcode_expired;
		case CODE_CAPTCHA_OVER_LIMIT:
			return SMSCode_unlogin_overLimit;
		case CODE_MOBILE_ALREADY_BOUND:
			return Mobile_already_bound;
		case CODE_BAD_PARAMETER:
			return Parameter_error;
		case CODE_NOT_FOUND:
			return Not_found;
		case CODE_NOT_LOGGED_IN:
			return Not_logged_in;
		case CODE_SERVER_ERROR:
			return Server_error;
		// An unknown code such as "XY9999" comes back as "XY9999", so a caller comparing with the
		// status names must still handle raw codes. A new server code needs both a constant and a
		// case here.
		default:
			return code;
		}
	}
}
