/*
 * Lists service stores in two sections: the logged-in member's followed stores, fetched as one
 * page of up to 100, and stores near the current location, fetched 10 per page into a
 * pull-to-refresh list. Coordinates and city code come from the application's location info. When
 * there is no fix yet, a toast is shown, LocationService is started and the near list stays empty.
 * Each request reports to a callback object that is built with this activity and held in a field.
 * refreshComplete closes the pull list's refresh and load-more states, and loadNearStores calls it
 * directly when there are no coordinates. onResume reloads the followed stores whenever a member
 * is logged in.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ListViewForScrollView;
import sf.syt.common.widget.ListViewPullForScrollView;
import sf.syt.common.widget.OnRefreshListener;
import sf.syt.hmt.control.service.LocationService;
import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.net.request.AttentionStoreListRequest;
import sf.syt.hmt.net.request.NearServiceStoreRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.adapter.StoreAdapter;

public class ChooseServiceStoreActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    Context context;
    private TextView titleView;
    private ImageView searchImage;
    private TextView locationButton;
    private ListViewForScrollView attentionListView;
    ListViewPullForScrollView nearListView;
    LinearLayout attentionLayout;
    LinearLayout nearLayout;
    StoreAdapter nearAdapter;
    StoreAdapter attentionAdapter;
    private String memNo;
    private String latitude;
    private String longitude;
    private String cityCode;
    /**
     * Followed stores come as one large page, and attentionPage stays 1 in the shown code, so only
     * the first 100 are requested.
     */
    private final int attentionPageSize = 100;
    /**
     * Near stores are paged by 10, and nearPage picks which page of 10 the request asks for.
     */
    private final int nearPageSize = 10;
    boolean attentionLoaded = false;
    /**
     * Set to true when no member number was found at start; onResume clears it once a member is
     * logged in.
     */
    boolean noLogin = false;
    int attentionPage = 1;
    int nearPage = 1;
    ArrayList<StoreInfo> attentionStores = new ArrayList<>();
    ArrayList<StoreInfo> nearStores = new ArrayList<>();

    /**
     * The callbacks are created once and reused for every request of their kind, so all responses
     * reach the same handler, which holds this activity.
     */
    private ResponseCallback<HashMap<String, Object>> attentionCallback = new AttentionStoresCallback(this);
    private ResponseCallback<NearServiceStoreResponse> nearCallback = new NearStoresCallback(this);

    /**
     * Sends the member number, page, page size and coordinates; the coordinates are null when
     * initData had no location fix.
     */
    private void loadAttentionStores() {
        Logger.getInstance().debug("loadAttentionStoresData=====================");
        AttentionStoreListRequest request = new AttentionStoreListRequest(this);
        request.setParams(memNo, attentionPage, attentionPageSize, latitude, longitude);
        request.setCallback(attentionCallback);
        request.execute();
    }

    private void loadNearStores() {
        // Both coordinates are required. Without them no request goes out, and refreshComplete
        // runs at once so a pull or load-more gesture does not stay spinning.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            NearServiceStoreRequest request = new NearServiceStoreRequest(this);
            // Page and size are sent as strings, and the last two parameters are passed as null.
            request.setParams(cityCode, String.valueOf(nearPage), String.valueOf(nearPageSize), latitude, longitude, null, null);
            request.setCallback(nearCallback);
            request.execute();
        } else {
            refreshComplete();
        }
    }

    final void refreshComplete() {
        // Either gesture can lead here, so both the pull-down and load-more states are stopped;
        // then the refresh time is stamped and the loading indicator is hidden.
        nearListView.stopRefresh();
        nearListView.stopLoadMore();
        nearListView.setRefreshTime(getString(R.string.updated_just_now));
        hideLoading();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.near_service_store);
        LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
        if (loginUserBean != null) {
            memNo = loginUserBean.getMemNo();
        }
        LocationInfo info = BaseApplication.getInstance().getLocationInfo();
        if (info.getStatus() == LocationInfo.STATUS_LOCATED) {
            latitude = info.getLatitude();
            longitude = info.getLongitude();
            cityCode = info.getCityCode();
            // A located status with an empty coordinate loads nothing and shows no loading
            // indicator.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                showLoading();
                loadNearStores();
            }
        } else {
            // Latitude and longitude stay null on this path, and only initData copies the
            // location. Later refresh or load-more gestures on this screen therefore only end the
            // pull state.
            ToastUtil.show(context, R.string.location_ing);
            context.startService(new Intent(context, LocationService.class));
        }
        // Without a member number the followed section is hidden and no request is made.
        if (!TextUtils.isEmpty(memNo)) {
            loadAttentionStores();
        } else {
            noLogin = true;
            attentionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        context = this;
        titleView = (TextView) findViewById(R.id.head_title);
        searchImage = (ImageView) findViewById(R.id.head_img);
        searchImage.setBackgroundResource(R.drawable.search);
        locationButton = (TextView) findViewById(R.id.head_right);
        locationButton.setBackgroundResource(R.drawable.location_btn_icon);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_listview_layout);
        attentionListView = (ListViewForScrollView) findViewById(R.id.my_attention_listview);
        nearLayout = (LinearLayout) findViewById(R.id.near_listview_layout);
        nearListView = (ListViewPullForScrollView) findViewById(R.id.near_listview);
        nearAdapter = new StoreAdapter(this, nearStores);
        attentionAdapter = new StoreAdapter(this, attentionStores);
        attentionListView.setAdapter(attentionAdapter);
        nearListView.setAdapter(nearAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_choose_service_store;
    }

    @Override
    protected void initEvents() {
        searchImage.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        nearListView.setOnRefreshListener(this);
        attentionListView.setOnItemClickListener(new AttentionItemClickListener(this));
        nearListView.setOnItemClickListener(new NearItemClickListener(this));
    }

    @Override
    public void onRefresh() {
        // A refresh starts over from page 1.
        nearPage = 1;
        loadNearStores();
    }

    @Override
    public void onLoadMore() {
        // The page advances only when a request will actually be sent. With no coordinates
        // nearPage stays 1 instead of climbing on each gesture; with coordinates, a load-more from
        // page 1 asks for page 2 with size 10.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            nearPage++;
        }
        loadNearStores();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img:// 搜索
                Intent intent = new Intent(this, SearchServiceStoreActivity.class);
                startActivity(intent);
                break;
            case R.id.head_right:
                try {
                    // This lookup only decides whether a toast is shown; the map screen below
                    // opens whether or not the class exists.
                    Class.forName("com.google.android.maps.MapActivity");
                } catch (Exception e) {
                    ToastUtil.show(this, R.string.google_map_is_not_available);
                }
                intent = new Intent(this, SFNearServiceStoreActivity.class);
                // The near list, as loaded so far, is passed on as the storeList extra.
                intent.putExtra("storeList", nearStores);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, followed stores are reloaded for the logged-in member, and the followed
        // section is shown again when the member number changed.
        LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
        if (loginUserBean != null) {
            String memNo = loginUserBean.getMemNo();
            if (!TextUtils.isEmpty(memNo)) {
                if (!TextUtils.equals(this.memNo, memNo)) {
                    noLogin = false;
                    attentionLayout.setVisibility(View.VISIBLE);
                }
                this.memNo = memNo;
                loadAttentionStores();
            }
        }
    }
}
