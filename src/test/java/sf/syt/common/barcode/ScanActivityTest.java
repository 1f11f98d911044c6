package sf.syt.common.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;

import com.sf.activity.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import sf.syt.cn.ui.activity.SearchExpressActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import testsupport.AppBackend;
import testsupport.Scanner;

/**
 * The waybill search's scan button opens the scanner; the camera hands it preview frames (NV21), and the
 * Code 128 waybill number read from one opens the waybill detail with that number.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	private static final String WAYBILL = "755123456789";

	@Test
	public void barcodeInAPreviewFrameOpensTheWaybillDetail() {
		// The phone is on silent: the scanner only vibrates on a read (no beep player is made).
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		SearchExpressActivity search = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
		search.findViewById(R.id.scan_waybill_img).performClick();
		Intent scan = shadowOf(search).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

		ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
		Camera camera = Scanner.preview(scanner);
		ShadowCamera shadowCamera = shadowOf(camera);
		assertTrue(shadowCamera.isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A frame without a barcode: nothing opens, the scanner asks for the next frame.
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(blank, (byte) 0xff);
		Object firstRequest = ReflectionHelpers.getField(shadowCamera, "previewCallback");
		shadowCamera.invokePreviewCallback(blank);
		AppBackend.await(() -> ReflectionHelpers.getField(shadowCamera, "previewCallback") != firstRequest);
		assertNull(shadowOf(scanner).getNextStartedActivity());

		Scanner.showBarcode(camera, WAYBILL);
		AppBackend.await(() -> shadowOf(scanner).peekNextStartedActivity() != null);

		Intent detail = shadowOf(scanner).getNextStartedActivity();
		assertEquals(WaybillDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(WAYBILL, detail.getStringExtra("waybillNo"));
		assertEquals(1, detail.getIntExtra("type", 0));
		assertTrue(scanner.isFinishing());
	}
}
