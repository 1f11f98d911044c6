/*
 * Turns the print code returned by the server into a QR bitmap on the self-print screen. onSuccess
 * hides the loading indicator, strips double quotes and outer spaces from the answer, sizes the
 * code from the screen width and hands it to encode. An empty answer or an encoding error leaves
 * the image as it was, and a failure only hides loading and shows the message.
 */
package sf.syt.cn.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The print code of the order is shown as a QR code, which the self-service terminal scans to
 * print the waybill.
 */
public class PrintCodeCallback extends ResultCallback<String> {

	private final SelfPrintActivity activity;

	public PrintCodeCallback(SelfPrintActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String printCode) {
		activity.hideLoading();
		if (TextUtils.isEmpty(printCode)) {
			return;
		}
		// Two thirds of the screen width, at most 800 pixels: a 1080-pixel-wide screen gives 720,
		// while a 1440-pixel one gives 960, which is cut to 800.
		int size = Math.min(activity.getResources().getDisplayMetrics().widthPixels * 2 / 3, 800);
		Bitmap qrCode = encode(printCode.replace("\"", "").trim(), size);
		if (qrCode != null) {
			activity.qrCodeImage.setImageBitmap(qrCode);
		}
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}

	/**
	 * Builds a square ARGB bitmap from the ZXing matrix, with UTF-8 content and a one-module quiet
	 * zone; it returns null when the writer throws, which onSuccess takes as nothing to show.
	 */
	static Bitmap encode(String content, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rows are stored one after another, so module (x, y) lands at y*width+x.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			return null;
		}
	}
}
