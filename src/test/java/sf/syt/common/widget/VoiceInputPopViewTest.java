package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sf.syt.cn.ui.activity.AddressInputActivity;
import sf.syt.common.base.BaseApplication;

/**
 * The voice input pop-up of the address input (opened from the address form): what the speech engine
 * hears goes into the address field without punctuation; while the engine has not started, the mic says so
 * and starts it again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputPopViewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void spokenAddressIsWrittenIntoTheFieldAndThePopupCloses() {
		AddressInputActivity input = open();
		input.findViewById(R.id.mic_img).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup instanceof VoiceInputPopView);
		assertTrue(popup.isShowing());
		assertTrue(SpeechRecognizer.getRecognizer().isListening());
		assertEquals(input.getString(R.string.voice_input_address),
				((TextView) popup.getContentView().findViewById(R.id.voice_tips)).getText().toString());

		SpeechRecognizer.feedText("Keyuan Road 1, Block A.");
		idle();
		assertEquals("KeyuanRoad1BlockA", ((TextView) input.findViewById(R.id.detail_address)).getText().toString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void micWhileTheEngineIsNotReadySaysSoAndStartsItAgain() {
		AddressInputActivity input = open();
		// The speech engine has not (yet) reported a successful start.
		BaseApplication.getInstance().setVoiceInputReady(false);
		input.findViewById(R.id.mic_img).performClick();
		assertEquals(input.getString(R.string.voice_login_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(app).getLatestPopupWindow() == null || !shadowOf(app).getLatestPopupWindow().isShowing());

		// The engine reports that it started; the next tap opens the pop-up.
		idle();
		assertTrue(BaseApplication.getInstance().isVoiceInputReady());
		input.findViewById(R.id.mic_img).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	/** As the address form opens it for a new address. */
	private AddressInputActivity open() {
		Intent intent = new Intent(app, AddressInputActivity.class);
		intent.putExtra("city_name", "Shenzhen");
		intent.putExtra("address", "");
		AddressInputActivity input = Robolectric.buildActivity(AddressInputActivity.class, intent).setup().get();
		idle();
		return input;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
