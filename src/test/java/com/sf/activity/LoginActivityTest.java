/*
 * Drives the older account screens under Robolectric against the stub backend, using the inherited
 * server and context fields: it taps and types through the OlderApp and Screens helpers, follows
 * the chain of screens with next(), and builds some screens directly. Network work ends
 * asynchronously, so each outcome is waited for with AppBackend.await before it is checked.
 * Assertions read the messages of dialogs and toasts, the stored login through LoginUserHelper,
 * and lines in the server's log. Every test starts in the "CN" region from setUp; the overseas
 * test switches region itself partway through.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.awaitAlert;
import static com.sf.activity.OlderApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.started;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

import android.app.AlertDialog;
import android.widget.EditText;

import com.sf.tools.LoginUserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The older screens' account: register, log in, change and regain the password, the profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithOlderBackend {
	/**
	 * An 11-digit mobile that the CN register screen accepts, unlike "12345" below; it is also the
	 * key under which the stub server keeps the SMS codes it sends.
	 */
	private static final String MOBILE = "13912345678";

	@Before
	public void setUp() {
		// Writes the locale preferences, marks the first launch as done and runs the address
		// import, so the screens open straight past the welcome flow.
		OlderApp.region(context, "CN", "zh_CN");
	}

	@Test
	public void registerChangeThePasswordLogOutAndLogInAgain() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// they are tapped.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.fast_register);
		RegisterCnActivity register = next(login, RegisterCnActivity.class);
		type(register, R.id.username, MOBILE);
		// Asks the backend to text a code; awaitAlert waits for the dialog that ends the request
		// and dismisses it, so the code exists before it is read below.
		click(register, R.id.verify_phone);
		awaitAlert();
		type(register, R.id.password, OlderApp.PASSWORD);
		type(register, R.id.password_again, OlderApp.PASSWORD);
		type(register, R.id.security_code, server.lastSmsCode(MOBILE));
		click(register, R.id.register);
		// awaitAlert turns a null message into "null", so "" shows that the success dialog had an
		// empty message.
		assertEquals("", awaitAlert());
		// The home screen is started after the dialog, off the test thread; peek leaves the intent
		// in place so started() can still read it.
		AppBackend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		started(register, SfHomeMainActivity.class);
		String userId = LoginUserHelper.getUserId(context);
		// The id stored on the phone must be the one the server logged for the new member.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("new member " + userId)));

		MySFActivity mySf = Robolectric.buildActivity(MySFActivity.class).setup().get();
		click(mySf, R.id.account_management);
		AccountManagementActivity account = next(mySf, AccountManagementActivity.class);
		click(account, R.id.update_password_layout);
		UpdatingPasswordActivity password = next(account, UpdatingPasswordActivity.class);
		type(password, R.id.old_pwd, OlderApp.PASSWORD);
		type(password, R.id.new_pwd, "newpass34");
		type(password, R.id.new_pwd_again, "newpass34");
		click(password, R.id.sure);
		// The screen finishes only once the server has taken the new password, so finishing serves
		// as the success signal.
		AppBackend.await(password::isFinishing);

		click(account, R.id.logout);
		// Logout first asks for confirmation; idling the main looper runs the work the positive
		// button posted.
		OlderApp.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(LoginUserHelper.isLogin(context));
		assertTrue(account.isFinishing());

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, MOBILE);
		type(login, R.id.password, "newpass34");
		click(login, R.id.login);
		// A final copy for the lambda, since login is reassigned.
		LoginActivity loggingIn = login;
		AppBackend.await(() -> shadowOf(loggingIn).peekNextStartedActivity() != null);
		started(login, SfHomeMainActivity.class);
		assertEquals(userId, LoginUserHelper.getUserId(context));
		// A fresh login restores the mobile-validated flag from the server's answer.
		assertTrue(LoginUserHelper.isUserMobileValidation(context));
	}

	@Test
	public void loginChecksItsFieldsAndRefusesAWrongPassword() {
		// The member exists at the backend, but nothing is stored on the phone.
		OlderApp.member(server, MOBILE);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty, the username is checked first, then the password.
		click(login, R.id.login);
		assertEquals(login.getString(R.string.hint_username), awaitAlert());
		type(login, R.id.username, MOBILE);
		click(login, R.id.login);
		assertEquals(login.getString(R.string.hint_password), awaitAlert());

		type(login, R.id.password, "wrongpass1");
		click(login, R.id.login);
		// A refused password is reported by toast rather than alert, after the server answers.
		AppBackend.await(() -> login.getString(R.string.login_fail).equals(toast()));
		assertFalse(LoginUserHelper.isLogin(context));
		// get consumes the intent; null means no screen was opened.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerChecksTheMobileThePasswordsAndTheCode() {
		RegisterCnActivity register = Robolectric.buildActivity(RegisterCnActivity.class).setup().get();
		type(register, R.id.username, "12345");
		click(register, R.id.verify_phone);
		assertEquals(register.getString(R.string.alert_username_phone_incorrect), awaitAlert());
		// The short number is refused before any request, so the server never sent it a code.
		assertNull(server.lastSmsCode("12345"));

		type(register, R.id.username, MOBILE);
		type(register, R.id.password, "abc");
		type(register, R.id.password_again, "abc");
		type(register, R.id.security_code, "123456");
		click(register, R.id.register);
		assertEquals(register.getString(R.string.alert_password_incorrect), awaitAlert());
		// Once the first password passes the rule, the mismatch with "abc" in the second field is
		// reported, so the rule is checked before equality.
		type(register, R.id.password, OlderApp.PASSWORD);
		click(register, R.id.register);
		assertEquals(register.getString(R.string.alert_password_diff), awaitAlert());

		type(register, R.id.password_again, OlderApp.PASSWORD);
		click(register, R.id.register);
		// All local checks pass; the made-up code is refused by the server, whose message is shown
		// as it stands.
		assertEquals("captcha is wrong or expired", awaitAlert());
		assertFalse(LoginUserHelper.isLogin(context));
	}

	@Test
	public void regainThePasswordBySmsAndUpdateTheProfile() {
		String userId = OlderApp.member(server, MOBILE);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_pwd);
		RegainingPasswordActivity regain = next(login, RegainingPasswordActivity.class);
		// "someone" is neither a mobile nor a mail address.
		type(regain, R.id.username, "someone");
		click(regain, R.id.submit);
		assertEquals(regain.getString(R.string.alert_mobile_or_email_incorrect), awaitAlert());
		type(regain, R.id.username, MOBILE);
		click(regain, R.id.submit);
		AppBackend.await(() -> regain.getString(R.string.toast_pwd_has_been_sent_to_your_phone).equals(toast()));
		String sms = server.log().stream().filter(l -> l.contains("your new password is")).findFirst().get();
		// The new password is the last space-separated word of the SMS line; for "... your new
		// password is ab12cd" this yields "ab12cd".
		String newPassword = sms.substring(sms.lastIndexOf(' ') + 1);

		// The login screen is still alive beneath the regain screen, so it is reused.
		type(login, R.id.username, MOBILE);
		type(login, R.id.password, newPassword);
		click(login, R.id.login);
		AppBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		started(login, SfHomeMainActivity.class);
		assertEquals(userId, LoginUserHelper.getUserId(context));

		AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		click(account, R.id.update_profile_layout);
		UpdatingProfileActivity profile = next(account, UpdatingProfileActivity.class);
		// The profile form is prefilled with the stored mobile.
		assertEquals(MOBILE, ((EditText) profile.findViewById(R.id.phone)).getText().toString());
		type(profile, R.id.name, "");
		click(profile, R.id.sure);
		// An empty name is refused at once by toast, with no request, so no wait is needed.
		assertEquals(profile.getString(R.string.noname), toast());
		type(profile, R.id.name, "Li Lei");
		click(profile, R.id.sure);
		AppBackend.await(profile::isFinishing);
		assertEquals("Li Lei", LoginUserHelper.getUser(context).getTrueName());
		// The new name also reached the server in an updateUserInfo request.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("updateUserInfo.action") && l.contains("Li Lei")));
	}

	@Test
	public void savingTheProfileSendsTheTypedEmail() {
		// Registers the member and writes the login straight into preferences, skipping the login
		// screen.
		OlderApp.signedInMember(server, context, MOBILE);
		AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		click(account, R.id.update_profile_layout);
		UpdatingProfileActivity profile = next(account, UpdatingProfileActivity.class);
		type(profile, R.id.name, "Li Lei");
		type(profile, R.id.email, "lilei@example.com");
		click(profile, R.id.sure);
		AppBackend.await(profile::isFinishing);
		// The request log holds the body as JSON, with the email field as typed.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("updateUserInfo.action")
				&& l.contains("\"email\":\"lilei@example.com\"")));
	}

	@Test
	public void overseasMailAccountUpdatesItsProfileThenValidatesItsMobileInCn() {
		// In the HK region, fast registration opens the mail-based RegisterActivity instead of
		// RegisterCnActivity.
		OlderApp.region(context, "HK", "zh_TW");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.fast_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.username, "13912345678");
		type(register, R.id.password, OlderApp.PASSWORD);
		type(register, R.id.password_again, OlderApp.PASSWORD);
		click(register, R.id.register);
		// This form wants a mail address, so a mobile is refused.
		assertEquals(register.getString(R.string.alert_username_mail_incorrect), awaitAlert());
		type(register, R.id.username, "kit@example.com");
		click(register, R.id.register);
		AppBackend.await(register::isFinishing);
		String userId = LoginUserHelper.getUserId(context);
		assertEquals("kit@example.com", LoginUserHelper.getUser(context).getEmail());

		AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		click(account, R.id.update_profile_layout);
		UpdatingProfileHKActivity profile = next(account, UpdatingProfileHKActivity.class);
		type(profile, R.id.name, "Kit");
		type(profile, R.id.phone, MOBILE);
		// "kit@" lacks a domain and is refused before saving.
		type(profile, R.id.email, "kit@");
		click(profile, R.id.sure);
		assertEquals(profile.getString(R.string.alert_email_incorrect), awaitAlert());
		type(profile, R.id.email, "kit@example.com");
		click(profile, R.id.sure);
		AppBackend.await(profile::isFinishing);
		// Logs out through the helper rather than the UI.
		LoginUserHelper.logout(context);

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, "kit@example.com");
		type(login, R.id.password, OlderApp.PASSWORD);
		click(login, R.id.login);
		LoginActivity osLogin = login;
		AppBackend.await(() -> shadowOf(osLogin).peekNextStartedActivity() != null);
		// An HK login opens the overseas home and finishes the login screen.
		started(login, SfHomeOsMainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(userId, LoginUserHelper.getUserId(context));
		LoginUserHelper.logout(context);

		// Back in CN, the same mail account must first validate the mobile saved in its profile,
		// so login opens ValidatedPhoneActivity, which has a code texted to that mobile.
		OlderApp.region(context, "CN", "zh_CN");
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, "kit@example.com");
		type(login, R.id.password, OlderApp.PASSWORD);
		click(login, R.id.login);
		LoginActivity cnLogin = login;
		AppBackend.await(() -> shadowOf(cnLogin).peekNextStartedActivity() != null);
		ValidatedPhoneActivity validate = next(login, ValidatedPhoneActivity.class);
		AppBackend.await(() -> server.lastSmsCode(MOBILE) != null);
		// A wrong code is answered by an alert with the captcha title.
		type(validate, R.id.validated_number, "12");
		click(validate, R.id.validated_button);
		assertEquals(validate.getString(R.string.captcha_phone_title), awaitAlert());
		type(validate, R.id.validated_number, server.lastSmsCode(MOBILE));
		click(validate, R.id.validated_button);
		AppBackend.await(validate::isFinishing);
		started(validate, SfHomeMainActivity.class);
		assertTrue(LoginUserHelper.isUserMobileValidation(context));
	}
}
