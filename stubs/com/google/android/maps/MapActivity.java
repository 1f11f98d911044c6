// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// the activity a MapView lives in.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the map shows a route (the add-on used this for its terms of use). */
	protected abstract boolean isRouteDisplayed();
}
