/*
 * Shows the logged-in member's followed service stores in a pull-to-refresh swipe list. The list
 * first shows a cached JSON copy and is then refreshed from the server. initData relies on the
 * views that initView assigns, so initView must run first. initData reads the member number and
 * location, loads the cache into stores, builds the adapter over that same list and registers the
 * unfollow receiver. Each server response edits stores in place, writes the whole list back to the
 * cache and notifies the adapter, so the adapter, the cache and the callback all work on one list.
 */
package sf.syt.hmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.hmt.net.request.AttentionStoreListRequest;
import sf.syt.hmt.api.request.ResponseCallback;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.ui.adapter.StoreAdapter;

/**
 * 我的关注服务店
 */
public class MyAttentionStoreActivity extends BaseActivity {

    /**
     * Number of stores asked for in each request page; it is sent along with page in
     * requestStores.
     */
    private final int pageSize = 5;
    private String memNo;
    private String latitude;
    private String longitude;
    /**
     * Cache entry that holds the JSON copy of stores; it is set in initData before
     * loadCachedStores reads it.
     */
    private String cacheKey;

    private TextView titleView;
    private Context context;

    PullToRefreshListView listView;

    private SwipeMenuListView swipeListView;
    TextView noInfoTip;

    /**
     * Starts at 0. refreshStores sets it to 1 and loadMoreStores increments it; the response
     * callback treats page 1 as replace and any other page as append.
     */
    int page;
    /**
     * initData assigns a fresh list here before creating the adapter, so the adapter and
     * requestCallback share this one instance.
     */
    ArrayList<StoreInfo> stores;
    StoreAdapter storeAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.my_attention_service_store));
        context = this;
        cacheKey = "myAttentionStore";
        LoginUserBean user = UserUtils.getLoginUser(this);
        if (user != null) {
            memNo = user.getMemNo();
        }

        LocationInfo location = BaseApplication.getInstance()
                .getLocationInfo();
        // Only a located fix supplies coordinates; otherwise empty strings are sent as latitude
        // and longitude.
        if (location
                .getStatus() == LocationInfo.STATUS_LOCATED) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            latitude = "";
            longitude = "";
        }


        stores = new ArrayList<StoreInfo>();
        // The cache is read before the adapter is built, so the first draw shows cached stores,
        // and the loading view appears only when the cache gave none.
        loadCachedStores();
        storeAdapter = new StoreAdapter(this, stores);
        swipeListView.setAdapter(storeAdapter);
        if (stores.isEmpty())
            showLoading();

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerUnfollowReceiver();
        // Starts a pull-down refresh; the listener set in setupPullToRefresh answers it with
        // refreshStores, which asks for page 1.
        listView.doPullRefreshing(true, 0);
    }

    private void setupPullToRefresh() {
        listView.setPullRefreshEnabled(true);
        // Pull-up is disabled, so onPullUpToRefresh below is left empty.
        listView.setPullLoadEnabled(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                refreshStores();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            }
        });
        listView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }


    /**
     * Appends to stores without clearing it. An unparsable array adds nothing, and an element that
     * Gson cannot map is skipped while the others are kept. For example, a three-element array
     * with one bad element adds two stores.
     */
    private void loadCachedStores() {
        String json = CacheManager.getInstance(context)
                .get(cacheKey);
        Logger.getInstance().debug(cacheKey + " data : " + json);
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = null;
            try {
                array = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null && array.length() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    StoreInfo store = null;
                    try {
                        store = gson.fromJson(array.getJSONObject(i)
                                .toString(), StoreInfo.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (store != null) {
                        stores.add(store);
                    }
                }
            }

        }

    }

    /**
     * Serializes the whole current list, so an empty page-1 response also replaces the cached copy
     * with an empty array.
     */
    final void saveCachedStores() {
        if (stores != null) {
            String json = new Gson().toJson(stores);
            CacheManager.getInstance(context)
                    .put(cacheKey, json);
        }
    }

    // ////////////////////store start
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, StoreDetailActivity.class);
            // Reads the store at the clicked position from the list's adapter and passes its id as
            // "store_id".
            intent.putExtra("store_id", ((StoreInfo) swipeListView.getAdapter()
                    .getItem(position)).getId());
            startActivity(intent);

        }
    };

    private void requestStores() {

        // Without a member number, no request is sent; onLoadComplete still ends the refresh
        // animation and hides the loading view.
        if (TextUtils.isEmpty(memNo)) {
            showToast(R.string.you_no_login_goto_login);
            onLoadComplete();
        } else {
            AttentionStoreListRequest request = new AttentionStoreListRequest(this);
            request.setParams(memNo, page, pageSize, latitude, longitude);
            request.setCallback(requestCallback);
            request.execute();
        }

    }

    /**
     * Page 1 replaces the list and later pages append to it. A missing or empty storeList on a
     * later page keeps the previous entries.
     */
    private ResponseCallback<HashMap<String, Object>> requestCallback = new ResponseCallback<HashMap<String, Object>>() {

        @Override
        public void onSuccess(HashMap<String, Object> t) {
            // A missing "storeList" entry is treated as an empty list, so the code below never
            // sees null.
            ArrayList<StoreInfo> storeInfos = (ArrayList<StoreInfo>) t.get("storeList");
            if (storeInfos == null) {
                storeInfos = new ArrayList<StoreInfo>();
            }
            // Worked cases: page 1 with 3 stores clears the list and adds 3. Page 2 with 2 stores
            // appends them, giving 5. Page 2 with none leaves the 5 untouched. Page 1 with none
            // empties the list.
            if (page == 1 || !storeInfos.isEmpty()) {
                if (page == 1) {
                    stores.clear();
                }
                stores.addAll(storeInfos);
            }

            saveCachedStores();
            storeAdapter.notifyDataSetChanged();
            // The no-info tip follows the merged list, not the size of this one response.
            if (stores.isEmpty()) {
                noInfoTip.setVisibility(View.VISIBLE);
            } else {
                noInfoTip.setVisibility(View.GONE);
            }


        }

        @Override
        protected void onLoadDataActivated(String msg) {
            showToast(msg);
        }

        @Override
        protected void onLoadDataFromServerFinished() {
            onLoadComplete();
        }

        @Override
        public void onLoadDataStart() {
            super.onLoadDataStart();
        }
    };

    /**
     * Closes both pull directions, stamps the current time as the last-updated label and hides the
     * loading view; every request path ends here.
     */
    final void onLoadComplete() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        listView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
        hideLoading();
    }
    // ////////////////////store end

    public void refreshStores() {
        page = 1;
        requestStores();
    }

    public void loadMoreStores() {
        // The page is raised before the request, so its response takes the append branch of
        // requestCallback.
        page++;
        requestStores();
    }

    @Override
    protected void initView() {
        // This list is only a placeholder; initData replaces it before the adapter is created.
        stores = new ArrayList<StoreInfo>();
        titleView = (TextView) findViewById(R.id.head_title);
        listView = (PullToRefreshListView) findViewById(R.id.attention_service_store_listview);
        swipeListView = listView.getRefreshableView();
        noInfoTip=(TextView) findViewById(R.id.no_info_tip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_my_attention_service_store;
    }

    @Override
    protected void initEvents() {
        swipeListView.setOnItemClickListener(itemClickListener);
        setupPullToRefresh();
    }

    // ////////////////////////broadcast receiver start
    private BroadcastReceiver unfollowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_unfollow_store_success".equals(intent.getAction())) {
                // Reloads with the current page unchanged; when page is 1, the response replaces
                // the list, which drops the unfollowed store.
                requestStores();
            }

        }
    };

    private void registerUnfollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_unfollow_store_success");
        registerReceiver(unfollowReceiver, filter);
    }

    private void unregisterUnfollowReceiver() {
        unregisterReceiver(unfollowReceiver);
    }

    // ////////////////////////broadcast receiver end

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in initData.
        unregisterUnfollowReceiver();
        super.onDestroy();
    }

}
