package sf.syt.common.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sf.activity.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import sf.syt.cn.ui.activity.SearchExpressActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.common.barcode.camera.CameraManager;
import testsupport.AppBackend;

/**
 * J5: the waybill search's scan button opens the scanner; the camera hands it preview frames (NV21), and the
 * Code 128 waybill number read from one opens the waybill detail with that number.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	private static final String WAYBILL = "755123456789";
	/** The preview surface: a portrait phone screen. */
	private static final int SCREEN_W = 480, SCREEN_H = 800;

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
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(preview)).getFakeSurfaceHolder();
		holder.emitSurfaceChanged(0, SCREEN_W, SCREEN_H);

		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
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

		shadowCamera.invokePreviewCallback(frameWithBarcode(size.width, size.height));
		AppBackend.await(() -> shadowOf(scanner).peekNextStartedActivity() != null);

		Intent detail = shadowOf(scanner).getNextStartedActivity();
		assertEquals(WaybillDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(WAYBILL, detail.getStringExtra("waybillNo"));
		assertEquals(1, detail.getIntExtra("type", 0));
		assertTrue(scanner.isFinishing());
	}

	/**
	 * A landscape camera frame (as the back camera delivers it on a portrait phone) that shows the waybill
	 * number's Code 128 upright to the user, inside the scanner's framing square.
	 */
	private static byte[] frameWithBarcode(int width, int height) {
		// Upright picture as the user sees it: height x width (portrait), white.
		int pw = height, ph = width;
		byte[] upright = new byte[pw * ph];
		Arrays.fill(upright, (byte) 0xff);
		BitMatrix code = new Code128Writer().encode(WAYBILL, BarcodeFormat.CODE_128, pw * 5 / 8, ph / 8);
		int left = (pw - code.getWidth()) / 2, top = (ph - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					upright[(top + y) * pw + left + x] = 0;
				}
			}
		}
		// The sensor's frame is that picture turned a quarter to the left; luminance (Y) first, then the
		// chroma plane (grey).
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				nv21[x + y * width] = upright[x * pw + pw - y - 1];
			}
		}
		return nv21;
	}
}
