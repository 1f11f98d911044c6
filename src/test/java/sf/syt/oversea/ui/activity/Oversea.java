package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.cn.net.request.RegisterRequest;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.CreateOrderRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** Shared steps of the oversea tests: the stored region, a member of the backend stand-in, screen hops. */
final class Oversea {

	static final String PASSWORD = "abcd1234";

	private Oversea() {
	}

	/** Singapore chosen and the guide seen: the launcher opens the oversea main screen. */
	static void storeRegion(Context context, String code) {
		UserUtils.setCountryCode(context, code);
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	/** Registers a member by e-mail with the app's own request (as the oversea register screen does) and stores its login. */
	static LoginUserBean logIn(Context context, String email) {
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		RegisterRequest request = new RegisterRequest(context);
		request.setEmail(email);
		request.setPassword(PASSWORD);
		request.setCallback(new ResponseCallback<LoginUserBean>() {
			@Override
			public void onSuccess(LoginUserBean user) {
				answer.set(user);
			}

			@Override
			public void onFailure(String message) {
				answer.set("fault: " + message);
			}
		});
		request.execute();
		AppBackend.await(() -> answer.get() != null);
		LoginUserBean user = (LoginUserBean) answer.get();
		UserUtils.saveLoginUser(context, user);
		return user;
	}

	/**
	 * Places an order of the logged-in member from Los Angeles with the app's own order request (as the
	 * send screen does) and answers its waybill number. receiverTel names the receiver (null: none).
	 */
	static String placeOrder(Context context, BackendServer server, String receiverTel) {
		Map<String, Object> send = new HashMap<String, Object>();
		send.put("contactName", "Sam Ong");
		send.put("contactTel", "2135550101");
		send.put("address", "1 Main Street");
		send.put("countryCode", "US");
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("memNo", UserUtils.getLoginUser(context).getMemNo());
		order.put("weight", "1");
		order.put("sendInfo", send);
		if (receiverTel != null) {
			Map<String, Object> dest = new HashMap<String, Object>();
			dest.put("contactName", "Ray Tan");
			dest.put("contactTel", receiverTel);
			dest.put("address", "5 Ocean Drive");
			dest.put("countryCode", "US");
			order.put("destInfo", dest);
		}
		final AtomicReference<String> orderNo = new AtomicReference<String>();
		CreateOrderRequest request = new CreateOrderRequest(context);
		request.setCallOrder(order);
		request.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String no) {
				orderNo.set(no);
			}

			@Override
			public void onFailure(String message) {
				orderNo.set("fault: " + message);
			}
		});
		request.execute();
		AppBackend.await(() -> orderNo.get() != null);
		return server.waybillOf(orderNo.get());
	}

	/** Registers a member by mobile with the SMS code the server sent (the app's own requests) and stores its login. */
	static LoginUserBean logInByMobile(Context context, BackendServer server, String mobile) {
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		CaptchaRequest captcha = new CaptchaRequest(context);
		captcha.setMobile(mobile);
		captcha.setType("4");
		captcha.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String ok) {
				answer.set("sent");
			}
		});
		captcha.execute();
		AppBackend.await(() -> answer.get() != null);
		answer.set(null);
		RegisterRequest request = new RegisterRequest(context);
		request.setMobile(mobile);
		request.setCaptcha(server.lastSmsCode(mobile));
		request.setPassword(PASSWORD);
		request.setCallback(new ResponseCallback<LoginUserBean>() {
			@Override
			public void onSuccess(LoginUserBean user) {
				answer.set(user);
			}

			@Override
			public void onFailure(String message) {
				answer.set("fault: " + message);
			}
		});
		request.execute();
		AppBackend.await(() -> answer.get() != null);
		LoginUserBean user = (LoginUserBean) answer.get();
		UserUtils.saveLoginUser(context, user);
		return user;
	}

	/** The screen a click started, built and shown as the app would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	/** As next, with the controller to move the screen through its life (pause, resume). */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The request code of the screen the caller is about to start for a result (read before next). */
	static int requestCode(Activity caller) {
		return shadowOf(caller).peekNextStartedActivityForResult().requestCode;
	}

	/** Hands the callee's result back to the caller, as the system does when the callee finishes. */
	static void returnResult(Activity caller, int requestCode, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).callOnActivityResult(requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
