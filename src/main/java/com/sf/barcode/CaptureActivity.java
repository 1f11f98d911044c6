/*
 * The camera lives from onResume to onPause and is opened once the preview surface exists and the
 * camera permission is granted. Frames are requested one at a time; onPreviewFrame posts each
 * frame's bytes, size and orientation to a decode HandlerThread, whose answer comes back to the
 * main thread. A text ends the screen through handleDecode; no text asks for another frame after a
 * short pause. The finished flag stops further frames and results once a code has gone back, and a
 * shake listener calls focus while the screen is shown.
 */
package com.sf.barcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sf.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Scans a waybill bar code (or QR code) with the back camera and returns its text as the extra
 * "result" with RESULT_OK. Preview frames are taken one at a time and decoded off the main thread
 * with zxing; a frame without a code asks for the next one. Shaking the phone focuses again.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	/** The extra holding the decoded text. */
	public static final String RESULT = "result";

	private static final int REQUEST_CAMERA_PERMISSION = 1;

	/** Pause between two frames that held no code. */
	private static final long NEXT_FRAME_DELAY = 150L;

	private SurfaceView previewView;
	private TextView back;
	private TextView hint;

	private Camera camera;
	/**
	 * Sensor rotation in degrees; starts at 90 and is replaced from CameraInfo when the camera
	 * opens, and decode uses it to turn frames upright.
	 */
	private int cameraOrientation = 90;
	/**
	 * True while the preview surface exists; it decides whether onResume opens the camera at once
	 * or waits for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Set once a code has been returned; blocks new frames, decode results and a second result.
	 * onResume clears it.
	 */
	private boolean finished;

	/**
	 * Created in onResume and quit in onPause, so decoding runs off the main thread and stops with
	 * the screen.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Brings decode results back to the main thread, where the camera and the result are handled;
	 * onPause removes all its pending posts.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One reader for every frame, used from the decode thread; decode resets it after each
	 * attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	private final PhoneShakeListener shakeListener = new PhoneShakeListener();
	/**
	 * Shake notices are moved to the main thread before the camera is touched.
	 */
	private final Observer shakeObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					focus();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.capture);
		previewView = (SurfaceView) findViewById(R.id.capture_preview);
		back = (TextView) findViewById(R.id.back);
		hint = (TextView) findViewById(R.id.capture_hint);
		hint.setText(R.string.capture_hint);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// Limits zxing to the listed linear formats and QR, asks it to try harder at more cost per
		// frame, and reads text bytes as UTF-8.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		formats.add(BarcodeFormat.CODE_93);
		formats.add(BarcodeFormat.CODABAR);
		formats.add(BarcodeFormat.ITF);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.QR_CODE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		finished = false;
		// A new decode thread each time the screen comes back, since onPause quits the old one.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder holder = previewView.getHolder();
		// If the surface survived the pause the camera opens now; otherwise surfaceCreated opens
		// it once the surface is ready.
		if (hasSurface) {
			startCamera(holder);
		} else {
			holder.addCallback(this);
		}
		// The observer is added before the sensor is attached; onPause undoes both in reverse
		// order.
		shakeListener.addObserver(shakeObserver);
		shakeListener.attachSensor(this);
	}

	@Override
	protected void onPause() {
		shakeListener.detachSensor(this);
		shakeListener.deleteObserver(shakeObserver);
		stopCamera();
		// Drops frame requests and results already posted for the main thread, so none of them
		// runs after the camera is released.
		mainHandler.removeCallbacksAndMessages(null);
		if (decodeThread != null) {
			// Quitting drops decode work still queued; clearing decodeHandler makes onPreviewFrame
			// ignore any late frame.
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		// The callback is removed only when no surface came, so onResume's addCallback does not
		// add it twice; with a surface it stays registered to hear surfaceDestroyed.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A repeated surfaceCreated while the surface is already marked present opens nothing.
		if (!hasSurface) {
			hasSurface = true;
			startCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Opens the back camera onto the preview surface, asking for the camera permission first
	 * where the system needs it.
	 */
	private void startCamera(SurfaceHolder holder) {
		// Does nothing while a camera is open or after a code was returned.
		if (camera != null || finished) {
			return;
		}
		// From Android 6 the permission is asked at run time; onRequestPermissionsResult opens the
		// camera once it is granted.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
			return;
		}
		try {
			int cameraId = backCameraId();
			camera = Camera.open(cameraId);
			// A null camera takes the same error path as a failed open.
			if (camera == null) {
				throw new IOException("no camera");
			}
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			// Kept for decode, because preview frames arrive in sensor orientation, not screen
			// orientation.
			cameraOrientation = info.orientation;
			camera.setDisplayOrientation(cameraOrientation);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the camera lists it; other cameras keep their
			// default mode and rely on focus calls and shaking.
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One focus, then the first frame request, which starts the frame loop.
			focus();
			requestFrame();
		} catch (Exception e) {
			Log.e(TAG, "camera failed", e);
			stopCamera();
			showCameraError();
		}
	}

	private int backCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return i;
			}
		}
		// With no back camera found, camera 0 is used.
		return 0;
	}

	private void stopCamera() {
		if (camera != null) {
			try {
				// The pending frame callback is cleared before stopping, so no frame reaches
				// onPreviewFrame for a released camera.
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
			} catch (RuntimeException e) {
				Log.e(TAG, "stop preview failed", e);
			}
			// Released even when stopping the preview threw.
			camera.release();
			camera = null;
		}
	}

	private void focus() {
		if (camera == null) {
			return;
		}
		try {
			camera.autoFocus(null);
		} catch (RuntimeException e) {
			// Fixed-focus cameras and a focus already running refuse it.
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			// An empty grant array counts as refused, and the screen closes with RESULT_CANCELED.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Without a surface yet, surfaceCreated opens the camera later.
				if (hasSurface) {
					startCamera(previewView.getHolder());
				}
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	private void showCameraError() {
		// Not cancelable, so the only way out is the button, which closes the screen with
		// RESULT_CANCELED.
		new AlertDialog.Builder(this).setMessage(R.string.capture_camera_error)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_CANCELED);
						finish();
					}
				}).setCancelable(false).show();
	}

	/** Asks the camera for the next preview frame. */
	private void requestFrame() {
		if (camera != null && !finished) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		Handler handler = decodeHandler;
		// A frame that arrives after onPause (no decodeHandler) or after a result is dropped.
		if (data == null || cam == null || handler == null || finished) {
			return;
		}
		Camera.Size size;
		// The byte array does not carry its own width and height, so they are read from the
		// camera; if that fails the frame is dropped and no next frame is requested.
		try {
			size = cam.getParameters().getPreviewSize();
		} catch (RuntimeException e) {
			return;
		}
		final int width = size.width;
		final int height = size.height;
		// Copied into finals so the decode thread works with this frame's values.
		final int orientation = cameraOrientation;
		handler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height, orientation);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							handleDecode(text);
						} else {
							// No code: waits NEXT_FRAME_DELAY, then asks for one more frame;
							// requestFrame does nothing once the camera is gone or a result was
							// given.
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									requestFrame();
								}
							}, NEXT_FRAME_DELAY);
						}
					}
				});
			}
		});
	}

	/**
	 * Decodes one NV21 preview frame; its luminance is turned upright first, so a code lying
	 * across the portrait screen lies across the frame too. Null when the frame holds no code.
	 */
	String decode(byte[] data, int width, int height, int orientation) {
		// NV21 starts with width*height luminance bytes, so a shorter buffer cannot be a whole
		// frame; 640x480 needs at least 307200 bytes.
		if (data.length < width * height) {
			return null;
		}
		byte[] luminance = data;
		int w = width;
		int h = height;
		// Only quarter turns are handled; at 0 or 180 the frame is read as it came.
		if (orientation == 90 || orientation == 270) {
			// Width and height swap with the turn: a 640x480 frame becomes 480 wide and 640 high.
			luminance = rotate(data, width, height, orientation == 90);
			w = height;
			h = width;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, w, h, 0, 0,
					w, h, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result == null ? null : result.getText();
		} catch (ReaderException e) {
			return null;
		} catch (RuntimeException e) {
			Log.e(TAG, "decode failed", e);
			return null;
		} finally {
			// Runs after each attempt, hit or miss, so no reader state carries over to the next
			// frame.
			reader.reset();
		}
	}

	/**
	 * Turns the luminance plane (the first width*height bytes) by a quarter, clockwise or not.
	 */
	static byte[] rotate(byte[] data, int width, int height, boolean clockwise) {
		// Only the luminance plane is copied; decoding does not need the chroma bytes after it.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int to;
				if (clockwise) {
					// Clockwise, source (x, y) goes to row x, column height-1-y of a height-wide
					// image; with width 4 and height 3, pixel (0,0) lands at index 2, the top
					// right.
					to = x * height + (height - 1 - y);
				} else {
					// Counter-clockwise, (x, y) goes to row width-1-x, column y; with width 4 and
					// height 3, pixel (0,0) lands at index 9, the bottom left.
					to = (width - 1 - x) * height + y;
				}
				rotated[to] = data[y * width + x];
			}
		}
		return rotated;
	}

	/**
	 * Hands the text back to the caller.
	 */
	private void handleDecode(String text) {
		// A second decoded frame that arrives after the first result is ignored.
		if (finished) {
			return;
		}
		finished = true;
		try {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(200L);
			}
		} catch (SecurityException e) {
			// No vibrate permission: the result still goes back.
		}
		Intent data = new Intent();
		// Whitespace around the decoded text is trimmed before it goes back.
		data.putExtra(RESULT, text.trim());
		setResult(RESULT_OK, data);
		finish();
	}
}
