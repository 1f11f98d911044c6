/*
 * Drives the cn account screens under Robolectric against the server inherited from WithBackend:
 * registering by SMS code, setting and changing a password, logging in by password or by code,
 * retrieving a password by mobile or by email, changing name and mobile, and adding a monthly
 * card. Each step types and taps through CnTests, then waits for the toast, started screen or
 * finishing activity the server's answer brings, because requests finish asynchronously. Login
 * state is read back through UserUtils; several tests create a member with loggedInMember and then
 * clear the stored login so they start logged out.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitStarted;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.mainOnTab;
import static sf.syt.cn.CnTests.post;
import static sf.syt.cn.CnTests.requestCode;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static testsupport.Screens.handBack;
import static testsupport.Screens.open;
import static testsupport.Screens.started;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** Register, set a password, rename, log out and log in again, through the cn screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {

	/**
	 * The main member's mobile; tests that need a second or third member use other numbers so they
	 * never collide with it.
	 */
	private static final String MOBILE = "13800138000";

	@Test
	public void registerSetPasswordLogOutAndLogInFromMySfTab() {
		// On tab index 3 the main screen offers the register, log-in and account buttons tapped in
		// this test.
		SytMainActivity main = mainOnTab(3);
		click(main, R.id.regist_free_btn);
		RegisterActivity register = open(started(main, RegisterActivity.class));
		type(register, R.id.mobile_value, MOBILE);
		// requestCode waits for the code-sent toast, so the code read next is the one the server
		// just made for this mobile.
		requestCode(register, server, MOBILE);
		type(register, R.id.captcha_value, server.lastSmsCode(MOBILE));
		click(register, R.id.regist_btn);
		RegisterSuccessActivity success = open(awaitStarted(register, RegisterSuccessActivity.class));
		// Registering logs the member in at once, before any password exists.
		assertTrue(UserUtils.isLogin(app()));

		click(success, R.id.btn_set_password);
		SetPasswordActivity setPassword = open(started(success, SetPasswordActivity.class));
		type(setPassword, R.id.et_set_password, "secret123");
		click(setPassword, R.id.btn_set_password_ok);
		awaitStarted(setPassword, SytMainActivity.class);
		assertTrue(UserUtils.getLoginUser(app()).isHavePassword());

		main = mainOnTab(3);
		click(main, R.id.login_img_layout);
		MyAccountActivity account = open(started(main, MyAccountActivity.class));
		click(account, R.id.modify_user_name_layout);
		ModifyUserNameActivity name = open(started(account, ModifyUserNameActivity.class));
		type(name, R.id.user_name_et, "Tester");
		click(name, R.id.head_right);
		// The rename goes to the server and the screen finishes only after the answer, so the test
		// waits on isFinishing.
		AppBackend.await(name::isFinishing);
		click(account, R.id.logout_btn);
		// Logout clears the local login at once, while the logout request reaches the server
		// later, which the log check below waits for.
		assertFalse(UserUtils.isLogin(app()));
		AppBackend.await(() -> server.log().stream().anyMatch(l -> l.contains("user/logout")));

		main = mainOnTab(3);
		click(main, R.id.go2login_btn);
		LoginActivity login = open(started(main, LoginActivity.class));
		type(login, R.id.mobile_et, MOBILE);
		type(login, R.id.pwd_et, "secret123");
		click(login, R.id.login_btn);
		Intent back = awaitStarted(login, SytMainActivity.class);
		// Logging in from tab 3 sends the main screen back to that tab through the currentTab
		// extra; -1 would mean the extra is missing.
		assertEquals(3, back.getIntExtra("currentTab", -1));
		LoginUserBean user = UserUtils.getLoginUser(app());
		assertEquals(MOBILE, user.getMobile());
		main = mainOnTab(3);
		click(main, R.id.login_img_layout);
		account = open(started(main, MyAccountActivity.class));
		// The local login was cleared at logout, so the name shown here comes back with the new
		// login.
		assertEquals("Tester", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
	}

	private LoginActivity loginScreen() {
		return open(new Intent(app(), LoginActivity.class));
	}

	@Test
	public void passwordLoginRefusesEmptyFieldsWrongPasswordUnknownMemberAndNetworkDown() {
		// The member exists on the server but the local login is cleared, so the login screen
		// starts logged out.
		loggedInMember(server, MOBILE, "secret123");
		UserUtils.clearLoginUser(app());
		LoginActivity login = loginScreen();
		Button loginButton = (Button) login.findViewById(R.id.login_btn);
		type(login, R.id.mobile_et, MOBILE);
		// With a mobile but no password the login button stays disabled, so an empty field is
		// refused before any request.
		assertFalse(loginButton.isEnabled());

		type(login, R.id.pwd_et, "wrong-one");
		assertTrue(loginButton.isEnabled());
		click(login, R.id.login_btn);
		awaitToast(str(R.string.error_login_failed));

		type(login, R.id.mobile_et, "13900139000");
		type(login, R.id.pwd_et, "secret123");
		click(login, R.id.login_btn);
		awaitToast("member not registered");

		// With the server stopped the request fails at the connection; the password field still
		// holds the right password typed in the step before, so only the mobile is retyped.
		server.stop();
		type(login, R.id.mobile_et, MOBILE);
		click(login, R.id.login_btn);
		awaitToast(str(R.string.msg_network_fail));
		assertFalse(UserUtils.isLogin(app()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void codeLoginSendsCodeAndChecksEmptyWrongAndUnknown() {
		loggedInMember(server, MOBILE, "secret123");
		UserUtils.clearLoginUser(app());
		LoginActivity login = loginScreen();
		click(login, R.id.captcha_login_tv);
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.sv_login_captcha).getVisibility());

		type(login, R.id.mobile_value, "13900139000");
		// A code can be asked for a mobile with no member; the refusal comes only when logging in
		// with it.
		requestCode(login, server, "13900139000");
		type(login, R.id.captcha_value, server.lastSmsCode("13900139000"));
		click(login, R.id.ok_btn);
		awaitToast(str(R.string.login_RegisterMemberIsNotExist));

		type(login, R.id.mobile_value, MOBILE);
		type(login, R.id.captcha_value, "");
		click(login, R.id.ok_btn);
		awaitToast(str(R.string.error_captcha_cannot_be_empty));

		requestCode(login, server, MOBILE);
		String code = server.lastSmsCode(MOBILE);
		// Picks a six-digit code that surely differs from the one sent, so this login must fail
		// whatever code the server made.
		type(login, R.id.captcha_value, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.ok_btn);
		// After the wrong code the stored code for this mobile changes; the test waits for that,
		// checks the code form is still shown, then logs in with the newer code.
		AppBackend.await(() -> !code.equals(server.lastSmsCode(MOBILE)));
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.sv_login_captcha).getVisibility());

		type(login, R.id.captcha_value, server.lastSmsCode(MOBILE));
		click(login, R.id.ok_btn);
		awaitStarted(login, SytMainActivity.class);
		assertEquals(MOBILE, UserUtils.getLoginUser(app()).getMobile());
	}

	@Test
	public void registerRefusesBadMobileWrongCodeAndTakenMobile() {
		RegisterActivity register = open(new Intent(app(), RegisterActivity.class));
		// Five digits are refused by the register screen with the app's own text.
		type(register, R.id.mobile_value, "12345");
		type(register, R.id.captcha_value, "123456");
		click(register, R.id.regist_btn);
		awaitToast(str(R.string.please_fill_in_the_valid_mobile_number));

		type(register, R.id.mobile_value, MOBILE);
		requestCode(register, server, MOBILE);
		String code = server.lastSmsCode(MOBILE);
		type(register, R.id.captcha_value, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.regist_btn);
		// A server refusal is shown as its code followed by its message.
		awaitToast("SM0002 captcha is wrong or expired");
		assertFalse(UserUtils.isLogin(app()));

		// The second member is registered directly and its login cleared again, so the register
		// screen keeps running logged out.
		loggedInMember(server, "13900139000", "secret123");
		UserUtils.clearLoginUser(app());
		type(register, R.id.mobile_value, "13900139000");
		requestCode(register, server, "13900139000");
		type(register, R.id.captcha_value, server.lastSmsCode("13900139000"));
		click(register, R.id.regist_btn);
		awaitToast("PA0001 this mobile is registered already");
		// Refusals leave the register screen open for another try.
		assertFalse(register.isFinishing());
	}

	@Test
	public void retrievePasswordByMobileThenByEmailFromLogin() {
		loggedInMember(server, MOBILE, "secret123");
		UserUtils.clearLoginUser(app());
		LoginActivity login = loginScreen();
		click(login, R.id.forget_pwd_tv);
		RetrievePasswordByMobileActivity byMobile = open(started(login, RetrievePasswordByMobileActivity.class));
		type(byMobile, R.id.mobile_value, MOBILE);
		requestCode(byMobile, server, MOBILE);
		type(byMobile, R.id.captcha_value, server.lastSmsCode(MOBILE));
		type(byMobile, R.id.password_value, "other456");
		click(byMobile, R.id.reset_pwd_btn);
		awaitToast(str(R.string.reset_password_success));
		// Resetting by mobile finishes that screen and drops back to the login screen, where the
		// new password then works.
		assertTrue(byMobile.isFinishing());
		type(login, R.id.mobile_et, MOBILE);
		type(login, R.id.pwd_et, "other456");
		click(login, R.id.login_btn);
		awaitStarted(login, SytMainActivity.class);

		// The email flow needs a member with that address, so one is registered by a direct
		// request to the server.
		post(server, "user/register", "email", "a@b.example", "password", "secret123");
		click(byMobile, R.id.retrieve_type_tv);
		RetrievePasswordByEmailActivity byEmail = open(started(byMobile, RetrievePasswordByEmailActivity.class));
		// An address the app's format check rejects is refused before any request is made.
		type(byEmail, R.id.email_value, "a@b");
		click(byEmail, R.id.find_pwd_btn);
		awaitToast(str(R.string.please_fill_in_the_valid_email));
		type(byEmail, R.id.email_value, "nobody@b.example");
		click(byEmail, R.id.find_pwd_btn);
		awaitToast("AA0004 no member with this email");
		type(byEmail, R.id.email_value, "a@b.example");
		click(byEmail, R.id.find_pwd_btn);
		awaitToast(str(R.string.retrieve_pwd_email_sent));
		// The mail recorded for this address carries a reset page link.
		assertTrue(server.lastMail("a@b.example").contains("page/reset/"));
		assertTrue(byEmail.isFinishing());
	}

	@Test
	public void myAccountChangesNamePasswordAndMobileAndShowsRefusals() {
		// The first member holds the mobile the rebind step later refuses; the second call leaves
		// MOBILE as the logged-in member.
		loggedInMember(server, "13700137000", "secret123");
		loggedInMember(server, MOBILE, "secret123");
		SytMainActivity main = mainOnTab(3);
		click(main, R.id.login_img_layout);
		MyAccountActivity account = open(started(main, MyAccountActivity.class));

		click(account, R.id.modify_user_name_layout);
		Intent nameIntent = started(account, ModifyUserNameActivity.class);
		ModifyUserNameActivity name = open(nameIntent);
		type(name, R.id.user_name_et, "abc");
		click(name, R.id.head_right);
		awaitToast(str(R.string.user_name_4_20_characters));
		type(name, R.id.user_name_et, "Tester");
		click(name, R.id.head_right);
		AppBackend.await(name::isFinishing);
		// handBack delivers the finished rename screen's result to the account screen, which then
		// shows the new name.
		handBack(account, nameIntent, name);
		assertEquals("Tester", ((TextView) account.findViewById(R.id.user_name)).getText().toString());

		click(account, R.id.modify_pwd_layout);
		ModifyPasswordActivity password = open(started(account, ModifyPasswordActivity.class));
		type(password, R.id.old_pwd_et, "wrong-one");
		type(password, R.id.new_pwd_et, "new12345");
		click(password, R.id.submit_btn);
		// The wrong old password is reported in an alert dialog rather than a toast, so the test
		// polls the latest dialog's message.
		AppBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "AA0003 old password is wrong".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The new password typed before is still in its field, so only the old one is retyped.
		type(password, R.id.old_pwd_et, "secret123");
		click(password, R.id.submit_btn);
		awaitToast(str(R.string.modify_password_success));
		assertTrue(password.isFinishing());
		// The change is checked by logging in directly with the new password; code "0" is the
		// server envelope's success code.
		assertEquals("0", post(server, "user/login", "loginName", MOBILE, "password", "new12345").get("code").getAsString());

		click(account, R.id.modify_tel_number_layout);
		Intent mobileIntent = started(account, ModifyBindedMobileActivity.class);
		ModifyBindedMobileActivity mobile = open(mobileIntent);
		type(mobile, R.id.mobile_value, "13700137000");
		click(mobile, R.id.captcha_btn);
		// The server refuses a mobile held by another member as soon as a code is asked for.
		awaitToast("this mobile is bound to another member");
		type(mobile, R.id.mobile_value, "13600136000");
		requestCode(mobile, server, "13600136000");
		type(mobile, R.id.captcha_value, server.lastSmsCode("13600136000"));
		click(mobile, R.id.submit_btn);
		AppBackend.await(mobile::isFinishing);
		assertEquals("13600136000", UserUtils.getLoginUser(app()).getMobile());
		// The result is handed back with code 0 and no data, and the test checks only that the
		// shown number contains the new prefix 136.
		shadowOf(account).receiveResult(mobileIntent, 0, null);
		assertTrue(((TextView) account.findViewById(R.id.user_tel_number)).getText().toString().contains("136"));
	}

	/** The monthly card form opened without a card adds the number typed as a new card of the member. */
	@Test
	public void theEmptyMonthlyCardFormAddsANewCard() {
		LoginUserBean user = loggedInMember(server, MOBILE, "secret123");
		EditMonthlyCardActivity form = open(new Intent(app(), EditMonthlyCardActivity.class));
		type(form, R.id.card_number, "7550000001");
		type(form, R.id.card_note, "Office");
		click(form, R.id.save_btn);
		AppBackend.await(form::isFinishing);
		// The saved card comes back to the caller as the monthly_card_info extra of the result
		// intent.
		MonthlyCardInfo card = shadowOf(form).getResultIntent().getParcelableExtra("monthly_card_info");
		assertEquals("7550000001", card.getCardNumber());
		// The card list is read from the server so the check covers what was stored, not only what
		// the screen returned.
		String cards = post(server, "card/monthly/list", "memNo", user.getMemNo()).get("data").toString();
		assertTrue(cards, cards.contains("\"cardNumber\":\"7550000001\"") && cards.contains("\"note\":\"Office\""));
	}
}
