/*
 * Shows the signed-in member's point history in a pull-to-refresh list, and fills that list from a
 * local cache before the first network request. initView finds the widgets. initData then loads
 * the cached rows and total into pointDetails and totalPoint, builds the adapter on that list,
 * wires the list view and starts an automatic refresh. refresh and loadMore set pageIndex and call
 * requestPoints, which asks for one page of records and passes the result to the shared callback.
 * finishRefresh and saveCache are package-visible, so other classes in this package can end the
 * refresh indicators and write the current list and total back to the cache.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sf.syt.cn.model.bean.UserPointDetailInfo;
import sf.syt.cn.net.request.PointDetailQueryTask;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.adapter.PointDetailAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * @ClassName: MyPointDetailActivity
 * @Description: 我的积分
 */
public class MyPointDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    TextView pointValueView;
    private TextView rulesView;
    PullToRefreshListView refreshView;
    private SwipeMenuListView listView;
    /**
     * Filled by loadCache before the adapter is built, and the same list object is handed to the
     * adapter's constructor.
     */
    List<UserPointDetailInfo> pointDetails;
    Context context;
    PointDetailAdapter adapter;

    /**
     * Stays null until loadCache finds a cached total; saveCache writes it back only when it is
     * non-empty.
     */
    String totalPoint;
    /**
     * Cache key for the JSON array of detail rows; allCacheKey holds the JSON-encoded total.
     */
    private String detailCacheKey = "user_point_detail";
    private String allCacheKey = "user_point_all";
    /**
     * Page numbers start at 1: refresh sets 1 and each loadMore adds one. The value is 0 until the
     * first refresh.
     */
    int pageIndex;
    int pageSize = 10;

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        titleView.setText(getResources().getText(R.string.my_point_title));
        Intent intent = getIntent();
        if (intent != null) {
        }

        // The list must exist before initAdapter, because loadCache calls addAll on it.
        pointDetails = new ArrayList<UserPointDetailInfo>();
        initAdapter();
        listView.setAdapter(adapter);
        // Shows the cached total at once, before any network result arrives.
        if (totalPoint != null) {
            pointValueView.setText(totalPoint);
        }
        initListView();
        // Runs after initListView, so the refresh listener is already attached when the automatic
        // refresh starts.
        refreshView.autoRefresh(true, 0L);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        pointValueView = (TextView) findViewById(R.id.point_val_tv);
        rulesView = (TextView) findViewById(R.id.point_rules_tv);
        refreshView = (PullToRefreshListView) findViewById(R.id.point_list_view);
        // The adapter goes on this inner list, not on the pull-to-refresh wrapper.
        listView = refreshView.getRefreshableView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_point_detail_layout;
    }

    @Override
    protected void initEvents() {
        rulesView.setOnClickListener(this);
    }

    private void initAdapter() {
        // Loading the cache first means the adapter starts with the cached rows already in the
        // list.
        loadCache();
        adapter = new PointDetailAdapter(context, pointDetails);
    }

    private void initListView() {
        refreshView.setPullRefreshEnabled(true);
        // Only pull-down refresh is enabled on the widget; pull-up loading is switched off.
        refreshView.setPullLoadEnabled(false);
        refreshView.setVerticalScrollBarEnabled(false);
        refreshView.setOnRefreshListener(new PointRefreshListener(this));

        refreshView.setLastUpdateTime(TimeUtil.getNow());
    }

    /**
     * The total is read only when the detail JSON is non-empty. The total was stored with Gson's
     * toJson on a String, so a total of 120 is cached as "\"120\"" and parsed back with
     * String.class into "120". An empty or null parse leaves the list and the total unchanged.
     */
    private void loadCache() {
        String detailJson = CacheManager.getInstance(context).get(detailCacheKey);
        String allJson = CacheManager.getInstance(context).get(allCacheKey);
        if (!TextUtils.isEmpty(detailJson)) {
            // A token is needed because List.class alone would not give Gson the element type of
            // the list.
            TypeToken<List<UserPointDetailInfo>> token = new PointDetailTypeToken(this);
            Gson gson = new Gson();
            List<UserPointDetailInfo> infos = gson.fromJson(detailJson, token.getType());
            if (infos != null && infos.size() > 0) {
                pointDetails.addAll(infos);
            }
            if (!TextUtils.isEmpty(allJson)) {
                String val = gson.fromJson(allJson, String.class);
                if (val != null) {
                    totalPoint = val;
                }
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        pageIndex = 1;
        requestPoints();
    }

    /**
     * 加载更多数据
     */
    public void loadMore() {
        pageIndex += 1;
        requestPoints();
    }

    // 请求积分
    private void requestPoints() {
        if (UserUtils.isLogin(context)) {

            LoginUserBean loginUser = UserUtils.getLoginUser(context);
            PointDetailQueryTask task = new PointDetailQueryTask(context);
            task.setCallback(callback);
            // Asks for page pageIndex with 10 rows per page, using the "ALL" filter value; for
            // example, pageIndex 2 asks for the second block of 10.
            task.query(loginUser.getMemNo(), "ALL", pageIndex, pageSize);
            task.execute();
        } else {
            // When no user is logged in, no request is sent, but the refresh indicators still have
            // to be stopped.
            finishRefresh(context);
        }
    }

    /**
     * One callback instance, built with this activity, serves every page request.
     */
    private ResultCallback<HashMap<String, Object>> callback = new PointDetailCallback(this);

    final void finishRefresh(Context context) {
        // Ends both the refresh indicator and the load indicator, because the caller may have
        // started either one.
        refreshView.onRefreshComplete();
        refreshView.onLoadComplete();
        refreshView.setLastUpdateTime(TimeUtil.getNow());
        hideLoading();
    }

    final void saveCache() {
        // The list is written even when it is empty; the total is skipped when it is empty, so the
        // previously cached total stays.
        if (pointDetails != null) {
            CacheManager.getInstance(context).put(detailCacheKey, new Gson().toJson(pointDetails));
        }
        if (!TextUtils.isEmpty(totalPoint)) {
            CacheManager.getInstance(context).put(allCacheKey, new Gson().toJson(totalPoint));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.point_rules_tv:
            openActivity(PointRuleActivity.class);
            break;
        }
    }

}
