package com.britenix.android.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.britenix.android.tools.LogPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures and keeps them as files in a folder of the card.
 */
public class ImageHelper {

	/** What storeImageToSdCardAndSetImageName returns when the file was written. */
	public static final String SAVE_SUCCESS = "Save successfully";

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * The decoded picture at url, or null when it cannot be fetched or decoded.
	 */
	public Bitmap downloadImageWithUrl(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			LogPrinter.debugError("ImageHelper", "download failed: " + url + " " + e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The picture stored as dir/imageName, or null when there is none.
	 */
	public Bitmap loadSDImageByImageName(String imageName, String dir) {
		File file = new File(dir, imageName);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Writes the picture to dir/imageName (PNG for a .png name, JPEG otherwise), creating the
	 * folder. Returns SAVE_SUCCESS, or a message telling why nothing was written.
	 */
	public String storeImageToSdCardAndSetImageName(String imageName, Bitmap bmp, String dir) {
		if (bmp == null) {
			return "No image";
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return "Cannot create " + dir;
		}
		Bitmap.CompressFormat format = imageName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, imageName));
			if (!bmp.compress(format, 100, out)) {
				return "Compress failed";
			}
			out.flush();
			return SAVE_SUCCESS;
		} catch (IOException e) {
			return "Save failed: " + e.getMessage();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
