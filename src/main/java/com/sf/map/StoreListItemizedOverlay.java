/*
 * Puts one marker per store on a MapABC map and shows a name-and-address popup when a marker is
 * tapped. The constructor turns each store into an OverlayItem in list order, so an index passed
 * to onTap points at the same position in both geoList and storeList. The popup view is inflated
 * on the first tap and reused after that. A click on the popup either finishes the host activity
 * or opens the store detail screen, depending on isFromStroreDetail. A tap elsewhere on the map
 * hides a visible popup.
 */
package com.sf.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;
import com.mapabc.mapapi.map.ItemizedOverlay;
import com.mapabc.mapapi.map.MapView;
import com.sf.activity.R;
import com.sf.activity.SFStoreDetailActivity;
import com.sf.parse.SFStoreListParser;

import java.util.ArrayList;
import java.util.List;

public class StoreListItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> geoList = new ArrayList<OverlayItem>();
	private Drawable marker;
	private Context context;
	private View popView;
	private MapView mapView;
	private ArrayList<SFStoreListParser.Result.Store> storeList;
	/**
	 * When true, clicking the popup closes the current activity instead of starting a new detail
	 * screen.
	 */
	private boolean isFromStroreDetail = false;// 判断是否从门店详情页跳转过来

	public StoreListItemizedOverlay(Drawable marker, Context context, ArrayList<SFStoreListParser.Result.Store> storeList, MapView mapView, boolean isFromStroreDetail) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.context = context;
		this.mapView = mapView;
		this.storeList = storeList;
		this.isFromStroreDetail = isFromStroreDetail;
		int size = storeList.size();
		for (int i = 0; i < size; i++) {
			SFStoreListParser.Result.Store store = storeList.get(i);

			// The latitude and longitude strings are parsed as degrees and scaled to integer
			// microdegrees, so "22.543" becomes 22543000. A missing or non-numeric value makes
			// Double.parseDouble throw, and the constructor stops there.
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(store.getLatitude()) * 1E6), (int) (Double.parseDouble(store.getLongitude()) * 1E6));

			// The address joins city, county and street with no separator and skips any part that
			// is empty or the literal text "null". For example, city "A", an empty county and
			// street "B" give "AB".
			String address = "";
			if (store.getAddressBean() != null) {
				SFStoreListParser.AddressBean addressBean = store.getAddressBean();
				if (!TextUtils.isEmpty(addressBean.getCityname()) && !"null".equals(addressBean.getCityname())) {
					address = addressBean.getCityname();
				}
				if (!TextUtils.isEmpty(addressBean.getCountyname()) && !"null".equals(addressBean.getCountyname())) {
					address = address + addressBean.getCountyname();
				}
				if (!TextUtils.isEmpty(addressBean.getAddress()) && !"null".equals(addressBean.getAddress())) {
					address = address + addressBean.getAddress();
				}

			}
			geoList.add(new OverlayItem(point, store.getStoreName(), address));
		}

		// populate must run after geoList is filled so that the overlay reads size and createItem
		// over the full list.
		populate();
	}

	@Override
	protected OverlayItem createItem(int position) {
		return geoList.get(position);
	}

	@Override
	public int size() {
		return geoList.size();
	}

	@Override
	protected boolean onTap(final int position) {
		if (null == popView)
			popView = LayoutInflater.from(context).inflate(R.layout.layout_mypoioverlay_popup, null);
		// The toggle tests whether the popup is visible, not which marker was tapped. While one
		// popup shows, a tap on another marker only hides it.
		if (popView.isShown()) {
			mapView.removeView(popView);
		} else {
			OverlayItem item = geoList.get(position);
			TextView tvStoreName = (TextView) popView.findViewById(R.id.PoiName);
			tvStoreName.setText(item.getTitle());
			TextView tvStoreAddress = (TextView) popView.findViewById(R.id.PoiAddress);
			tvStoreAddress.setText(item.getSnippet());
			// The popup is lifted by the marker drawable's intrinsic height so that it sits above
			// the marker instead of covering it.
			MapView.LayoutParams param = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, -marker.getIntrinsicHeight(),
					MapView.LayoutParams.BOTTOM_CENTER);
			mapView.addView(popView, param);

		}

		// The listener is replaced on every tap, so its captured position is always the last
		// tapped marker. It is set even when this tap removed the popup.
		popView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFromStroreDetail) {// 返回上一个页面
					((Activity) context).finish();
				} else {// 跳转门店详情页
					Intent intent = new Intent(context, SFStoreDetailActivity.class);
					// storeList.get(position) relies on geoList and storeList sharing indexes, as
					// the constructor builds them.
					intent.putExtra("store", storeList.get(position));
					context.startActivity(intent);// 跳转到门店详情页

				}

			}
		});

		return super.onTap(position);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// The popup is inflated here too, so a map tap before any marker tap still has a view to
		// check. A visible popup is removed before the tap goes on to the base class.
		if (null == popView)
			popView = LayoutInflater.from(context).inflate(R.layout.layout_mypoioverlay_popup, null);
		if (popView.isShown()) {
			mapView.removeView(popView);
		}
		return super.onTap(p, mapView);
	}

}
