/*
 * Shows a map with the user's position and a service store and asks the Google Directions web
 * service for a walking route between them. onCreate sets the layout and calls initMap, which gets
 * the GoogleMap from the SupportMapFragment when Google Play services report SUCCESS, reads the
 * current location from BaseApplication, centres and zooms the camera, marks the store coordinates
 * taken from the intent extras and calls requestRoute. requestRoute rounds both points to six
 * decimals, builds the XML directions URL and hands it to DirectionsTask. decodePolyline turns an
 * encoded polyline string into LatLng points, and the title bar back view finishes the screen.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.sf.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;

/**
 * @Description:网点步行路线
 */
public class RouteActivity extends FragmentActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    /**
     * Note that this may be null if the Google Play services APK is not available.
     */
    GoogleMap map;
    /**
     * initMap fills the my* pair from the location info and the store* pair from the intent extras
     * before requestRoute unboxes all four.
     */
    Double storeLatitude;
    Double storeLongitude;
    Double myLatitude;
    Double myLongitude;

    /**
     * @Description: 按指定小数位数和舍入模式取整
     */
    public static double roundTo(double value, int places, int roundingMode) {
        // new BigDecimal(double) keeps the exact binary value of the double, so rounding works on
        // that value rather than on its decimal text. Example: roundTo(22.5432109, 6,
        // ROUND_HALF_EVEN) gives 22.543211.
        return new BigDecimal(value).setScale(places, roundingMode).doubleValue();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmt_route);

        // initMap runs before initViews; it needs only the map fragment from the layout set just
        // above.
        initMap();
        initViews();
    }

    /**
     * @param origin
     * @param dest
     * @return
     * @Description: 拼接步行路线请求地址
     */
    private String buildDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + ","
                + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + ","
                + dest.longitude;

        // Sensor enabled
        String sensor = "sensor=false";
        // Coordinates are joined by plain string concatenation of the double values. Example:
        // origin (22.5, 114.1) and destination (22.6, 114.2) give the parameters
        // origin=22.5,114.1&destination=22.6,114.2&sensor=false&mode=walking.
        String mode = "mode=walking";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;

        // Output format
        String output = "xml";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        System.out.println("getDerectionsURL--->: " + url);

        return url;
    }

    // A method to decode the encoded polyline
    final List<LatLng> decodePolyline(String encoded) {

        // Each coordinate is a delta from the previous point, written as 5-bit groups: a character
        // minus 63 gives a group, bit 0x20 says another group follows, and the low 5 bits go in at
        // increasing shifts. An empty string gives an empty list; a string that ends inside a
        // group makes charAt throw StringIndexOutOfBoundsException.
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit is the sign: when set the delta is ~(result >> 1), otherwise result
            // >> 1. Example: 'A' is 65, minus 63 gives 2, so the delta is 1; '@' gives 1, odd, so
            // the delta is ~0 = -1.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // lat and lng are running sums in units of 1e-5 degrees, so "AA" decodes to one point
            // at (0.00001, 0.00001).
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.head_left);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(getResources().getText(R.string.service_store_walk_route));
    }

    /**
     * 加载地图
     */
    private void initMap() {
        // On any other result map stays null, and the block below is skipped.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()) == ConnectionResult.SUCCESS) {
            // The map is fetched only while the field is null; if getMap returns null,
            // configureMap is skipped.
            if (map == null) {
                map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                        R.id.service_store_map)).getMap();
                if (map != null) {
                    configureMap();
                }
            }
        }

        LocationInfo locInfo = BaseApplication.getInstance().getLocationInfo();
        String latitude = locInfo.getLatitude();
        String longitude = locInfo.getLongitude();

        // Camera, marker and route all need a current location and a map; with either missing none
        // of them happens.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && map != null) {
            myLatitude = Double.parseDouble(latitude);
            myLongitude = Double.parseDouble(longitude);

            LatLng latLng = new LatLng(myLatitude, myLongitude);
            // moveCamera centres at once, then animateCamera zooms to level 15 around that centre.
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(15.0F));

            Intent intent = getIntent();
            if (intent != null) {
                String lattitudeStr = intent.getStringExtra("storeLatitude");
                String logitudeStr = intent.getStringExtra("storeLongitude");

                // The extras are read as strings and parsed with Double.parseDouble; text that is
                // not a number makes it throw NumberFormatException.
                storeLatitude = Double.parseDouble(lattitudeStr);
                storeLongitude = Double.parseDouble(logitudeStr);

                //网点坐标
                addStoreMarker();
            }

            //规划路线
            requestRoute();
        }
    }

    /**
     * @Description:加载网点地址
     */
    private void addStoreMarker() {
        // Uses the same six-decimal half-even rounding as the route destination in requestRoute,
        // so the marker sits where the route ends.
        LatLng latLng = new LatLng(roundTo(storeLatitude.doubleValue(), 6, BigDecimal.ROUND_HALF_EVEN),
                roundTo(storeLongitude.doubleValue(), 6, BigDecimal.ROUND_HALF_EVEN));

        MarkerOptions markerOptions = new MarkerOptions();
        // 设置marker的position
        markerOptions.position(latLng);
        // 构建marker的icon并传递给Marker
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
        // 添加Marker到Map
        map.addMarker(markerOptions);
    }

    /**
     * 地图初始化
     */
    private void configureMap() {
        // Turns on the map's my-location layer and the normal map type.
        map.setMyLocationEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void requestRoute() {
        LatLng origin = new LatLng(roundTo(myLatitude.doubleValue(), 6, BigDecimal.ROUND_HALF_EVEN),
                roundTo(myLongitude.doubleValue(), 6, BigDecimal.ROUND_HALF_EVEN));

        LatLng dest = new LatLng(roundTo(storeLatitude.doubleValue(), 6, BigDecimal.ROUND_HALF_EVEN),
                roundTo(storeLongitude.doubleValue(), 6, BigDecimal.ROUND_HALF_EVEN));

        // Getting URL to the Google Directions API
        String url = buildDirectionsUrl(origin, dest);

        // The URL is passed through the constructor, so execute is called with an empty array.
        DirectionsTask downloadTask = new DirectionsTask(this, url);

        // Start downloading route data from Google Directions API
        downloadTask.execute(new String[0]);
    }
}
