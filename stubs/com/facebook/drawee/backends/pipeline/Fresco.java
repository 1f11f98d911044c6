/*
 * Stand-in for Fresco's entry point. The served Fresco 1.13.0 cannot start under Robolectric: its
 * SoLoader needs the native library folder of an installed app, which a JVM run has none of. The
 * drawee classes beside this one load images with the platform alone.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext();
	}
}
