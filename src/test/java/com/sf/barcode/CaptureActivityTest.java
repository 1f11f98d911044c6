/*
 * Checks the bar code scan started from the search screen, with the camera and its preview faked.
 * Setup registers a back camera, opens the search screen and keeps the intent its scan button
 * starts for a result. Each test opens the camera screen from that intent and creates its preview
 * surface by hand. Frames are built as NV21 images holding a rendered code and handed to the
 * camera's preview callback. The camera screen's result is then fed back to the search screen
 * under the same intent.
 */
package com.sf.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sf.activity.R;
import com.sf.activity.SearchActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppBackend;

/** The search screen's scan button: the camera screen reads a waybill bar code and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	private SearchActivity search;
	/**
	 * The for-result intent sent by the scan button; every camera screen is built from it, and
	 * results are routed back against it.
	 */
	private Intent scan;

	@Before
	public void setUp() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 0;
		// Registers camera 0 as back-facing with no rotation, so the capture screen finds a back
		// camera to open.
		ShadowCamera.addCameraInfo(0, back);
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.scan).performClick();
		scan = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
	}

	/** The camera screen with its preview surface made, as the system does once it shows. */
	private CaptureActivity openCamera() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric makes no real surface, so each callback the activity registered on the
		// preview holder is told the surface exists, as the system would do once the screen shows.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		return capture;
	}

	/** A 640x480 NV21 preview frame showing the code. */
	private static byte[] frame(String text, BarcodeFormat format) throws Exception {
		int w = 640, h = 480;
		// The code is drawn 480 wide and either 300 high for a QR code or 120 high for a linear
		// code; both fit inside the 640x480 frame.
		BitMatrix code = new MultiFormatWriter().encode(text, format, 480, format == BarcodeFormat.QR_CODE ? 300 : 120);
		// NV21 holds a w*h luminance plane followed by w*h/2 bytes of interleaved chroma:
		// 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// Everything starts white; only bytes in the luminance plane are set dark below.
		java.util.Arrays.fill(nv21, (byte) 255);
		// Centres the code; a 480x120 matrix gives left = (640-480)/2 = 80 and top = (480-120)/2 =
		// 180.
		int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Row-major index into the luminance plane; each dark module pixel becomes 0.
					nv21[(top + y) * w + left + x] = 0;
				}
			}
		}
		return nv21;
	}

	private static void show(CaptureActivity capture, byte[] frame) throws Exception {
		// The capture screen's camera can only be reached through its private camera field.
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(capture);
		Camera.Parameters p = camera.getParameters();
		// Sets the camera's preview size to the 640x480 of the frames built here, so the frame and
		// the camera agree on dimensions.
		p.setPreviewSize(640, 480);
		camera.setParameters(p);
		// Delivers the bytes to the preview callback the capture screen set on the camera.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void aScannedWaybillCodeFillsTheSearchField() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = openCamera();
		show(capture, frame("755123456789", BarcodeFormat.CODE_128));
		// The capture screen finishes once it has read a code, so the test waits for that.
		AppBackend.await(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Hands the capture screen's result intent to the search screen as the answer to the scan
		// request.
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("755123456789", ((EditText) search.findViewById(R.id.delivery_id_part_1)).getText().toString());

		capture = openCamera();
		// A QR code holding a URL decodes but is not a waybill number: the search screen shows the
		// bad-number toast and keeps the earlier number.
		show(capture, frame("http://parcels.example/x", BarcodeFormat.QR_CODE));
		AppBackend.await(capture::isFinishing);
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals(search.getString(R.string.toast_incorrect_deliveryid), ShadowToast.getTextOfLatestToast());
		assertEquals("755123456789", ((EditText) search.findViewById(R.id.delivery_id_part_1)).getText().toString());
	}

	@Test
	public void withoutTheCameraPermissionTheScanEndsWithNothing() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = openCamera();
		assertEquals(Manifest.permission.CAMERA,
				shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
		// Answers the permission request with a refusal, as the system dialog would.
		capture.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
	}
}
