/*
 * Shows service stores on a Google map. initMap gets the map only when Google Play services report
 * SUCCESS and the map fragment returns a map; without a map the intent is ignored. With type
 * list_type it takes storeList and centers on the first store. With detail_type it centers on
 * store_info and makes that store the only entry. In both cases it zooms to 15, and
 * showStoreMarker marks the first store, with coordinates rounded to six decimals by roundDouble.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sf.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * 地图
 */
public class ServiceStoreListMapActivity extends FragmentActivity implements
		View.OnClickListener, GoogleMap.InfoWindowAdapter,
		GoogleMap.OnMarkerClickListener
{
	private ImageView backButton;

	private TextView titleView;

	private GoogleMap map;

	/**
	 * Stores to mark. initViews starts the list empty; it is then replaced by storeList or reduced
	 * to the single detail store.
	 */
	private ArrayList<StoreInfo> stores;

	/**
	 * Rounds through BigDecimal with the given rounding mode; the callers here pass
	 * ROUND_HALF_EVEN. For example, 22.3193649 at scale 6 gives 22.319365. new BigDecimal(double)
	 * keeps the exact binary value of the input.
	 */
	public static double roundDouble(double value, int newScale,
			int roundingMode)
	{
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(newScale, roundingMode);
		return bd.doubleValue();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmt_service_store_list_map);

		backButton = (ImageView) findViewById(R.id.head_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_title);
		initViews();
	}

	private void initViews()
	{
		titleView.setText(getResources().getText(R.string.service_store_list_map));
		stores = new ArrayList<StoreInfo>();
		initMap();
	}

	// 在第一个网点的位置添加标记
	private void showStoreMarker(ArrayList<StoreInfo> stores)
	{
		// The index is fixed at 0, so only the first store gets a marker; an empty list adds none.
		int i = 0;
		if (stores.size() != 0)
		{
			StoreInfo store = stores.get(i);
			// Latitude and longitude are stored as text, and Double.parseDouble throws
			// NumberFormatException on text that is not a number.
			Double latitude = Double.parseDouble(store.getLatitude());
			Double longitude = Double.parseDouble(store.getLongitude());
			LatLng latLng = new LatLng(roundDouble(latitude, 6, BigDecimal.ROUND_HALF_EVEN),
					roundDouble(longitude, 6, BigDecimal.ROUND_HALF_EVEN));
			MarkerOptions options = new MarkerOptions();
			options.position(latLng);
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
			map.addMarker(options);
		}
	}

	private void initMap()
	{
		if (map == null)
		{
			// Any result other than SUCCESS leaves map null, and the intent's stores are then not
			// shown.
			int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getBaseContext());
			if (resp == ConnectionResult.SUCCESS
					&& map == null)
			{
				// getMap can return null when the fragment's map is not ready; setupMap runs only
				// for a non-null map.
				map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.service_store_list_map)).getMap();
				if (map != null)
				{
					setupMap();
				}
			}
		}
		Intent intent = getIntent();
		if (intent != null)
		{
			if (map != null)
			{
				String type = intent.getStringExtra("type");
				// A type other than list_type or detail_type leaves stores empty, so the camera
				// does not move and no marker is added.
				if (type.equals("list_type"))
				{
					stores = intent.getParcelableArrayListExtra("storeList");
					if (stores.size() > 0)
					{
						Double latitude = Double.parseDouble(stores.get(0).getLatitude());
						Double longitude = Double.parseDouble(stores.get(0).getLongitude());
						LatLng latLng = new LatLng(roundDouble(latitude, 6, BigDecimal.ROUND_HALF_EVEN),
								roundDouble(longitude, 6, BigDecimal.ROUND_HALF_EVEN));
						map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
						// The camera is first moved to the store, then zoomed to level 15 with
						// animation.
						map.animateCamera(CameraUpdateFactory.zoomTo(15.0F));
					}
				}
				else if (type.equals("detail_type"))
				{
					StoreInfo storeInfo = intent.getParcelableExtra("store_info");
					Double latitude = Double.parseDouble(storeInfo.getLatitude());
					Double longitude = Double.parseDouble(storeInfo.getLongitude());
					LatLng latLng = new LatLng(roundDouble(latitude, 6, BigDecimal.ROUND_HALF_EVEN),
							roundDouble(longitude, 6, BigDecimal.ROUND_HALF_EVEN));
					map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					map.animateCamera(CameraUpdateFactory.zoomTo(15.0F));
					// The detail store replaces anything already in stores, so showStoreMarker
					// marks it.
					stores.clear();
					stores.add(storeInfo);
				}
				showStoreMarker(stores);
			}
		}
	}

	private void setupMap()
	{
		// Enables the my-location layer and the normal map type.
		map.setMyLocationEnabled(true);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.head_left:
			finish();
			break;
		}
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		// Returning null from both InfoWindowAdapter methods leaves the default info window in
		// use.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Returning false keeps the map's default marker-click behavior.
		return false;
	}
}
