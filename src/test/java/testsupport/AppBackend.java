package testsupport;

import android.content.Context;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.base.BaseApplication;
import stubs.server.BackendServer;

/** Starts the backend stand-in in the test's process and points both generations of the app at it. */
public final class AppBackend {

	private AppBackend() {
	}

	public static BackendServer start(Context context) {
		BackendServer server = BackendServer.start(0);
		long now = System.currentTimeMillis();
		String bean = "{\"urlKey\":\"EGMASurl\",\"urlValue\":\"" + server.baseUrl() + "\",\"effectTm\":\"" + (now - 1000)
				+ "\",\"presentTm\":\"" + now + "\"}";
		context.getSharedPreferences("syt_url", Context.MODE_PRIVATE).edit().putString("EGMASurl", bean).commit();
		context.getSharedPreferences("SharedPerference_file", Context.MODE_PRIVATE).edit()
				.putString("net_url", server.baseUrl() + "service/").putString("mem_url", server.baseUrl() + "member/")
				.commit();
		BaseApplication.getInstance().initBaseUrl();
		return server;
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
}
