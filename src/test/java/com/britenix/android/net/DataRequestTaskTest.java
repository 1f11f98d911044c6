/*
 * Runs the older request framework end to end against a local backend. A bare BaseActivity page
 * starts each helper through requestNetData, and run waits until the page's request task reaches
 * FINISHED. Overridden callbacks put the parsed result in answer and the error type in failCode.
 * Each test gets a fresh page and server, and the stored host points at the server's member path
 * before any helper builds its URL. Success cases check the parsed result objects; failure cases
 * check the text of the newest alert dialog, or the error code when no loading dialog is used.
 */
package com.britenix.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.britenix.android.base.BaseActivity;
import com.sf.activity.R;
import com.sf.net.HttpHeader;
import com.sf.net.LoginNetHelper;
import com.sf.net.MsgCenterDeleteNetHelper;
import com.sf.net.RegisterNetHelper;
import com.sf.parse.LoginParser;
import com.sf.parse.RegisterParser;
import com.sf.tools.NetInterfaceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.BackendServer;
import testsupport.AppBackend;

/**
 * The older screens' request path: BaseActivity.requestNetData -> DataRequestTask -> HttpConnector
 * -> the helper's URL on the stored host -> its com.sf.parse parser -> requestSuccess, and the
 * failure dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTaskTest {

	/** The smallest page of the framework, to run helpers on. */
	public static class Page extends BaseActivity {
		@Override
		protected void process(Bundle bundle) {
		}

		@Override
		protected int initPageLayoutID() {
			// A stock one-view layout is enough, since the page shows nothing of its own.
			return android.R.layout.simple_list_item_1;
		}

		@Override
		protected void initPageView() {
		}

		@Override
		protected void initPageViewListener() {
		}

		/**
		 * run asserts this right after starting a request, and the tests expect it false again
		 * once the task has finished.
		 */
		boolean loading() {
			return mLoadingDialog != null && mLoadingDialog.isShowing();
		}

		/**
		 * Stays false until a task exists; AppBackend.await polls it until the task's status
		 * becomes FINISHED.
		 */
		boolean done() {
			return mRequestTask != null && mRequestTask.getStatus() == AsyncTask.Status.FINISHED;
		}
	}

	private BackendServer server;
	private Page page;
	/**
	 * Last result given to requestSuccess; run clears it first, so a failed request leaves it
	 * null.
	 */
	private Object answer;
	/**
	 * Error type last given to requestNetDataFail by a helper from loginHelper.
	 */
	private int failCode;

	@Before
	public void setUp() {
		// The page is built first because the server is started against it; the host can only be
		// stored once the server's base URL is known.
		page = Robolectric.buildActivity(Page.class).setup().get();
		server = AppBackend.start(page);
		NetInterfaceHelper.setServerHost(server.baseUrl() + "member/");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void helpersPostToStoredHostAndGetTheirParser() {
		RegisterNetHelper register = new RegisterNetHelper(HttpHeader.getInstance(), page) {
			@Override
			public void requestSuccess(Object result) {
				// Keeps the parsed result instead of letting the page handle it.
				answer = result;
			}
		};
		register.setUserName("lee@mail.example");
		register.setPassword("secret12");
		run(register);
		// The loading dialog must already be gone once the task has finished.
		assertFalse(page.loading());
		RegisterParser registered = (RegisterParser) answer;
		assertTrue(registered.getResponse().isSuccess());
		String userId = registered.getResult().getUserId();
		// The user id from registering must be non-empty, and the login below must return the same
		// one.
		assertFalse(userId.isEmpty());

		LoginParser login = login("lee@mail.example", "secret12");
		assertTrue(login.getResponse().isSuccess());
		assertEquals(userId, login.getResult().getUserId());
		// The log line shows that the login was sent to the login action, with the request body
		// following the path.
		assertTrue(server.log().toString().contains("service/mobileLogin.action {"));

		// a refusal is an answer too: the helper gets the message to show
		login = login("lee@mail.example", "wrong-pass");
		assertFalse(login.getResponse().isSuccess());
		// The refusal is parsed like any answer; the message text comes from the server unchanged.
		assertEquals("Wrong user name or password", login.getResponse().getMessage());

		// a helper that reads nothing of the answer (no parser) ends without an error dialog
		MsgCenterDeleteNetHelper delete = new MsgCenterDeleteNetHelper(HttpHeader.getInstance(), page);
		delete.setIds("1");
		run(delete);
		// The newest dialog must still be the progress dialog; an error alert would have been
		// created after it.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void failuresEndInTheirDialogs() {
		// no network: nothing is sent, the "no connection" dialog shows
		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored for the cases that must reach the
		// server.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = server.log().size();
		run(loginHelper(null));
		assertNull(answer);
		// An unchanged log size shows that no request reached the server.
		assertEquals(before, server.log().size());
		assertEquals(page.getString(R.string.network_connect_none), latestMessage());
		// without the loading dialog the failure goes to the helper's code callback instead
		ShadowAlertDialog.reset();
		// Passing false skips the loading dialog, so the failure arrives as the net error code
		// through requestNetDataFail, and no alert is created.
		page.requestNetData(loginHelper(null), false);
		AppBackend.await(page::done);
		assertEquals(DataRequestTask.ERROR_CODE_NET, failCode);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(cm).setActiveNetworkInfo(network);

		// the server answers with an HTTP error
		run(loginHelper(server.baseUrl() + "service/noSuchPath.action"));
		assertNull(answer);
		assertEquals(page.getString(R.string.network_request_fail), latestMessage());

		// the body is no JSON (a page)
		LoginNetHelper html = loginHelper(server.baseUrl() + "page/contraband/air");
		// Switched to GET so that the page path is fetched and its body reaches the parser.
		html.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		run(html);
		assertNull(answer);
		// The parse-error text shown by the framework, compared as it stands.
		assertEquals("数据解析错误！", latestMessage());
	}

	private LoginParser login(String user, String password) {
		LoginNetHelper helper = loginHelper(null);
		helper.setUserName(user);
		helper.setPassword(password);
		run(helper);
		// With the default login URL, the answer is the parsed login result, or null if the
		// request failed.
		return (LoginParser) answer;
	}

	private LoginNetHelper loginHelper(final String url) {
		return new LoginNetHelper(HttpHeader.getInstance(), page) {
			@Override
			public String initServerUrl() {
				// A null url keeps the helper's own URL on the stored host; any other url sends
				// the request there instead.
				return url != null ? url : super.initServerUrl();
			}

			@Override
			public void requestSuccess(Object result) {
				answer = result;
			}

			@Override
			public void requestNetDataFail(int errorType) {
				failCode = errorType;
			}
		};
	}

	/**
	 * The answer is cleared first so that a stale result cannot pass a later check.
	 */
	private void run(ConnectNetHelper helper) {
		answer = null;
		page.requestNetData(helper);
		// Every request started here uses the loading dialog, so it must show at once.
		assertTrue(page.loading());
		AppBackend.await(page::done);
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The newest alert must exist and be showing; its message text is returned for comparison.
		return shadowOf(dialog).getMessage().toString();
	}
}
