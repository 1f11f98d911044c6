/*
 * Shows service stores as markers on an AMap 2D map. onCreate wires the back button, then
 * initTitle starts the chain initData, setupMap, addMarkers, which depends on storeList and
 * centerPoint being set first. The intent's "type" extra picks either a passed list, centred on
 * its first store, or one store from a detail screen. Each info window gets a red title and a
 * green snippet, and InfoWindowHideRunnable is scheduled five seconds after the window is built.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.sf.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import sf.syt.cn.model.bean.StoreInfo;

public class ServiceStoreListMapActivity extends FragmentActivity implements
		View.OnClickListener, OnInfoWindowClickListener, InfoWindowAdapter, OnMarkerClickListener {
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Null until initData fetches it from the map fragment, and again after onDestroy.
	 */
	private AMap aMap;// 地图控制器对象
	private ArrayList<StoreInfo> storeList;
	/**
	 * Stays null when the list is empty, in which case setupMap keeps the plain zoom 7 view.
	 */
	private LatLng centerPoint;

	/**
	 * new BigDecimal(double) takes the exact binary value before setScale rounds it. Callers pass
	 * 6, which is BigDecimal.ROUND_HALF_EVEN, so 22.5431234 at scale 6 gives 22.543123.
	 */
	public static double roundDouble(double value, int scale, int roundingMode) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(scale, roundingMode);
		return bd.doubleValue();
	}

	private void initTitle() {
		titleView.setText(getResources().getText(R.string.service_store_list_map));

		// Starts empty so the detail branch of initData can clear it and add the single store; the
		// list branch replaces it outright.
		storeList = new ArrayList<StoreInfo>();
		initData();
	}

	// 将自定义图标的marker添加到地图
	private void addMarkers(ArrayList<StoreInfo> storeList) {

		for (int i = 0; i < storeList.size(); i++) {
			MarkerOptions markerOption = new MarkerOptions();
			// Coordinates arrive as strings and are parsed per store, then rounded to six decimals
			// like centerPoint.
			Double currentLatitude = Double.parseDouble(storeList.get(i)
					.getLatitude());
			Double currentLongitude = Double.parseDouble(storeList.get(i)
					.getLongitude());
			LatLng currentPoint = new LatLng(roundDouble(currentLatitude, 6, 6),
					roundDouble(currentLongitude, 6, 6));
			markerOption.position(currentPoint);
			// The title and the address become the marker's title and snippet, which
			// fillInfoWindow later reads.
			markerOption.title(storeList.get(i).getStoreName());
			markerOption.snippet(storeList.get(i).getAddress());
			if (i == 0) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
			} else {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
			}

			aMap.addMarker(markerOption);
		}

	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {

			String type = intent.getStringExtra("type");
			if (type.equals("list_type")) {
				storeList = intent.getParcelableArrayListExtra("storeList");
				// Only the first store sets the centre; an empty list leaves centerPoint null.
				if (storeList.size() > 0) {
					Double currentLatitude = Double.parseDouble(storeList.get(0).getLatitude());
					Double currentLongitude = Double.parseDouble(storeList.get(0).getLongitude());
					centerPoint = new LatLng(roundDouble(currentLatitude, 6, 6),
							roundDouble(currentLongitude, 6, 6));
				}
			} else if (type.equals("detail_type")) {
				StoreInfo store = intent
						.getParcelableExtra("store_info");
				Double currentLatitude = Double.parseDouble(store.getLatitude());
				Double currentLongitude = Double.parseDouble(store.getLongitude());
				centerPoint = new LatLng(roundDouble(currentLatitude, 6, 6),
						roundDouble(currentLongitude, 6, 6));
				storeList.clear();
				storeList.add(store);
			}
		}

		// The map is fetched only once; if the fragment returns no map, setupMap skips all setup
		// and no markers appear.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.service_store_list_map)).getMap();
		}
		setupMap();

	}

	private void setupMap() {
		if (aMap != null) {
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker1));
			// The camera first jumps to zoom 7, and the animation below replaces it when a centre
			// is known.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(7));
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.setMyLocationRotateAngle(180f);
			// map UI settings
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.getUiSettings().setScaleControlsEnabled(true);
			// Centres on centerPoint at zoom 16 when initData found a store.
			if (centerPoint != null) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPoint,16));
			}

			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnInfoWindowClickListener(this);
			addMarkers(storeList);
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is built on every call and filled by the same code as getInfoContents, so
		// both layouts show the same text.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		fillInfoWindow(marker, infoWindow);
		Handler handler = new Handler();
		handler.postDelayed(
				new InfoWindowHideRunnable(this,
						infoWindow), 5000);

		return infoWindow;
	}

	public void fillInfoWindow(Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		// A null title or snippet gives empty text instead of a styled span.
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
					titleText.length(), 0);
			titleTextView.setTextSize(15);
			titleTextView.setText(titleText);
		} else {
			titleTextView.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetTextView = (TextView) view.findViewById(R.id.snippet);
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
					snippetText.length(), 0);
			snippetTextView.setTextSize(13);
			snippetTextView.setText(snippetText);
		} else {
			snippetTextView.setText("");
		}
	}

	@Override
	public View getInfoContents(Marker marker) {

		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		fillInfoWindow(marker, infoContent);

		return infoContent;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_left:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_store_list_map);
		backButton = (ImageView) findViewById(R.id.head_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_title);
		initTitle();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (aMap != null) {
			// Markers and the cache are cleared, then the field is nulled so later calls see no
			// map.
			aMap.clear();
			aMap.removecache();
			aMap = null;
		}
		System.gc();
	}

}
