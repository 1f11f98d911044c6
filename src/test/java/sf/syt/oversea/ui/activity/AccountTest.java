package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.ui.activity.WelcomeActivity;
import sf.syt.common.util.tools.UserUtils;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J2: account screens of the oversea variant against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class AccountTest {

	private Context context;
	private BackendServer server;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = AppBackend.start(context);
		Oversea.storeRegion(context, "SG");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ActivityController<SytMainActivity> launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		return Oversea.start(welcome, SytMainActivity.class);
	}

	private static View myTab(SytMainActivity main) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(2).performClick();
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
	}

	@Test
	public void registerLogInRenameAndLogOutFromMyTab() {
		ActivityController<SytMainActivity> mainScreen = launch();
		SytMainActivity main = mainScreen.get();
		myTab(main).findViewById(R.id.go2login_btn).performClick();
		int toLogin = Oversea.requestCode(main);
		LoginActivity login = Oversea.next(main, LoginActivity.class);

		Oversea.click(login, R.id.head_right);
		RegisterActivity register = Oversea.next(login, RegisterActivity.class);
		Oversea.type(register, R.id.user_value, "ann@example.com");
		Oversea.type(register, R.id.password_value, Oversea.PASSWORD);
		Oversea.click(register, R.id.regist_btn);
		AppBackend.await(register::isFinishing);
		login = Oversea.next(register, LoginActivity.class);

		Oversea.type(login, R.id.mobile_et, "ann@example.com");
		Oversea.type(login, R.id.pwd_et, Oversea.PASSWORD);
		Oversea.click(login, R.id.login_btn);
		AppBackend.await(login::isFinishing);
		assertTrue(UserUtils.isLogin(context));
		Oversea.returnResult(main, toLogin, login);

		View mine = myTab(main);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
		mine.findViewById(R.id.login_img_layout).performClick();
		MyAccountActivity account = Oversea.next(main, MyAccountActivity.class);

		Oversea.click(account, R.id.modify_user_name_layout);
		int toRename = Oversea.requestCode(account);
		ModifyUserNameActivity rename = Oversea.next(account, ModifyUserNameActivity.class);
		Oversea.type(rename, R.id.user_name_et, "Ann Tan");
		Oversea.click(rename, R.id.head_right);
		AppBackend.await(rename::isFinishing);
		Oversea.returnResult(account, toRename, rename);
		assertEquals("Ann Tan", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
		assertEquals("Ann Tan", UserUtils.getLoginUser(context).getName());

		Oversea.click(account, R.id.logout_btn);
		AppBackend.await(account::isFinishing);
		assertFalse(UserUtils.isLogin(context));
		mainScreen.pause().resume();
		assertEquals(View.VISIBLE, myTab(main).findViewById(R.id.logout_layout).getVisibility());
	}

	@Test
	public void loginNeedsBothFieldsAndRefusesWrongPasswordOrTakenEmail() {
		Oversea.logIn(context, "bob@example.com");
		UserUtils.clearLoginUser(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Oversea.type(login, R.id.mobile_et, "bob@example.com");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());

		Oversea.type(login, R.id.pwd_et, "wrong-pass1");
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
		Oversea.click(login, R.id.login_btn);
		AppBackend.await(() -> Oversea.toast() != null);
		assertEquals("wrong login name or password", Oversea.toast());
		assertFalse(login.isFinishing());
		assertFalse(UserUtils.isLogin(context));

		// register: a malformed address is refused before sending, a taken one by the server
		Oversea.click(login, R.id.head_right);
		RegisterActivity register = Oversea.next(login, RegisterActivity.class);
		Oversea.type(register, R.id.user_value, "bob.example.com");
		Oversea.type(register, R.id.password_value, Oversea.PASSWORD);
		Oversea.click(register, R.id.regist_btn);
		assertEquals(register.getString(R.string.please_fill_in_the_valid_email), Oversea.toast());
		Oversea.type(register, R.id.user_value, "bob@example.com");
		Oversea.click(register, R.id.regist_btn);
		AppBackend.await(() -> "this email is registered already".equals(Oversea.toast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsMailedOnlyToAKnownAddress() {
		Oversea.logIn(context, "cat@example.com");
		UserUtils.clearLoginUser(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Oversea.click(login, R.id.forget_pwd_tv);
		RetrievePasswordByEmailActivity retrieve = Oversea.next(login, RetrievePasswordByEmailActivity.class);

		Oversea.type(retrieve, R.id.email_value, "cat-at-example");
		Oversea.click(retrieve, R.id.find_pwd_btn);
		assertEquals(retrieve.getString(R.string.please_fill_in_the_valid_email), Oversea.toast());

		Oversea.type(retrieve, R.id.email_value, "dog@example.com");
		Oversea.click(retrieve, R.id.find_pwd_btn);
		AppBackend.await(() -> "no member with this email".equals(Oversea.toast()));
		assertFalse(retrieve.isFinishing());
		assertNull(server.lastMail("dog@example.com"));

		Oversea.type(retrieve, R.id.email_value, "cat@example.com");
		Oversea.click(retrieve, R.id.find_pwd_btn);
		AppBackend.await(retrieve::isFinishing);
		assertEquals(retrieve.getString(R.string.toast_pwd_has_been_sent_to_your_email), Oversea.toast());
		assertTrue(server.lastMail("cat@example.com").contains("page/reset/"));
	}

	@Test
	public void changePasswordChecksInputAndOldPasswordThenNewOneLogsIn() {
		Oversea.logIn(context, "dan@example.com");
		Intent intent = new Intent(context, MyAccountActivity.class).putExtra("userName", "dan@example.com");
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		Oversea.click(account, R.id.modify_pwd_layout);
		ModifyPasswordActivity change = Oversea.next(account, ModifyPasswordActivity.class);

		Oversea.type(change, R.id.new_pwd_et, "newpass99");
		Oversea.click(change, R.id.submit_btn);
		assertEquals(change.getString(R.string.please_enter_your_old_pwd), Oversea.toast());

		Oversea.type(change, R.id.old_pwd_et, "notmine11");
		Oversea.click(change, R.id.submit_btn);
		AppBackend.await(() -> "old password is wrong".equals(Oversea.toast()));
		assertFalse(change.isFinishing());

		Oversea.type(change, R.id.old_pwd_et, Oversea.PASSWORD);
		Oversea.click(change, R.id.submit_btn);
		AppBackend.await(change::isFinishing);
		assertEquals(change.getString(R.string.modify_password_success), Oversea.toast());

		// the name screen refuses a name shorter than 4 characters without asking the server
		Oversea.click(account, R.id.modify_user_name_layout);
		ModifyUserNameActivity rename = Oversea.next(account, ModifyUserNameActivity.class);
		Oversea.type(rename, R.id.user_name_et, "Dan");
		Oversea.click(rename, R.id.head_right);
		assertEquals(rename.getString(R.string.user_name_4_20_characters), Oversea.toast());
		assertFalse(rename.isFinishing());

		UserUtils.clearLoginUser(context);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Oversea.type(login, R.id.mobile_et, "dan@example.com");
		Oversea.type(login, R.id.pwd_et, "newpass99");
		Oversea.click(login, R.id.login_btn);
		AppBackend.await(login::isFinishing);
		assertTrue(UserUtils.isLogin(context));
	}

	@Test
	public void bindPhoneFromAccountNeedsElevenDigitsAndTheSmsCode() {
		Oversea.logIn(context, "eve@example.com");
		Intent intent = new Intent(context, MyAccountActivity.class).putExtra("userName", "eve@example.com");
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		assertEquals(account.getString(R.string.no_bind_phone_number),
				((TextView) account.findViewById(R.id.user_tel_number)).getText().toString());
		Oversea.click(account, R.id.modify_tel_number_layout);
		int toBind = Oversea.requestCode(account);
		BindPhoneNumberActivity bind = Oversea.next(account, BindPhoneNumberActivity.class);

		Oversea.type(bind, R.id.phone_number_bind_et, "1380013800");
		Oversea.click(bind, R.id.get_verification_code_btn);
		assertEquals(bind.getString(R.string.please_enter_11_mobile_phone_number), Oversea.toast());
		assertNull(server.lastSmsCode("1380013800"));

		Oversea.type(bind, R.id.phone_number_bind_et, "13800138000");
		Oversea.click(bind, R.id.get_verification_code_btn);
		AppBackend.await(() -> server.lastSmsCode("13800138000") != null);
		Oversea.click(bind, R.id.submit_btn);
		assertEquals(bind.getString(R.string.please_input_verification_code), Oversea.toast());

		Oversea.type(bind, R.id.verification_code_et, "000000".equals(server.lastSmsCode("13800138000")) ? "111111" : "000000");
		Oversea.click(bind, R.id.submit_btn);
		AppBackend.await(() -> Oversea.toast().contains("captcha"));
		assertFalse(bind.isFinishing());

		Oversea.type(bind, R.id.verification_code_et, server.lastSmsCode("13800138000"));
		Oversea.click(bind, R.id.submit_btn);
		AppBackend.await(bind::isFinishing);
		Oversea.returnResult(account, toBind, bind);
		assertEquals("13800138000", UserUtils.getLoginUser(context).getMobile());
		assertEquals("1", UserUtils.getLoginUser(context).getMobileIsValidation());
		assertEquals(account.getString(R.string.modify),
				((TextView) account.findViewById(R.id.modify_or_bing_tel_number)).getText().toString());
	}
}
