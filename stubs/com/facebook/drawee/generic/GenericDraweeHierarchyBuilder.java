/* Stand-in for Fresco's hierarchy builder (see Fresco.java for why Fresco is not used). */
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {

	private final Resources resources;
	private int fadeDuration;

	public GenericDraweeHierarchyBuilder(Resources resources) {
		this.resources = resources;
	}

	public GenericDraweeHierarchyBuilder setFadeDuration(int durationMs) {
		fadeDuration = durationMs;
		return this;
	}

	public GenericDraweeHierarchy build() {
		return new GenericDraweeHierarchy(resources, fadeDuration);
	}
}
