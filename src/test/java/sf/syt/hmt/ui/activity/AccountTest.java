/*
 * Runs the hmt account screens against the test backend with the region set to HK. Each test
 * reaches the login screen from tab 2 of the main screen, types into the fields and taps buttons,
 * then checks the result. Anything that needs a server answer (an SMS code, a screen finishing, a
 * toast) is waited for with AppBackend.await. The login state is checked through UserUtils. Tests
 * that start logged out first create the member with Hmt.logIn or AppBackend.registerByEmail, then
 * clear only the local login, so the member still exists on the server.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.oversea.ui.activity.ModifyPasswordActivity;
import sf.syt.oversea.ui.activity.MyAccountActivity;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** Register, log out, log in and retrieve the password through the hmt account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {

	/**
	 * Used both to register or log in and as the key for looking up the SMS code the server sent.
	 */
	private static final String MOBILE = "51234567";

	@Before
	public void setUp() {
		// Runs before each test, so every screen and every AppBackend registration runs in the HK
		// region.
		AppState.storeRegion(context, "HK");
	}

	/**
	 * Main screen, tab 2, then the go-to-login button; answers the LoginActivity that this tap
	 * started.
	 */
	private LoginActivity openLogin() {
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2);
		click(main, R.id.go2login_btn);
		return next(main, LoginActivity.class);
	}

	@Test
	public void registerLogOutAndLogInAgain() {
		LoginActivity login = openLogin();
		click(login, R.id.head_right);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.mobile_value, MOBILE);
		click(register, R.id.captcha_btn);
		// The captcha tap sends its request in the background, so this waits until the server has
		// recorded a code for MOBILE before the code is read and typed.
		AppBackend.await(() -> server.lastSmsCode(MOBILE) != null);
		type(register, R.id.password_value, Hmt.PASSWORD);
		type(register, R.id.captcha_value, server.lastSmsCode(MOBILE));
		click(register, R.id.regist_btn);
		// The register screen finishing is the sign that registration succeeded; only after that
		// is the stored login checked.
		AppBackend.await(() -> register.isFinishing());
		assertTrue(UserUtils.isLogin(context));
		assertEquals(MOBILE, UserUtils.getLoginUser(context).getMobile());
		// The -1 default makes the check fail if the started main screen got no currentTab extra.
		assertEquals(2, started(register, SytMainActivity.class).getIntExtra("currentTab", -1));

		// my tab -> account -> log out
		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		tab(main, 2);
		click(main, R.id.login_img_layout);
		MyAccountActivity account = next(main, MyAccountActivity.class);
		click(account, R.id.logout_btn);
		AppBackend.await(() -> account.isFinishing());
		assertFalse(UserUtils.isLogin(context));

		// log in again with the password
		login = openLogin();
		type(login, R.id.mobile_et, MOBILE);
		type(login, R.id.pwd_et, Hmt.PASSWORD);
		click(login, R.id.login_btn);
		// login is reassigned above, so this copy gives the lambda a variable that does not
		// change.
		LoginActivity shown = login;
		AppBackend.await(() -> shown.isFinishing());
		assertTrue(UserUtils.isLogin(context));
		assertEquals(2, started(login, SytMainActivity.class).getIntExtra("currentTab", -1));
	}

	@Test
	public void retrievePasswordBySmsThenLogInWithIt() {
		Hmt.logIn(context, server, MOBILE);
		UserUtils.clearLoginUser(context);
		LoginActivity login = openLogin();
		click(login, R.id.forget_pwd_tv);
		RetrievePasswordByMobileActivity retrieve = next(login, RetrievePasswordByMobileActivity.class);
		type(retrieve, R.id.mobile_value, MOBILE);
		click(retrieve, R.id.captcha_btn);
		AppBackend.await(() -> server.lastSmsCode(MOBILE) != null);
		type(retrieve, R.id.password_value, "newpass99");
		type(retrieve, R.id.captcha_value, server.lastSmsCode(MOBILE));
		// Tapping reset brings up a confirmation alert; newAlertDialog waits for a new dialog that
		// is showing and is not a progress dialog, then its positive button is pressed.
		AlertDialog done = Hmt.newAlertDialog(() -> click(retrieve, R.id.reset_pwd_btn));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog button posted, so the start of LoginActivity is recorded before
		// it is read.
		ShadowLooper.idleMainLooper();
		Intent back = started(retrieve, LoginActivity.class);
		assertTrue(retrieve.isFinishing());

		// The login screen is built from the intent that the retrieve screen started, so it gets
		// whatever extras that screen passed.
		login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		type(login, R.id.mobile_et, MOBILE);
		type(login, R.id.pwd_et, "newpass99");
		click(login, R.id.login_btn);
		LoginActivity shown = login;
		AppBackend.await(() -> shown.isFinishing());
		assertTrue(UserUtils.isLogin(context));
	}

	@Test
	public void retrievePasswordByEmailMailsALink() {
		AppBackend.registerByEmail(context, "HK", "kit@mail.example", Hmt.PASSWORD);
		UserUtils.clearLoginUser(context);
		LoginActivity login = openLogin();
		click(login, R.id.forget_pwd_tv);
		RetrievePasswordByMobileActivity byMobile = next(login, RetrievePasswordByMobileActivity.class);
		click(byMobile, R.id.retrieve_type_tv);
		RetrievePasswordByEmailActivity byEmail = next(byMobile, RetrievePasswordByEmailActivity.class);
		// A string without "@" is refused on the device, so the toast is checked at once without
		// waiting.
		type(byEmail, R.id.email_value, "kit at mail");
		click(byEmail, R.id.find_pwd_btn);
		assertEquals(context.getString(R.string.please_fill_in_the_valid_email), toast());
		type(byEmail, R.id.email_value, "nobody@mail.example");
		click(byEmail, R.id.find_pwd_btn);
		// An unknown address gets the server's "no member" message, and the screen stays open.
		AppBackend.await(() -> toast().contains("no member"));
		assertFalse(byEmail.isFinishing());
		type(byEmail, R.id.email_value, "kit@mail.example");
		click(byEmail, R.id.find_pwd_btn);
		AppBackend.await(() -> byEmail.isFinishing());
		// The server recorded a mail to that address, and the mail holds the reset page path.
		assertTrue(server.lastMail("kit@mail.example").contains("page/reset/"));
	}

	@Test
	public void loginChecksAndFaults() {
		Hmt.logIn(context, server, MOBILE);
		UserUtils.clearLoginUser(context);
		LoginActivity login = openLogin();
		// an empty field keeps the button off
		type(login, R.id.mobile_et, MOBILE);
		// With only the mobile filled in, the login button stays disabled; typing the password
		// enables it.
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		// wrong password: the server's message, still logged out
		type(login, R.id.pwd_et, "wrong999");
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
		click(login, R.id.login_btn);
		// Until a toast has been shown, toast() can be null, hence the null check inside the wait.
		AppBackend.await(() -> toast() != null && toast().contains("wrong"));
		assertFalse(UserUtils.isLogin(context));
		assertFalse(login.isFinishing());
		// server down: a network failure, still logged out
		server.stop();
		type(login, R.id.pwd_et, Hmt.PASSWORD);
		click(login, R.id.login_btn);
		AppBackend.await(() -> context.getString(R.string.msg_network_fail).equals(toast()));
		assertFalse(UserUtils.isLogin(context));
	}

	@Test
	public void loginWithoutBoundMobileOffersBinding() {
		AppBackend.registerByEmail(context, "HK", "kit@mail.example", Hmt.PASSWORD);
		UserUtils.clearLoginUser(context);
		LoginActivity login = openLogin();
		type(login, R.id.mobile_et, "kit@mail.example");
		type(login, R.id.pwd_et, Hmt.PASSWORD);
		// The member registered by email has no bound mobile. The login is stored before the bind
		// question is answered, as the next assertion shows.
		AlertDialog bindAsk = Hmt.newAlertDialog(() -> click(login, R.id.login_btn));
		assertTrue(UserUtils.isLogin(context));
		bindAsk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		BindPhoneNumberActivity bind = next(login, BindPhoneNumberActivity.class);
		type(bind, R.id.mobile_value, MOBILE);
		click(bind, R.id.captcha_btn);
		AppBackend.await(() -> server.lastSmsCode(MOBILE) != null);
		type(bind, R.id.captcha_value, server.lastSmsCode(MOBILE));
		click(bind, R.id.submit_btn);
		AppBackend.await(() -> bind.isFinishing());
		assertEquals(MOBILE, UserUtils.getLoginUser(context).getMobile());
		// Binding through the SMS code both sets the mobile and marks it as validated.
		assertTrue(UserUtils.getLoginUser(context).isMobileValidation());
	}

	@Test
	public void weakPasswordWarnsAndOffersTheChange() {
		// This member registers with "123456". Logging in with it brings up a warning instead of
		// finishing, and the positive button opens ModifyPasswordActivity and finishes the login
		// screen.
		AppBackend.registerByMobile(context, server, "HK", MOBILE, "123456");
		UserUtils.clearLoginUser(context);
		LoginActivity login = openLogin();
		type(login, R.id.mobile_et, MOBILE);
		type(login, R.id.pwd_et, "123456");
		AlertDialog weak = Hmt.newAlertDialog(() -> click(login, R.id.login_btn));
		assertFalse(login.isFinishing());
		weak.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		started(login, ModifyPasswordActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecksMobileAndCode() {
		LoginActivity login = openLogin();
		click(login, R.id.head_right);
		RegisterActivity register = next(login, RegisterActivity.class);
		// not a mobile number: no code is sent
		type(register, R.id.mobile_value, "1234");
		click(register, R.id.captcha_btn);
		assertEquals(context.getString(R.string.please_fill_in_the_valid_mobile_number), toast());
		type(register, R.id.mobile_value, MOBILE);
		click(register, R.id.captcha_btn);
		AppBackend.await(() -> server.lastSmsCode(MOBILE) != null);
		// a wrong code: refused, nobody logged in
		type(register, R.id.password_value, Hmt.PASSWORD);
		// Picks a code sure to differ from the one sent: 111111 if the server sent 000000,
		// otherwise 000000.
		type(register, R.id.captcha_value, "000000".equals(server.lastSmsCode(MOBILE)) ? "111111" : "000000");
		click(register, R.id.regist_btn);
		AppBackend.await(() -> toast().contains("captcha is wrong"));
		assertFalse(UserUtils.isLogin(context));
		assertFalse(register.isFinishing());
		assertNotNull(register.findViewById(R.id.regist_btn));
	}
}
