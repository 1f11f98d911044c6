package sf.syt.common.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

import sf.syt.common.util.tools.Logger;

/**
 * The back camera of the scanner: opens it on a preview surface, hands single preview frames to
 * the decoder, keeps it focusing and switches its torch. The framing rectangle (screen pixels) is
 * where the user holds the barcode; frames are decoded in that part only.
 */
public final class CameraManager
{
	private static final int MIN_FRAME = 240;
	private static final int MAX_FRAME = 960;
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private Point screenSize;
	private Point previewSize;
	private boolean previewing;
	private boolean torchOn;

	public static void init(Context context)
	{
		if (cameraManager == null)
		{
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get()
	{
		return cameraManager;
	}

	public static CameraManager getInstance()
	{
		return cameraManager;
	}

	private CameraManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Opens the camera and shows its preview on holder; width and height are the preview
	 * surface's size.
	 */
	public synchronized void openDriver(SurfaceHolder holder, int width, int height) throws IOException
	{
		if (camera == null)
		{
			camera = Camera.open();
			if (camera == null)
			{
				throw new IOException("no back camera");
			}
		}
		camera.setPreviewDisplay(holder);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenSize = new Point(width > 0 ? width : dm.widthPixels, height > 0 ? height : dm.heightPixels);
		configure();
		framingRect = null;
	}

	private void configure()
	{
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size best = null;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null)
		{
			long screenPixels = (long) screenSize.x * screenSize.y;
			for (Camera.Size size : sizes)
			{
				long pixels = (long) size.width * size.height;
				if (best == null || Math.abs(pixels - screenPixels) < Math.abs((long) best.width * best.height - screenPixels))
				{
					best = size;
				}
			}
		}
		if (best != null)
		{
			parameters.setPreviewSize(best.width, best.height);
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
		{
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		try
		{
			camera.setParameters(parameters);
		}
		catch (RuntimeException e)
		{
			Logger.getInstance().warn("camera parameters refused: " + e);
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewSize = size == null ? new Point(screenSize.x, screenSize.y) : new Point(size.width, size.height);
		if (screenSize.x < screenSize.y)
		{
			// Portrait screen: the preview turns by 90 degrees.
			camera.setDisplayOrientation(90);
		}
	}

	public synchronized void closeDriver()
	{
		if (camera != null)
		{
			stopPreview();
			camera.release();
			camera = null;
			torchOn = false;
		}
	}

	public synchronized void startPreview()
	{
		if (camera != null && !previewing)
		{
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview()
	{
		if (camera != null && previewing)
		{
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what: obj = the frame (YUV NV21), arg1 /
	 * arg2 = its width and height.
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what)
	{
		if (camera == null || !previewing)
		{
			return;
		}
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback()
		{
			@Override
			public void onPreviewFrame(byte[] data, Camera cam)
			{
				Point size = previewSize;
				if (handler != null && size != null)
				{
					handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
				}
			}
		});
	}

	/** Focuses once; when done, handler gets message what after a pause, to focus again. */
	public synchronized void requestAutoFocus(final Handler handler, final int what)
	{
		if (camera == null || !previewing)
		{
			return;
		}
		try
		{
			camera.autoFocus(new Camera.AutoFocusCallback()
			{
				@Override
				public void onAutoFocus(boolean success, Camera cam)
				{
					if (handler != null)
					{
						handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
					}
				}
			});
		}
		catch (RuntimeException e)
		{
			Logger.getInstance().warn("auto focus failed: " + e);
		}
	}

	public synchronized boolean isTorchOn()
	{
		return torchOn;
	}

	/** Switches the torch; false when the camera has none. */
	public synchronized boolean setTorch(boolean on)
	{
		if (camera == null)
		{
			return false;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		if (modes == null || !modes.contains(mode))
		{
			return false;
		}
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
		torchOn = on;
		return true;
	}

	/**
	 * The square in the middle of the screen, 5/8 of the narrower side (240 to 960 pixels), where
	 * the barcode is expected. Null before the camera was opened.
	 */
	public synchronized Rect getFramingRect()
	{
		if (framingRect == null)
		{
			if (screenSize == null)
			{
				return null;
			}
			int side = Math.min(screenSize.x, screenSize.y) * 5 / 8;
			side = Math.max(MIN_FRAME, Math.min(MAX_FRAME, side));
			side = Math.min(side, Math.min(screenSize.x, screenSize.y));
			int left = (screenSize.x - side) / 2;
			int top = (screenSize.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/** The screen (preview surface) size the framing rectangle is measured in. */
	public synchronized Point getScreenSize()
	{
		return screenSize;
	}
}
