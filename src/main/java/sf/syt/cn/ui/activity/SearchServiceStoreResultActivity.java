/*
 * Searches for service stores by region and keyword, and keeps a local search history. initView
 * builds the adapters, shows saved history and asks for a location; a reverse-geocoded region then
 * fills the region text through locationListener. A search goes from startSearch to doSearch. If a
 * suggestion was picked it calls searchStores directly; otherwise it geocodes the region first and
 * reaches searchStores from onLocationSuccess. searchStores sends a NearStoreRequest, and
 * nearStoreCallback fills storeList and ends with onLoadComplete. searchBean, pageIndex and the
 * refreshing flag are shared across these steps, and initData relies on initView having already
 * assigned titleView.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sf.syt.cn.control.service.LocationService;
import sf.syt.cn.model.bean.NearServiceStoreResponse;
import sf.syt.cn.model.bean.SearchStoreHistoryBean;
import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.model.db.HistoryDb;
import sf.syt.cn.net.request.NearStoreRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.adapter.HistoryAdapter;
import sf.syt.cn.ui.adapter.StoreResultAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.CallbackErrorBean;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.AddressLocator;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.GeocodeResultListener;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

public class SearchServiceStoreResultActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Set to this activity in initView and used to build dialogs, the geocoder and the history
	 * database.
	 */
	Context context;
	private TextView titleView;
	private View addressBookButton;
	/**
	 * Read from the "from" extra in initData.
	 */
	String source;
	TextView addressAreaView;

	AutoCompleteTextView keywordEdit;

	String waybillNo;
	/**
	 * Filled only when the user picks an autocomplete suggestion in showTips and cleared when the
	 * region changes; when both are non-empty, doSearch skips geocoding and passes them to
	 * searchStores as address and adCode.
	 */
	String searchName, searchCode;
	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.search_service_store));
		Intent intentFrom = getIntent();
		if (intentFrom != null) {
			waybillNo = intentFrom.getStringExtra("waybillNo");
			source = intentFrom.getStringExtra("from");
		}
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerLocationReceiver();
	}

	private ImageView confirmImage;

	private TextView resultTitleView;

	private View noInfoTipView;


	private HistoryDb historyDb;

	private View clearAllHistoryLayout, noSearchHistoryLayout;

	private AddressLocator geocoder;

	@Override
	protected void initView() {
		context = this;
		geocoder = new AddressLocator(context);
		geocoder.setListener(locationListener);
		// searchBean must exist before requestLocation runs, because the geocoding callbacks write
		// the region into it.
		searchBean = new SearchStoreHistoryBean();
		historyDb = new HistoryDb(context);
		titleView = (TextView) findViewById(R.id.head_title);

		addressAreaView = (TextView) findViewById(R.id.address_area_tv);
		resultTitleView = (TextView) findViewById(R.id.search_result_title);
		noInfoTipView = findViewById(R.id.no_info_tip);
		addressBookButton = findViewById(R.id.address_book_btn);
		keywordEdit = (AutoCompleteTextView) findViewById(R.id.enter_keyword_et);

		clearAllHistoryLayout = findViewById(R.id.clear_all_history_layout);
		noSearchHistoryLayout = findViewById(R.id.no_search_history_layout);
		confirmImage = (ImageView) findViewById(R.id.confirm_search_img);

		storeList = new ArrayList<StoreInfo>();
		resultAdapter = new StoreResultAdapter(this, storeList);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.search_service_store_result_lv);
		// resultItemClickListener maps a clicked row to item position - 1, so row 0 of this list
		// is not a store.
		swipeListView = pullRefreshListView.getRefreshableView();
		swipeListView.setAdapter(resultAdapter);

		historyList = new ArrayList<SearchStoreHistoryBean>();
		historyAdapter = new HistoryAdapter(SearchServiceStoreResultActivity.this, historyDb,
				historyList);
		historyListView = (SwipeMenuListView) findViewById(R.id.search_history_lv);
		historyListView.setAdapter(historyAdapter);
		// This hint stays until onLocationChanged writes the region text.
		addressAreaView.setHint(R.string.location_ing);

		// Order matters: the result list is hidden first, stored history is shown, and
		// requestLocation runs last because it may start a reverse geocode that needs the geocoder
		// and searchBean.
		initPullListView();
		initHistoryList();
		refreshHistoryList();
		requestLocation();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_service_store_result;
	}

	@Override
	protected void initEvents() {
		addressBookButton.setOnClickListener(this);
		addressAreaView.setOnClickListener(this);
		confirmImage.setOnClickListener(this);
		clearAllHistoryLayout.setOnClickListener(this);

		keywordEdit.addTextChangedListener(keywordWatcher);

		swipeListView.setOnItemClickListener(resultItemClickListener);
		historyListView.setOnItemClickListener(historyItemClickListener);
	}

	/**
	 * Converts dp to pixels with the display density and truncates, e.g. 10 dp at density 2.0
	 * gives 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Reloads every entry from historyDb; a null or empty result swaps the list for the "no
	 * history" layout and hides the clear-all control.
	 */
	public void refreshHistoryList() {
		// Replaces the field with a fresh list; the cast requires queryAll to return an ArrayList.
		historyList = (ArrayList<SearchStoreHistoryBean>) historyDb.queryAll();
		if (null == historyList || historyList.size() == 0) {
			historyListView.setVisibility(View.GONE);
			noSearchHistoryLayout.setVisibility(View.VISIBLE);
			clearAllHistoryLayout.setVisibility(View.GONE);
		} else {
			historyListView.setVisibility(View.VISIBLE);
			noSearchHistoryLayout.setVisibility(View.GONE);
			if (historyAdapter != null) {
				historyAdapter.setData(historyList);
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restarts at page 1 without showing the loading dialog that startSearch shows.
	 */
	public void resetSearch() {
		pageIndex = 1;
		doSearch();
	}

	/**
	 * Advances the page before the request, e.g. from 1 to 2. Because refreshing is not set on
	 * this path, nearStoreCallback appends the new page to storeList instead of replacing it.
	 */
	public void loadNextPage() {
		pageIndex += 1;
		doSearch();
	}



	ArrayList<SearchStoreHistoryBean> historyList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case REQUEST_SELECT_AREA_CODE:
				// A suggestion picked for the old region no longer applies, so clearing it sends
				// the next doSearch through geocoding.
				searchName = "";
				searchCode = "";
				RegionBean selectedRegionBean = data
						.getParcelableExtra("SELECTED_REGION");
				searchBean.setRegionBean(selectedRegionBean);
				showRegionText(searchBean);

				break;
			case REQUEST_ADDRESS_INFO_CODE:

				searchName = "";
				searchCode = "";
				// An address book entry is copied into a new RegionBean field by field (country,
				// province, city, county ids and names), and its street address becomes both the
				// address name and the keyword text.
				UcmpAddressInfo addressInfo = data
						.getParcelableExtra("address_info");
				if (addressInfo != null) {
					RegionBean regionBean = new RegionBean();
					regionBean.setCountry_id(addressInfo.getCountryCode());
					regionBean.setCountry_name(addressInfo.getCountryName());
					regionBean.setProvince_id(addressInfo.getProvinceId());
					regionBean.setProvince_name(addressInfo.getProvinceName());
					regionBean.setCity_id(addressInfo.getCityId());
					regionBean.setCity_name(addressInfo.getCityName());
					regionBean.setCounty_id(addressInfo.getCountyId());
					regionBean.setCounty_name(addressInfo.getCountyName());
					searchBean.setRegionBean(regionBean);
					searchBean.setAddressName(addressInfo.getAddress());
					keywordEdit.setText(addressInfo.getAddress());

					showRegionText(searchBean);
				}
				break;
			default:
				break;
			}
		}
	}



	/**
	 * The current query: region, keywords and address name. It is reused across searches and is
	 * what saveHistory writes to the database.
	 */
	SearchStoreHistoryBean searchBean;


	private OnItemClickListener resultItemClickListener =
			new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// The offset of one matches the row 0 that is not a store.
					final StoreInfo storeInfo = resultAdapter.getItem(position - 1);
					if (storeInfo != null) {
						Intent intent = new Intent(SearchServiceStoreResultActivity.this,
								StoreDetailActivity.class);
						intent.putExtra("storeInfo", storeInfo);
						startActivity(intent);
					}
				}
			};

	/**
	 * A null bean shows nothing. The dialog is sized to the full screen, and OK closes it before
	 * deleting the entry.
	 */
	protected void showDeleteDialog(final SearchStoreHistoryBean searchBean) {

		if (searchBean != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.comfirm_dialog, null);
			final ConfirmDialog dialog = new ConfirmDialog(context,
					layout, R.style.customDialog);

			WindowManager windowManager = dialog.getWindow()
					.getWindowManager();
			int screenWidth = ScreenUtils.getScreenWidth(windowManager);
			int scrrenHeight = ScreenUtils.getScreenHeight(windowManager);
			Logger.getInstance().debug("height : " + scrrenHeight);
			dialog.setSize(screenWidth, scrrenHeight);
			TextView tvContent = (TextView) layout
					.findViewById(R.id.tvContent);
			tvContent.setText(R.string.r_u_wanner_delete);
			Button btnCancel = (Button) layout
					.findViewById(R.id.bt_cancel);
			btnCancel.setText(R.string.cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
			}
			});


			Button btnSure = (Button) layout
					.findViewById(R.id.bt_goto);
			btnSure.setText(R.string.ok);
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					deleteHistoryItem(searchBean);
			}
			});

			dialog.setCanceledOnTouchOutside(true);
            dialog.show();

		}

	}

	/**
	 * Reloading after the delete keeps the list and its empty state in step with the database.
	 */
	final void deleteHistoryItem(SearchStoreHistoryBean regionBean) {
		historyDb.delete(regionBean);
		refreshHistoryList();
	}

	/**
	 * These request codes tell the two pickers' results apart in onActivityResult.
	 */
	private static final int REQUEST_SELECT_AREA_CODE = 1;
	private static final int REQUEST_ADDRESS_INFO_CODE = 2;

	/**
	 * Shows the loading dialog; onLoadComplete dismisses it.
	 */
	final void startSearch() {
		showLoading();
		pageIndex = 1;
		doSearch();
	}

	/**
	 * The page number sent with the request, counted from 1.
	 */
	int pageIndex = 1;
	/**
	 * Set to true by geocodeByAmap before a new search and set back to false by onLoadComplete.
	 * While true, nearStoreCallback replaces storeList and saves history, and searchStores clears
	 * and shows the result list.
	 */
	private boolean refreshing = false;

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first for every click.
		this.hideKeyboard(this.getCurrentFocus());
		switch (v.getId()) {
		case R.id.confirm_search_img:
			startSearch();
			break;

		case R.id.clear_all_history_layout:
			showClearHistoryDialog();
			break;

		case R.id.address_book_btn:
			// A logged-in user goes to the address book; anyone else goes to login.
			gotoAddressOrLogin(UserUtils.isLogin(this));
			break;

		case R.id.address_area_tv:
			this.hideKeyboard(this.getCurrentFocus());
			Intent intent = new Intent(SearchServiceStoreResultActivity.this,
					RegionCountrySelectActivity.class);
			intent.putExtra("except_tab", "overseas");

			startActivityForResult(intent, REQUEST_SELECT_AREA_CODE);
			break;
		default:
			break;
		}
	}

	protected SwipeMenuListView swipeListView;
	private SwipeMenuListView historyListView;

	/**
	 * Pull-down refresh is on and pull-up loading is off. The list stays INVISIBLE until
	 * searchStores shows it during a refresh.
	 */
	private void initPullListView() {

		pullRefreshListView
				.setPullRefreshEnabled(true);

		pullRefreshListView.setPullLoadEnabled(false);

		pullRefreshListView.setOnRefreshListener(new StoreRefreshListener(this));

		pullRefreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());

		pullRefreshListView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Both the menu creator and the menu listener receive this activity so they can act on its
	 * history.
	 */
	private void initHistoryList() {
		HistorySwipeMenuCreator creator = new HistorySwipeMenuCreator(this);

		historyListView.setMenuCreator(creator);
		historyListView.setOnMenuItemClickListener(new HistorySwipeListener(this));
	}

	HistoryAdapter historyAdapter;

	private OnItemClickListener historyItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos,
				long arg3) {

			// The item comes from historyAdapter, not from historyList; the null check on
			// historyList only guards against the field never having been loaded.
			if (historyList == null) {
				return;
			}

			SearchStoreHistoryBean historyBean = historyAdapter.getItem(pos);
			if (historyBean != null) {
				keywordEdit.setText(historyBean.getKeywords());
				// Puts the cursor after the restored keyword.
				keywordEdit.setSelection(keywordEdit.getText().length());
				searchBean.setRegionBean(historyBean.getRegionBean());
				showRegionText(searchBean);
				startSearch();
			}

		}
	};

	/**
	 * All three callbacks re-check the confirm button, so its visibility follows the keyword text.
	 */
	private TextWatcher keywordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence str, int start, int before,
				int count) {
			updateConfirmButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			updateConfirmButton();
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateConfirmButton();
		}

	};


	private ResultCallback<NearServiceStoreResponse> nearStoreCallback = new ResultCallback<NearServiceStoreResponse>() {

			@Override
			public void onSuccess(NearServiceStoreResponse response) {
				// On a new search, old results are dropped before the new ones arrive, even if the
				// response turns out to be unusable.
				if (refreshing) {
					storeList.clear();
				}

				// A null response or null list shows an error toast and ends loading; the no-info
				// tip then appears if storeList is empty.
				if (response == null || response.getListInfoList() == null) {
					showToast(R.string.search_error);
					resultAdapter.notifyDataSetChanged();
					onLoadComplete();
					return;
				}
				Logger.getInstance().debug(
						"onSuccess:" + response.getResponseCount() + "|"
								+ response.getStartPage() + "|"
								+ response.getTotalItemCount() + "|"
								+ response.getTotalPageCount());
				final List<StoreInfo> items = response.getListInfoList();
				storeList.addAll(items);
				resultAdapter.notifyDataSetChanged();
				Logger.getInstance().debug(
						"onSuccess:" + "  >>>>>>> "
								+ storeList.size());
				// History is saved only for a new search, not when another page is appended.
				if (refreshing) {
					saveHistory();
				}
				onLoadComplete();
			}

			@Override
			public void onFail(CallbackErrorBean error) {
				Logger.getInstance().info(
						error.getResultCode() + "|" + error.getResultMessage());
				onLoadComplete();
			}
		};

	/**
	 * Turns each Tip into a map of name and district for the dropdown. Picking a row stores the
	 * name as searchName and the district as searchCode. A null list leaves the dropdown
	 * unchanged.
	 */
	private void showTips(List<Tip> tipList) {
		if (tipList != null) {
			final List<HashMap<String, String>> listString = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < tipList.size(); i++) {
				Tip tip = tipList.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("NAME", tip.getName());
				map.put("DISTRICT", tip.getDistrict());
				listString.add(map);
			}
			SimpleAdapter aAdapter = new SimpleAdapter(this,
					listString, R.layout.advice_address_list_item_layout,
					new String[] { "NAME", "DISTRICT" }, new int[] {
							R.id.name, R.id.district });

			keywordEdit.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A position outside the list clears both values, so the next search geocodes
					// instead.
					if (position < listString.size()) {
						HashMap<String, String> aRegion = listString
								.get(position);
						searchName = aRegion.get("NAME");
						searchCode = aRegion.get("DISTRICT");

					} else {
						searchName = "";
						searchCode = "";
					}

				}
			});

			keywordEdit.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}

	}

	List<StoreInfo> storeList;
	StoreResultAdapter resultAdapter;
	protected PullToRefreshListView pullRefreshListView;

	/**
	 * A reverse-geocoded region replaces the current one; a null region leaves it unchanged. A
	 * geocoded keyword is searched in its district; a keyword search that finds no place ends.
	 */
	private GeocodeResultListener locationListener = new GeocodeResultListener() {

			@Override
			public void onLocationChanged(RegionBean region,
					boolean needCheckCity) {
				Logger.getInstance().info("Get Region :" + region);
				if (region != null) {
					searchBean.setRegionBean(region);
					showRegionText(searchBean);
				}
			}

			@Override
			public void onLocationSuccess(LocationInfo info) {
				// The geocoded city code is used as adCode, and the trimmed keyword as the
				// address.
				searchStores(searchBean, info.getCityCode(), keywordEdit.getText().toString().trim());
			}

			@Override
			public void onLocationFail() {
				Logger.getInstance().info("Get Region");
				Logger.getInstance().info("未获取地址");
				// The UI is reset only when a search is waiting on this result.
				if (refreshing) {
					onLoadComplete();
					showToast(R.string.search_error);
				}
			}
		};
	/**
	 * Holds the last started task so a new geocode can cancel it.
	 */
	private GoogleGeocodeTask googleGeocodeTask;

	/**
	 * Saves only when the trimmed keyword is non-empty, storing the keyword and the displayed
	 * region text. A return value of -1 from the database means failure. On success only the
	 * historyList field is reloaded; the adapter is not updated here.
	 */
	private void saveHistory() {
		String keywords = keywordEdit.getText().toString().trim();
		long isSaved = 0;
		if (!TextUtils.isEmpty(keywords)) {
			searchBean.setKeywords(keywords);

			searchBean.setAddressName(addressAreaView.getText().toString());
			// update an existing entry, otherwise insert a new one
			if (historyDb.exists(searchBean)) {
				isSaved = historyDb.update(searchBean);
			} else {
				isSaved = historyDb.insert(searchBean);
			}
			Logger.getInstance().info("add to db code  " + isSaved);
			if (isSaved != -1) {
				historyList = (ArrayList<SearchStoreHistoryBean>) historyDb.queryAll();

			}
		}

	}

	/**
	 * The confirm image is shown only when both the keyword and the region text are non-empty.
	 */
	final void updateConfirmButton() {
		if (TextUtils.isEmpty(keywordEdit.getText().toString())
				|| TextUtils.isEmpty(addressAreaView.getText().toString())) {
			confirmImage.setVisibility(View.INVISIBLE);
		} else {
			confirmImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends both pull states, stamps the update time, clears refreshing and dismisses loading. The
	 * no-info tip appears when storeList is empty.
	 */
	final void onLoadComplete() {
		noInfoTipView.setVisibility(storeList.isEmpty() ? View.VISIBLE
				: View.GONE);
		pullRefreshListView.onPullDownRefreshComplete();
		pullRefreshListView.onPullUpRefreshComplete();
		pullRefreshListView
				.setLastUpdatedLabel(TimeUtil
						.getCurrentTime());
		refreshing = false;
		dismissLoading();
	}

	/**
	 * LocationReceiver, built with this activity, receives both actions.
	 */
	private void registerLocationReceiver() {

		IntentFilter f = new IntentFilter();

		f.addAction("action_forward_store_success");
		f.addAction("cn_just_location_success");

		this.registerReceiver(locationReceiver, f);
	}

	private void unregisterLocationReceiver() {
		this.unregisterReceiver(locationReceiver);
	}

	private BroadcastReceiver locationReceiver = new LocationReceiver(this);

	/**
	 * The UI switches to the empty state only if deleteAll reports success.
	 */
	final void clearAllHistory() {
		if (historyDb.deleteAll()) {
			historyList = (ArrayList<SearchStoreHistoryBean>) historyDb.queryAll();
			historyListView.setVisibility(View.GONE);
			noSearchHistoryLayout.setVisibility(View.VISIBLE);
			clearAllHistoryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * An English locale joins city and county with a space, e.g. "A" and "B" give "A B"; other
	 * locales concatenate them into "AB". A null name counts as empty, so an English region with
	 * no county reads "A ".
	 */
	private void showRegionText(SearchStoreHistoryBean searchBean) {
		if (searchBean == null || searchBean.getRegionBean() == null) {
			return;
		}

		RegionBean regionBean = searchBean.getRegionBean();
		StringBuilder address = new StringBuilder();
		if (CheckUtil.isEnglishLocale()) {
			address.append(
					regionBean.getCity_name() == null ? "" : regionBean
							.getCity_name())
					.append(" ")
					.append(regionBean.getCounty_name() == null ? ""
							: regionBean.getCounty_name());
		} else {
			address.append(
					regionBean.getCity_name() == null ? "" : regionBean
							.getCity_name())
					.append(regionBean.getCounty_name() == null ? ""
							: regionBean.getCounty_name());
		}

		addressAreaView.setText(address.toString());
		// The region text is one of the two inputs that decide the confirm button.
		updateConfirmButton();
	}

	/**
	 * Any previous task is cancelled before a new one starts for this region.
	 */
	private void geocodeByGoogle(RegionBean region) {
		Logger.getInstance().debug("loadGoogleGeocode=========");
		if (googleGeocodeTask != null) {
			googleGeocodeTask.cancel(true);
		}

		googleGeocodeTask = new GoogleGeocodeTask(this, region);
		googleGeocodeTask.execute();
	}

	/**
	 * Requires a city id, a non-empty address and visible region text, otherwise asks the user to
	 * pick an area and ends the loading.
	 */
	private void geocodeByAmap(RegionBean region) {
		Logger.getInstance().debug("loadAmapGeocode================");
		String city = region.getCity_id();
		// Built from the county name followed by the keyword, e.g. county "X" and keyword "Y Road"
		// give "XY Road"; a null county adds nothing.
		String address = (region.getCounty_name() == null ? "" : region.getCounty_name())
				+ keywordEdit.getText().toString();
		if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(addressAreaView.getText().toString())) {
			// Marks a new search before geocoding, so the success path replaces results and saves
			// history.
			refreshing = true;
			geocoder.geocode(region, address);
		} else {
			showToast(R.string.please_service_store_select_area);
			onLoadComplete();
		}
	}

	/**
	 * Without a region that has a city id, returns without touching the UI. An empty address or
	 * adCode ends the load only if a search is pending. Otherwise it saves history, hides the
	 * history views and requests page pageIndex with 10 stores per page.
	 */
	final void searchStores(SearchStoreHistoryBean searchBean, String adCode, String address) {
		if (searchBean == null || searchBean.getRegionBean() == null
				|| TextUtils.isEmpty(searchBean.getRegionBean().getCity_id())) {
			return;
		}
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(adCode)) {
			if (refreshing) {
				onLoadComplete();
			}
			return;
		}
		saveHistory();
		resultTitleView.setText(R.string.search_result);
		if (refreshing) {
			storeList.clear();
			resultAdapter.notifyDataSetChanged();
			pullRefreshListView.setVisibility(View.VISIBLE);
		}
		noSearchHistoryLayout.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		noInfoTipView.setVisibility(View.GONE);
		NearStoreRequest request = new NearStoreRequest(
				SearchServiceStoreResultActivity.this);
		// Arguments in order: city id, page, page size 10, address, adCode and two nulls.
		request.setParams(searchBean.getRegionBean().getCity_id(),
				String.valueOf(pageIndex),
				String.valueOf(10),
				address, adCode,
				null, null);
		request.setCallback(nearStoreCallback);
		request.send();
	}

	/**
	 * Runs only when the app location is located and both coordinates are non-empty. Longitude is
	 * passed before latitude, and the region comes back through onLocationChanged.
	 */
	final void applyLocation() {
		LocationInfo locationInfo = BaseApplication.getInstance()
				.getLocationInfo();
		if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
			String latitude = locationInfo.getLatitude();
			String longitude = locationInfo.getLongitude();
			if (!TextUtils.isEmpty(latitude)
					&& !TextUtils.isEmpty(longitude)) {
				addressAreaView.setHint(R.string.location_ing);
				geocoder.reverseGeocode(longitude, latitude);
			}
		}
	}

	/**
	 * A picked suggestion, meaning both searchName and searchCode are set, is searched directly.
	 * Otherwise the region is geocoded first. With no region, only the loading ends.
	 */
	final void doSearch() {
		// Either value missing means no suggestion is in use.
		if (TextUtils.isEmpty(searchName) || TextUtils.isEmpty(searchCode)) {
			RegionBean regionBean = searchBean.getRegionBean();
			if (regionBean != null) {
				Logger.getInstance().debug(
						"Country id  : " + regionBean.getCountry_id());
				// Amap geocoding for supported countries, Google otherwise
				if (CheckUtil.isChinaRegion(regionBean.getCountry_id())) {
					geocodeByAmap(regionBean);
				} else {
					geocodeByGoogle(regionBean);
				}
			} else {
				// With no region there is nothing to geocode, so only the loading state is ended.
				onLoadComplete();
			}
		} else {
			searchStores(searchBean, searchCode, searchName);
		}

	}

	/**
	 * Uses a location already held by the application; otherwise it starts LocationService with
	 * just_get_location, and the receiver registered for "cn_just_location_success" handles what
	 * follows.
	 */
	private void requestLocation() {
		LocationInfo locationInfo = BaseApplication.getInstance()
				.getLocationInfo();

		if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
			applyLocation();
		}
		else {
			showToast(R.string.location_ing);
			Intent intent = new Intent(this, LocationService.class);
			intent.putExtra("just_get_location", true);
			startService(intent);
		}
	}

	private void gotoAddressOrLogin(boolean isLogin) {
		if (isLogin) {
			Intent intent = new Intent(SearchServiceStoreResultActivity.this,
					UcmpAddressListActivity.class);
			// The number 8 is passed as given under "request_address_info".
			intent.putExtra("request_address_info", 8);
			startActivityForResult(intent, REQUEST_ADDRESS_INFO_CODE);
		} else {
			Intent intentLogin = new Intent(SearchServiceStoreResultActivity.this,
					LoginActivity.class);
			// Passes this class name as the login entrance.
			intentLogin.putExtra(LoginActivity.entranceExtraKey, getClass()
					.getName());
			startActivity(intentLogin);
		}
	}

	/**
	 * Same full-screen confirm dialog as showDeleteDialog; OK closes it and then clears all
	 * history.
	 */
	private void showClearHistoryDialog() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.comfirm_dialog, null);
		final ConfirmDialog myDialog = new ConfirmDialog(this,
				layout, R.style.customDialog);

		WindowManager windowManager = myDialog.getWindow()
				.getWindowManager();
		int screenWidth = ScreenUtils.getScreenWidth(windowManager);
		int scrrenHeight = ScreenUtils.getScreenHeight(windowManager);
		Logger.getInstance().debug("height : " + scrrenHeight);
		myDialog.setSize(screenWidth, scrrenHeight);
		TextView tvContent = (TextView) layout
				.findViewById(R.id.tvContent);
		tvContent.setText(R.string.clear_all_history_confirm);
		Button btnCancel = (Button) layout.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.cancel();
			}
		});

		Button btnSure = (Button) layout.findViewById(R.id.bt_goto);
		btnSure.setText(R.string.ok);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.cancel();
				clearAllHistory();
			}
		});


		myDialog.setCanceledOnTouchOutside(true);

		myDialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerLocationReceiver in initData.
		unregisterLocationReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
