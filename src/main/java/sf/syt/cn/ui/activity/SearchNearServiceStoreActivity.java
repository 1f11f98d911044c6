/*
 * Lists service stores near a position given by intent extras, one page at a time, in a
 * pull-to-refresh list. initData reads latitude, longitude and city code and starts a pull-down
 * refresh. That refresh resets pageNo to 1 and sends a NearServiceStoreRequest. The shared
 * callback stops the refresh indicators and, on success, puts the returned page into the adapter.
 * Tapping a row opens the store's detail screen, and the header buttons open the list-map screen
 * or the search screen.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.cn.model.bean.NearServiceStoreResponse;
import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.hmt.net.request.NearServiceStoreRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.adapter.ServiceStoreAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * 根据地址搜索服务网点的结果
 */
public class SearchNearServiceStoreActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView headImage;
	private TextView titleView;
	private TextView rightText;
	
	private String latitude;
	private String longitude;
	private String cityCode;
	/**
	 * Each request asks for pageSize stores of page pageNo, both sent as text.
	 */
	private final int pageSize = 10;
	/**
	 * Reset to 1 by refreshFirstPage and raised by loadNextPage before its request, so two
	 * next-page loads starting from page 1 ask for pages 2 and 3.
	 */
	int pageNo = 1;
	PullToRefreshListView refreshListView;
	SwipeMenuListView listView;
	ArrayList<StoreInfo> storeList;
	
	ServiceStoreAdapter storeAdapter; 
	
	/**
	 * Both paths call finishRefreshing, so the indicator stops whatever the outcome. A successful
	 * response replaces the adapter's data with the returned page rather than adding to it.
	 */
	private ResultCallback<NearServiceStoreResponse> responseCallback = new ResultCallback<NearServiceStoreResponse>() {

		@Override
		public void onSuccess(NearServiceStoreResponse response) {
			finishRefreshing();
			if(response.success()){
				storeList = response.getStoreList();
				storeAdapter.setData(storeList);
				storeAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(String errorCode, String errorMessage) {
			finishRefreshing();
		}
	};
	
	private void requestStores(String lat, String lng){
		NearServiceStoreRequest request = new NearServiceStoreRequest(this);
		request.setParams(cityCode, String.valueOf(pageNo), String.valueOf(pageSize), lat, lng, null, null);
		request.setCallback(responseCallback);
		request.execute();
	}
	
	private void setupRefreshListView() {
		refreshListView.setPullRefreshEnabled(true);
		// Only pull-down refresh is enabled on this list.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
				refreshFirstPage();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
				loadNextPage();
			}
		});
		refreshListView.setLastUpdatedLabel(TimeUtil.currentTimeText());
	}
	
	/**
	 * Completes both directions, since either may have started the request, then stamps the
	 * current time on the label.
	 */
	final void finishRefreshing(){
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setLastUpdatedLabel(TimeUtil.currentTimeText());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.near_service_store));
		rightText.setBackgroundResource(R.drawable.location_btn_icon);

		Intent intent = getIntent();
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		cityCode = intent.getStringExtra("cityCode");
		// Starts the first load: the programmatic pull-down reaches onPullDownToRefresh and so
		// refreshFirstPage. It comes after the extras are read because the request uses them.
		refreshListView.doPullRefreshing(true, 0L);
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		headImage = (ImageView) findViewById(R.id.head_img);
		headImage.setBackgroundResource(R.drawable.search);
		rightText = (TextView) findViewById(R.id.head_right);
		storeList = new ArrayList<StoreInfo>();
		// The adapter starts on an empty list and is filled by the response callback.
		storeAdapter = new ServiceStoreAdapter(this, storeList);
		refreshListView = (PullToRefreshListView) findViewById(R.id.near_service_store_listview);
		listView = refreshListView.getRefreshableView();
		listView.setAdapter(storeAdapter);
		// No swipe menu is set for these rows.
		listView.setMenuCreator(null);
		setupRefreshListView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_near_service_store;
	}

	@Override
	protected void initEvents() {
		headImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Row positions are shifted by one against the adapter, so row 1 maps to the adapter's
			// first store.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item's id is passed on as the "store_id" extra for the detail screen.
				StoreInfo store = (StoreInfo) storeAdapter.getItem(position - 1);
				Intent intent = new Intent(SearchNearServiceStoreActivity.this, StoreDetailActivity.class);
				intent.putExtra("store_id", store.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新重置
	 */
	public void refreshFirstPage() {
		pageNo = 1;
		requestStores(latitude, longitude);
	}
	
	/**
	 * 加载更多 加载下一页
	 */
	public void loadNextPage() {
		pageNo++;
		requestStores(latitude, longitude);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.head_right:
				// The list-map screen opens only after a page of stores has arrived.
				if(storeList != null && storeList.size() > 0){
					intent = new Intent(SearchNearServiceStoreActivity.this, ServiceStoreListMapActivity.class);
					intent.putExtra("type", "list_type");
					intent.putExtra("storeList", storeList);
					startActivity(intent);
				}
				break;
			case R.id.head_img:
				intent = new Intent(SearchNearServiceStoreActivity.this, SearchServiceStoreResultActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
}
