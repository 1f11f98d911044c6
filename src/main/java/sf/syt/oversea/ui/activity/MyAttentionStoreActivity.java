/*
 * Lists the stores the user follows, in a pull-to-refresh list. initData fills the list from
 * cached JSON under "myAttentionStore", reads the member number and location, and starts a header
 * refresh at once. refresh and loadMore set the page number and call requestStores, which sends an
 * AttentionStoreRequest of 5 items per page and routes the reply to StoreCallback. saveCache
 * writes the whole list back as JSON, and onRefreshComplete ends every refresh and loading
 * indicator. initView must run before initEvents and initData, because both use the list it binds.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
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
import sf.syt.oversea.model.bean.StoreInfo;
import sf.syt.oversea.net.request.AttentionStoreRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.adapter.StoreListAdapter;

public class MyAttentionStoreActivity extends BaseActivity {

	private TextView headTitle;
	PullToRefreshListView listView;
	TextView noInfoTip;

	private SwipeMenuListView swipeListView;
	
	/**
	 * Sent with each request. Both are empty strings unless the location status is STATUS_LOCATED.
	 */
	private String latitude, longitude;
	StoreListAdapter storeAdapter;
	ArrayList<StoreInfo> stores;
	
	private String memNo;

	private String cacheKey;
	private Context context;
	
	/**
	 * Set to 1 by refresh and increased by 1 on each loadMore.
	 */
	int pageNo;
	private final int PAGE_SIZE = 5;

	private void initRefresh() {
		listView.setPullRefreshEnabled(true);
		// Push-to-load is off, so only a pull, or the refresh started in initData, begins a load.
		listView.setPushRefreshEnabled(false);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setLastUpdated(TimeUtil.getCurrentTime());
	}

	/**
	 * Appends to stores and does not clear it. If the cached text does not parse as a JSON array,
	 * the cache is treated as absent. Each element is converted separately, so one bad entry is
	 * skipped and the rest are still kept.
	 */
	private void loadCachedStores() {
		String cache = CacheManager.getInstance(context).get(cacheKey);
		Logger.getInstance().info(cacheKey + " data : " + cache);
		if (!TextUtils.isEmpty(cache)) {
			JSONArray storeArray;
			try {
				storeArray = new JSONArray(cache);
			} catch (JSONException e) {
				e.printStackTrace();
				storeArray = null;
			}

			if (storeArray != null && storeArray.length() > 0) {
				Gson gson = new Gson();
				StoreInfo storeInfo;
				for (int i = 0; i < storeArray.length(); i++) {
					try {
						storeInfo = gson.fromJson(storeArray.getJSONObject(i).toString(), StoreInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						storeInfo = null;
					} catch (JSONException e) {
						e.printStackTrace();
						storeInfo = null;
					}

					if (storeInfo != null) {
						stores.add(storeInfo);
					}
				}
			}
		}
	}

	/**
	 * Stores the full current list. An empty list is written as "[]", which a later load reads
	 * back as no stores.
	 */
	final void saveCache() {
		if (stores != null) {
			Gson gson = new Gson();
			String cache = gson.toJson(stores);
			CacheManager.getInstance(context).put(cacheKey, cache);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private void requestStores() {
		// Without a member number, a toast is shown, the refresh and loading stop, and no request
		// is sent.
		if (TextUtils.isEmpty(memNo)) {
			this.showToast(R.string.you_no_login_goto_login);
			onRefreshComplete();
		} else {
			AttentionStoreRequest request = new AttentionStoreRequest(this);
			request.setParams(memNo, pageNo, PAGE_SIZE, latitude, longitude);
			request.setCallback(requestCallback);
			request.execute();
		}
	}

	private ResponseCallback<HashMap<String, Object>> requestCallback = new StoreCallback(this);
	
	/**
	 * Stops both the header and footer indicators, whichever one was running, and hides the
	 * loading overlay. It is used on both the no-login path and the request path.
	 */
	final void onRefreshComplete() {
		listView.stopHeaderRefresh();
		listView.stopFooterRefresh();
		listView.setLastUpdated(TimeUtil.getCurrentTime());
		this.hideLoading();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(getResources().getText(R.string.my_attention_service_store));
		// Must be set before loadCachedStores, which reads the cache through it.
		context = this;
		cacheKey = "myAttentionStore";
		LoginUserBean loginUser = UserUtils.getLoginUser(this);
		if (loginUser != null) {
			memNo = loginUser.getMemNo();
		}
		
		LocationInfo info = BaseApplication.getInstance().getLocationInfo();
		// Only STATUS_LOCATED supplies coordinates. Any other status sends empty strings.
		if (info.getStatus() == LocationInfo.STATUS_LOCATED) {
			latitude = info.getLatitude();
			longitude = info.getLongitude();
		} else {
			latitude = "";
			longitude = "";
		}
		
		stores = new ArrayList<StoreInfo>();
		// 填充或加载缓存
		loadCachedStores();
		storeAdapter = new StoreListAdapter(this, stores);
		
		swipeListView.setAdapter(storeAdapter);

		
		// The loading overlay appears only when there is no cache. Cached rows stay visible while
		// the refresh runs.
		if (stores.isEmpty()) {
			this.showLoading();
		}
		
		// A zero delay starts the header refresh immediately once the screen is set up.
		listView.startRefreshDelayed(true, 0L);
	}

	@Override
	protected void initView() {
		// initData later replaces this list with a fresh one before filling it.
		stores = new ArrayList<StoreInfo>();
		headTitle = (TextView) findViewById(R.id.head_title);
		listView = (PullToRefreshListView) findViewById(R.id.attention_service_store_listview);
		swipeListView = listView.getRefreshableView();
		noInfoTip = (TextView) findViewById(R.id.no_info_tip);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_my_attention_service_store;
	}

	@Override
	protected void initEvents() {
		swipeListView.setOnItemClickListener(itemClickListener);
		initRefresh();
	}

	public void refresh() {
		pageNo = 1;
		requestStores();
	}

	/**
	 * Requests the next page after the last one loaded. For example, page 1 after a refresh
	 * becomes 2.
	 */
	public void loadMore() {
		pageNo++;
		requestStores();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
