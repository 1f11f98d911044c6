/*
 * Shows a paged list of outbound waybills requested with the UNSIGNED sign flag, backed by a JSON
 * cache so earlier results can appear before the network answers. onCreate fills expressList from
 * the cache, and onActivityCreated wraps that same list in an ExpressAdapter and starts an
 * automatic refresh. loadListData and loadNextPage set pageNo and call requestPage, whose listener
 * is built around this fragment. handleResponse then merges each page into expressList, rewrites
 * the cache and reports the total to the CountListener.
 */
package sf.syt.oversea.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.oversea.model.bean.OutExpressRequestBean;
import sf.syt.oversea.model.bean.OutExpressResponseBean;
import sf.syt.oversea.model.data.ExpressCountHolder;
import sf.syt.oversea.net.request.OutExpressRequest;
import sf.syt.oversea.net.request.ResponseListener;
import sf.syt.oversea.ui.activity.WaybillDetailActivity;
import sf.syt.oversea.ui.adapter.AdapterListener;
import sf.syt.oversea.ui.adapter.ExpressAdapter;

/**
 * 未回签快件列表
 */
public class UnSignedExpressFragment extends BaseListFragment {
	ExpressCountHolder model;
	Handler handler = new FragmentHandler(this);
	
	/**
	 * One-based page number of the most recent request: loadListData resets it to 1, loadNextPage
	 * raises it, and onLoadFailed lowers it again.
	 */
	private int pageNo;
	private String memberNo;
	private Resources resources;
	Context context;
	private CountListener countListener;
	/**
	 * CacheManager key for the JSON copy of the list; loadCachedList reads it and saveCache
	 * overwrites it.
	 */
	private String cacheKey = "outUnExpressSigned";
	
	/**
	 * The adapter holds this same list, so it is only ever changed in place and the change shows
	 * after notifyDataSetChanged; onCreate creates it before onActivityCreated needs it.
	 */
	List<OutExpressResponseBean.OutExpressBean> expressList;
	ExpressAdapter adapter;
	
	
	public static UnSignedExpressFragment newInstance() {
		return new UnSignedExpressFragment();
	}
	
	private void clearRefreshListener(View rootView) {
		swipeListView.setOnRefreshListener(null);
	}
	
	@Override
	public void loadListData() {
		// Page 1 tells handleResponse to replace the list rather than append to it.
		pageNo = 1;
		requestPage();
	}

	@Override
	public void loadNextPage() {
		pageNo = pageNo + 1;
		requestPage();
	}

	/** A failed load-more gives its page back, so the next load-more asks for it again. */
	final void onLoadFailed() {
		if (pageNo > 1) {
			pageNo--;
		}
	}

	private void saveInBackground(List<OutExpressResponseBean.OutExpressBean> results) {
		// SaveCacheThread gets the fragment and the page's results and runs off the calling
		// thread.
		Thread thread = new SaveCacheThread(this, results);
		thread.start();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity context must be set first, because the count holder, resources and member
		// number below all come from it.
		context = getActivity();
		model = new ExpressCountHolder(context);
		resources = context.getResources();
		memberNo = UserUtils.getUserInfo(context).getMemNo();
		initEmptyView();
		adapter = new ExpressAdapter(context, expressList);
		adapter.setAdapterListener(adapterListener);
		swipeListView.setAdapter(adapter);
		// The list may already hold cached items from onCreate, in which case the empty view stays
		// hidden.
		if (expressList.isEmpty()) {
			showEmptyView();
			hideClearButton();
		}
		refreshListView.autoRefresh(true, 0L);
		
	}

	void openWaybillDetail(OutExpressResponseBean.OutExpressBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", bean.waybillNo);
		bundle.putString("from", "out");
		bundle.putString("destCityName", bean.destCityName);
		bundle.putString("sourceCityName", bean.sourceCityName);
		openActivity(context, WaybillDetailActivity.class, bundle);
	}
	
	void handleResponse(OutExpressResponseBean response) {
		// totalRecord is compared as a string, so an empty result clears the list, stores the
		// empty list in the cache and reports "0".
		if ("0".equals(response.totalRecord)) {
			if (expressList != null) {
				expressList.clear();
				saveCache();
				if (countListener != null) {
					countListener.onCountChanged(response.totalRecord);
				}
				showEmptyView();
			}
		} else {
			// A first-page response replaces the old contents, while later pages are appended.
			if (pageNo == 1) {
				expressList.clear();
			}
			if (response.results != null) {
				saveInBackground(response.results);
				expressList.addAll(response.results);
			}
			if (pageNo == 1) saveCache();
			countListener.onCountChanged(response.totalRecord);
			// Load-more is turned off once the list goes beyond all full pages; for example,
			// totalPage "3" and pageSize "20" give 2 × 20 = 40, so 45 items turn it off and 40
			// items keep it on.
			int pageCount = Integer.parseInt(response.totalPage) - 1;
			if (expressList.size() > pageCount * Integer.parseInt(this.pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
		}
		adapter.notifyDataSetChanged();
	}

	/* 
	 * 初始化数据变量
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		expressList = new ArrayList<>();
		loadCachedList();
	}

	/*
	 * 第一次创建的时候调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		clearRefreshListener(rootView);
		initSwipeMenu();
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/*
	 * 设置列表条目点击监听
	 */
	private void initSwipeMenu() {
		swipeListView.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row positions are shifted down by one, so position 0 is ignored and position 1 opens
			// the first item.
			int realPosition = position - 1;
			if (realPosition < 0 || realPosition > expressList.size()-1) {
				return;
			}
			OutExpressResponseBean.OutExpressBean express = expressList.get(realPosition);
			openWaybillDetail(express);
		}
	};

	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources.getString(R.string.no_related_waybill_information));
	}

	/**
	 * 加载缓存数据到内存
	 */
	private void loadCachedList() {
		String JsonContent = CacheManager.getInstance(getActivity()).getCache(cacheKey);
		// A null or empty cache entry leaves the list as it is.
		if (!TextUtils.isEmpty(JsonContent)) {
			// CacheListType supplies the full generic list type that Gson needs, because
			// List<OutExpressBean> alone loses its element type when compiled.
			Type cacheType = new CacheListType(this).getType();
			Gson gson = new Gson();
			List<OutExpressResponseBean.OutExpressBean> list = gson.fromJson(JsonContent, cacheType);
			// Cached items are added and counted only when a count listener is already set and the
			// cache holds at least one item, so setCountListener must run before onCreate for this
			// to happen.
			if (countListener != null && list != null && list.size() > 0) {
				countListener.onCountChanged(String.valueOf(list.size()));
				expressList.addAll(list);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returns a remark, which is written to the first item whose waybill number
		// matches.
		switch (requestCode) {
		case 1: 
			if (data != null) {
				String noteWaybillNo = data.getExtras().getString("remark_waybillno");
				String noteContent = data.getExtras().getString("remark_content");
				for (OutExpressResponseBean.OutExpressBean bean : expressList) {
					if (bean.waybillNo.equals(noteWaybillNo)) {
						bean.remark = noteContent;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		default: break;
		}
	}

	AdapterListener adapterListener = new AdapterCallback(this);
	
	/**
	 * 内存缓存数据
	 */
	private void syncCachedList() {
		// An empty list is not saved.
		if (expressList != null && expressList.size() > 0) {
			saveInBackground(expressList);
		}
	}
	
	private ResponseListener<OutExpressResponseBean> responseListener = new OutExpressListCallback(this);
	/**
	 * 加载数据请求
	 */
	private void requestPage() {
		OutExpressRequestBean request = new OutExpressRequestBean();
		request.memNo = memberNo;
		// The page number and page size are sent as strings.
		request.pageNo = String.valueOf(pageNo);
		request.pageSize = this.pageSize;
		request.isSign = OutExpressRequestBean.UNSIGNED;
		OutExpressRequest outExpRequest = new OutExpressRequest(context);
		outExpRequest.setResponseListener(responseListener);
		outExpRequest.setRequestBean(request);
		outExpRequest.execute();
	}

	/**
	 * 保存缓存
	 */
	private void saveCache() {
		if (expressList != null) {
			Gson gson = new Gson();
			String jsonContent = gson.toJson(expressList);
			CacheManager.getInstance(context).putCache(cacheKey, jsonContent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume hands the current list to the background saver.
		syncCachedList();
	}
	
	public void setCountListener(CountListener listener) {
		this.countListener = listener;
	}
	
}
