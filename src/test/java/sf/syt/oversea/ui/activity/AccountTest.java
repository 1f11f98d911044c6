/*
 * Exercises the account screens of the oversea build, with the region set to SG before each test.
 * Tests move from screen to screen through the intents each one starts and wait with
 * AppBackend.await wherever a server answer decides the outcome. Where a parent screen starts a
 * child for a result, the request code is taken with Oversea.requestCode straight after the click,
 * and Oversea.returnResult later hands the finished child's result back under that code. Checks
 * cover both refusals made on the phone (shown at once as toasts) and refusals from the server
 * (awaited toasts).
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.next;
import static testsupport.Screens.start;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;
import static testsupport.Screens.welcome;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** Account screens of the oversea variant against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {

	@Before
	public void setUp() {
		// The region has to be stored before any screen starts.
		AppState.storeRegion(context, "SG");
	}

	@Test
	public void registerLogInRenameAndLogOutFromMyTab() {
		ActivityController<SytMainActivity> mainScreen = start(welcome(), SytMainActivity.class);
		SytMainActivity main = mainScreen.get();
		// Index 2 selects the third tab of the main screen, whose login button opens the login
		// screen.
		tab(main, 2).findViewById(R.id.go2login_btn).performClick();
		// Taken right after the click, so the code belongs to the login launch; it is needed at
		// the returnResult call further down.
		int toLogin = Oversea.requestCode(main);
		LoginActivity login = next(main, LoginActivity.class);

		click(login, R.id.head_right);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.user_value, "ann@example.com");
		type(register, R.id.password_value, Oversea.PASSWORD);
		click(register, R.id.regist_btn);
		// A successful registration closes the register screen, which then starts the login
		// screen, picked up next.
		AppBackend.await(register::isFinishing);
		login = next(register, LoginActivity.class);

		type(login, R.id.mobile_et, "ann@example.com");
		type(login, R.id.pwd_et, Oversea.PASSWORD);
		click(login, R.id.login_btn);
		AppBackend.await(login::isFinishing);
		assertTrue(UserUtils.isLogin(context));
		// Handing the login result to the main screen under the saved code lets the third tab
		// switch to its logged-in layout.
		Oversea.returnResult(main, toLogin, login);

		View mine = tab(main, 2);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
		mine.findViewById(R.id.login_img_layout).performClick();
		MyAccountActivity account = next(main, MyAccountActivity.class);

		click(account, R.id.modify_user_name_layout);
		// Like the login code, the rename request code is read before next and later used to
		// return the new name to the account screen.
		int toRename = Oversea.requestCode(account);
		ModifyUserNameActivity rename = next(account, ModifyUserNameActivity.class);
		type(rename, R.id.user_name_et, "Ann Tan");
		click(rename, R.id.head_right);
		AppBackend.await(rename::isFinishing);
		Oversea.returnResult(account, toRename, rename);
		assertEquals("Ann Tan", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
		// The new name must show on the account screen and also be saved in the stored login user.
		assertEquals("Ann Tan", UserUtils.getLoginUser(context).getName());

		click(account, R.id.logout_btn);
		AppBackend.await(account::isFinishing);
		assertFalse(UserUtils.isLogin(context));
		// Pausing and resuming the main screen makes it redraw the tab after logout, which now
		// shows the logged-out layout.
		mainScreen.pause().resume();
		assertEquals(View.VISIBLE, tab(main, 2).findViewById(R.id.logout_layout).getVisibility());
	}

	@Test
	public void loginNeedsBothFieldsAndRefusesWrongPasswordOrTakenEmail() {
		// Creates the account and then clears the stored user, so the login screen starts logged
		// out with a known address.
		Oversea.logIn(context, "bob@example.com");
		UserUtils.clearLoginUser(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.mobile_et, "bob@example.com");
		// The login button stays disabled until both the name and the password field have text.
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());

		type(login, R.id.pwd_et, "wrong-pass1");
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
		click(login, R.id.login_btn);
		AppBackend.await(() -> toast() != null);
		// The server's refusal text is shown as the toast, and the user stays logged out.
		assertEquals("wrong login name or password", toast());
		assertFalse(login.isFinishing());
		assertFalse(UserUtils.isLogin(context));

		// register: a malformed address is refused before sending, a taken one by the server
		click(login, R.id.head_right);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.user_value, "bob.example.com");
		type(register, R.id.password_value, Oversea.PASSWORD);
		click(register, R.id.regist_btn);
		// A malformed address is refused on the phone at once, so no await is needed; the taken
		// address is only refused by the server.
		assertEquals(register.getString(R.string.please_fill_in_the_valid_email), toast());
		type(register, R.id.user_value, "bob@example.com");
		click(register, R.id.regist_btn);
		AppBackend.await(() -> "this email is registered already".equals(toast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsMailedOnlyToAKnownAddress() {
		Oversea.logIn(context, "cat@example.com");
		UserUtils.clearLoginUser(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgotten-password link opens the email retrieval screen.
		click(login, R.id.forget_pwd_tv);
		RetrievePasswordByEmailActivity retrieve = next(login, RetrievePasswordByEmailActivity.class);

		type(retrieve, R.id.email_value, "cat-at-example");
		click(retrieve, R.id.find_pwd_btn);
		// An address without an at sign is refused locally with the valid-email prompt.
		assertEquals(retrieve.getString(R.string.please_fill_in_the_valid_email), toast());

		type(retrieve, R.id.email_value, "dog@example.com");
		click(retrieve, R.id.find_pwd_btn);
		AppBackend.await(() -> "no member with this email".equals(toast()));
		assertFalse(retrieve.isFinishing());
		// An unknown address gets the server's "no member" toast, and no mail is recorded for it.
		assertNull(server.lastMail("dog@example.com"));

		type(retrieve, R.id.email_value, "cat@example.com");
		click(retrieve, R.id.find_pwd_btn);
		AppBackend.await(retrieve::isFinishing);
		assertEquals(retrieve.getString(R.string.toast_pwd_has_been_sent_to_your_email), toast());
		// For the known address the screen closes, and the last mail holds a reset link path.
		assertTrue(server.lastMail("cat@example.com").contains("page/reset/"));
	}

	@Test
	public void changePasswordChecksInputAndOldPasswordThenNewOneLogsIn() {
		Oversea.logIn(context, "dan@example.com");
		Intent intent = new Intent(context, MyAccountActivity.class).putExtra("userName", "dan@example.com");
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		click(account, R.id.modify_pwd_layout);
		ModifyPasswordActivity change = next(account, ModifyPasswordActivity.class);

		type(change, R.id.new_pwd_et, "newpass99");
		click(change, R.id.submit_btn);
		// With only the new password filled in, the screen asks for the old one and makes no
		// request.
		assertEquals(change.getString(R.string.please_enter_your_old_pwd), toast());

		type(change, R.id.old_pwd_et, "notmine11");
		click(change, R.id.submit_btn);
		// A wrong old password is refused by the server and the screen stays open.
		AppBackend.await(() -> "old password is wrong".equals(toast()));
		assertFalse(change.isFinishing());

		type(change, R.id.old_pwd_et, Oversea.PASSWORD);
		click(change, R.id.submit_btn);
		AppBackend.await(change::isFinishing);
		assertEquals(change.getString(R.string.modify_password_success), toast());

		// the name screen refuses a name shorter than 4 characters without asking the server
		click(account, R.id.modify_user_name_layout);
		ModifyUserNameActivity rename = next(account, ModifyUserNameActivity.class);
		// "Dan" has three characters, one short of the four-character minimum, so the refusal
		// happens on the phone.
		type(rename, R.id.user_name_et, "Dan");
		click(rename, R.id.head_right);
		assertEquals(rename.getString(R.string.user_name_4_20_characters), toast());
		assertFalse(rename.isFinishing());

		// Logging in again with the new password after clearing the stored user shows the change
		// reached the server.
		UserUtils.clearLoginUser(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.mobile_et, "dan@example.com");
		type(login, R.id.pwd_et, "newpass99");
		click(login, R.id.login_btn);
		AppBackend.await(login::isFinishing);
		assertTrue(UserUtils.isLogin(context));
	}

	@Test
	public void bindPhoneFromAccountNeedsElevenDigitsAndTheSmsCode() {
		Oversea.logIn(context, "eve@example.com");
		Intent intent = new Intent(context, MyAccountActivity.class).putExtra("userName", "eve@example.com");
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		// A member with no bound phone sees the no-number text before binding.
		assertEquals(account.getString(R.string.no_bind_phone_number),
				((TextView) account.findViewById(R.id.user_tel_number)).getText().toString());
		click(account, R.id.modify_tel_number_layout);
		int toBind = Oversea.requestCode(account);
		BindPhoneNumberActivity bind = next(account, BindPhoneNumberActivity.class);

		// Ten digits fail the eleven-digit check, and no SMS code is recorded for that number.
		type(bind, R.id.phone_number_bind_et, "1380013800");
		click(bind, R.id.get_verification_code_btn);
		assertEquals(bind.getString(R.string.please_enter_11_mobile_phone_number), toast());
		assertNull(server.lastSmsCode("1380013800"));

		type(bind, R.id.phone_number_bind_et, "13800138000");
		click(bind, R.id.get_verification_code_btn);
		AppBackend.await(() -> server.lastSmsCode("13800138000") != null);
		click(bind, R.id.submit_btn);
		// Pressing submit with the code field empty asks for the code.
		assertEquals(bind.getString(R.string.please_input_verification_code), toast());

		// The ternary picks a six-digit code that differs from the one the server sent, so the
		// server must reject it.
		type(bind, R.id.verification_code_et, "000000".equals(server.lastSmsCode("13800138000")) ? "111111" : "000000");
		click(bind, R.id.submit_btn);
		AppBackend.await(() -> toast().contains("captcha"));
		assertFalse(bind.isFinishing());

		// The code really sent for that number completes the binding and closes the screen.
		type(bind, R.id.verification_code_et, server.lastSmsCode("13800138000"));
		click(bind, R.id.submit_btn);
		AppBackend.await(bind::isFinishing);
		Oversea.returnResult(account, toBind, bind);
		assertEquals("13800138000", UserUtils.getLoginUser(context).getMobile());
		// After the bind the stored user holds the mobile with its validation flag "1", and the
		// account screen's button reads "modify".
		assertEquals("1", UserUtils.getLoginUser(context).getMobileIsValidation());
		assertEquals(account.getString(R.string.modify),
				((TextView) account.findViewById(R.id.modify_or_bing_tel_number)).getText().toString());
	}
}
