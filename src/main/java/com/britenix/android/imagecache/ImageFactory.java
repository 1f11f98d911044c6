package com.britenix.android.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page's picture cache: bitmaps by URL in memory (soft references), fetched from the network
 * and, when asked, kept as files too.
 */
public class ImageFactory {

	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final ImageHelper helper = new ImageHelper();

	/**
	 * The picture cached for url in memory, or null.
	 */
	public synchronized Bitmap getCachedImage(String url) {
		if (url == null) {
			return null;
		}
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref == null) {
			return null;
		}
		Bitmap bmp = ref.get();
		if (bmp == null || bmp.isRecycled()) {
			cache.remove(url);
			return null;
		}
		return bmp;
	}

	public synchronized void addBitmap2CacheManager(String url, Bitmap bmp) {
		if (url != null && bmp != null) {
			cache.put(url, new SoftReference<Bitmap>(bmp));
		}
	}

	/**
	 * Blocking fetch for a task thread: memory first, then (with isSaveFile) the copy in
	 * savePath, then the network. With isSaveFile a downloaded picture is also written to
	 * savePath under the last part of its URL. Returns null when nothing could be had.
	 */
	public Bitmap getAsynchronousImage(String url, boolean isSaveFile, String savePath) {
		Bitmap bmp = getCachedImage(url);
		if (bmp != null) {
			return bmp;
		}
		String name = url == null ? null : url.substring(url.lastIndexOf('/') + 1);
		boolean useFile = isSaveFile && !TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(name);
		if (useFile && new File(savePath, name).isFile()) {
			bmp = helper.loadSDImageByImageName(name, savePath);
		}
		if (bmp == null) {
			bmp = helper.downloadImageWithUrl(url);
			if (bmp != null && useFile) {
				helper.storeImageToSdCardAndSetImageName(name, bmp, savePath);
			}
		}
		addBitmap2CacheManager(url, bmp);
		return bmp;
	}

	/**
	 * Frees every cached bitmap; called when the page is destroyed.
	 */
	public synchronized void recycleBitmaps() {
		List<SoftReference<Bitmap>> refs = new ArrayList<SoftReference<Bitmap>>(cache.values());
		cache.clear();
		for (SoftReference<Bitmap> ref : refs) {
			Bitmap bmp = ref.get();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}
}
