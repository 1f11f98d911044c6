/*
 * Lets the user pick a service store for a pre-entered waybill from two lists, stores the member
 * follows and stores near the current location, or open a search screen from the header button.
 * Followed stores are requested on every resume for whoever is logged in; nearby stores are
 * requested once in initData and only when the location is known, otherwise that section is
 * hidden. Both requests share pageNo, pageSize and the coordinates, and their responses go to
 * callback objects holding this activity. A ForwardBroadcastReceiver listens for the
 * forward-success action from initData until onDestroy.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.receiver.ForwardBroadcastReceiver;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ListViewForScrollView;
import sf.syt.hmt.net.request.AttentionStoreListRequest;
import sf.syt.hmt.net.request.NearServiceStoreRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.ui.adapter.AttentionStoreAdapter;
import sf.syt.hmt.ui.adapter.NearStoreAdapter;

public class ChooseForwardServiceStoreActivity extends BaseActivity implements
        OnClickListener {

    private TextView titleView;

    private TextView rightView;

    private ListViewForScrollView attentionListView;

    private ListViewForScrollView nearListView;

    /**
     * Section containers; nearLayout is hidden when there is no location fix.
     */
    LinearLayout attentionLayout;

    LinearLayout nearLayout;

    NearStoreAdapter nearAdapter;

    AttentionStoreAdapter attentionAdapter;

    private ForwardBroadcastReceiver forwardReceiver;

    private String memberNo;

    /** 预录入单号 */
    String waybillNo;

    // 定位信息
    private String latitude;

    private String longitude;

    private String cityCode;

    private final int pageSize = 10;

    boolean loading = false;

    boolean finished = false;

    /**
     * Shared by both store requests.
     */
    int pageNo = 1;// 从第一页开始

    /**
     * Created with the activity, so initView can build the adapters around these lists before
     * anything is loaded.
     */
    ArrayList<StoreInfo> attentionStores = new ArrayList<StoreInfo>();

    ArrayList<StoreInfo> nearStores = new ArrayList<StoreInfo>();

    // ///////////////////////////////////////////////////////////////////////////
    // / Life Cycle
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        rightView = (TextView) findViewById(R.id.head_right);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_listview_layout);
        nearLayout = (LinearLayout) findViewById(R.id.near_listview_layout);
        attentionListView = (ListViewForScrollView) findViewById(R.id.my_attention_listview);
        nearListView = (ListViewForScrollView) findViewById(R.id.near_listview);
        nearAdapter = new NearStoreAdapter(this, nearStores);
        attentionAdapter = new AttentionStoreAdapter(this, attentionStores);
        attentionListView.setAdapter(attentionAdapter);
        nearListView.setAdapter(nearAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_choose_forward_service_store;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.service_store_to_take));
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first.
        Drawable forwardStoreDW = getResources().getDrawable(R.drawable.search);
        forwardStoreDW.setBounds(0, 0, forwardStoreDW.getMinimumWidth(),
                forwardStoreDW.getMinimumHeight());
        rightView.setCompoundDrawables(forwardStoreDW, null, null, null);
        Intent intent = getIntent();
        if (intent != null) {
            waybillNo = intent.getStringExtra("waybillNo");
        }
        // The receiver gets this activity; it is registered here and unregistered in onDestroy.
        forwardReceiver = new ForwardBroadcastReceiver(this);
        registerForwardReceiver();
        LoginUserBean loginUser = UserUtils.getLoginUser(this);
        if (loginUser != null) {
            memberNo = loginUser.getMemNo();
        }
        LocationInfo locationInfo = BaseApplication.getInstance()
                .getLocationInfo();
        // Only a located status loads nearby stores; otherwise cityCode stays null and the blank
        // coordinates are still sent by the followed-store request.
        if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
            latitude = locationInfo.getLatitude();
            longitude = locationInfo.getLongitude();
            cityCode = locationInfo.getCityCode();
            showLoading();
            loadNearStores(waybillNo);
        } else {
            nearLayout.setVisibility(View.GONE);
            latitude = "";
            longitude = "";
        }
    }

    @Override
    protected void initEvents() {
        rightView.setOnClickListener(this);
        attentionListView
                .setOnItemClickListener(new AttentionItemClickListener(this));
        nearListView.setOnItemClickListener(new NearItemClickListener(this));
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Listeners
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_right:
            // The waybill number goes to the search screen along with fixed values under the from
            // and pick_store extras.
            Intent intent = new Intent(ChooseForwardServiceStoreActivity.this,
                    SearchServiceStoreActivity.class);
            intent.putExtra("waybillNo", waybillNo);
            intent.putExtra("from", "come");
            intent.putExtra("pick_store", 9);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters after the base teardown; the receiver was registered in initData, so both
        // run once per instance.
        super.onDestroy();
        unregisterForwardReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Followed stores are reloaded on every resume for the member logged in now, so returning
        // from search or from a login elsewhere refreshes that list.
        LoginUserBean loginUser = UserUtils.getLoginUser(this);
        // memberNo is null when nobody is logged in and is sent as is.
        memberNo = loginUser != null ? loginUser.getMemNo() : null;
        loadAttentionStores();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Internal helpers
    // ///////////////////////////////////////////////////////////////////////////
    // 加载附近服务店
    private void loadNearStores(String preOrderNo) {
        NearServiceStoreRequest nearRequest = new NearServiceStoreRequest(this);
        // Sends city code, page number and size as strings, the coordinates, and null for the last
        // two parameters.
        nearRequest.setParams(cityCode, String.valueOf(pageNo),
                String.valueOf(pageSize), latitude, longitude, null, null);
        nearRequest.setCallback(nearStoreCallback);
        nearRequest.execute();
    }

    // 加载关注的服务点
    private void loadAttentionStores() {
        AttentionStoreListRequest attentionRequest = new AttentionStoreListRequest(
                this);
        // Uses the same pageNo and pageSize as the nearby request, plus the coordinates, which are
        // empty strings when there is no location fix.
        attentionRequest.setParams(memberNo, pageNo, pageSize, latitude,
                longitude);
        attentionRequest.setCallback(attentionCallback);
        attentionRequest.execute();
    }

    /**
     * 注册转交服务店成功的广播
     */
    private void registerForwardReceiver() {
        IntentFilter addFilter = new IntentFilter();
        addFilter.addAction("action_forward_store_success");
        registerReceiver(forwardReceiver, addFilter);
    }

    private void unregisterForwardReceiver() {
        unregisterReceiver(forwardReceiver);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Listeners / Callbacks
    // ///////////////////////////////////////////////////////////////////////////
    private ResponseCallback<HashMap<String, Object>> attentionCallback = new AttentionStoresCallback(
            this);

    /**
     * Like the followed-store callback, it is created during construction and holds this activity;
     * it receives a NearServiceStoreResponse.
     */
    private ResponseCallback<NearServiceStoreResponse> nearStoreCallback = new NearStoresCallback(
            this);

}
