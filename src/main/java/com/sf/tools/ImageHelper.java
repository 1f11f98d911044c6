package com.sf.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The welcome picture: fetched from a URL, kept on the card and loaded from there.
 */
public final class ImageHelper {

	private ImageHelper() {
	}

	/**
	 * Deletes the file at path, or every file directly inside it when it is a folder. Missing
	 * paths are ignored.
	 */
	public static void deleteAllFiles(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isFile()) {
						child.delete();
					}
				}
			}
		} else if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * The picture at url, or null when it cannot be fetched or decoded.
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		return new com.britenix.android.imagecache.ImageHelper().downloadImageWithUrl(url);
	}

	/**
	 * Writes bmp to dir + name (name may start with "/"), creating dir; PNG for a .png name, JPEG
	 * otherwise. Returns false when nothing was written.
	 */
	public static boolean saveImageToSD(Bitmap bmp, String dir, String name) {
		if (bmp == null || dir == null || name == null) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		File file = new File(folder, name.startsWith("/") ? name.substring(1) : name);
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bmp.compress(format, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The picture stored at path, or null when there is no such file.
	 */
	public static Bitmap loadBitmapFromSdcard(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
