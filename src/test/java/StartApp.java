import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.ui.activity.WelcomeActivity;
import stubs.server.BackendServer;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.Screens;

/**
 * Starts the app under Robolectric as Android would, not a test (surefire's name patterns leave it out): the backend
 * stand-in runs and the app is pointed at it, the region given as -Dregion=CODE is stored first, then the launcher
 * opens and each screen it leads to (the splash's delayed start) is drawn to target/start/N-Name.png.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dregion=HK]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BackendServer server = AppBackend.startFresh(context);
		String region = System.getProperty("region", "");
		if (!region.isEmpty()) {
			AppState.storeRegion(context, region);
		}
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int n = 1; screen != null && n <= 5; n++) {
			ShadowLooper.idleMainLooper();
			draw(screen.getWindow().getDecorView(), n + "-" + screen.getClass().getSimpleName());
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : Screens.open(next);
		}
		server.stop();
	}

	private static void draw(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/start", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
