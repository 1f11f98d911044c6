/*
 * Runs in two steps. doInBackground fetches the URL passed to the constructor and ignores its own
 * params. It streams the XML through readOverviewPolyline and returns the encoded line.
 * onPostExecute runs on the UI thread, decodes that line through the activity and adds it to the
 * activity's map. Network and parse errors are logged and turn into null, so they end quietly
 * without drawing.
 */
package sf.syt.hmt.ui.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import sf.syt.common.util.tools.Logger;

/**
 * Downloads the walking route (directions XML) to the store and draws its overview polyline on
 * the route map. Without an answer nothing is drawn.
 */
public class DirectionsTask extends AsyncTask<String, Void, String> {
	private RouteActivity activity;
	private String url;

	public DirectionsTask(RouteActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/** @return the encoded overview polyline of the first route, or null */
	@Override
	protected String doInBackground(String... params) {
		// Declared outside the try so the outer finally can disconnect on every path, including
		// when opening or reading throws.
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			// The inner finally closes the stream even when parsing throws; the exception then
			// still reaches the catch blocks below.
			try {
				return readOverviewPolyline(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.getInstance().log("route download failed : " + e.getMessage());
			return null;
		} catch (XmlPullParserException e) {
			Logger.getInstance().log("route answer unreadable : " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The text of the first points element inside an overview_polyline element. */
	private static String readOverviewPolyline(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		boolean inOverview = false;
		// inOverview is set on the overview_polyline start tag and cleared on its end tag, so a
		// points element outside that block is skipped.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("overview_polyline".equals(parser.getName())) {
					inOverview = true;
				} else if (inOverview && "points".equals(parser.getName())) {
					// nextText reads the element's text, and returning here stops the parse at the
					// first match.
					return parser.nextText();
				}
			} else if (event == XmlPullParser.END_TAG && "overview_polyline".equals(parser.getName())) {
				inOverview = false;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String encoded) {
		// The download can finish after the map is gone or the screen is closing, and an empty
		// answer has nothing to decode.
		if (encoded == null || encoded.length() == 0 || activity.map == null || activity.isFinishing()) {
			return;
		}
		List<LatLng> points = activity.decodePolyline(encoded);
		activity.map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(8));
	}
}
