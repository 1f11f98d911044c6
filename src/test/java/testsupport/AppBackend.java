package testsupport;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import com.sf.tools.AppHelper;
import com.sf.tools.NetInterfaceHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.net.request.RegisterRequest;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.net.BaseRequest;
import sf.syt.common.service.CacheUpdateService;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.api.request.RegisterCaptchaRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import stubs.server.BackendServer;

/** Starts the backend stand-in in the test's process and points both generations of the app at it. */
public final class AppBackend {

	private AppBackend() {
	}

	public static BackendServer start(Context context) {
		BackendServer server = BackendServer.start(0);
		long now = System.currentTimeMillis();
		storeBaseUrl(context, server.baseUrl(), now - 1000, now);
		storeUrl(context, "SFScope", server.baseUrl() + "page/info/3/0", now - 1000, now);
		storeUrl(context, "SFExpFee", server.baseUrl() + "page/info/2/0", now - 1000, now);
		storeUrl(context, "SFtime", server.baseUrl() + "page/info/1/0", now - 1000, now);
		// the phone's own id, which every phone has and Robolectric leaves empty
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b6d4a85");
		context.getSharedPreferences("SharedPerference_file", Context.MODE_PRIVATE).edit()
				.putString("net_url", server.baseUrl() + "service/").putString("mem_url", server.baseUrl() + "member/")
				.commit();
		BaseApplication.getInstance().initBaseUrl();
		return server;
	}

	/** The same on a fresh install: the app's singletons are forgotten first (AppState.forgetSingletons). */
	public static BackendServer startFresh(Context context) {
		AppState.forgetSingletons();
		return start(context);
	}

	/**
	 * The same for the older screens: their database singletons are forgotten first (AppState.forgetOlderDatabases),
	 * and the store and api hosts that WelcomActivity sets point at the stand-in too.
	 */
	public static BackendServer startOlder(Context context) {
		AppState.forgetOlderDatabases();
		BackendServer server = start(context);
		NetInterfaceHelper.setServerHost(server.baseUrl() + "member/");
		AppHelper.setApiHost(server.baseUrl() + "service/");
		return server;
	}

	/**
	 * Stores the base URL of the current app as the server hands it out (the "EGMASurl" UrlBean): it is used once
	 * effectTm is not after presentTm.
	 */
	public static void storeBaseUrl(Context context, String url, long effectTm, long presentTm) {
		storeUrl(context, "EGMASurl", url, effectTm, presentTm);
	}

	/** The same for another of the app's URL settings ("SFScope", "SFExpFee", "SFtime" ...). */
	private static void storeUrl(Context context, String key, String url, long effectTm, long presentTm) {
		String bean = "{\"urlKey\":\"" + key + "\",\"urlValue\":\"" + url + "\",\"effectTm\":\"" + effectTm
				+ "\",\"presentTm\":\"" + presentTm + "\"}";
		context.getSharedPreferences("syt_url", Context.MODE_PRIVATE).edit().putString(key, bean).commit();
	}

	/** Runs the main looper until the condition holds (answers arrive from Volley's threads), at most 10 s. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met within 10 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the server has had no request for 300 ms, so that every answer the screens await has come. */
	public static void awaitQuiet(BackendServer server) {
		int[] seen = { -1 };
		await(() -> {
			int now = server.log().size();
			boolean quiet = now == seen[0];
			seen[0] = now;
			Thread.sleep(300);
			return quiet;
		});
	}

	/** Sends a request of the app and waits for the answer: its data (null if it has none); a fault fails the test. */
	public static <T> T answer(BaseRequest<T> request) {
		final AtomicReference<Object[]> got = new AtomicReference<Object[]>();
		request.setCallback(new ResponseCallback<T>() {
			@Override
			public void onSuccess(T data) {
				got.set(new Object[] { data });
			}

			@Override
			public void onFailure(String message) {
				got.set(new Object[] { null, message });
			}
		});
		request.execute();
		await(() -> got.get() != null);
		if (got.get().length > 1) {
			throw new AssertionError(request.getMethodName() + " failed: " + got.get()[1]);
		}
		@SuppressWarnings("unchecked")
		T data = (T) got.get()[0];
		return data;
	}

	/**
	 * Registers a member by mobile with the app's own requests, as the register screens do (the SMS code the stand-in
	 * sent, then the member; a null countryCode is not sent), and stores it as the app's login.
	 */
	public static LoginUserBean registerByMobile(Context context, BackendServer server, String countryCode, String mobile,
			String password) {
		RegisterCaptchaRequest captcha = new RegisterCaptchaRequest(context);
		captcha.setMobile(mobile);
		answer(captcha);
		RegisterRequest request = new RegisterRequest(context);
		request.setCountryCode(countryCode);
		request.setMobile(mobile);
		request.setCaptcha(server.lastSmsCode(mobile));
		request.setPassword(password);
		return loggedIn(context, answer(request));
	}

	/** The same by e-mail. */
	public static LoginUserBean registerByEmail(Context context, String countryCode, String email, String password) {
		RegisterRequest request = new RegisterRequest(context);
		request.setCountryCode(countryCode);
		request.setEmail(email);
		request.setPassword(password);
		return loggedIn(context, answer(request));
	}

	private static LoginUserBean loggedIn(Context context, LoginUserBean user) {
		UserUtils.saveLoginUser(context, user);
		return user;
	}

	/** Fills the region table as the app does at start: CacheUpdateService asks the stand-in for the whole list. */
	public static void loadRegions(Context context) {
		UserUtils.setRegionVersion(context, "");
		Robolectric.buildService(CacheUpdateService.class, new Intent(context, CacheUpdateService.class)).create()
				.startCommand(0, 1);
		await(() -> !UserUtils.getRegionVersion(context).isEmpty());
	}
}
