/*
 * Service stores are drawn as markers on an AMap 2D map, either a list of stores or one store's
 * detail, selected by the "type" extra. onCreate sets the layout and header, then initTitle
 * creates an empty storeList and calls parseIntent. parseIntent reads the stores and takes a
 * center from the first or only store. It then gets the map from the SupportMapFragment, calls
 * setupMap to zoom, style the location dot, center the camera and add the markers, and registers
 * this activity as the marker and info-window listener. Coordinates arrive as strings and are
 * parsed and rounded to six decimals by roundDouble. Info windows are filled by fillInfoWindow,
 * and the one built by getInfoWindow hides itself after five seconds.
 */
package sf.syt.oversea.ui.activity;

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
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.sf.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import sf.syt.oversea.model.bean.StoreInfo;

public class ServiceStoreListMapActivity extends FragmentActivity implements View.OnClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    /**
     * new BigDecimal(double) keeps the exact binary value, so rounding acts on that expansion. For
     * example, precision 6 with mode 6 turns 113.9281237 into 113.928124.
     */
    public static double roundDouble(double num, int precision, int mode) {
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.setScale(precision, mode).doubleValue();
    }
    /**
     * In list mode this is replaced by the intent's list; in detail mode it holds the single
     * store.
     */
    private ArrayList<StoreInfo> storeList;
    /**
     * Fetched from the map fragment once, then reused.
     */
    private AMap aMap;
    private ImageView headLeftView;    // 状态栏左按钮
    private TextView titleView;        // 状态栏标题
    /**
     * Stays null when the list is empty or the type is unrecognized; the camera then keeps only
     * the zoom-7 setting.
     */
    private LatLng center;            // 地图中心点

    /**
     * Title初始化
     */
    private void initTitle() {
        // 设置标题
        titleView.setText(getResources().getText(R.string.service_store_list_map));
        // The list must exist before parseIntent, because detail mode clears and adds to it and
        // setupMap passes it on for markers.
        storeList = new ArrayList<StoreInfo>();
        parseIntent();
    }

    private void addStoreMarkers(ArrayList<StoreInfo> storeList) {
        // One marker per store: the store name becomes the title and the address the snippet, and
        // fillInfoWindow later shows both.
        for (int i = 0; i < storeList.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            String lat = storeList.get(i).getLatitude();
            String lag = storeList.get(i).getLongitude();
            Double latitude = Double.parseDouble(lat);
            Double longitude = Double.parseDouble(lag);
            int scale = 6;//小数点保留到第6位
            // 6 is BigDecimal.ROUND_HALF_EVEN.
            int roundingMode = 6;
            double latitude1 = roundDouble(latitude, scale, roundingMode);
            double longitude1 = roundDouble(longitude, scale, roundingMode);
            markerOptions.position(new LatLng(latitude1, longitude1));
            markerOptions.title(storeList.get(i).getStoreName());
            markerOptions.snippet(storeList.get(i).getAddress());
            // Both branches set map_marker, so every store's marker looks the same.
            if (i == 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
            }

            aMap.addMarker(markerOptions);

        }

    }

    /**
     * 解析指令
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            // "list_type" reads the "storeList" array and centers on its first store.
            // "detail_type" reads one "store_info" and makes it the only entry.
            if (type.equals("list_type")) {
                storeList = intent.getParcelableArrayListExtra("storeList");
                // An empty list leaves center null, so the camera is not moved to any store.
                if(storeList.size()>0) {
                    String lat = storeList.get(0).getLatitude();
                    String lag = storeList.get(0).getLongitude();
                    Double latitude = Double.parseDouble(lat);
                    Double longitude = Double.parseDouble(lag);
                    int scale = 6;//小数点保留到第6位
                    int roundingMode = 6;
                    double latitude1 = roundDouble(latitude, scale, roundingMode);
                    double longitude1 = roundDouble(longitude, scale, roundingMode);
                    center = new LatLng(latitude1, longitude1);
                }

            } else if (type.equals("detail_type")) {
                StoreInfo info = intent.getParcelableExtra("store_info");
                String lat = info.getLatitude();
                String lag = info.getLongitude();
                Double latitude = Double.parseDouble(lat);
                Double longitude = Double.parseDouble(lag);
                int scale = 6;//小数点保留到第6位
                int roundingMode = 6;
                double latitude1 = roundDouble(latitude, scale, roundingMode);
                double longitude1 = roundDouble(longitude, scale, roundingMode);
                center = new LatLng(latitude1, longitude1);
                // Clearing first guarantees the detail store is the only marker.
                storeList.clear();
                storeList.add(info);
            }
        }
        // 初始化地图

        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.service_store_list_map)).getMap();
        }
        setupMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    /**
     * 初始化地图
     */
    private void setupMap() {
        // 设置定位蓝点
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker1));
        // Zoom 7 is applied at once; if a center exists, an animated move to zoom 16 on it
        // follows.
        aMap.moveCamera(CameraUpdateFactory.zoomTo((float) 7));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180.0F);
        // 设置是否显示
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        // 设置地图中心点
        if (center != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
        }
        // 添加mark
        addStoreMarkers(storeList);
    }

    /**
     * Registered with the map, but a tap on an info window does nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 5秒后隐藏信息窗口
     */
    class HideInfoWindow implements Runnable {
        /**
         * View to hide. run skips the hide if this is null.
         */
        View infoView;
        public HideInfoWindow(View infoView) {
            this.infoView = infoView;
        }

        public void run() {
            if (infoView != null) {
                infoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        // 将内容填充到信息窗口中，用下面的方法。
        fillInfoWindow(marker, infoContent);
        // Each call inflates a fresh view and posts its own hide 5000 ms later on the calling
        // thread's looper.
        Handler h = new Handler();
        h.postDelayed(new HideInfoWindow(infoContent), 5000);
        return infoContent;
    }

    /**
     *          信息窗口填充内容
     * @param marker
     * @param infoWindow
     */
    public void fillInfoWindow(Marker marker , View infoWindow) {
        // The title is shown in red at text size 15 and the snippet in green at 13. A null title
        // or snippet is shown as empty text.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) infoWindow.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) infoWindow
                .findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
                    snippetText.length(), 0);
            snippetUi.setTextSize(13);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false, so the map's own handling of the click is not suppressed.
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Uses the same fill as getInfoWindow(Marker) but a different layout and no timed hide.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        // 将内容填充到信息窗口中，用下面的方法。
        fillInfoWindow(marker, infoContent);
        return infoContent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the header's left button is handled, and it closes the screen.
            case R.id.head_left:// 左按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set before the findViewById calls and before initTitle, which reaches
        // the map fragment in it.
        setContentView(R.layout.service_store_list_map);
        headLeftView = (ImageView) findViewById(R.id.head_left);
        headLeftView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_title);
        initTitle();

    }



}
