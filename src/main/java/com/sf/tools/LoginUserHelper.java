/*
 * Stores the logged-in user's profile, session id and mobile-validation flag in a private
 * preferences file, and offers format checks for email, phone numbers and passwords. login writes
 * the profile, the single-key getters and setters read or change one entry, and logout wipes the
 * file. A user counts as logged in exactly when a non-empty user id is stored. Both login and
 * logout raise the public REFRESH flag, which nothing here sets back to false.
 */
package com.sf.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sf.bean.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUserHelper {
	private static final String FILE_NAME = "user";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";
	private static final String TRUE_NAME = "true_name";
	private static final String EMAIL = "email";
	private static final String PHONE = "phone";
	private static final String SESSION_ID = "sessionid";
	private static final String IS_MOBILE_VALIDATION = "ismobilevalidation";
	private static final String IS_SESSION = "isSession";
	/**
	 * Set to true by login and logout; this class never resets it.
	 */
	public static boolean REFRESH = false;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Writes only non-empty fields, so a field left empty keeps whatever an earlier login stored
	 * instead of being erased; the mobile-validation flag is always written. A null user returns
	 * false without touching REFRESH or the file.
	 */
	public static boolean login(Context context, User user) {
		if (user == null)
			return false;
		REFRESH = true;
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(user.getUserId()))
			editor.putString(USER_ID, user.getUserId());
		if (!TextUtils.isEmpty(user.getUserName()))
			editor.putString(USER_NAME, user.getUserName());
		if (!TextUtils.isEmpty(user.getTrueName()))
			editor.putString(TRUE_NAME, user.getTrueName());
		if (!TextUtils.isEmpty(user.getEmail()))
			editor.putString(EMAIL, user.getEmail());
		if (!TextUtils.isEmpty(user.getPhone()))
			editor.putString(PHONE, user.getPhone());
		if (!TextUtils.isEmpty(user.getSessionid())) {
			editor.putString(SESSION_ID, user.getSessionid());
		}
		editor.putBoolean(IS_MOBILE_VALIDATION, user.isMobileValidation());
		return editor.commit();
	}

	/**
	 * Logged-in state rests solely on a non-empty stored user id; the session id is not consulted.
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		String userid = prefs.getString(USER_ID, "");
		return !TextUtils.isEmpty(userid);
	}

	/**
	 * Writing an empty user id here makes isLogin report logged out.
	 */
	public static boolean setUserID(Context context, String userId) {
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LoginUserHelper.USER_ID, userId);
		return editor.commit();
	}

	public static boolean setUserPhone(Context context, String userPhone) {
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LoginUserHelper.PHONE, userPhone);
		return editor.commit();
	}

	public static String getUserId(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getString(LoginUserHelper.USER_ID, "").toString();
	}

	/**
	 * Returns null when not logged in; otherwise builds a User from the five profile keys, with
	 * any missing key read as an empty string. The session id and mobile-validation flag are not
	 * copied into it.
	 */
	public static User getUser(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		User user = null;
		if (isLogin(context)) {
			user = new User();
			user.setUserId(preferences.getString(LoginUserHelper.USER_ID, ""));
			user.setUserName(preferences.getString(LoginUserHelper.USER_NAME, ""));
			user.setTrueName(preferences.getString(LoginUserHelper.TRUE_NAME, ""));
			user.setEmail(preferences.getString(LoginUserHelper.EMAIL, ""));
			user.setPhone(preferences.getString(LoginUserHelper.PHONE, ""));
		}
		return user;
	}

	public static boolean isUserMobileValidation(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getBoolean(LoginUserHelper.IS_MOBILE_VALIDATION, false);
	}

	public static boolean setUserMobileValidation(Context context, boolean isUserMobileValidation) {
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(LoginUserHelper.IS_MOBILE_VALIDATION, isUserMobileValidation);
		return editor.commit();
	}

	/**
	 * Stores the session id under the same key login writes.
	 */
	public static boolean setUserSessionValidation(Context context, String session) {
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LoginUserHelper.SESSION_ID, session);
		return editor.commit();
	}

	public static String getSessionid(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getString(LoginUserHelper.SESSION_ID, "").toString();
	}

	/**
	 * Clears every key in the file, including session id and validation flag; REFRESH is raised
	 * even if the commit then fails.
	 */
	public static boolean logout(Context context) {
		REFRESH = true;
		SharedPreferences prefs = getSharedPreferences(context);
		return prefs.edit().clear().commit();
	}

	public static boolean isEmailValid(String email) {
		String pattern = ("^([a-z0-9_\\.-]{1,50})@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$");
		Pattern regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	public static boolean isMobileValid(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		// Optional +86 prefix, then 11 digits starting with 1 whose second digit is 3 to 9;
		// +8613812345678 passes, 12812345678 fails on the 2.
		String pattern = ("^(\\+86)?(1[3-9][0-9])\\d{8}$");
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(mobile);
		return matcher.matches();
	}
	
	/**
	 * Only requires a non-empty all-digit string, so any length passes and a leading plus sign is
	 * rejected.
	 */
	public static boolean isMobileOrPhoneValid(String mobileOrPhone){
		return !TextUtils.isEmpty(mobileOrPhone) && TextUtils.isDigitsOnly(mobileOrPhone);
	}

	public static boolean isPasswordLengthValid(String password) {
		// Six to twelve characters of any kind; the dot does not match line breaks, so a password
		// containing one fails.
		String pattern = ("^.{6,12}$");
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(password);
		return matcher.matches();
	}

	public static boolean validatedNumberLength(String number) {
		// matches() must cover the whole string, so this accepts exactly six characters of any
		// kind, e.g. abc123 but not 1234567.
		String pattern = ("^.{6}");
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(number);
		return matcher.matches();
	}

	/**
	 * True when the string is null or longer than 30 bytes in the default charset, UTF-8 on
	 * Android; ten Chinese characters take 30 bytes and give false, eleven take 33 and give true.
	 */
	public static boolean whetherLength(String str) {
		if (str == null || str.getBytes().length > 30) {
			return true;
		} else {
			return false;
		}
	}

}
