/*
 * Shows the member's followed service stores in a pull-to-refresh list, first from a cached JSON
 * copy and then from the server. initData fills storeList from the cache entry "myAttentionStore",
 * attaches the adapter and starts a refresh. onRefresh resets pageIndex to 1 and onLoadMore
 * advances it, and both call requestStores, which sends that page with the current coordinates.
 * saveCache writes storeList back as JSON under the same key. A receiver for
 * "action_unfollow_store_success" is registered in initData and unregistered in onDestroy.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.StoreListRequest;
import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.ui.adapter.AttentionStoreAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

public class MyAttentionStoreActivity extends BaseActivity {
   
	private Context context;
	// 标题栏
	private TextView titleView;
	PullToRefreshListView storeListView;
	private SwipeMenuListView swipeListView;
	AttentionStoreAdapter storeAdapter;
	TextView noInfoTip;
	private String memberNo;
	private String cacheKey;
	ArrayList<StoreInfo> storeList;
	/**
	 * Page number sent with each request; onRefresh sets it to 1, and it stays 0 until then.
	 */
	int pageIndex;
	/**
	 * Each request asks for 5 stores.
	 */
	private final int pageSize = 5;
	private String latitude;
	private String longitude;

	private AdapterView.OnItemClickListener itemClickListener = new StoreItemClickListener(this);
	private ResultCallback<HashMap<String, Object>> storeCallback = new StoreListCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.my_attention_service_store;
	}

	private void setupRefresh() {
		// Pull-down refresh is on and pull-up loading is off.
		storeListView.setPullRefreshEnabled(true);
		storeListView.setPullLoadEnabled(false);

		// 设置监听器
		storeListView.setOnRefreshListener(new StoreRefreshListener(this));
		// 设置刷新时间
		storeListView.setLastUpdateTime(TimeUtil.getCurrentTime());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(
				R.string.my_attention_service_store));
		context = this;
		cacheKey = "myAttentionStore";
		// 获取登录用户
		LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
		if (null != loginUserBean) {
			memberNo = loginUserBean.getMemNo();
		}
		// 获取当前经纬度
		LocationInfo locationInfo = BaseApplication.getInstance()
				.getLocationInfo();
		// Without a located fix, empty strings are sent in place of coordinates.
		if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
			latitude = locationInfo.getLatitude();
			longitude = locationInfo.getLongitude();
		} else {
			latitude = "";
			longitude = "";
		}

		storeList = new ArrayList<StoreInfo>();

		// The cache is read into the new list before the adapter is built, so cached stores show
		// at once and the loading indicator is skipped when the cache has entries.
		loadCache();

		storeAdapter = new AttentionStoreAdapter(this,
				storeList);
		swipeListView.setAdapter(storeAdapter);
		if (storeList.isEmpty()) {
			showLoading();
		}
		registerUnfollowReceiver();
		// A refresh is started right after the cached list is shown, so server data follows the
		// cached copy.
		storeListView.startRefreshing(true, 0L);
	}

	private void loadCache() {

		String cacheStoreData = CacheManager.getInstance(context).getString(cacheKey);
		Logger.getInstance().debug(cacheKey + " data : " + cacheStoreData);
		// A missing or empty cache leaves storeList empty.
		if (!TextUtils.isEmpty(cacheStoreData)) {

			JSONArray jsonArray = null;
			try {
				// Invalid JSON leaves jsonArray null, and the whole cache is then skipped.
				jsonArray = new JSONArray(cacheStoreData);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (jsonArray != null && jsonArray.length() > 0) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					StoreInfo bean = null;
					// Each element is parsed on its own, so a malformed one is skipped and the
					// rest are kept; with three elements and the second malformed, two stores are
					// loaded.
					try {
						bean = gson.fromJson(jsonArray.getJSONObject(i).toString(),
								StoreInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null != bean) {
						storeList.add(bean);
					}
				}
			}
		}
	}

	final void saveCache() {
		if (storeList != null) {
			Gson gson = new Gson();
			CacheManager.getInstance(context).putString(cacheKey, gson.toJson(storeList));
		}
	}

	private void requestStores() {
		if (TextUtils.isEmpty(memberNo)) {
			// Without a member number no request is sent, and finishRefresh ends the refresh and
			// hides the loading indicator.
			showToast(R.string.you_no_login_goto_login);
			finishRefresh();
		} else {

			StoreListRequest storeListRequest = new StoreListRequest(this);
			storeListRequest.setParams(memberNo, pageIndex, pageSize, latitude, longitude);
			storeListRequest.setCallback(storeCallback);
			storeListRequest.execute();
		}
	}

	final void finishRefresh() {
		storeListView.onPullDownRefreshComplete();
		storeListView.onPullUpRefreshComplete();
		// 设置刷新时间
		storeListView.setLastUpdateTime(TimeUtil.getCurrentTime());
		hideLoading();
	}

	@Override
	protected void initView() {
		// initData replaces this list with a new one before reading the cache.
		storeList = new ArrayList<StoreInfo>();
		titleView = (TextView) findViewById(R.id.head_title);
		storeListView = (PullToRefreshListView) findViewById(R.id.attention_service_store_listview);
		swipeListView = storeListView.getRefreshableView();
		noInfoTip = (TextView) findViewById(R.id.no_info_tip);
	}

	@Override
	protected void initEvents() {
		swipeListView.setOnItemClickListener(itemClickListener);
		setupRefresh();
	}

	public void onRefresh() {
		pageIndex = 1;
		requestStores();
	}

	public void onLoadMore() {
		// Example: after a refresh requested page 1, the next load-more requests page 2 with the
		// same page size.
		pageIndex++;
		requestStores();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before the superclass teardown.
		unregisterUnfollowReceiver();
		super.onDestroy();
	}

	private void registerUnfollowReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_unfollow_store_success");
		registerReceiver(unfollowReceiver, intentFilter);
	}

	private void unregisterUnfollowReceiver() {
		unregisterReceiver(unfollowReceiver);
	}

	/**
	 * Created at construction, so it already exists when initData registers it.
	 */
	private BroadcastReceiver unfollowReceiver = new UnfollowReceiver(this);
}
