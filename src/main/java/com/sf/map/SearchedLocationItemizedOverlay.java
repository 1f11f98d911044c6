/*
 * Shows one searched location on a Google map, with a popup tied to it. addOverlay stores the item
 * and calls populate, so the overlay reads its item again through size and createItem. It then
 * toggles the popup, and a tap on the marker toggles it again. The three-argument constructor
 * inflates the popup view once. The host activity's updateLocationPop fills it, and it is placed
 * on the map at the item's point. removePopInstruction takes it off the map only if it is
 * attached.
 */
package com.sf.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.sf.activity.R;
import com.sf.activity.ServiceRangeSearchByGpsActivity;

public class SearchedLocationItemizedOverlay extends ItemizedOverlay<SearchedLocationOverlayItem> {
	private View popupView;

	/**
	 * The three-argument constructor casts its context to this activity, so that constructor needs
	 * a ServiceRangeSearchByGpsActivity. The one-argument constructor leaves this field, mapView
	 * and popupView null.
	 */
	private ServiceRangeSearchByGpsActivity mContext;

	private MapView mapView;

	public SearchedLocationItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	public SearchedLocationItemizedOverlay(Drawable defaultMarker, Context context, MapView mapView) {
		super(boundCenterBottom(defaultMarker));
		this.mContext = (ServiceRangeSearchByGpsActivity) context;
		this.mapView = mapView;

		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popup_current_location_is_in_service_range, null);
	}

	private SearchedLocationOverlayItem mOverlayItem;

	@Override
	protected SearchedLocationOverlayItem createItem(int i) {
		// Every index gets the same stored item, because size reports a single entry.
		return mOverlayItem;
	}

	// Only the single searched location is shown
	@Override
	public int size() {
		return 1;
	}

	@Override
	protected boolean onTap(int i) {
		// A tap changes nothing until addOverlay has stored an item, but it still returns true so
		// the tap counts as handled.
		if (mOverlayItem != null) {
			popupInstruction(mOverlayItem);
		}
		return true;
	}

	public void addOverlay(SearchedLocationOverlayItem overlay) {
		mOverlayItem = overlay;
		populate();
		popupInstruction(mOverlayItem);
	}

	// Toggles the popup: shows it when detached, removes it otherwise
	private void popupInstruction(SearchedLocationOverlayItem item) {
		if (popupView.getParent() == null) {
			// The activity may return a different view, and that view replaces the stored one, so
			// later getParent checks and removals act on what it returned.
			popupView = mContext.updateLocationPop(popupView, item.getStores(), item.getIsAtRange(),item.getAddress());
			// The popup is anchored at the item's point by its bottom centre and shifted 35 pixels
			// up from it.
			MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, -35, MapView.LayoutParams.BOTTOM_CENTER);

			mapView.addView(popupView, params);
		} else {
			mapView.removeView(popupView);
		}
	}

	public void removePopInstruction() {
		if (popupView.getParent() != null) {
			mapView.removeView(popupView);
		}
	}
}
