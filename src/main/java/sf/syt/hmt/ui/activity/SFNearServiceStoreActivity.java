/*
 * Shows a map of service stores passed in through the intent, with a card giving the details of
 * one store. initView binds the views and the map. initData then fills the card with the first
 * store and, if the app already has a location fix, centres the camera on it and draws one marker
 * per store; otherwise it starts LocationService. Tapping a marker looks up the store whose
 * coordinates equal the marker's and shows that store in the card. The activity also acts as a
 * LocationSource, keeping the listener the map hands it so moveToLocation can push the current
 * position to it.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sf.activity.R;

import java.util.List;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.hmt.control.service.LocationService;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.ui.view.StoreItemView;

public class SFNearServiceStoreActivity extends BaseFragmentActivity implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener,
        com.google.android.gms.maps.LocationSource {
    /**
     * Set to this in initView; initData uses it for the toast and to start the service, so it
     * needs initView to have run first.
     */
    private Context context;

    private com.google.android.gms.maps.GoogleMap map;

    /**
     * Holds the stores from the "storeList" intent extra; the first entry is shown at start, and
     * onMarkerClick searches the whole list.
     */
    private List<StoreInfo> storeList;

    private TextView titleView;

    private StoreItemView storeItemView;

    private com.google.android.gms.maps.GoogleMap.OnCameraChangeListener cameraListener = new MapCameraListener(this);

    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener locationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_sf_near_service_store;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The card gets the first store, or null when the extra is missing or empty, which hides
        // the card.
        StoreInfo info = null;
        if (getIntent() != null) {
            storeList = getIntent().getParcelableArrayListExtra("storeList");
            if (storeList != null && !storeList.isEmpty()) {
                info = storeList.get(0);
            }
        }
        showStoreInfo(info);

        LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
        // Markers are added only on this path; when there is no fix, the toast is shown, the
        // service is started and this method draws nothing.
        if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
            moveToLocation(locationInfo);
            addStoreMarkers(storeList);
        } else {
            ToastUtil.show(context, R.string.location_ing);
            Intent intentService = new Intent(context, LocationService.class);
            context.startService(intentService);
        }
    }

    private void addStoreMarkers(List<StoreInfo> list) {
        // Skips everything when the map could not be obtained; the coordinate strings go through
        // Double.parseDouble, so a null or non-numeric value throws.
        if (list != null && !list.isEmpty() && map != null) {
            for (int i = 0; i < list.size(); i++) {
                StoreInfo info = list.get(i);
                if (info != null) {
                    Double latitude = Double.parseDouble(info.getLatitude());
                    Double longitude = Double.parseDouble(info.getLongitude());
                    // Both coordinates go through formatCoordinate, so the marker position matches
                    // the values onMarkerClick compares against on click.
                    LatLng latLng = new LatLng(CheckUtil.formatCoordinate(latitude), CheckUtil.formatCoordinate(longitude));
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.title(info.getStoreName());

                    if (i == 0) {
                        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
                    } else {
                        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
                    }
                    map.addMarker(options);
                }
            }
        }
    }

    private void moveToLocation(LocationInfo info) {
        if (map != null) {
            // The camera first jumps to the fix without animation, then animates to zoom level 15.
            LatLng latLng = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15f));
        }

        if (locationListener != null) {
            // The Location carries only latitude and longitude, built from the same strings as the
            // camera target, and goes to the listener only while one is held between activate and
            // deactivate.
            Location location = new Location("");
            location.setLatitude(Double.valueOf(info.getLatitude()));
            location.setLongitude(Double.valueOf(info.getLongitude()));
            locationListener.onLocationChanged(location);
        }
    }

    private void showStoreInfo(StoreInfo info) {
        // The card is shown only for a store with a non-empty id; null or a store without an id
        // hides it with GONE, so it takes no space in the layout.
        if (info != null && !TextUtils.isEmpty(info.getId())) {
            storeItemView.setVisibility(View.VISIBLE);
            storeItemView.setStoreInfo(info);
        } else {
            storeItemView.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        if (map != null) {
            // Turns on the my-location layer and routes marker taps to this activity and camera
            // changes to MapCameraListener.
            map.setMyLocationEnabled(true);
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
            map.setOnMarkerClickListener(this);
            map.setOnCameraChangeListener(cameraListener);

            // The Play services status is only logged; the map setup above has already run
            // whatever the status is.
            int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            Logger.getInstance().log("google util location status : " + status);
            if (status == com.google.android.gms.common.ConnectionResult.SUCCESS) {
                Logger.getInstance().log("google util location SUCCESS");
            }
        }
    }

    @Override
    protected void initView() {
        context = this;

        titleView = (TextView) findViewById(R.id.head_title);
        storeItemView = (StoreItemView) findViewById(R.id.store_info_layout);
        titleView.setText(R.string.near_service_store);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.service_store_map);
        // getMap may return null, which is why the map-using methods here check map before
        // touching it.
        map = fragment.getMap();

        if (map != null) {
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
        }
        initMap();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void activate(com.google.android.gms.maps.LocationSource.OnLocationChangedListener listener) {
        // The map calls activate when its my-location layer wants updates and deactivate when it
        // stops, so moveToLocation pushes a position only in that window.
        locationListener = listener;
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        double latitude = CheckUtil.formatCoordinate(marker.getPosition().latitude);
        double longitude = CheckUtil.formatCoordinate(marker.getPosition().longitude);
        StoreInfo info = null;
        // Every store is compared and the last match wins, so with two stores at the same point
        // the later one is shown; with no match info stays null and the card is hidden.
        for (int i = 0; i < storeList.size(); i++) {
            double lat = CheckUtil.parseCoordinate(storeList.get(i).getLatitude());
            double lng = CheckUtil.parseCoordinate(storeList.get(i).getLongitude());
            if (latitude == lat && longitude == lng) {
                info = storeList.get(i);
            }
        }
        showStoreInfo(info);
        // Returning false keeps the map's default behaviour of centring on the marker and opening
        // its info window.
        return false;
    }
}
