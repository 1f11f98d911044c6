/*
 * Opens BlockSettingActivity, taps its rows, and checks both the stored "block_setting" value and
 * how a type 001 push notice alerts. The notice shows a dialog under either setting tried and
 * vibrates only under "1". Each open() builds a fresh screen, so the checked row is read back from
 * storage, and tearDown dismisses any dialog left showing.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;
import sf.syt.common.util.tools.UserUtils;

/**
 * The message alert setting (opened from the settings tab) is stored under "block_setting" and decides
 * how a pushed notice that shows a dialog (type 001) alerts the user: "2" not at all, "1" by vibrating.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockSettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// A failed assertion can leave the notice's dialog open, so it is closed here.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Test
	public void chosenSettingIsKeptAndDecidesHowAPushedNoticeAlerts() {
		BlockSettingActivity screen = open();
		// Every message alerts until the user chooses otherwise.
		assertChecked(screen, R.id.all_message_alert);

		// The click alone stores "2"; no separate save step is needed.
		screen.findViewById(R.id.no_message_alert).performClick();
		assertChecked(screen, R.id.no_message_alert);
		assertEquals("2", UserUtils.getPrefs(app).getString("block_setting", null));
		// A newly built screen shows the stored choice.
		assertChecked(open(), R.id.no_message_alert);

		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		JPushInterface.sendNotification(app, "Notice", "Your account was used on another phone", "{\"type\":\"001\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// With "2" the phone does not vibrate, yet the dialog still shows the notice text.
		assertFalse(shadowOf(vibrator).isVibrating());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Your account was used on another phone", shadowOf(dialog).getMessage().toString());
		// Dismissed so the next notice's dialog is not confused with this one.
		dialog.dismiss();

		open().findViewById(R.id.part_message_alert).performClick();
		// getBlockSetting reads the same preference the click wrote.
		assertEquals("1", UserUtils.getBlockSetting(app));
		JPushInterface.sendNotification(app, "Notice", "Signed in elsewhere again", "{\"type\":\"001\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	private BlockSettingActivity open() {
		// As the settings tab opens it.
		return Robolectric.buildActivity(BlockSettingActivity.class, new Intent(app, BlockSettingActivity.class)).setup()
				.get();
	}

	private static void assertChecked(BlockSettingActivity screen, int checked) {
		// Exactly the checked row has a drawable at index 2 of getCompoundDrawables (left, top,
		// right, bottom), that is on its right.
		for (int id : new int[] { R.id.all_message_alert, R.id.part_message_alert, R.id.no_message_alert }) {
			TextView row = (TextView) screen.findViewById(id);
			if (id == checked) {
				assertNotNull(row.getCompoundDrawables()[2]);
			} else {
				assertNull(row.getCompoundDrawables()[2]);
			}
		}
	}
}
