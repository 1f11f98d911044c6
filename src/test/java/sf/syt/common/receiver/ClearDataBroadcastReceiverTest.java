package sf.syt.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;

/**
 * After the app was updated (MY_PACKAGE_REPLACED, or PACKAGE_REPLACED for its own package)
 * ClearDataBroadcastReceiver drops the cached lists and the region/group versions and shows the guide again; login
 * and country stay. Another package's update changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearDataBroadcastReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void ownUpdateClearsCachesAndShowsTheGuideAgain() {
		SharedPreferences guide = app.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE);
		guide.edit().putBoolean("isFirstIn", false).commit();
		CacheManager.getInstance(app).putString("banner", "[{\"id\":\"B1\"}]");
		UserUtils.setRegionVersion(app, "3");
		UserUtils.setGroupVersion(app, "1");
		UserUtils.setCountryCode(app, "HK");
		LoginUserBean member = new LoginUserBean();
		member.setMemNo("8000000002");
		UserUtils.saveLoginUser(app, member);

		replaced("com.example.other");
		assertFalse(guide.getBoolean("isFirstIn", true));
		assertEquals("3", UserUtils.getRegionVersion(app));

		// a phone tells the app of its own update with MY_PACKAGE_REPLACED, to the receiver its manifest names
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(guide.getBoolean("isFirstIn", false));
		// the older screens' receiver hears it too and has the message centre reloaded
		assertTrue(app.getSharedPreferences("current_lang", Context.MODE_PRIVATE).getBoolean("update_message_center", false));
		AppBackend.await(() -> UserUtils.getRegionVersion(app).isEmpty() && UserUtils.getGroupVersion(app).isEmpty());
		assertEquals("", CacheManager.getInstance(app).getString("banner"));
		assertEquals("HK", UserUtils.getCountryCode(app));
		assertEquals("8000000002", UserUtils.getLoginUser(app).getMemNo());
	}

	/** The system's broadcast that a package was replaced by a new version. */
	private void replaced(String packageName) {
		Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName));
		intent.setComponent(new ComponentName(app, ClearDataBroadcastReceiver.class));
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
