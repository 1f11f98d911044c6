/*
 * doInBackground builds a place string from the keyword box and the region's names and asks the
 * platform Geocoder for one match. onPostExecute stores the match as the activity's latitude and
 * longitude strings and calls searchStores with the activity's current search params. A missing
 * result instead calls resetLoading.
 */
package sf.syt.hmt.ui.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.Logger;

/**
 * Finds the coordinates of the chosen region plus keyword with the platform geocoder (used
 * outside the AMap countries), then searches the stores there. Without a result the loading
 * ends.
 */
public class GoogleGeocodeTask extends AsyncTask<Void, Void, Address> {
	private SearchServiceStoreActivity activity;
	private RegionBean region;

	public GoogleGeocodeTask(SearchServiceStoreActivity activity, RegionBean region) {
		this.activity = activity;
		this.region = region;
	}

	@Override
	protected Address doInBackground(Void... params) {
		// Parts go from most to least specific, comma-separated, and empty or null parts are
		// skipped. For example, keyword "Mall", no county, city "A", no province and country "B"
		// give "Mall, A, B".
		StringBuilder place = new StringBuilder();
		append(place, activity.keywordEdit.getText().toString().trim());
		append(place, region.getCounty_name());
		append(place, region.getCity_name());
		append(place, region.getProvince_name());
		append(place, region.getCountry_name());
		// With nothing to look up, or no geocoder backend on the device, the task returns null,
		// and onPostExecute then resets the loading.
		if (place.length() == 0 || !Geocoder.isPresent()) {
			return null;
		}
		try {
			// Only the first result is asked for and used.
			List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocationName(place.toString(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (IOException e) {
			Logger.getInstance().log("geocode failed : " + e.getMessage());
			return null;
		}
	}

	private static void append(StringBuilder place, String part) {
		if (part != null && part.length() > 0) {
			if (place.length() > 0) {
				place.append(", ");
			}
			place.append(part);
		}
	}

	@Override
	protected void onPostExecute(Address address) {
		// Both coordinates must be present; a match without either counts as no result.
		if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
			activity.resetLoading();
			return;
		}
		// The coordinates are kept on the activity as strings before the search, so later searches
		// can reuse them.
		activity.latitude = String.valueOf(address.getLatitude());
		activity.longitude = String.valueOf(address.getLongitude());
		activity.searchStores(activity.searchParams, activity.latitude, activity.longitude);
	}
}
