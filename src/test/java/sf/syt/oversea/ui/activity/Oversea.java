package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.CreateOrderRequest;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** The oversea tests' own steps: a member by e-mail or mobile, an order from Los Angeles, results handed back. */
final class Oversea {

	static final String PASSWORD = "abcd1234";

	private Oversea() {
	}

	/** Registers a member by e-mail with the app's own request (as the oversea register screen does) and stores its login. */
	static LoginUserBean logIn(Context context, String email) {
		return AppBackend.registerByEmail(context, null, email, PASSWORD);
	}

	/** Registers a member by mobile with the SMS code the server sent (the app's own requests) and stores its login. */
	static LoginUserBean logInByMobile(Context context, BackendServer server, String mobile) {
		return AppBackend.registerByMobile(context, server, null, mobile, PASSWORD);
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
		CreateOrderRequest request = new CreateOrderRequest(context);
		request.setCallOrder(order);
		return server.waybillOf(AppBackend.answer(request));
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
}
