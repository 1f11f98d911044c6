/*
 * Lists the member's coupons under three tabs: unused, used and expired. Each tab has its own list
 * and adapter, and they share one pull-to-refresh ListView. couponType holds the selected tab's
 * code. loadCoupons sends it with the member number and tags each request with the type current at
 * send time. Replies are routed through couponCallback. showCoupons then refills that type's list
 * and swaps its adapter into the view. Pull-down refreshes and tab clicks both go through
 * loadCoupons.
 */
package sf.syt.cn.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.net.request.CouponRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.bean.CouponInfo;
import sf.syt.cn.ui.adapter.CouponAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * do : 优惠 列表界面
 */

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    private View noDataView;
    private TextView titleView;
    private TextView unusedTab;
    private TextView usedTab;
    private TextView expiredTab;
    private PullToRefreshListView refreshListView;
    private SwipeMenuListView couponListView;

    /**
     * The lists are created once in initData and then only cleared and refilled, so each adapter
     * keeps pointing at the same list object.
     */
    private List<CouponInfo> unusedCoupons;
    private List<CouponInfo> usedCoupons;
    private List<CouponInfo> expiredCoupons;

    private CouponAdapter unusedAdapter;
    private CouponAdapter usedAdapter;
    private CouponAdapter expiredAdapter;

    private String memNo;
    /**
     * The selected tab's code, read by loadCoupons when it sends a request and when a reply
     * arrives. Tab clicks must set it before calling loadCoupons.
     */
    String couponType;

    /**
     * Coupon type codes, one per tab.
     */
    private final String unusedTypeCode = "1";
    private final String usedTypeCode = "0";
    private final String expiredTypeCode = "2";

    // tab 切换时，切换 tab 样式
    private void updateTabStyle(String typeCode) {
        Resources res = getResources();
        // Unused is the left tab, used the middle and expired the right. The matching tab gets the
        // solid drawable and Color_A text, and the others get the hollow drawable and
        // color_btn_red text.
        unusedTab.setBackgroundResource(unusedTypeCode.equals(typeCode) ? R.drawable.round_corner_left_solid : R.drawable.round_corner_left_hollow);
        usedTab.setBackgroundResource(usedTypeCode.equals(typeCode) ? R.drawable.round_corner_middle_solid : R.drawable.round_corner_middle_hollow);
        expiredTab.setBackgroundResource(expiredTypeCode.equals(typeCode) ? R.drawable.round_corner_right_solid : R.drawable.round_corner_right_hollow);

        unusedTab.setTextColor(unusedTypeCode.equals(typeCode) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        usedTab.setTextColor(usedTypeCode.equals(typeCode) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        expiredTab.setTextColor(expiredTypeCode.equals(typeCode) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
    }

    /**
     * do : 点击列表 item
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    // 网络访问 回复
    private ResultCallback<ArrayList<CouponInfo>> couponCallback = new ResultCallback<ArrayList<CouponInfo>>() {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadSuccess(ArrayList<CouponInfo> infos) {
            finishRefresh();
            hideLoading();

            // A null or empty success reply only ends the refresh. The list keeps what it showed
            // before, unlike onLoadWithNoData, which clears it.
            if (infos != null && !infos.isEmpty()) {
                onLoadEmpty();
                // Replies for a tab that is no longer selected are dropped in loadCoupons, so
                // couponType still matches the requested type here.
                showCoupons(couponType, infos);
            }
        }

        @Override
        public void onLoadFaild(String methodName, int errorCode, String errorInfo) {
            hideLoading();
            // Failure replies are forwarded no matter which tab sent them, because ending the
            // refresh and loading state is correct in any case.
            finishRefresh();
        }

        @Override
        public void onLoadWithNoData(String methodName) {
            finishRefresh();

            hideLoading();
            onLoadEmpty();
            showToast(R.string.no_data);

            // Passes an empty list so the current tab's old coupons are cleared and the no-data
            // view is shown.
            showCoupons(couponType, new ArrayList<CouponInfo>());
        }
    };

    public void onLoadEmpty() {

    }

    /**
     * Visibility follows the reply size: one or more coupons show the list, and zero shows
     * noDataView. An unknown type code changes visibility but fills no list.
     */
    private void showCoupons(String type, ArrayList<CouponInfo> infos) {
        if (infos != null && infos.size() > 0) {
            couponListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            couponListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        if (unusedTypeCode.equals(type)) {
            unusedCoupons.clear();
            unusedCoupons.addAll(infos);

            // The adapter is set again on every reply because the three tabs share one ListView.
            // Only the adapter of the type just loaded is attached.
            couponListView.setAdapter(unusedAdapter);
            unusedAdapter.notifyDataSetChanged();

        } else if (usedTypeCode.equals(type)) {
            usedCoupons.clear();
            usedCoupons.addAll(infos);

            couponListView.setAdapter(usedAdapter);
            usedAdapter.notifyDataSetChanged();

        } else if (expiredTypeCode.equals(type)) {
            expiredCoupons.clear();
            expiredCoupons.addAll(infos);

            couponListView.setAdapter(expiredAdapter);
            expiredAdapter.notifyDataSetChanged();
        }
    }

    public void loadCoupons() {
        // Without a member number no request is sent, so the refresh is ended here.
        if (TextUtils.isEmpty(memNo)) {
            showToast(R.string.you_no_login_goto_login);
            finishRefresh();
        } else {

            // Hides the no-data view while the request is in flight; showCoupons decides it again
            // when a reply arrives.
            noDataView.setVisibility(View.GONE);

            CouponRequest mCouponRequest = new CouponRequest(this);
            mCouponRequest.setParams(memNo, couponType);
            // Captures the type at send time. Suppose the member taps used ("0") and then expired
            // ("2") before the first reply. couponType is then "2", so the "0" reply fails the
            // check below and is dropped.
            final String requestType = couponType;
            mCouponRequest.setCallback(new ResultCallback<ArrayList<CouponInfo>>() {
                @Override
                public void onLoadStart() {
                    // Start events are forwarded without the type check; couponCallback does
                    // nothing with them.
                    couponCallback.onLoadStart();
                }

                @Override
                public void onLoadSuccess(ArrayList<CouponInfo> infos) {
                    if (requestType.equals(couponType)) {
                        couponCallback.onLoadSuccess(infos);
                    }
                }

                @Override
                public void onLoadFaild(String methodName, int errorCode, String errorInfo) {
                    couponCallback.onLoadFaild(methodName, errorCode, errorInfo);
                }

                @Override
                public void onLoadWithNoData(String methodName) {
                    if (requestType.equals(couponType)) {
                        couponCallback.onLoadWithNoData(methodName);
                    }
                }
            });
            mCouponRequest.execute();

        }
    }

    private void initRefresh() {
        // Only pull-down is enabled. Pull-up loading is off, so onPushRefresh has no work.
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // A pull-down refresh reloads whichever tab couponType currently names.
                loadCoupons();
            }

            @Override
            public void onPushRefresh() {

            }
        });

        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }

    final void finishRefresh() {
        // Both refresh directions are completed, so the widget leaves refreshing state whichever
        // gesture started it. The label is then stamped with the current time.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }

    @Override
    protected void initData(Bundle arg0) {

        titleView.setText(R.string.coupons_title);

        // An empty member number makes every loadCoupons call show the login toast instead of
        // sending a request.
        memNo = UserUtils.getLoginUser(this).getMemNo();
        // The unused tab is selected first, which matches the adapter set below.
        couponType = unusedTypeCode;

        unusedCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();
        expiredCoupons = new ArrayList<>();

        unusedAdapter = new CouponAdapter(this, unusedCoupons);
        usedAdapter = new CouponAdapter(this, usedCoupons);
        expiredAdapter = new CouponAdapter(this, expiredCoupons);

        // The unused adapter is attached before the first reply, so the list is bound from the
        // start.
        couponListView.setAdapter(unusedAdapter);

        // Starts a pull-down refresh right away with no delay. The listener installed by
        // initRefresh turns it into a loadCoupons call.
        refreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    protected void initView() {
        noDataView = findViewById(R.id.no_data_icon);
        titleView = (TextView) findViewById(R.id.head_title);

        unusedTab = (TextView) findViewById(R.id.unused_tv);
        usedTab = (TextView) findViewById(R.id.used_tv);
        expiredTab = (TextView) findViewById(R.id.expired_tv);

        refreshListView = (PullToRefreshListView) findViewById(R.id.coupons_listview);
        couponListView = refreshListView.getRefreshableView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_list_layout;
    }

    @Override
    protected void initEvents() {
        unusedTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        expiredTab.setOnClickListener(this);

        couponListView.setOnItemClickListener(itemClickListener);

        this.initRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unused_tv:
                // Each case sets couponType before restyling and loading, because loadCoupons
                // reads it both for the request and for the reply check.
                couponType = unusedTypeCode;
                updateTabStyle(couponType);
                loadCoupons();
                break;
            case R.id.used_tv:
                couponType = usedTypeCode;
                updateTabStyle(couponType);
                loadCoupons();
                break;
            case R.id.expired_tv:
                couponType = expiredTypeCode;
                updateTabStyle(couponType);
                loadCoupons();
                break;
            default:
                break;
        }
    }
}
