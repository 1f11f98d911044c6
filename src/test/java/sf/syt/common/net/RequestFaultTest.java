/*
 * Sends real requests to a stub backend started through AppBackend and records what each of two
 * callback styles receives. The send helper installs a recording callback, runs the request and
 * blocks until the callback reports done. CnOutcome sets done in onSuccess or onFault, and
 * HmtOutcome in onSuccess or onRequestError, so those hooks must be reached on every path tested.
 * tearDown stops any started server, and one test stops it early so that requests meet no network.
 */
package sf.syt.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.cn.net.request.LoginRequest;
import sf.syt.cn.net.request.RegisterRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.hmt.model.bean.WaybillDetailBean;
import sf.syt.hmt.net.request.FeedbackSubmitRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.net.request.WaybillQueryTask;
import sf.syt.oversea.api.request.ErrorData;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/**
 * The fault and status paths of the request engine (BaseRequest) as the screens' callbacks see them:
 * server codes, a missing field, no network, an HTTP 500; and the base URL every request is built on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFaultTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Stays null in the base-URL test, which starts no backend; tearDown checks for that.
	 */
	private BackendServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void loginFaultsCarryTheStatusCodesTheLoginScreensCompare() {
		server = AppBackend.start(context);
		RegisterRequest register = new RegisterRequest(context);
		register.setEmail("fault@mail.example");
		register.setPassword("secret88");
		// The member number from registration is compared with the one from the successful login
		// at the end.
		CnOutcome registered = send(register, new CnOutcome());
		assertNull(registered.fault);

		// The password differs from the registered one by its last character.
		CnOutcome wrong = login("fault@mail.example", "secret89");
		// The server's code maps through getStatusFromErrorCode to the status the login screens
		// compare, while onFailure(String, String) receives CODE_LOGIN_FAILED.
		assertEquals(StatusCode.Login_USER_LOGIN_ERROR, StatusCode.getStatusFromErrorCode(wrong.fault.code));
		assertEquals(StatusCode.CODE_LOGIN_FAILED, wrong.failureCode);
		assertFalse(wrong.fault.isNetworkError());
		assertNull(wrong.user);

		// The empty password reaches the server, which answers with its null-password status.
		CnOutcome empty = login("fault@mail.example", "");
		assertEquals(StatusCode.Login_loginpass_isnull, StatusCode.getStatusFromErrorCode(empty.fault.code));
		CnOutcome unknown = login("nobody@mail.example", "secret88");
		assertEquals(StatusCode.Login_RegisterMemberIsNotExist, StatusCode.getStatusFromErrorCode(unknown.fault.code));

		CnOutcome right = login("fault@mail.example", "secret88");
		assertNull(right.fault);
		assertEquals(registered.user.getMemNo(), right.user.getMemNo());
	}

	@Test
	public void missingFieldIsAParameterFaultWithTheServersMessage() {
		server = AppBackend.start(context);
		// hmt feedback screen's callback style: the message reaches onFailure(String), onErrorMessage and onFail.
		FeedbackSubmitRequest feedback = new FeedbackSubmitRequest(context);
		// The last argument, the feedback content, is empty. The server answers with a
		// bad-parameter error whose message names the feedback field.
		feedback.setParams("1", "Li", "85291234567", "");
		HmtOutcome<String> noContent = send(feedback, new HmtOutcome<String>());
		assertEquals(StatusCode.CODE_BAD_PARAMETER, noContent.error.getServerCode());
		assertTrue(noContent.message.contains("feedback"));
		// The same text reaches both onFailure(int, String) and onErrorMessage.
		assertEquals(noContent.message, noContent.serverMessage);
		assertNull(noContent.data);

		// cn style: a parameter the screen did not set is left out of the body and named by the server.
		CaptchaRequest captcha = new CaptchaRequest(context);
		// No mobile is set, so the body leaves it out.
		captcha.setType("4");
		CnOutcome noMobile = send(captcha, new CnOutcome());
		assertEquals(StatusCode.Parameter_error, StatusCode.getStatusFromErrorCode(noMobile.fault.code));
		// onLoadFaild receives the method path of the request.
		assertEquals("user/captcha", noMobile.faultMethod);
		// The failure text is the server code, a space, then the server's message.
		assertTrue(noMobile.failureText.startsWith("PA0001 ") && noMobile.failureText.contains("mobile"));
	}

	@Test
	public void networkDownReachesTheNetworkErrorHooks() {
		server = AppBackend.start(context);
		// Nothing is listening any more, so the request fails before any HTTP answer: the code is
		// null and the status is -1.
		server.stop();

		CnOutcome login = login("fault@mail.example", "secret88");
		assertTrue(login.fault.isNetworkError());
		assertNull(login.fault.code);
		assertEquals(-1, login.fault.status);
		assertEquals(-1, login.errorCode);
		// A null code maps to NETWORK_ERROR.
		assertEquals(StatusCode.NETWORK_ERROR, StatusCode.getStatusFromErrorCode(login.fault.code));
		// The message comes from the app's own string resource, not from a server.
		assertEquals(context.getString(R.string.msg_network_fail), login.fault.errMessage);

		FeedbackSubmitRequest feedback = new FeedbackSubmitRequest(context);
		feedback.setParams("1", "Li", "85291234567", "fine");
		HmtOutcome<String> hmt = send(feedback, new HmtOutcome<String>());
		// The hmt style gets -1 in onFailure and a NoConnectionError in onRequestError.
		// onErrorMessage leaves serverMessage null.
		assertEquals(-1, hmt.code);
		assertTrue(hmt.volleyError instanceof NoConnectionError);
		assertNull(hmt.serverMessage);
		assertNull(hmt.data);
	}

	@Test
	public void http500IsAFaultWithItsStatus() {
		server = AppBackend.start(context);
		// The hmt waybill search compares the code with 500 to show its mail-type hint.
		WaybillQueryTask query = new WaybillQueryTask(context);
		query.setWaybillNo("12345");
		HmtOutcome<WaybillDetailBean> search = send(query, new HmtOutcome<WaybillDetailBean>());
		// onFailure receives the HTTP status itself as its code.
		assertEquals(500, search.code);
		assertEquals(StatusCode.CODE_SERVER_ERROR, search.error.getServerCode());
		assertEquals(500, search.volleyError.networkResponse.statusCode);

		// The hmt "load data" callback: an unhandled fault shows its message, then the load ends.
		final List<String> events = new ArrayList<String>();
		WaybillQueryTask again = new WaybillQueryTask(context);
		again.setWaybillNo("12345");
		// The name is fully qualified because a different ResponseCallback, from hmt.net.request,
		// is imported.
		again.setCallback(new sf.syt.hmt.api.request.ResponseCallback<WaybillDetailBean>() {
			@Override
			public boolean onFailure(int code, String message) {
				events.add("failure " + code);
				// Returning false leaves the fault unhandled. The events show the base callback
				// then passing the message to onLoadDataActivated and ending with
				// onLoadDataFromServerFinished.
				return false;
			}

			@Override
			protected void onLoadDataActivated(String message) {
				events.add("shown " + message);
			}

			@Override
			protected void onLoadDataFromServerFinished() {
				events.add("finished");
			}
		});
		again.execute();
		AppBackend.await(() -> events.contains("finished"));
		// Exactly three events arrive, in the order failure, shown, finished.
		assertEquals(3, events.size());
		assertEquals("failure 500", events.get(0));
		// The text shown is the same one the first search received in onFailure.
		assertEquals("shown " + search.message, events.get(1));
	}

	@Test
	public void storedBaseUrlIsUsedOnlyOnceEffective() {
		BaseApplication app = BaseApplication.getInstance();
		// With 2000 against 1000 the stored URL is not yet used, and the login URL keeps the
		// default base.
		AppBackend.storeBaseUrl(context, "http://next.courier.example/api/", 2000, 1000);
		app.initBaseUrl();
		// The URL is the base followed by the request's method path.
		assertEquals("http://api.courier.example/user/login", new LoginRequest(context).getUrl());

		AppBackend.storeBaseUrl(context, "http://next.courier.example/api/", 1000, 1000);
		app.initBaseUrl();
		// With 1000 against 1000 the stored URL becomes the base.
		assertEquals("http://next.courier.example/api/user/login", new LoginRequest(context).getUrl());
	}

	private CnOutcome login(String name, String password) {
		LoginRequest login = new LoginRequest(context);
		login.setLoginName(name);
		login.setPassword(password);
		return send(login, new CnOutcome());
	}

	/**
	 * The intersection bound lets one object serve as both the request's callback and the
	 * condition awaited.
	 */
	private static <T, D extends Delivery<?> & Done> D send(BaseRequest<T> request, D outcome) {
		request.setCallback(outcome);
		request.execute();
		AppBackend.await(outcome::done);
		return outcome;
	}

	private interface Done {
		boolean done();
	}

	/** The cn screens' callback style (ResultCallback), as cn LoginActivity uses it. */
	private static final class CnOutcome extends ResultCallback<LoginUserBean> implements Done {
		LoginUserBean user;
		FaultEntity fault;
		String failureCode;
		String failureText;
		String faultMethod;
		/**
		 * Defaults to 0; the network test expects onError to set -1.
		 */
		int errorCode;
		boolean finished;

		@Override
		public void onSuccess(LoginUserBean data) {
			user = data;
			finished = true;
		}

		@Override
		public void onError(int code, String message) {
			errorCode = code;
		}

		@Override
		public void onFailure(String code, String message) {
			failureCode = code;
		}

		@Override
		protected void onFailure(String text) {
			failureText = text;
		}

		@Override
		public void onLoadFaild(String methodName, int code, String message) {
			faultMethod = methodName;
		}

		@Override
		public void onFault(FaultEntity f) {
			fault = f;
			finished = true;
		}

		@Override
		public boolean done() {
			return finished;
		}
	}

	/** The hmt/oversea screens' callback interface (hmt.net.request.ResponseCallback). */
	private static final class HmtOutcome<T> implements ResponseCallback<T>, Done {
		T data;
		int code;
		String message;
		String serverMessage;
		VolleyError volleyError;
		ErrorData error;
		boolean finished;

		@Override
		public void onSuccess(T response) {
			data = response;
			finished = true;
		}

		@Override
		public void onFail(BaseRequest<T> request, ErrorData errorData) {
			error = errorData;
		}

		@Override
		public void onFailure(int failureCode, String failureMessage) {
			code = failureCode;
			message = failureMessage;
		}

		@Override
		public void onErrorMessage(String msg) {
			serverMessage = msg;
		}

		@Override
		public void onRequestError(VolleyError e) {
			volleyError = e;
			finished = true;
		}

		@Override
		public boolean done() {
			return finished;
		}
	}
}
