/*
 * Displays a paged list of service stores found either near a point or within a county, chosen by
 * the "source" extra. initData reads every query value from the launching intent once. After that,
 * onRefresh and onLoadMore reset or advance pageNo and repeat the same kind of request. The two
 * request types report to separate callbacks, and finishLoad stops the pull indicators and the
 * loading dialog.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.widget.OnRefreshListener;
import sf.syt.common.widget.PullListView;
import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.net.request.CountyServiceStoreRequest;
import sf.syt.hmt.net.request.NearServiceStoreRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.adapter.NearStoreAdapter;

public class SearchServiceStoreResultActivity extends BaseActivity implements OnRefreshListener {

	private TextView titleView;		//顶部导航

	PullListView resultList;
	TextView emptyTip;

	private String source;
	
	ArrayList<StoreInfo> stores = new ArrayList<StoreInfo>();
	NearStoreAdapter resultAdapter;

    private String latitude;
    private String longitude;
    private String cityCode;
	private String serviceStoreTypeValue;
	private String serviceCategoryValue;
	private String countyId;

	/**
	 * Both request types ask for 10 stores per page.
	 */
	private final int pageSize = 10;                  // 页码大小
	int pageNo = 1;                           // 页码数据
	
	private ResponseCallback<NearServiceStoreResponse> nearStoreCallback = new ResultNearStoreCallback(this);
	private ResponseCallback<NearServiceStoreResponse> countyStoreCallback = new ResultCountyStoreCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_search_service_store_result;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// titleView is only assigned in initView, so this assumes initView has already run.
		titleView.setText(getResources().getText(
				R.string.near_service_store));
		
		Intent intent = getIntent();
		source = intent.getStringExtra("source");
        // Missing coordinates default to 0, which becomes the string "0.0".
        latitude = String.valueOf(intent.getDoubleExtra("latitude", 0));
        longitude = String.valueOf(intent.getDoubleExtra("longitude", 0));
		cityCode = intent.getStringExtra("cityCode");
		countyId = intent.getStringExtra("countyId");
		serviceStoreTypeValue = intent.getStringExtra("serviceStoreTypeValue");
		serviceCategoryValue = intent.getStringExtra("serviceCategoryValue");

		showLoading();
		// Only the exact value "sourceByNear" selects the coordinate search; any other source uses
		// the county id.
		if (source.equals("sourceByNear")) {//通过经纬度获取附近服务网点
			searchByLocation(latitude, longitude);
		} else {//通过areaId获取区县服务网点
			searchByCounty(countyId);
		}
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		resultList = (PullListView) findViewById(R.id.near_listview);
		emptyTip = (TextView) findViewById(R.id.no_near_service_store_tv);

		resultAdapter = new NearStoreAdapter(this, stores);
        resultList.setAdapter(resultAdapter);
	}

	@Override
	protected void initEvents() {
		initListener();
	}

	@Override
	protected void initListener() {
        resultList.setOnItemClickListener(new StoreItemClickListener(this));
        resultList.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 with the same query values read in initData.
		pageNo = 1;
		if (source.equals("sourceByNear")) {//通过经纬度获取附近服务网点
			searchByLocation(latitude, longitude);
		} else {//通过areaId获取区县服务网点
			searchByCounty(countyId);
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more fetches the next page, for example 2 after the first.
		pageNo++;
		if (source.equals("sourceByNear")) {//通过经纬度获取附近服务网点
			searchByLocation(latitude, longitude);
		} else {//通过areaId获取区县服务网点
			searchByCounty(countyId);
		}
	}
	
	private void searchByLocation(String latitude, String longitude) {
	    NearServiceStoreRequest request = new NearServiceStoreRequest(SearchServiceStoreResultActivity.this);
        // The city code and both filters are sent as received, without the "0"-to-null mapping
        // used on the search screen.
        request.setParams(cityCode, String.valueOf(pageNo), String.valueOf(pageSize), latitude,
                longitude, serviceStoreTypeValue, serviceCategoryValue);
        request.setCallback(nearStoreCallback);
        request.execute(); // 执行
	}
	
	private void searchByCounty(String countyId) {
		CountyServiceStoreRequest request = new CountyServiceStoreRequest(SearchServiceStoreResultActivity.this);
		request.setPageNo(pageNo+"");
		request.setPageSize("" + pageSize);
		request.setServiceStoreType(serviceStoreTypeValue);				//服务网点类型
		request.setServiceCategory(serviceCategoryValue);				//服务网点分类
		request.setCountyId(countyId);
		request.setCallback(countyStoreCallback);
		request.execute(); // 执行
	}
	
	/**
	 * Stops both the pull-to-refresh and load-more indicators, stamps the update label and hides
	 * the loading dialog.
	 */
	final void finishLoad() {
		resultList.stopRefresh();
		resultList.stopLoadMore();
		resultList.setLastUpdatedLabel(getString(R.string.updated_just_now));
		hideLoading();
	}
}
