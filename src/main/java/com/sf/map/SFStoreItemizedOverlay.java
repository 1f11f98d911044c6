package com.sf.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.sf.activity.R;
import com.sf.activity.ServiceRangeSearchByGpsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores on the service-range map. Tapping a store opens its popup (name, distance, a link
 * to its detail, filled by the owning activity's updateStorePop); tapping again closes it.
 */
public class SFStoreItemizedOverlay extends ItemizedOverlay<SFStoreOverlayItem> {

	private final List<SFStoreOverlayItem> items = new ArrayList<SFStoreOverlayItem>();
	private final ServiceRangeSearchByGpsActivity mContext;
	private final MapView mapView;
	private View popupView;
	private int shownItem = -1;

	/**
	 * The context must be a ServiceRangeSearchByGpsActivity, which fills the popup.
	 */
	public SFStoreItemizedOverlay(Drawable defaultMarker, Context context, MapView mapView) {
		super(boundCenterBottom(defaultMarker));
		this.mContext = (ServiceRangeSearchByGpsActivity) context;
		this.mapView = mapView;
		popupView = LayoutInflater.from(context).inflate(R.layout.popup_store_on_map, null);
	}

	public void addOverlay(SFStoreOverlayItem item) {
		items.add(item);
		populate();
	}

	@Override
	protected SFStoreOverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int i) {
		SFStoreOverlayItem item = items.get(i);
		boolean sameStore = popupView.getParent() != null && shownItem == i;
		if (popupView.getParent() != null) {
			mapView.removeView(popupView);
		}
		if (!sameStore) {
			popupView = mContext.updateStorePop(popupView, item.getStoreName(), item.getDistance(),
					item.getStore());
			Drawable marker = item.getMarker(0);
			int lift = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 35;
			MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, -lift,
					MapView.LayoutParams.BOTTOM_CENTER);
			mapView.addView(popupView, params);
			shownItem = i;
		}
		return true;
	}

	/**
	 * Closes the store popup when it is open.
	 */
	public void removePopInstruction() {
		if (popupView.getParent() != null) {
			mapView.removeView(popupView);
		}
	}
}
