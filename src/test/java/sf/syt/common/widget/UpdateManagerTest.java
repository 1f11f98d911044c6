/*
 * Checks the update path end to end. Building the main screen triggers the version check, and its
 * dialog is accepted. The started UpdateService is then run by hand while a receiver registered
 * beforehand collects its progress broadcasts. Finally the downloaded file and the installer
 * notification are inspected. The receiver must be registered before the service starts, or early
 * broadcasts would be missed.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.sf.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import sf.syt.cn.ui.activity.SytMainActivity;
import sf.syt.common.util.tools.DateUtils;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.WithBackend;

/**
 * The main screen asks the backend once a day for a newer version (UpdateManager); accepting the offer
 * downloads the package in UpdateService, which reports its progress and then offers the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		UserUtils.setCountryCode(app, "CN");
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() {
		// The phone's shared storage is mounted and has room for the package.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 800 available blocks out of 1000 for the external storage directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 800);
		final List<Intent> progress = new ArrayList<Intent>();
		// Every progress broadcast is kept in order, so the last one gives the download's final
		// state.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				progress.add(intent);
			}
		}, new IntentFilter("action_update_download_progress"), Context.RECEIVER_NOT_EXPORTED);

		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		// The check runs asynchronously after the main screen is set up, and its offer appears as
		// an alert dialog.
		AppBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.new_version_found), shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.1"));
		// Showing the offer records today as the update tip date.
		assertEquals(DateUtils.formatDate(System.currentTimeMillis()), UserUtils.getUpdateTipDate(app));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the button click, which starts the download service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download;
		// Other services may have been started too; the loop skips them until UpdateService's
		// intent appears or the queue runs out, and running out leaves null and fails the next
		// assertion.
		do {
			download = shadowOf(app).getNextStartedService();
		} while (download != null && !UpdateService.class.getName().equals(download.getComponent().getClassName()));
		assertNotNull(download);
		assertTrue(download.getStringExtra("download_url").endsWith("page/download/app-1.1.apk"));

		// Robolectric does not run started services by itself, so the service is created here and
		// sent the download intent with start id 1.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		// The download is done when the last broadcast reports a count of 100.
		AppBackend.await(() -> !progress.isEmpty() && progress.get(progress.size() - 1).getIntExtra("update_count", 0) == 100);
		Intent last = progress.get(progress.size() - 1);
		// A default of true makes a missing extra count as a failure.
		assertFalse(last.getBooleanExtra("download_fail", true));
		File apk = new File(last.getStringExtra("file_path"));
		assertTrue(apk.length() > 0);
		// in the app's own folder, which an app may write without permission
		assertTrue(apk.getPath().startsWith(app.getExternalFilesDir(null).getPath()));
		// Opening the file as a zip and finding an entry shows a whole archive was written, not
		// just some bytes.
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("version.txt"));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		PendingIntent install = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
		// The installer's pending intent must be immutable and must point at the downloaded file's
		// path.
		assertTrue(install.isImmutable());
		assertEquals(apk.getPath(), shadowOf(install).getSavedIntent().getData().getPath());
	}
}
