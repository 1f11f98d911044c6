// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// the activity a MapView lives in.
package com.mapabc.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
