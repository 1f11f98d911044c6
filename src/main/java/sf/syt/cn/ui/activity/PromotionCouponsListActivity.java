/*
 * Lists the logged-in user's coupons in a pull-to-refresh list that loads more pages. initView
 * wires the refresh and list listeners. initData reads the monthly-account flag and the member
 * number, attaches an empty adapter and starts the first load through the refresh view. refresh
 * resets the page to 1 and loadMore advances it. Both send a request for five coupons whose result
 * goes to the shared callback. onRefreshComplete stops both refresh indicators and hides loading.
 * The helper listener and callback classes are built with this activity, so they work on its
 * pageIndex, couponList and couponAdapter.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import sf.syt.cn.http.request.CouponListRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.bean.PromotionCouponsInfo;
import sf.syt.cn.ui.adapter.CouponAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * 我的优惠券或者选择优惠券列表
 */
public class PromotionCouponsListActivity extends BaseActivity {

	protected PullToRefreshListView refreshListView;
	/**
	 * This is the list inside refreshListView, taken in initView with getRefreshableView.
	 */
	protected SwipeMenuListView listView;
	TextView emptyTipText;
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 请求的当前页
	 */
	int pageIndex;

    /**
     * 优惠券列表适配器
     */
    CouponAdapter couponAdapter;

    /**
     * 优惠券列表
     */
    ArrayList<PromotionCouponsInfo> couponList;

    /**
     * 请求优惠券回调
     */
    private ResultCallback<HashMap<String, Object>> requestCallback = new PromotionCouponListCallback(this);

    /**
     * 列表项目点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new PromotionCouponClickListener(this);
    /**
     * The member number stays null when no login user is stored, and it is passed to the request
     * as it is.
     */
    private String memNo;
	/**
     * 月结客户标志，为16时刷新列表
     */
    private int monthlyAccountFlag;

	
    /**
     * dp to px
     * 
     * @param dpValue
     * @return
     */
    private int dp2px(int dpValue) {
        // Converts dp to pixels with the screen density; for example, 10 dp at density 2.0 gives
        // 20 px, and the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }
    
     /**
    *
    * 初始化刷新ui
    */
   private void initRefreshView() {
       // Pull-up loading is on and loading on scroll is off, so more pages load only on an
       // explicit pull.
       refreshListView.setPullLoadEnabled(true);
       refreshListView.setScrollLoadEnabled(false);
       refreshListView.setVerticalScrollBarEnabled(false);
       refreshListView.setOnRefreshListener(new PromotionCouponRefreshListener(this));
       refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());

   }

   /**
    * 初始化列表监听
    */
   private void initListView() {
       CouponLoadMoreListener couponLoadMoreListener = new CouponLoadMoreListener(this);
       // The load-more and long-click listeners are set on the inner SwipeMenuListView, not on the
       // refresh wrapper.
       listView.setLoadMoreListener(couponLoadMoreListener);

       CouponItemLongClickListener couponItemLongClickListener = new CouponItemLongClickListener(this);
       listView.setItemLongClickListener(couponItemLongClickListener);
   }
   
    /**
     * 初始化适配器
     */
    private void initAdapter() {
    	// A new list is created on each call and handed to a new adapter, so couponList and the
    	// adapter start out together and empty.
    	couponList = new ArrayList<PromotionCouponsInfo>();
        couponAdapter = new CouponAdapter(context, couponList);
    }

    /**
     * 请求优惠券
     */
    private void requestCoupons() {
       	CouponListRequest request = new CouponListRequest(context);
       	// Requests page pageIndex with a page size of 5: a refresh asks for page 1, and two
       	// loadMore calls after it ask for page 3.
       	request.setParams(memNo,pageIndex, 5);
       	request.setCallback(requestCallback);
        request.execute();
    }
	    
	    /**
     * 结束刷新
     */
    final void onRefreshComplete() {
        // Both pull-down and pull-up indicators are ended, so whichever direction started the
        // request is stopped.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
        hideLoading();
    }

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// When the extra is missing the flag becomes Integer.MAX_VALUE, so the check for 16 in
			// onResume does not match.
			monthlyAccountFlag = intent.getIntExtra(
					"request_monthly_account_info", Integer.MAX_VALUE);
		}
		LoginUserBean loginUser = UserUtils.getLoginUser(this);
		if(loginUser != null){
			memNo = loginUser.getMemNo();
		}
		
	    headTitle.setText(R.string.my_coupons);
	   
	    initAdapter();
        listView.setAdapter(couponAdapter);
        //请求优惠券列表
        if (couponList.isEmpty()) {
            showLoading();
        }
        // Starts the first load through the refresh view instead of calling requestCoupons here.
        refreshListView.doPullRefreshing(true, 0);
	}

	@Override
	protected void initView() {
		// context is set here because initAdapter and requestCoupons use it later, so initView
		// must run before initData.
		context = this;
		headRight = (TextView) findViewById(R.id.head_right);
		refreshListView = (PullToRefreshListView) findViewById(R.id.data_list);
		listView = refreshListView.getRefreshableView();
		emptyTipText = (TextView) findViewById(R.id.no_info_tip);
		
        initRefreshView();
        initListView();
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.promotion_coupons_list_layout;
	}

	@Override
	protected void initEvents() {
        listView.setOnItemClickListener(itemClickListener);
	}

    /**
     * 刷新
     */
    public void refresh() {
        // A refresh always starts again at page 1.
        pageIndex = 1;
        requestCoupons();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // The index goes up before the request is sent, and it stays up even if that request
        // fails.
        pageIndex++;
        requestCoupons();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only a flag of exactly 16 redraws the list on resume; any other value leaves it as it
		// is.
		if(monthlyAccountFlag==16){
			couponAdapter.notifyDataSetChanged();
		}
	}
}
