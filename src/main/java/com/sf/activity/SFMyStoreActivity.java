/*
 * Shows the logged-in user's followed stores. The list either arrives in intent extras with its
 * paging values, or is fetched page by page on an AsyncTask and appended to a static list.
 * storeList and isNeedUpdate are static so that code holding this class can add or remove stores
 * and flag a refresh. onResume first checks login and otherwise shows or fetches the list when
 * flagged. Scrolling to the last row fetches more while items remain. A row tap opens its detail
 * and the right bar button opens the map with the same list. onDestroy sets the static list to
 * null.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.SFStoreListviewAdatper;
import com.sf.bean.User;
import com.sf.net.HttpHeader;
import com.sf.net.SFStoreSearchByAttentionNetHelper;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.SFStoreListParser.Result.Store;
import com.sf.parse.SFStoreMyAttentionParser;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LocaleHelper.SFLang;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.britenix.android.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的关注
 */
public class SFMyStoreActivity extends BaseActivity implements OnClickListener {

	public static final String PARAM_MY_ATTENTION_LIST = "attention_list";
	public static final String PARAM_NEAR_PAGE_COUNT = "page_count";
	public static final String PARAM_NEAR_PAGE_SIZE = "page_size";
	public static final String PARAM_NEAR_CUR_PAGE = "curPage";
	/**
	 * Shared by every instance. It is null until process or onResume fills it and is set back to
	 * null in onDestroy, so the static add and remove methods need it non-null.
	 */
	public static ArrayList<SFStoreListParser.Result.Store> storeList = null;
	/**
	 * Nothing here sets it back to false. Once set, each onResume either rebuilds the adapter or
	 * fetches again.
	 */
	public static boolean isNeedUpdate = false;

	private ListView lvStore;// 门店列表
	private SFStoreListviewAdatper listViewAdapter;// 门店列表适配器

	private TextView btnBack;// 返回按钮
	private TextView btnShowMap;// 地图模式按钮
	private TextView tvTitle;// 标题栏

	private int visibleLastIndex;// 当前可见选项的最后一条索引
	private SFStoreSearchByAttentionNetHelper sfStoreSearchByAttentionNetHelper;// 查询关注列表
	private int totalCount;// 总条数
	private int curPage = 0;// 当前页码
	/**
	 * Starts at 1 with curPage 0, so the scroll check 0 * 1 < totalCount allows a fetch whenever
	 * totalCount is positive.
	 */
	private int pageSize = 1;// 每页显示条数

	@Override
	protected void onDestroy() {
		super.onDestroy();
		storeList = null;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// 是否传入了关注列表
		if (null != getIntent() && null != getIntent().getSerializableExtra(PARAM_MY_ATTENTION_LIST)) {
			storeList = (ArrayList<Store>) getIntent().getSerializableExtra(
					PARAM_MY_ATTENTION_LIST);
			// Missing extras default to 0, which makes the scroll check 0 < 0 fail and stops
			// further fetching.
			totalCount = getIntent().getIntExtra(PARAM_NEAR_PAGE_COUNT, 0);
			pageSize = getIntent().getIntExtra(PARAM_NEAR_PAGE_SIZE, 0);
			curPage = getIntent().getIntExtra(PARAM_NEAR_CUR_PAGE, 0);
			isNeedUpdate = true;
		}

	}

	@Override
	protected void initPageView() {
		lvStore = (ListView) findViewById(R.id.listview);
		btnBack = (TextView) findViewById(R.id.btn_bar_left);
		btnShowMap = (TextView) findViewById(R.id.btn_bar_right);
		tvTitle = (TextView) findViewById(R.id.bar_title);
		initTitleBar();

		// 没有列表数据时需要加载
		if (null == storeList) {
			isNeedUpdate = true;
		}
	}

	private void initTitleBar() {
		btnBack.setVisibility(View.VISIBLE);
		btnShowMap.setVisibility(View.VISIBLE);
		btnShowMap.setBackgroundResource(R.drawable.sf_store_map_btn_bg_selector);
		tvTitle.setText(getResources().getString(R.string.sf_my_store));
	}

	@Override
	protected void initPageViewListener() {
		lvStore.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SFMyStoreActivity.this, SFStoreDetailActivity.class);
				// The adapter is built from storeList, so list positions index it directly.
				intent.putExtra("store", storeList.get(position));
				startActivity(intent);
			}
		});
		lvStore.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = listViewAdapter.getCount() - 1; // 数据集最后一项的索引
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == itemsLastIndex) {
					// For example, curPage 2, pageSize 10 and totalCount 25 give 20 < 25, so a
					// fetch runs. Once the response reports page 3, 30 ≥ 25 stops it. curPage,
					// pageSize and totalCount are all replaced from each response.
					if ((curPage * pageSize) < totalCount) {
						new SearchByAttentionTask().execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// For example, firstVisibleItem 5 and visibleItemCount 8 give a last visible index
				// of 12.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});

		btnBack.setOnClickListener(this);
		btnShowMap.setOnClickListener(this);

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_sf_nearstore_or_mystore;
	}

	/**
	 * 设置adapter
	 */
	private void updateData() {
		listViewAdapter = new SFStoreListviewAdatper(getApplicationContext(), storeList,
				mImageFactory);
		lvStore.setAdapter(listViewAdapter);
	}

	private SFStoreMyAttentionParser doSearch() {
		sfStoreSearchByAttentionNetHelper = new SFStoreSearchByAttentionNetHelper(
				HttpHeader.getInstance(), this);// 设置请求头以及传入本Activity
		sfStoreSearchByAttentionNetHelper.setCurPage(curPage);
		User user = LoginUserHelper.getUser(getApplicationContext());
		// With no stored user, the request is sent without a user id.
		if (null != user) {
			sfStoreSearchByAttentionNetHelper.setUserId(user.getUserId());
		}
		SFStoreMyAttentionParser parser = null;
		try {
			// Runs inside doInBackground, so the blocking call stays off the UI thread. An
			// IOException returns null, and onPostExecute then only dismisses the dialog.
			parser = (SFStoreMyAttentionParser) NetworkingHelper.execute(HttpHeader.getInstance()
					.initHeader(getApplicationContext()), sfStoreSearchByAttentionNetHelper,
					new SFStoreMyAttentionParser(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bar_left:
			finish();
			break;
		case R.id.btn_bar_right:
			Intent intent = new Intent(this, SFStoreMapActivity.class);
			intent.putExtra("store_list", storeList);
			intent.putExtra("from_activity", SFStoreMapActivity.PARAM_FROM_ACTIVITY_VALUE_STORE_MY);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a login result with "is_login" true keeps the page open. Any other request code or
		// result closes it. After login, the ja_JP and ko_KR languages are switched to zh_JP and
		// zh_KR.
		if (requestCode == LoginActivity.REQUEST_LOGIN && resultCode == RESULT_OK) {
			if (null != data && data.getBooleanExtra("is_login", false)) {
				SFLang lang = LocaleHelper.getSFLang(this);
				if ("ja_JP".equals(lang.toString())) {
					LocaleHelper.setSFLang(this, SFLang.zh_JP);
				}
				if ("ko_KR".equals(lang.toString())) {
					LocaleHelper.setSFLang(this, SFLang.zh_KR);
				}
			} else {
				this.finish();
			}
		} else {
			this.finish();// 未登录则关闭页面
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否登录
		if (!LoginUserHelper.isLogin(getApplicationContext())) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivityForResult(i, LoginActivity.REQUEST_LOGIN);
		} else {
			// 判断是否跟新数据
			if (isNeedUpdate) {
				if (null == storeList) {
					// An empty list is created before fetching because onPostExecute appends to
					// it.
					storeList = new ArrayList<Store>();
					new SearchByAttentionTask().execute();
				} else {
					if (storeList.size() == 0) {
						new SearchByAttentionTask().execute();
					} else {
						updateData();
					}
				}
			}
		}
	}

	/**
	 * 移除数据
	 */
	public static void removeStoreAndSetUpdate(int index) {
		// The index must be valid for the current list. The removal shows on the next onResume,
		// which rebuilds the adapter.
		storeList.remove(index);
		isNeedUpdate = true;
	}

	/**
	 * 增加数据
	 */
	public static void addStoreAndSetUpdate(Store store) {
		storeList.add(store);
		isNeedUpdate = true;
	}

	/**************************** 异步任务 ************************************/
	private class SearchByAttentionTask extends AsyncTask<Void, Void, SFStoreMyAttentionParser> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog(getString(R.string.loading_data_pelease_wait));
		}

		@Override
		protected SFStoreMyAttentionParser doInBackground(Void... params) {
			return doSearch();
		}

		@Override
		protected void onPostExecute(SFStoreMyAttentionParser result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResult() != null) {
					curPage = result.getResult().getCurPage();
					pageSize = result.getResult().getPageSize();
					totalCount = result.getResult().getTotalCount();
					ArrayList<Store> resultList = result.getResult().getStores();
					if (resultList != null && resultList.size() > 0) {
						// Pages are appended, so the list grows across fetches. An empty page adds
						// nothing, but the adapter is still rebuilt.
						storeList.addAll(resultList);
					}
				} else if (result.getResponse() != null) {
					Toast.makeText(getApplicationContext(), result.getResponse().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// The adapter is rebuilt even after an error response, so the rows already loaded
				// stay visible.
				updateData();
				// After the new adapter, which starts at the top.
				lvStore.setSelection(visibleLastIndex);
			}
			dismissLoadingDialog();
		}
	}

}
