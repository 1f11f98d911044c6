/*
 * Lets a member pick a service store for a waybill from two lists, favourite stores and nearby
 * stores, each shown by its own StoreAdapter. initData reads the waybill number from the intent,
 * registers a ForwardBroadcastReceiver, takes the member number and the last location, then
 * requests the forward stores for that waybill. onResume requests the favourite and nearby list,
 * using the location, on every resume, including the first. Both requests share pageIndex and
 * pageSize, and the search button opens SearchServiceStoreResultActivity with the same waybill.
 * The receiver registered in initData is unregistered in onDestroy.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.net.request.ForwardStoreRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.StoreListRequest;
import sf.syt.cn.ui.adapter.StoreAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.receiver.ForwardBroadcastReceiver;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ListViewForScrollView;

/**
 * 寄件选择附近服务站 </br>
 *
 */
public class ChooseServiceStoreActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleView;
    private TextView rightView;
    LinearLayout attentionLayout;
    LinearLayout nearLayout;

    /**
     * Each adapter wraps one of the two store lists below, so changes to a list show once its
     * adapter is notified.
     */
    StoreAdapter nearAdapter;
    StoreAdapter attentionAdapter;

    private ListViewForScrollView attentionListView;
    private ListViewForScrollView nearListView;

    /**
     * Created and registered in initData and removed in onDestroy; it listens only for
     * "action_forward_store_success".
     */
    private ForwardBroadcastReceiver forwardReceiver;
    /**
     * Sent as text in the forward request and as a number in the store list request.
     */
    private final int pageSize = 10;

    /** 运单 **/
    String waybillNo;

    /** 会员号 **/
    private String memNo;

    /** 纬度 **/
    private String latitude;

    /** 经度 **/
    private String longitude;

    /** 是否已请求关注的服务站 **/
    boolean attentionLoaded = false;

    /** 是否已请求附近的服务站 **/
    boolean nearLoaded = false;

    /** 当前页 **/
    int pageIndex = 1;

    /**
     * 关注的服务站列表
     **/
    ArrayList<StoreInfo> attentionStores = new ArrayList<StoreInfo>();

    /**
     * 附近的服务站列表
     **/
    ArrayList<StoreInfo> nearStores = new ArrayList<StoreInfo>();

    // 收藏和附近服务站回调
    private ResultCallback<HashMap<String, Object>> attentionCallback = new AttentionStoresCallback(this);

    // 转件服务站回调
    private ResultCallback<HashMap<String, Object>> forwardCallback = new ForwardStoresCallback(this);

    /**
     * 请求转件服务站列表 </br>
     *
     * @param waybillNo
     */
    private void requestForwardStores(String waybillNo) {
        // 请求转件服务站列表
        ForwardStoreRequest forwardStoreRequest = new ForwardStoreRequest(this);
        forwardStoreRequest.setMemNo(memNo);
        forwardStoreRequest.setWaybillNo(waybillNo);
        // The request takes paging values as strings; e.g. 10 and page 1 become "10" and "1".
        forwardStoreRequest.setPageSize(""
                + pageSize);
        forwardStoreRequest.setPageIndex("" + pageIndex);

        // 设置数据回调
        forwardStoreRequest.setCallback(forwardCallback);

        // 发送请求
        forwardStoreRequest.send();
    }

    /**
     * 请求收藏和附近服务站列表 </br>
     */
    private void requestStoreList() {
        StoreListRequest storeListRequest = new StoreListRequest(this);
        storeListRequest.setParams(memNo,
                pageIndex, pageSize, latitude, longitude);
        // A single callback handles the response for both the favourite and the nearby lists.
        storeListRequest.setCallback(attentionCallback);

        storeListRequest.send();
    }

    /**
     * 注册成功转发服务站广播接收器 </br>
     */
    private void registerForwardReceiver() {
        // 注册成功转发服务站广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_forward_store_success");
        // Registered on this activity, so it must be removed before the activity is gone.
        registerReceiver(forwardReceiver, filter);
    }

    /**
     * 注销成功转发服务站广播
     */
    private void unregisterForwardReceiver() {
        unregisterReceiver(forwardReceiver);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 标题
        titleView.setText(getResources().getText(
                R.string.service_store_to_take));

        // 设置右侧图标
        Drawable rightDrawable = getResources().getDrawable(
                R.drawable.search);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        // The search icon goes on the left of the right-hand header text.
        rightView.setCompoundDrawables(rightDrawable, null, null, null);

        Intent data = getIntent();
        if (data != null) {
            // Null when the caller passed no "waybillNo"; that null is still sent in the forward
            // request.
            waybillNo = data
                    .getStringExtra("waybillNo");
        }

        // 初始化接收器
        forwardReceiver = new ForwardBroadcastReceiver(this);

        // 注册广播
        registerForwardReceiver();

        // 获取登录用户会员号
        LoginUserBean user = UserUtils.getLoginUser(this);
        // Without a login, memNo stays null and the requests go out with it.
        if (user != null) {
            memNo = user.getMemNo();
        }

        // 获取用户的位置信息
        LocationInfo locationInfo = BaseApplication.getInstance()
                .getLocationInfo();
        // 获取定位成功，取经纬度信息备用
        if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
            // Coordinates are used only when the location status is located.
            latitude = locationInfo.getLatitude();
            longitude = locationInfo.getLongitude();
        }
        // 否则置空
        else {
            // Without a location, empty strings are sent in place of coordinates.
            latitude = "";
            longitude = "";
        }

        // Shown before the first request.
        showLoading();

        // 请求数据
        requestForwardStores(waybillNo);
    }

    @Override
    protected void initView() {
        // 获取页面View对象
        titleView = (TextView) findViewById(R.id.head_title);
        rightView = (TextView) findViewById(R.id.head_right);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_listview_layout);
        nearLayout = (LinearLayout) findViewById(R.id.near_listview_layout);
        attentionListView = (ListViewForScrollView) findViewById(R.id.my_attention_listview);
        nearListView = (ListViewForScrollView) findViewById(R.id.near_listview);
        // Adapters are built over the field lists in initView, so the callbacks fill these same
        // objects.
        nearAdapter = new StoreAdapter(this, nearStores);
        attentionAdapter = new StoreAdapter(this, attentionStores);
        attentionListView.setAdapter(attentionAdapter);
        nearListView.setAdapter(nearAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_service_store;
    }

    @Override
    protected void initEvents() {
        // 设置按钮点击事件
        rightView.setOnClickListener(this);
        // Each list gets its own click listener, and each listener gets this activity.
        attentionListView.setOnItemClickListener(new AttentionItemClickListener(this));
        nearListView.setOnItemClickListener(new NearItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {

            case R.id.head_right:
                // The search screen receives the waybill number, the marker "come" and the value 9
                // under "pick_store".
                intent = new Intent(
                        ChooseServiceStoreActivity.this,
                        SearchServiceStoreResultActivity.class);
                // 传递运单号
                intent.putExtra("waybillNo",
                        waybillNo);
                intent.putExtra("from",
                        "come");
                intent.putExtra(
                        "pick_store",
                        9);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed after the base teardown.
        super.onDestroy();
        // 注销成功转发服务站广播
        unregisterForwardReceiver();
    }

    @Override
    protected void onResume() {
        // Both lists are requested again on every return to this screen, including right after
        // initData.
        super.onResume();
        // 请求收藏和附近的服务点
        requestStoreList();
    }

}
