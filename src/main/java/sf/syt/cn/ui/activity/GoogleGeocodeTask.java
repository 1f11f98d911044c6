/*
 * Turns a store search outside China into a postal address on a background thread. The constructor
 * builds the query on the calling thread from the keyword followed by county, city, province and
 * country. doInBackground asks the platform geocoder for one match and joins its address lines.
 * onPostExecute then either reports a search error or passes the address and an area code to
 * searchStores.
 */
package sf.syt.cn.ui.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sf.activity.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import sf.syt.common.bean.RegionBean;

/**
 * Store search outside China: the keyword within the chosen region is looked up with the platform
 * geocoder, and the found address (with the region's county, else city, as area code) is searched
 * for stores.
 */
public class GoogleGeocodeTask extends AsyncTask<Void, Void, String> {

	/**
	 * The screen is held weakly so a pending lookup does not keep a closed screen alive; both the
	 * background step and the result step give up once it is collected.
	 */
	private final WeakReference<SearchServiceStoreResultActivity> activityRef;
	private final RegionBean region;
	private final String query;

	public GoogleGeocodeTask(SearchServiceStoreResultActivity activity, RegionBean region) {
		this.activityRef = new WeakReference<SearchServiceStoreResultActivity>(activity);
		this.region = region;
		// The query is built from the keyword and region names joined by ", "; for example,
		// keyword "Main St", city "Sydney" and country "Australia" give "Main St, Sydney,
		// Australia".
		StringBuilder sb = new StringBuilder(activity.keywordEdit.getText().toString().trim());
		append(sb, region.getCounty_name());
		append(sb, region.getCity_name());
		append(sb, region.getProvince_name());
		append(sb, region.getCountry_name());
		this.query = sb.toString();
	}

	private static void append(StringBuilder sb, String part) {
		if (!TextUtils.isEmpty(part)) {
			// The separator goes only between parts, so an empty keyword does not make the query
			// start with ", ".
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(part);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		SearchServiceStoreResultActivity activity = activityRef.get();
		// An empty query, a collected screen or a device without a geocoder all yield null, which
		// onPostExecute reports as a search error.
		if (activity == null || TextUtils.isEmpty(query) || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(activity.getApplicationContext(), Locale.getDefault())
					.getFromLocationName(query, 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address address = found.get(0);
			StringBuilder line = new StringBuilder();
			// The last line index is inclusive, hence <=; when the index is -1 the loop is skipped
			// and the query itself is returned.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (address.getAddressLine(i) != null) {
					if (line.length() > 0) {
						line.append(' ');
					}
					line.append(address.getAddressLine(i));
				}
			}
			return line.length() > 0 ? line.toString() : query;
		} catch (IOException e) {
			// A geocoder I/O failure is treated like a missing match.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String address) {
		SearchServiceStoreResultActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (TextUtils.isEmpty(address)) {
			activity.onLoadComplete();
			activity.showToast(R.string.search_error);
			return;
		}
		// The county id is preferred; a region with no county id uses its city id.
		String adCode = !TextUtils.isEmpty(region.getCounty_id()) ? region.getCounty_id() : region.getCity_id();
		activity.searchStores(activity.searchBean, adCode, address);
	}
}
