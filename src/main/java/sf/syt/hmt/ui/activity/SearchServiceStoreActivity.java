/*
 * Runs a service-store search screen where the user picks a region, may type a keyword and choose
 * a store type or category, and then gets nearby stores page by page from the server. The region
 * and keyword are first turned into coordinates: the AMap geocoder handles domestic countries and
 * a background Google geocoding task handles the rest. The coordinates are cached in latitude and
 * longitude and reused for refresh and paging until a new region or address clears them. Keywords
 * of searches that pass validation are stored through SearchHistoryDao and shown in a swipeable
 * history list, which is hidden once results appear. initListener relies on the views and geocoder
 * that initView creates.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.receiver.ForwardBroadcastReceiver;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.SearchStoreHistoryBean;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.model.dao.SearchHistoryDao;
import sf.syt.hmt.net.request.NearServiceStoreRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.adapter.HistoryAdapter;
import sf.syt.hmt.ui.adapter.StoreAdapter;
import sf.syt.hmt.ui.view.ServiceTypePopup;
import sf.syt.hmt.ui.view.ServiceTypePopupListener;

public class SearchServiceStoreActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
	private TextView titleView; // 顶部导航

	private View areaLayout;
	private TextView searchResultTitle;

	private View serviceStoreTypeLayout;

	private TextView areaText;
    TextView serviceStoreTypeText;

	private View addressBookImg;
    EditText keywordEdit;

    View noInfoTip;

	private View clearAllHistoryLayout;
	private View noSearchHistoryLayout;
	private View confirmSearchImg;

	PullToRefreshListView pullRefreshView;
	private SwipeMenuListView resultList;
	SwipeMenuListView historyListView;

	StoreAdapter resultAdapter;
	HistoryAdapter historyAdapter;
	List<String>  historyList;
	List<StoreInfo> storeList;

	private SearchHistoryDao historyStore;
	private GeocodeSearch geocoder;
	private GoogleGeocodeTask googleGeocodeTask;

	Context context;
    SearchStoreHistoryBean searchParams;
    /**
     * Latitude and longitude of the geocoded region, kept as strings. Non-empty values let
     * doSearch skip geocoding, and onActivityResult sets both to "" whenever the region changes so
     * that the next search geocodes again.
     */
    String latitude;
    String longitude;
    String waybillNo;
    String source;
    /**
     * storeTypeValue and serviceCategoryValue are handed to the type popup as its current
     * selection and are sent with every search, where the value "0" becomes null in the request.
     */
    String storeTypeValue;
	String serviceCategoryValue;

    /**
     * Set just before an AMap lookup and cleared only by resetLoading. While it is true,
     * searchStores clears the old results and reveals the result list.
     */
    private boolean geocoding = false;
    private boolean isDomestic;
	private ServiceTypePopup popupWindow;

	private ForwardBroadcastReceiver forwardReceiver;

    /**
     * The 1-based page sent to the server. Refresh and the confirm button reset it to 1, and
     * load-more increments it.
     */
    int pageNo = 1; // 页码数据

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_search_service_store_layout;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// titleView is only assigned in initView, so this assumes initView has already run.
		titleView.setText(getResources().getString(R.string.search_service_store));
		
		Intent intent = getIntent();
		if (intent != null) {
			waybillNo = intent.getStringExtra("waybillNo");
			source = intent.getStringExtra("from");
		}

		// The receiver is registered here and unregistered in onDestroy, and the two calls must
		// stay paired because unregisterReceiver throws for a receiver that is not registered.
		forwardReceiver = new ForwardBroadcastReceiver(SearchServiceStoreActivity.this);
		registerForwardReceiver();
	}

	@Override
	protected void initView() {
		context = this;

		// The geocoder and the history DAO are created here, before initListener attaches the
		// geocode listener and before refreshHistory reads the stored keywords.
		geocoder = new GeocodeSearch(context);
		historyStore = new SearchHistoryDao(context);
		searchParams = new SearchStoreHistoryBean();
		// isDomestic decides whether the address-book button opens the address list or the login
		// screen.
		isDomestic = UserUtils.isHmt(context);

		titleView = (TextView) findViewById(R.id.head_title);
        areaLayout = findViewById(R.id.area_layout);
		searchResultTitle = (TextView)findViewById(R.id.search_result_title);
		serviceStoreTypeLayout = findViewById(R.id.service_store_type_category_layout);
        areaText = (TextView) findViewById(R.id.address_area_tv);
        serviceStoreTypeText = (TextView) findViewById(R.id.service_store_type_category);
		addressBookImg = findViewById(R.id.address_book_img);
        keywordEdit = (EditText) findViewById(R.id.enter_keyword_et);
		noInfoTip = findViewById(R.id.no_info_tip);
		clearAllHistoryLayout = findViewById(R.id.clear_all_history_layout);
		noSearchHistoryLayout = findViewById(R.id.no_search_history_layout);
		confirmSearchImg = findViewById(R.id.confirm_search_img);

		storeList = new ArrayList<>();
		resultAdapter = new StoreAdapter(SearchServiceStoreActivity.this, storeList);
        pullRefreshView = (PullToRefreshListView) findViewById(R.id.search_service_store_result_lv);
        resultList = pullRefreshView.getRefreshableView();
		resultList.setAdapter(resultAdapter);

		historyList = new ArrayList<>();
		historyAdapter = new HistoryAdapter(SearchServiceStoreActivity.this, historyStore, historyList);
        historyListView = (SwipeMenuListView) findViewById(R.id.search_history_lv);
		historyListView.setAdapter(historyAdapter);

        initRefreshList();
		initHistoryList();
		// Loads the stored keywords right away, so the history list or its empty placeholder is
		// visible before any search.
		refreshHistory();
	}

	@Override
	protected void initEvents() {
		initListener();
	}

	@Override
	protected void initListener() {
	    keywordEdit.addTextChangedListener(keywordTextWatcher);
	    geocoder.setOnGeocodeSearchListener(this);

		areaLayout.setOnClickListener(this);
		serviceStoreTypeLayout.setOnClickListener(this);
		addressBookImg.setOnClickListener(this);
		confirmSearchImg.setOnClickListener(this);
		clearAllHistoryLayout.setOnClickListener(this);

        resultList.setOnItemClickListener(resultItemClickListener);
        historyListView.setOnItemClickListener(historyItemClickListener);
	}

	/**
	 * Converts dp to pixels using the display density and truncates the result. For example, 10 dp
	 * at density 1.5 gives 15 px, and 7 dp at density 1.5 gives 10 px (10.5 truncated).
	 */
	private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

	/** listener of list item */
    private AdapterView.OnItemClickListener resultItemClickListener = new SearchResultItemClickListener(SearchServiceStoreActivity.this);
    private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(SearchServiceStoreActivity.this);
	private ServiceTypePopupListener popupListener = new ServiceTypeSelectListener(this);
    /**
     * Field initializers run when the activity object is constructed, so these listener objects
     * receive the activity before initView has found any view.
     */
    private ResponseCallback<NearServiceStoreResponse> nearStoreCallback = new NearStoreCallback(this);
    private TextWatcher keywordTextWatcher = new KeywordTextWatcher(this);

	/**
	 * Builds the query text from the county name followed by the typed keyword, scopes it by city
	 * id, and starts an asynchronous AMap lookup whose answer arrives in onGeocodeSearched. For
	 * county "X" and keyword "Y" the query is "XY", and a null county contributes nothing.
	 */
	private void geocodeWithAmap(RegionBean region) {
		Logger.getInstance().debug("loadAmapGeocode================");
		
		String cityId = region.getCity_id();
		String addressName = (region.getCounty_name() == null ? "" : region.getCounty_name()) + keywordEdit.getText().toString();
		// A missing city id or an empty area label stops here with a prompt and clears the loading
		// state, so the screen does not wait on a request that was never sent.
		if (TextUtils.isEmpty(addressName) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaText.getText().toString())) {
			showToast(R.string.please_service_store_select_area);
			resetLoading();
			return;
		}
		
		geocoding = true;
		GeocodeQuery query = new GeocodeQuery(addressName, cityId);
		geocoder.getFromLocationNameAsyn(query);
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult address, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocode, int rCode) {
	    // A usable first result leads straight to the store search with the freshly cached
	    // coordinates; otherwise the loading state is ended instead.
	    if (applyGeocodeResult(geocode)) {
	        searchStores(searchParams, latitude, longitude);
	    } else {
	        resetLoading();
	    }
	}

	/**
	 * Reads only the first geocoded address. A null result, an empty list, a null entry or a null
	 * point each return false without touching latitude or longitude.
	 */
	private boolean applyGeocodeResult(GeocodeResult geocode) {
	    if (geocode == null) {
			return false;
        }

        List<GeocodeAddress> address = geocode.getGeocodeAddressList();
        if (address == null || address.isEmpty()) {
            return false;
        }
        
        GeocodeAddress regeocodeAddress = address.get(0);
        if (regeocodeAddress == null) {
            return false;
        }

        LatLonPoint point = regeocodeAddress.getLatLonPoint();
        if (point == null) {
            return false;
        }

        // Stored as strings so that later pages and refreshes reuse them through doSearch without
        // geocoding again.
        latitude = String.valueOf(point.getLatitude());
        longitude = String.valueOf(point.getLongitude());
        Logger.getInstance().info("Latitude : " + latitude + " , Longitude：" + longitude);

        return true;
    }

    private void geocodeWithGoogle(RegionBean region) {
	    Logger.getInstance().debug("loadGoogleGeocode=========");
        // Requests cancellation of any earlier Google lookup before starting one for the current
        // region.
        if (googleGeocodeTask != null) {
            googleGeocodeTask.cancel(true);
        }
        googleGeocodeTask = new GoogleGeocodeTask(this, region);
        googleGeocodeTask.execute();
	}

	/**
	 * Deletes one search history entry and reloads the history list.
	 */
	final void removeHistory(final String addrName) {
		// Reloading from the DAO, rather than editing historyList directly, keeps the shown list
		// in step with storage.
		historyStore.delete(addrName);
		refreshHistory();
	}
	
	private void initRefreshList() {
        // Only pull-down refresh is enabled. The list starts invisible and searchStores reveals
        // it.
        pullRefreshView.setPullRefreshEnabled(true);
        pullRefreshView.setPullLoadEnabled(false);
        pullRefreshView.setOnRefreshListener(new RefreshListener(SearchServiceStoreActivity.this));
        pullRefreshView.setLastUpdateTime(TimeUtil.getCurrentTime());
        pullRefreshView.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * 初始化历史列表
	 */
	private void initHistoryList() {
	    HistoryMenuCreator historyMenuCreator = new HistoryMenuCreator(this);
		historyListView.setMenuCreator(historyMenuCreator);
		historyListView.setOnMenuItemClickListener(new HistoryMenuItemClickListener(this));
	}

	final void updateConfirmButton() {
        if (TextUtils.isEmpty(areaText.getText().toString())) {
            confirmSearchImg.setVisibility(View.INVISIBLE);
        } else {
            confirmSearchImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends both refresh indicators, restamps the update time, clears the geocoding flag and hides
     * the loading dialog. Geocode failures and a missing region call it so that the screen leaves
     * its loading state.
     */
    final void resetLoading() {
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        pullRefreshView.setLastUpdateTime(TimeUtil.getCurrentTime());
        geocoding = false;
        hideLoading();
    }

    final void clearHistory() {
        // The views switch to the empty state only when deleteAll reports success; otherwise the
        // history stays as displayed.
        if (historyStore.deleteAll()) {
            historyList = (ArrayList<String>) historyStore.queryAll();
            historyListView.setVisibility(View.GONE);
            noSearchHistoryLayout.setVisibility(View.VISIBLE);
			clearAllHistoryLayout.setVisibility(View.GONE);
        }
    }

	protected void showDeleteDialog(final String addrName) {
		// An empty entry name shows no dialog.
		if (!TextUtils.isEmpty(addrName)) {
			final View layout = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
			
			final ConfirmDialog dialog = new ConfirmDialog(context, layout, R.style.customDialog);
			WindowManager wm = dialog.getWindow().getWindowManager();
			int width = ScreenUtils.getScreenWidth(wm);
			
			int height = ScreenUtils.getScreenHeight(wm);
			Logger.getInstance().debug("height : " + height);
			// The dialog is sized to the full screen width and height measured through its own
			// window manager.
			dialog.setSize(width, height);
			
			((TextView) layout.findViewById(R.id.tvContent)).setText(R.string.r_u_wanner_delete);

			Button cancelButton = (Button) layout.findViewById(R.id.bt_cancel);
			cancelButton.setText(R.string.cancel);
			cancelButton.setOnClickListener(new DeleteCancelListener(SearchServiceStoreActivity.this, dialog));

			Button deleteConfirmButton = (Button) layout.findViewById(R.id.bt_goto);
			deleteConfirmButton.setText(R.string.ok);
			// The confirm listener carries the entry name to act on once the user confirms.
			deleteConfirmButton.setOnClickListener(new DeleteConfirmListener(SearchServiceStoreActivity.this, dialog, addrName));

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

    private void showServiceTypePopup() {
		// A popup still on screen is dismissed first, so only one type popup is shown at a time.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// Opens with the current type and category values as the initial selection, and choices
		// come back through popupListener.
		popupWindow = new ServiceTypePopup(this.context, storeTypeValue, serviceCategoryValue);
		popupWindow.setPopupListener(popupListener);

		Window win = popupWindow.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Anchored to the bottom centre and raised 20 px from the bottom edge.
		params.x = 0;
		params.y = 20;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		win.setAttributes(params);
		popupWindow.setCanceledOnTouchOutside(true);
		popupWindow.show();
	}

	
	public void refreshSearch() {
		// Restarts at the first page and reuses the cached coordinates if there are any.
		pageNo = 1;
		doSearch();
	}

	public void loadMoreSearch() {
		// Advances one page, for example from 1 to 2, and repeats the same search parameters.
		pageNo++;
		doSearch();
	}

	private void doSearch() {
		// Cached coordinates mean the region has not changed since the last geocode, so the search
		// runs directly. Otherwise the region's country picks the geocoder. With no region, no
		// request is made and the loading state is reset.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            searchStores(searchParams, latitude, longitude);
        } else {
            RegionBean region = searchParams.getRegionBean();
            if (region != null) {
                Logger.getInstance().debug("Country id  : "+ region.getCountry_id());
                // Domestic country ids go to AMap, and all others go to the Google task.
                if (CheckUtil.isDomesticCountry(region.getCountry_id())) {
                    geocodeWithAmap(region);
                } else {
                    geocodeWithGoogle(region);
                }
            } else {
                resetLoading();
            }
        }
	}
	
	final void searchStores(SearchStoreHistoryBean params, String latitude, String longitude) {
		// Without a region, a city id and both coordinates there is nothing to query, so the
		// method returns without sending a request.
		if (params == null || params.getRegionBean() == null) {
			return;
		}

        RegionBean region = params.getRegionBean();
		if (TextUtils.isEmpty(region.getCity_id())) {
			return;
		}

		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			return;
		}
		
		// History is saved before the request is sent, so a keyword is recorded whatever the
		// request's outcome.
		saveSearchParams();
		searchResultTitle.setText(R.string.search_result);
		// While geocoding is set, which follows an AMap lookup, the previous results are cleared
		// and the result list is shown. Other calls leave the results as they are.
		if (geocoding) {
            storeList.clear();
            pullRefreshView.setVisibility(View.VISIBLE);
        }
        noSearchHistoryLayout.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		clearAllHistoryLayout.setVisibility(View.GONE);

		NearServiceStoreRequest request = new NearServiceStoreRequest(this);
		// A value of "0" means no filter and is sent as null. The page size is fixed at 10.
		String serviceStoreType = "0".equals(storeTypeValue) ? null : storeTypeValue;
		String serviceCategory = "0".equals(serviceCategoryValue) ? null : serviceCategoryValue;
		request.setParams(region.getCity_id(), String.valueOf(pageNo), String.valueOf(10), latitude, longitude,
				serviceStoreType, serviceCategory);
		request.setCallback(nearStoreCallback);
		request.execute(); // 执行
	}
	
	private void saveSearchParams() {
		// Blank keywords are neither stored nor copied into searchParams.
		String keyword = keywordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		
		searchParams.setKeywords(keyword);
		searchParams.setAddressName(areaText.getText().toString());
		
		long id = -1;
		// An existing keyword is updated through its stored key instead of being inserted a second
		// time. A result of -1 from either call is treated as a failed write, and the list is then
		// not reloaded.
		if (historyStore.exists(keyword)) {
			String key = historyStore.findKey(keyword);
			id = historyStore.update(key);
		} else {
            id = historyStore.insert(keyword);
		}
		
		if (id != -1) {
			historyList = (ArrayList<String>) historyStore.queryAll();
		}
	}

	/**
	 * pop up delete all search history dialog
	 */
	@SuppressWarnings("deprecation")
	private void showClearHistoryDialog() {
		// Uses the same full-screen confirm layout as the single-entry delete dialog, with
		// listeners that act on the whole history.
		final View layout = LayoutInflater.from(this).inflate(R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(this, layout, R.style.customDialog);
		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		dialog.setSize(width, height);
		((TextView) layout.findViewById(R.id.tvContent)).setText(R.string.clear_all_history_confirm);

		Button cancelButton = (Button) layout.findViewById(R.id.bt_cancel);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new ClearHistoryCancelListener(SearchServiceStoreActivity.this, dialog));

		Button deleteConfirmButton = (Button) layout.findViewById(R.id.bt_goto);
		deleteConfirmButton.setText(R.string.ok);
		deleteConfirmButton.setOnClickListener(new ClearHistoryConfirmListener(SearchServiceStoreActivity.this, dialog));

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		hideKeyboard(getCurrentFocus());
		
		switch (v.getId()) {
		case R.id.confirm_search_img:
			showLoading();
			// A confirmed search always starts at page 1.
			pageNo = 1;
			doSearch();
			break;
		case R.id.clear_all_history_layout:
			showClearHistoryDialog();
			break;
		case R.id.area_layout:
			Intent intent = new Intent(this, RegionCountrySelectActivity.class);
			intent.putExtra("except_tab", "overseas");
			// Request code 2 matches the region branch of onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.service_store_type_category_layout:
			showServiceTypePopup();
			break;
		case R.id.address_book_img:
			// Uses the isDomestic flag computed once in initView.
			openAddressPicker(this.isDomestic);
			break;
		}
	}

	
	public void refreshHistory() {
		// Re-reads all keywords. A null or empty result shows the placeholder and hides both the
		// list and the clear-all row.
		historyList = (ArrayList<String>) historyStore.queryAll();
		if (historyList == null || historyList.size() == 0) {
			historyListView.setVisibility(View.GONE);
			noSearchHistoryLayout.setVisibility(View.VISIBLE);
			clearAllHistoryLayout.setVisibility(View.GONE);
		} else {
			historyListView.setVisibility(View.VISIBLE);
			noSearchHistoryLayout.setVisibility(View.GONE);
			historyAdapter.setData(historyList);
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, whatever the request code.
		if (data != null) {
			switch (requestCode) {
			case 1:
				// Clearing the cached coordinates forces the next search to geocode the new
				// address.
				latitude = "";
				longitude = "";
				// The chosen address is copied field by field into a new RegionBean. Its street
				// address goes into the keyword box, so geocodeWithAmap later combines it with the
				// county name.
				AddressInfo addressInfo = data.getParcelableExtra("address_info");
				if (addressInfo != null) {
					RegionBean region = new RegionBean();
					region.setCountry_id(addressInfo.getCountryCode());
					region.setCountry_name(addressInfo.getCountryName());
					region.setProvince_id(addressInfo.getProvinceId());
					region.setProvince_name(addressInfo.getProvinceName());
					region.setCity_id(addressInfo.getCityId());
					region.setCity_name(addressInfo.getCityName());
					region.setCounty_id(addressInfo.getCountyId());
					region.setCounty_name(addressInfo.getCountyName());

                    searchParams.setRegionBean(region);
                    searchParams.setAddressName(addressInfo.getAddress());

					keywordEdit.setText(addressInfo.getAddress());
					
					showRegion(searchParams);
				}
				break;
			case 2:
				latitude = "";
				longitude = "";
				// The region extra may be null, in which case showRegion leaves the area label
				// unchanged.
				RegionBean region = data.getParcelableExtra("SELECTED_REGION");
				searchParams.setRegionBean(region);
				showRegion(searchParams);
				break;

			default:
				break;
			}
		}
	}

	private void showRegion(SearchStoreHistoryBean history) {
        if (history != null && history.getRegionBean() != null) {
            RegionBean region = history.getRegionBean();
                StringBuilder sb = new StringBuilder();
                // Chinese locales put a space between city and county, while other locales join
                // them directly; city "A" and county "B" give "A B" or "AB".
                if (CheckUtil.isChineseLocale()) {
                    sb.append(region.getCity_name() == null ? "" : region.getCity_name()).append(" ")
                            .append(region.getCounty_name() == null ? "" : region.getCounty_name());
                } else {
                    sb.append(region.getCity_name() == null ? "" : region.getCity_name())
                            .append(region.getCounty_name() == null ? "" : region.getCounty_name());
                }
                areaText.setText(sb.toString());
            // The search button appears only once the area label has text.
            updateConfirmButton();
        }
    }
	
	private void openAddressPicker(boolean isDomestic) {
		// Domestic users pick from the address list under request code 1, which onActivityResult
		// handles. Others are sent to the login screen with no result expected.
		if (isDomestic) {
			Intent intent = new Intent(SearchServiceStoreActivity.this, AddressListActivity.class);
			intent.putExtra("type", "S");
			intent.putExtra("request_address_info", 8);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(SearchServiceStoreActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	private void registerForwardReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_forward_store_success");
        registerReceiver(forwardReceiver, filter);
    }

    private void unregisterForwardReceiver() {
        unregisterReceiver(forwardReceiver);
    }
    
    @Override
	protected void onDestroy() {
		// Unregistering after super.onDestroy pairs with the registration made in initData.
		super.onDestroy();
		unregisterForwardReceiver();
	}
}
