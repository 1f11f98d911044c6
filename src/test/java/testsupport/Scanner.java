package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sf.activity.R;

import java.util.Arrays;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.barcode.camera.CameraManager;

/** The camera of the current app's scanner (ScanActivity) as a phone's back camera feeds it. */
public final class Scanner {

	/** The preview surface: a portrait phone screen. */
	private static final int SCREEN_W = 480, SCREEN_H = 800;

	private Scanner() {
	}

	/** Makes the scanner's preview surface, as the system does once the screen shows; answers the camera it opened. */
	public static Camera preview(ScanActivity scanner) {
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().emitSurfaceChanged(0, SCREEN_W, SCREEN_H);
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** The camera hands the scanner a preview frame that shows the number's bar code. */
	public static void showBarcode(Camera camera, String number) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frameWithBarcode(number, size.width, size.height));
	}

	/**
	 * A landscape camera frame (NV21, as the back camera delivers it on a portrait phone) that shows the number's
	 * Code 128 upright to the user, inside the scanner's framing square.
	 */
	public static byte[] frameWithBarcode(String number, int width, int height) {
		// Upright picture as the user sees it: height x width (portrait), white.
		int pw = height, ph = width;
		byte[] upright = new byte[pw * ph];
		Arrays.fill(upright, (byte) 0xff);
		BitMatrix code = new Code128Writer().encode(number, BarcodeFormat.CODE_128, pw * 5 / 8, ph / 8);
		int left = (pw - code.getWidth()) / 2, top = (ph - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					upright[(top + y) * pw + left + x] = 0;
				}
			}
		}
		// The sensor's frame is that picture turned a quarter to the left; luminance (Y) first, then the chroma
		// plane (grey).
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
