/*
 * Stand-in for Fresco's SimpleDraweeView (see Fresco.java for why Fresco is not used): an ImageView
 * that shows the hierarchy's placeholder, then the picture at the given URI, fetched off the main
 * thread for http(s) and set directly for local URIs, or the hierarchy's failure image when the
 * fetch fails.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

	private GenericDraweeHierarchy hierarchy;
	private Uri uri;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenericDraweeHierarchy getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(GenericDraweeHierarchy hierarchy) {
		this.hierarchy = hierarchy;
	}

	@Override
	public void setImageURI(final Uri uri) {
		this.uri = uri;
		if (hierarchy != null && hierarchy.getPlaceholderImage() != null) {
			setImageDrawable(hierarchy.getPlaceholderImage());
		}
		if (uri == null || uri.getScheme() == null) {
			return;
		}
		if (!uri.getScheme().startsWith("http")) {
			super.setImageURI(uri);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(uri.toString()).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null && uri.equals(SimpleDraweeView.this.uri)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (hierarchy != null && hierarchy.getFailureImage() != null
									&& uri.equals(SimpleDraweeView.this.uri)) {
								setImageDrawable(hierarchy.getFailureImage());
							}
						}
					});
				}
			}
		}).start();
	}
}
