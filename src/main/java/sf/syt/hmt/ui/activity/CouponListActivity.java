/*
 * Lists the member's coupons under three status tabs: unused, used and expired. Each status has
 * its own list and adapter, and all three share one swipe list view inside a pull-to-refresh
 * container. initData builds the lists and starts a pull refresh at once, and initRefresh attaches
 * CouponRefreshListener. loadCoupons sends the member number and the current status code.
 * CouponResponseCallback is built with that status, so showCoupons can put the result in the
 * matching list. refreshComplete ends both pull states and updates the last-updated label.
 */
package sf.syt.hmt.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.hmt.model.bean.CouponInfo;
import sf.syt.hmt.network.http.CouponListRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.adapter.CouponListAdapter;

/**
 * 优惠券
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {
    private View noDataView;
    private TextView titleView;
    private TextView unusedTextView;
    private TextView usedTextView;
    private TextView expiredTextView;
    private PullToRefreshListView refreshListView;
    private SwipeMenuListView swipeListView;
    private List<CouponInfo> unusedCoupons;
    private List<CouponInfo> usedCoupons;
    private List<CouponInfo> expiredCoupons;
    private CouponListAdapter unusedAdapter;
    private CouponListAdapter usedAdapter;
    private CouponListAdapter expiredAdapter;
    private String memNo;
    /**
     * Status code of the selected tab, sent with each coupon request.
     */
    String couponStatus;
    /**
     * Codes passed to the request: "0" used, "1" unused, "2" expired. The unused tab, which is
     * selected first, uses "1".
     */
    private final String statusUsed = "0";
    private final String statusUnused = "1";
    private final String statusExpired = "2";

    /**
     * Only the tab whose code equals status gets the solid background and Color_A text.
     */
    private void updateTabStyle(String status) {
        Resources res = getResources();
        unusedTextView.setBackgroundResource(statusUnused.equals(status) ? R.drawable.round_corner_left_solid
                                                     : R.drawable.round_corner_left_hollow);
        usedTextView.setBackgroundResource(statusUsed.equals(status) ? R.drawable.round_corner_middle_solid
                                                   : R.drawable.round_corner_middle_hollow);
        expiredTextView.setBackgroundResource(statusExpired.equals(status) ? R.drawable.round_corner_right_solid
                                                      : R.drawable.round_corner_right_hollow);
        unusedTextView.setTextColor(statusUnused.equals(status) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        usedTextView.setTextColor(statusUsed.equals(status) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        expiredTextView.setTextColor(statusExpired.equals(status) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
    }

    void showCoupons(String status, ArrayList<CouponInfo> coupons) {
        // Shows either the list or the empty icon, depending on whether any coupons arrived.
        if (coupons != null && coupons.size() > 0) {
            swipeListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            swipeListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        // The status passed in picks the list, which is replaced wholesale rather than appended
        // to, and the swipe list is pointed at that list's adapter; e.g. status "2" fills
        // expiredCoupons and shows expiredAdapter. An unknown status changes only the visibility
        // above.
        if (statusUnused.equals(status)) {
            unusedCoupons.clear();
            unusedCoupons.addAll(coupons);
            swipeListView.setAdapter(unusedAdapter);
            unusedAdapter.notifyDataSetChanged();
        } else if (statusUsed.equals(status)) {
            usedCoupons.clear();
            usedCoupons.addAll(coupons);
            swipeListView.setAdapter(usedAdapter);
            usedAdapter.notifyDataSetChanged();
        } else if (statusExpired.equals(status)) {
            expiredCoupons.clear();
            expiredCoupons.addAll(coupons);
            swipeListView.setAdapter(expiredAdapter);
            expiredAdapter.notifyDataSetChanged();
        }
    }

    private void initRefresh() {
        // Only pull-down refresh is enabled; pull-up loading is off.
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setOnRefreshListener(new CouponRefreshListener(this));
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }


    final void refreshComplete() {
        // Both pull states are closed, so the control settles whichever one was active.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.coupons_title);
        LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
        // memNo is null when nobody is logged in, and loadCoupons then only shows a toast.
        memNo = loginUserBean != null ? loginUserBean.getMemNo() : null;
        couponStatus = statusUnused;
        unusedCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();
        expiredCoupons = new ArrayList<>();
        unusedAdapter = new CouponListAdapter(this, unusedCoupons);
        usedAdapter = new CouponListAdapter(this, usedCoupons);
        expiredAdapter = new CouponListAdapter(this, expiredCoupons);

        swipeListView.setAdapter(unusedAdapter);

        // Starts a pull refresh at once with zero delay, so the screen opens in the refreshing
        // state.
        refreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    protected void initView() {
        noDataView = findViewById(R.id.no_data_icon);
        titleView = (TextView) findViewById(R.id.head_title);
        unusedTextView = (TextView) findViewById(R.id.unused_tv);
        usedTextView = (TextView) findViewById(R.id.used_tv);
        expiredTextView = (TextView) findViewById(R.id.expired_tv);

        refreshListView = (PullToRefreshListView) findViewById(R.id.coupons_listview);
        swipeListView = refreshListView.getRefreshableView();
    }

    /**
     * Built with this activity and attached to the swipe list in initEvents.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_coupon_list_layout;
    }

    @Override
    protected void initEvents() {
        unusedTextView.setOnClickListener(this);
        usedTextView.setOnClickListener(this);
        expiredTextView.setOnClickListener(this);
        swipeListView.setOnItemClickListener(itemClickListener);
        initRefresh();
    }

    public void onLoadFinished() {
    }

    public void loadCoupons() {
        // Without a member number no request is sent.
        if (TextUtils.isEmpty(memNo)) {
            showToast(R.string.you_no_login_goto_login);
        } else {
            // The empty icon is hidden while the request runs.
            noDataView.setVisibility(View.GONE);
            CouponListRequest request = new CouponListRequest(this);
            request.setParams(memNo, couponStatus);
            // Each request gets a new callback that captures the status at the time of sending, so
            // a reply is matched to the tab that asked for it even if the user has switched tabs
            // since.
            request.setCallback(new CouponResponseCallback(this, couponStatus));
            request.execute();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab sets the status first, because both updateTabStyle and loadCoupons read it.
        switch (view.getId()) {
            case R.id.unused_tv:
                couponStatus = statusUnused;
                updateTabStyle(couponStatus);
                loadCoupons();
                break;
            case R.id.used_tv:
                couponStatus = statusUsed;
                updateTabStyle(couponStatus);
                loadCoupons();
                break;
            case R.id.expired_tv:
                couponStatus = statusExpired;
                updateTabStyle(couponStatus);
                loadCoupons();
                break;
        }
    }
}
