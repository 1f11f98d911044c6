/*
 * Stand-in for Fresco's drawee hierarchy (see Fresco.java for why Fresco is not used): it keeps the
 * fade duration, the placeholder that a SimpleDraweeView shows until its image has loaded and the
 * picture it shows when the load fails.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {

	private final Resources resources;
	private int fadeDuration;
	private Drawable placeholder;
	private Drawable failure;

	GenericDraweeHierarchy(Resources resources, int fadeDuration) {
		this.resources = resources;
		this.fadeDuration = fadeDuration;
	}

	public void setFadeDuration(int durationMs) {
		fadeDuration = durationMs;
	}

	public void setPlaceholderImage(int resourceId) {
		placeholder = resources.getDrawable(resourceId);
	}

	public Drawable getPlaceholderImage() {
		return placeholder;
	}

	public void setFailureImage(int resourceId) {
		failure = resources.getDrawable(resourceId);
	}

	public Drawable getFailureImage() {
		return failure;
	}
}
