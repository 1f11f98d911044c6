/*
 * The main-thread handler asks the camera for one preview frame, addressed to the decode thread's
 * handler. That thread posts back DECODE_SUCCEEDED or DECODE_FAILED. A failure requests the next
 * frame at once; a success hands the result to the activity and requests none. A separate focus
 * loop runs while the state is PREVIEW, and quit stops the preview, ends the decode looper and
 * drops queued messages.
 */
package sf.syt.common.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import sf.syt.common.barcode.camera.CameraManager;
import sf.syt.common.util.tools.Logger;

/**
 * Runs the scan on the main thread: asks the camera for a preview frame, has a decode thread read
 * it with zxing, and either hands the barcode to ScanActivity.handleDecode or asks for the next
 * frame. The camera keeps focusing meanwhile.
 */
final class ScanActivityHandler extends Handler
{
	/**
	 * DECODE and QUIT are handled on the decode thread, the others here; AUTO_FOCUS is also what
	 * the camera's focus callback posts back.
	 */
	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int AUTO_FOCUS = 4;
	static final int QUIT = 5;

	private enum State
	{
		PREVIEW, SUCCESS, DONE
	}

	private final ScanActivity activity;
	private final DecodeThread decodeThread;
	/**
	 * Focus is re-requested only in PREVIEW, so SUCCESS and DONE let the focus loop run out.
	 */
	private State state;

	ScanActivityHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet)
	{
		// Bound to the main looper, so handleDecode runs on the UI thread whichever thread builds
		// this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its check and start the first
		// frame and focus round.
		state = State.SUCCESS;
		// Must come first: requestPreviewFrame and requestAutoFocus do nothing while the camera is
		// not previewing.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case AUTO_FOCUS:
			if (state == State.PREVIEW)
			{
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case DECODE_SUCCEEDED:
			// No new frame is requested from here, and the focus loop stops at its next round.
			state = State.SUCCESS;
			Object[] decoded = (Object[]) message.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
			break;
		case DECODE_FAILED:
			// The frame had no barcode or could not be read, so the next frame goes straight to
			// the decode thread.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		default:
			break;
		}
	}

	/** Stops the preview and the decode thread; no message is handled after this. */
	void quit()
	{
		// Set first so a focus callback still pending does not start another focus round.
		state = State.DONE;
		CameraManager.get().stopPreview();
		Handler decodeHandler = decodeThread.getHandler();
		// Null only if the wait inside getHandler was interrupted.
		if (decodeHandler != null)
		{
			decodeHandler.obtainMessage(QUIT).sendToTarget();
		}
		try
		{
			// Waits at most 500 ms for the decode looper to end.
			decodeThread.join(500L);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	private void restartPreviewAndDecode()
	{
		if (state == State.SUCCESS)
		{
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}

	/** The thread that reads barcodes from preview frames. */
	private static final class DecodeThread extends Thread
	{
		private final ScanActivityHandler resultHandler;
		private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		/**
		 * Opened once run has created the handler; getHandler waits on it, so unless interrupted
		 * it does not return before the handler is made.
		 */
		private final CountDownLatch ready = new CountDownLatch(1);
		private final MultiFormatReader reader = new MultiFormatReader();
		private Handler handler;

		DecodeThread(ScanActivityHandler resultHandler, Vector<BarcodeFormat> formats, String characterSet)
		{
			super("scan-decode");
			this.resultHandler = resultHandler;
			Collection<BarcodeFormat> wanted = formats;
			if (wanted == null || wanted.isEmpty())
			{
				// Waybill numbers come as 1D barcodes; QR codes are read too.
				wanted = EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
						BarcodeFormat.CODABAR, BarcodeFormat.ITF, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
						BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.QR_CODE);
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
			if (characterSet != null)
			{
				hints.put(DecodeHintType.CHARACTER_SET, characterSet);
			}
			reader.setHints(hints);
		}

		Handler getHandler()
		{
			try
			{
				ready.await();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			return handler;
		}

		@Override
		public void run()
		{
			Looper.prepare();
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					if (message.what == DECODE)
					{
						decode((byte[]) message.obj, message.arg1, message.arg2);
					}
					else if (message.what == QUIT)
					{
						Looper.myLooper().quit();
					}
				}
			};
			ready.countDown();
			Looper.loop();
		}

		/**
		 * Reads the part of the frame under the framing rectangle. A landscape frame on a portrait
		 * screen is turned first, as the user sees it.
		 */
		private void decode(byte[] data, int width, int height)
		{
			Result result = null;
			Bitmap thumbnail = null;
			Point screen = CameraManager.get().getScreenSize();
			if (data != null && screen != null && width > 0 && height > 0)
			{
				// Turns the frame 90 degrees clockwise: pixel (x, y) moves to row x, column height
				// - y - 1 of a frame height pixels wide. For a 640x480 frame, pixel (0, 0) lands
				// at index 479, the top-right corner. Only width*height bytes, the luminance
				// plane, are kept, which is all the luminance source reads.
				if (width > height && screen.x < screen.y)
				{
					byte[] rotated = new byte[width * height];
					for (int y = 0; y < height; y++)
					{
						for (int x = 0; x < width; x++)
						{
							rotated[x * height + height - y - 1] = data[x + y * width];
						}
					}
					data = rotated;
					int tmp = width;
					width = height;
					height = tmp;
				}
				Rect frame = CameraManager.get().getFramingRect();
				Rect area = new Rect(0, 0, width, height);
				if (frame != null)
				{
					// Scales the framing rectangle from screen pixels to frame pixels, rounding
					// down. A 1080x1920 screen gives the square 202, 622, 877, 1297; on a turned
					// 480x640 frame that becomes 89, 207, 389, 432.
					area = new Rect(frame.left * width / screen.x, frame.top * height / screen.y, frame.right * width
							/ screen.x, frame.bottom * height / screen.y);
					area.intersect(0, 0, width, height);
				}
				try
				{
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, area.left,
							area.top, area.width(), area.height(), false);
					result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					// Reached only when a barcode was read, since decodeWithState throws
					// otherwise.
					int[] pixels = source.renderThumbnail();
					thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
							Bitmap.Config.ARGB_8888);
				}
				catch (ReaderException e)
				{
					// No barcode in this frame.
				}
				catch (IllegalArgumentException e)
				{
					Logger.getInstance().warn("bad preview frame: " + e);
				}
				finally
				{
					// Clears the reader's per-frame state whether or not this frame was read.
					reader.reset();
				}
			}
			// Each call that returns posts one of these two messages, even for a skipped frame, so
			// the main thread keeps the request loop going.
			if (result != null)
			{
				resultHandler.obtainMessage(DECODE_SUCCEEDED, new Object[] { result, thumbnail }).sendToTarget();
			}
			else
			{
				resultHandler.obtainMessage(DECODE_FAILED).sendToTarget();
			}
		}
	}
}
