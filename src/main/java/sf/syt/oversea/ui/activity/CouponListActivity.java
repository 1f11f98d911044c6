/*
 * Lists the logged-in user's coupons under three tabs (unused, used, expired) in a swipe list
 * wrapped by a pull-to-refresh view. Each type has its own backing list and CouponAdapter, all
 * created in initData. showCoupons swaps the matching adapter onto the list, so switching tabs
 * never mixes the data. mCurrentType is the shared state: tab clicks set it before loadCoupons,
 * which sends a CouponRequest for that type. The same type is fixed into the CouponResultCallback
 * when the request is sent, so a late answer is still tagged with the type it was asked for.
 */
package sf.syt.oversea.ui.activity;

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
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.oversea.model.bean.CouponInfo;
import sf.syt.cn.net.request.CouponRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.adapter.CouponAdapter;

/**
 * 优惠券页面
 *
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView headTitleView;
	private TextView unusedTab;
	private TextView usedTab;
	private TextView expiredTab;
	
	private PullToRefreshListView couponListView;
	private SwipeMenuListView swipeListView;
	
	/**
	 * Shown instead of the list when a load returns no coupons. loadCoupons hides it while a
	 * request is in flight.
	 */
	private View noDataView;
	
	private List<CouponInfo> unusedCoupons;
	private List<CouponInfo> usedCoupons;
	private List<CouponInfo> expiredCoupons;
	
	private CouponAdapter unusedAdapter;
	private CouponAdapter usedAdapter;
	private CouponAdapter expiredAdapter;

	/**
	 * Member number of the logged-in user, read once in initData. If it is empty, loadCoupons
	 * refuses to send a request.
	 */
	private String memNo;
	
	/**
	 * Type code of the selected tab, starting at TYPE_UNUSED. loadCoupons reads it to choose the
	 * request parameter and the callback's type.
	 */
	String mCurrentType;
	
	/**
	 * Type codes sent to the server. The codes do not follow tab order: unused is "1", used is "0"
	 * and expired is "2".
	 */
	private final String TYPE_USED = "0";
	private final String TYPE_UNUSED = "1";
	private final String TYPE_EXPIRED = "2";
	
	
	/**
	 * Compares by string equality against the type codes. The selected tab is solid with Color_A
	 * text, and the other two are hollow with color_btn_red text.
	 */
	private void updateTabStyle(String type) {
		Resources res = getResources();
		unusedTab
				.setBackgroundResource(TYPE_UNUSED.equals(type) ? R.drawable.round_corner_left_solid
						: R.drawable.round_corner_left_hollow);
		usedTab
				.setBackgroundResource(TYPE_USED.equals(type) ? R.drawable.round_corner_middle_solid
						: R.drawable.round_corner_middle_hollow);
		expiredTab
				.setBackgroundResource(TYPE_EXPIRED.equals(type) ? R.drawable.round_corner_right_solid
						: R.drawable.round_corner_right_hollow);
		unusedTab.setTextColor(TYPE_UNUSED.equals(type) ? res
				.getColor(R.color.Color_A) : res
				.getColor(R.color.color_btn_red));
		usedTab.setTextColor(TYPE_USED.equals(type) ? res
				.getColor(R.color.Color_A) : res
				.getColor(R.color.color_btn_red));
		expiredTab.setTextColor(TYPE_EXPIRED.equals(type) ? res
				.getColor(R.color.Color_A) : res
				.getColor(R.color.color_btn_red));
	}

	/**
	 * Picks list or no-data view first, by whether info has any entries. It then replaces the
	 * backing list for the given type and puts that type's adapter on the list. A type matching no
	 * code changes only the visibility, leaving the current adapter and data in place.
	 */
	void showCoupons(String type, ArrayList<CouponInfo> info) {
		if (info != null && info.size() > 0) {
			swipeListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}else{
			swipeListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		if (TYPE_UNUSED.equals(type)) {
			// The list is cleared before refilling, because each adapter holds a reference to this
			// same list. A refresh therefore replaces the old coupons rather than appending to
			// them.
			unusedCoupons.clear();
			unusedCoupons.addAll(info);
			swipeListView.setAdapter(unusedAdapter);
			unusedAdapter.notifyDataSetChanged();
		}else if(TYPE_USED.equals(type)){
			usedCoupons.clear();
			usedCoupons.addAll(info);
			swipeListView.setAdapter(usedAdapter);
			usedAdapter.notifyDataSetChanged();
		}else if(TYPE_EXPIRED.equals(type)){
			expiredCoupons.clear();
			expiredCoupons.addAll(info);
			swipeListView.setAdapter(expiredAdapter);
			expiredAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Enables pull loading but not loading on scroll, so more data comes only from an explicit
	 * pull. The refresh listener is bound to this activity, and the label starts at the current
	 * time.
	 */
	private void initRefresh()
	{
		couponListView.setPullLoadEnabled(true);
		couponListView.setScrollLoadEnabled(false);
		couponListView.setOnRefreshListener(new CouponRefreshListener(this));
		couponListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
	}
	
	/**
	 * Ends both the pull-down and the pull-up animation, since either one may have started the
	 * load. It then stamps the label with the current time.
	 */
	final void onRefreshComplete() {
		couponListView.onPullDownRefreshComplete();
		couponListView.onPullUpRefreshComplete();
		couponListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
	}


	private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(
			this);

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitleView.setText(R.string.coupons_title);
		// Reads the member number from the logged-in user, so the screen expects someone to be
		// logged in when it opens.
		memNo = UserUtils.getLoginUser(this).getMemNo();
		mCurrentType = TYPE_UNUSED;
		unusedCoupons = new ArrayList<CouponInfo>();
		usedCoupons = new ArrayList<CouponInfo>();
		expiredCoupons = new ArrayList<CouponInfo>();
		unusedAdapter = new CouponAdapter(this, unusedCoupons);
		usedAdapter = new CouponAdapter(this, usedCoupons);
		expiredAdapter = new CouponAdapter(this, expiredCoupons);
		// The unused adapter is attached before the first refresh, matching the starting
		// mCurrentType of TYPE_UNUSED.
		swipeListView.setAdapter(unusedAdapter);
		// Starts a pull refresh with no delay, so the first load goes through the same refresh
		// path as a manual pull.
		couponListView.doPullRefreshing(true, 0);
	}

	@Override
	protected void initView() {
		noDataView = findViewById(R.id.no_data_icon);
		headTitleView = (TextView) findViewById(R.id.head_title);
		unusedTab = (TextView) findViewById(R.id.unused_tv);
		usedTab = (TextView) findViewById(R.id.used_tv);
		expiredTab = (TextView) findViewById(R.id.expired_tv);
		couponListView = (PullToRefreshListView) findViewById(R.id.coupons_listview);
		// The swipe list is the inner view of the pull-to-refresh wrapper. Adapters and item
		// clicks go to it, while refresh state goes to the wrapper.
		swipeListView = couponListView.getRefreshableView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_coupon_list_layout;
	}

	@Override
	protected void initEvents() {
		unusedTab.setOnClickListener(this);
		usedTab.setOnClickListener(this);
		expiredTab.setOnClickListener(this);
		swipeListView.setOnItemClickListener(itemClickListener);
		
		initRefresh();
	}

	/**
	 * Sends one CouponRequest for mCurrentType. The result is handled by a new
	 * CouponResultCallback created for that type, so each call gets its own callback.
	 */
	public void loadCoupons() {
		if (TextUtils.isEmpty(memNo)) {
			showToast(R.string.you_no_login_goto_login);
		} else {
			noDataView.setVisibility(View.GONE);
			CouponRequest couponRequest = new CouponRequest(this);
			couponRequest.setParams(memNo, mCurrentType);
			couponRequest.setCallback(new CouponResultCallback(this, mCurrentType));
			couponRequest.execute();
		}
	}

	public void onLoadFinished(){
	}
	

	/**
	 * Each tab sets mCurrentType before restyling and loading, because loadCoupons reads the field
	 * rather than taking a parameter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unused_tv:
			mCurrentType = TYPE_UNUSED;
			updateTabStyle(mCurrentType);
			loadCoupons();
			break;
		case R.id.used_tv:
			mCurrentType = TYPE_USED;
			updateTabStyle(mCurrentType);
			loadCoupons();
			break;
		case R.id.expired_tv:
			mCurrentType = TYPE_EXPIRED;
			updateTabStyle(mCurrentType);
			loadCoupons();
			break;
		default:
			break;
		}
	}

}
