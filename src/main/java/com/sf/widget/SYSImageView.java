package com.sf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.britenix.android.imagecache.ImageFactory;
import com.britenix.android.imagecache.ImageHelper;
import com.sf.bean.ImageInfo;
import com.sf.db.ImageResolver;

import java.io.File;

/**
 * An image view that loads a picture from a URL in the background, keeping it in the page's
 * ImageFactory and as a file in a card folder, and that can show a picture recorded in the image
 * table (ImageResolver). It shows its default picture until a loaded one replaces it.
 */
public class SYSImageView extends ImageView {

	private boolean defaultImage = true;
	private String wantedUrl;

	public SYSImageView(Context context) {
		super(context);
	}

	public SYSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SYSImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * True while no loaded picture has been shown.
	 */
	public boolean isDefaultImage() {
		return defaultImage;
	}

	/**
	 * Shows the picture at url: from the factory's memory, else from dir, else downloaded (and
	 * then kept in dir). Keeps the default picture when it cannot be had.
	 */
	public void showImage(String url, String dir, ImageFactory imageFactory) {
		load(url, dir, imageFactory, false);
	}

	/**
	 * As showImage, and records a downloaded picture in the image table, so that
	 * isDBExistImageInfo finds it next time.
	 */
	public void showImageFromUrlOrDBSDcard(String url, String dir, ImageFactory imageFactory) {
		load(url, dir, imageFactory, true);
	}

	/**
	 * The image table's record of url when its file is still on the card, else null.
	 */
	public ImageInfo isDBExistImageInfo(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		ImageInfo info = ImageResolver.getInstance(getContext()).queryImage(url);
		if (info == null || info.getImgName() == null || info.getImgPath() == null) {
			return null;
		}
		return new File(info.getImgPath(), info.getImgName()).isFile() ? info : null;
	}

	/**
	 * Shows the picture file dir/name; keeps the current picture when it cannot be decoded.
	 */
	public void showImageFromDBPath(String dir, String name) {
		if (dir == null || name == null) {
			return;
		}
		Bitmap bmp = BitmapFactory.decodeFile(new File(dir, name).getAbsolutePath());
		if (bmp != null) {
			wantedUrl = null;
			setLoaded(bmp);
		}
	}

	private void setLoaded(Bitmap bmp) {
		defaultImage = false;
		setImageBitmap(bmp);
	}

	private void load(final String url, final String dir, final ImageFactory imageFactory,
			final boolean record) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		wantedUrl = url;
		Bitmap cached = imageFactory != null ? imageFactory.getCachedImage(url) : null;
		if (cached != null) {
			setLoaded(cached);
			return;
		}
		final Context appContext = getContext().getApplicationContext();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				String name = url.substring(url.lastIndexOf('/') + 1);
				Bitmap bmp = null;
				if (imageFactory != null) {
					bmp = imageFactory.getAsynchronousImage(url, true, dir);
				} else {
					ImageHelper helper = new ImageHelper();
					bmp = helper.loadSDImageByImageName(name, dir);
					if (bmp == null) {
						bmp = helper.downloadImageWithUrl(url);
						if (bmp != null) {
							helper.storeImageToSdCardAndSetImageName(name, bmp, dir);
						}
					}
				}
				if (bmp != null && record && name.length() > 0
						&& new File(dir, name).isFile()) {
					ImageResolver resolver = ImageResolver.getInstance(appContext);
					if (resolver.queryImage(url) == null) {
						ImageInfo info = new ImageInfo();
						info.setUrl(url);
						info.setImgName(name);
						info.setImgPath(dir);
						resolver.insertImageInfo(info);
					}
				}
				return bmp;
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				if (bmp != null && url.equals(wantedUrl)) {
					setLoaded(bmp);
				}
			}
		}.execute();
	}
}
