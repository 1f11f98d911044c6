// Stand-in for the AMap search SDK, which is not served: suggests the places a run made known (PlaceBook) whose
// names match the text typed.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.location.LocationFeed;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}

	private final Context context;
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Answers on the main thread with code 0 and the matching places (maybe none). */
	public void requestInputtips(String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
		}
		final List<Tip> tips = new ArrayList<Tip>();
		for (PlaceBook.Place place : PlaceBook.search(keyword, city)) {
			tips.add(new Tip(place.getName(), place.getDistrict(), place.getAdCode(),
					new LatLonPoint(place.getLatitude(), place.getLongitude())));
		}
		LocationFeed.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, 0);
				}
			}
		});
	}
}
