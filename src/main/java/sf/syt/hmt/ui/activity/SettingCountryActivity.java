/*
 * Lets the user pick the current country from a grid, either right after first launch (with a
 * begin button and a location-based guess) or from settings (where a tap closes the page).
 * initData needs the views looked up by initView, then loads the country list and current code
 * from CountryStore and fills the grid. On first use it also reverse-geocodes the last located
 * position on a worker thread. That thread hands the country code back to the main thread through
 * CountryHandler, which highlights it only if the code is in the loaded list. A grid tap stores
 * the chosen code; on first use the begin button then opens a region-specific guide.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.sf.activity.R;

import java.lang.ref.WeakReference;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.AreaCountry;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.Logger;
import sf.syt.hmt.ui.adapter.CountryListAdapter;

/**
 * 启动页之后的国家选择或者设置页国家选择
 */
public class SettingCountryActivity extends BaseActivity {
	/**
	 * Set to this activity in initData and used for the adapter, CountryStore and the region
	 * checks, so it must be set before any of them runs.
	 */
	Context context;
	private GridView countryGrid;
	/**国家列表适配器*/
	CountryListAdapter countryAdapter;
	private TextView headTitleView, headRightView;
	private Button beginButton;
	/**
	 * True only when the starting intent carried first_used=true; it chooses the layout, whether a
	 * location lookup runs, and what a grid tap and the begin button do.
	 */
	boolean firstUsed;
	/**
	 * Code of the highlighted country, read from CountryStore and then replaced by grid taps; a
	 * located code from CountryHandler changes only the adapter, not this field.
	 */
	String currentCode;
	/**
	 * Loaded once in initData; containsCountryCode searches it, so a located code arriving before
	 * it is loaded is rejected.
	 */
	private List<AreaCountry> countries;
	CountryStore countryStore;
	private View headLayout;
	private View lineView, welcomeView, countryHintView;
	/**
	 * Set by the first LocationLookupTask that runs, and never cleared in this class; any later
	 * task for this instance sees it and returns without geocoding.
	 */
	boolean pending = false;

	/** 显示国家列表 */
	private void showCountries(List<AreaCountry> countries) {
		// A new adapter is built on each call and given currentCode before it is attached, so the
		// grid opens with the stored country highlighted.
		countryAdapter = new CountryListAdapter(context, countries);
		countryAdapter.setCurrentCode(currentCode);
		countryGrid.setAdapter(countryAdapter);
		countryAdapter.notifyDataSetChanged();
	}

	/** 判断国家码是否存在 */
	private boolean containsCountryCode(String code) {
		// With no list loaded or an empty list, no located code is accepted and the handler leaves
		// the selection alone.
		if (countries == null || countries.isEmpty()) {
			return false;
		}

		// Linear search using TextUtils.equals, which treats two nulls as equal and a null against
		// text as different.
		for (AreaCountry ac : countries) {
			if (TextUtils.equals(ac.getCode(), code)) {
				return true;
			}
		}

		return false;
	}

	/** 请求定位信息，得到国家码 */
	private void requestLocation() {
		// 获取定位城市
		LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
		// The coordinates stay empty unless the app's location status is STATUS_LOCATED, and empty
		// coordinates skip the lookup below.
		String latitude = "", longitude = "";
		int locationType = locationInfo.getStatus();
		if (locationType == LocationInfo.STATUS_LOCATED) {
			latitude = locationInfo.getLatitude();
			longitude = locationInfo.getLongitude();
		}

		Logger.getInstance().log("latitude :" + latitude + " , longitude : " + longitude);
		// Both strings must be non-empty; they are parsed as decimal degrees, e.g. "22.3" and
		// "114.1", and getFromLocation is a blocking network call, so it runs on a new thread.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			double lat = Double.valueOf(latitude);
			double lng = Double.valueOf(longitude);
			LatLng latLng = new LatLng(lat, lng);
			new Thread(new LocationLookupTask(this, latLng)).start();
		}
	}


	@Override
	protected void initEvents() {
		// The begin button and the header's right view share clickListener, which switches on the
		// view id.
		beginButton.setOnClickListener(clickListener);
		countryGrid.setOnItemClickListener(itemClickListener);
		headRightView.setOnClickListener(clickListener);
	}


	/**
	 * Bundle key used by LocationLookupTask to write the located code and by CountryHandler to
	 * read it back.
	 */
	private final String countryCodeKey = "country_code";


	/**
	 * Reverse-geocodes one position off the main thread. It holds the activity weakly so a closed
	 * page can be collected, and returns at once if the activity is gone or a lookup has already
	 * started.
	 */
	public final static class LocationLookupTask implements Runnable{
		private WeakReference<SettingCountryActivity> activityWeak;
		private LatLng latLng;


		public LocationLookupTask(SettingCountryActivity countryActivity, LatLng latLng) {
			this.activityWeak = new WeakReference<SettingCountryActivity>(countryActivity);
			this.latLng = latLng;
		}


		@Override
		public void run() {
			SettingCountryActivity countryActivity = activityWeak.get();
			if (null == countryActivity) {
				return;
			}

			if (countryActivity.pending) {
				return;
			}

			// Marked before the blocking query, so any lookup started later for this instance
			// stops at the check above.
			countryActivity.pending = true;
			GeocodeSearch gSearch = new GeocodeSearch(countryActivity);
			try {
				LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
				// Searches within a 100-metre radius of the point, with the coordinates read in
				// the map service's own system (GeocodeSearch.AMAP).
				RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
				RegeocodeAddress address = gSearch.getFromLocation(query);
				// The code goes back as a Message instead of touching views here, because this
				// runs on a worker thread and the adapter must be changed on the main thread.
				String code = address.getCountryCode();
				Bundle bundle = new Bundle();
				// 国家码交给Handler处理
				bundle.putString(countryActivity.countryCodeKey, code);
				Message msg = Message.obtain();
				msg.setData(bundle);
				countryActivity.handler.sendMessage(msg);
			} catch (AMapException e) {
				// On an AMapException only the trace is printed; no message is sent and the stored
				// selection stays highlighted.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理定位得到的国家码
	 */
	private final static class CountryHandler extends Handler {
		/**
		 * Weak reference, so a pending message does not keep a finished activity alive.
		 */
		private WeakReference<SettingCountryActivity> countryWeak;


		public CountryHandler(SettingCountryActivity activity) {
			this.countryWeak = new WeakReference<SettingCountryActivity>(activity);
		}


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages that arrive after the activity has been collected are dropped.
			SettingCountryActivity countryActivity = countryWeak.get();
			if (null == countryActivity) {
				return;
			}

			String code = msg.getData().getString(countryActivity.countryCodeKey);
			// A code is applied only if it is non-empty and in the loaded list; e.g. a located
			// code missing from CountryStore's list leaves the stored highlight. CountryStore and
			// currentCode are not updated until the user taps.
			if (!TextUtils.isEmpty(code) && countryActivity.containsCountryCode(code)) {
				countryActivity.countryAdapter.setCurrentCode(code);
				countryActivity.countryAdapter.notifyDataSetChanged();
			}

		}

	}


	/**
	 * Created during construction on the main thread, so handleMessage runs there.
	 */
	Handler handler = new CountryHandler(this);

	/**
	 * 开始按钮和完成按钮的点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// bt_begin depends on firstUsed; head_right, the done action shown in settings mode,
			// always opens the main screen.
			switch (v.getId()) {
				case R.id.bt_begin:
					// 启动页之后的国家选择需显示对应的引导页，否则需显示SytMainActivity
					if (firstUsed) {
						openGuide();
					} else {
						enterMainActivity();
					}
					break;
				case R.id.head_right:
					enterMainActivity();

					break;
			}

		}
	};

	/**
	 * Opens the main activity for the region reported by isHmtArea or isOverseaArea, falling back
	 * to the third one, asks it for tab 3, then has BaseApplication finish all but that class and
	 * clear the location data.
	 */
	final void enterMainActivity() {
		Bundle bundle = new Bundle();
		bundle.putInt("currentTab", 3);
		if (isHmtArea(context)) {
			openActivity(SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(SytMainActivity.class);
		} else if (isOverseaArea(context)) {
			openActivity(sf.syt.oversea.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(sf.syt.oversea.ui.activity.SytMainActivity.class);
		} else {
			openActivity(sf.syt.cn.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(sf.syt.cn.ui.activity.SytMainActivity.class);
		}

		// 清除定位信息
		BaseApplication.getInstance().clearLocationData();
	}

	/**
	 * Picks the guide the same way enterMainActivity picks the main screen and passes
	 * first_used=true; this page is not finished here.
	 */
	final void openGuide() {
		Intent intent = null;
		if (isHmtArea(context)) {
			intent = new Intent(context, GuideActivity.class);
		} else if (isOverseaArea(context)) {
			intent = new Intent(context, sf.syt.oversea.ui.activity.GuideActivity.class);
		} else {
			intent = new Intent(context, sf.syt.cn.ui.activity.GuideActivity.class);
		}

		intent.putExtra("first_used", true);
		startActivity(intent);
	}

	/***
	 * 国家选择的item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast relies on the adapter built in showCountries holding AreaCountry items.
			AreaCountry country = (AreaCountry) countryAdapter.getItem(position);
			String code = country.getCode();
			String name = country.getName();

			// 设置默认选择的区域代码
			countryStore.setCurrentCode(code);
			// The code is stored before branching, so both modes persist the choice. On first use
			// the page stays open for the begin button; in settings it closes, and SettingFragment
			// re-reads the code in onResume.
			if (firstUsed) {
				currentCode = code;
				// 更新设置区域国家
				BaseApplication.getInstance().changeCountry(name);
			} else {
				Logger.getInstance().log("刷新设置页的国家码 code : " + code);
				currentCode = code;
				SettingCountryActivity.this.finish();
			}

			// The highlight is updated in both branches, even after finish(), which only schedules
			// the close.
			countryAdapter.setCurrentCode(currentCode);

			countryAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Must come before CountryStore and showCountries, which both use context.
		context = this;
		countryStore = new CountryStore(context);
		headTitleView.setText(R.string.setting_area_title);

		countries = countryStore.getCountries();
		currentCode = countryStore.getCurrentCode();
		Intent intent = getIntent();
		if (null != intent) {
			// A missing extra counts as settings mode.
			firstUsed = intent.getBooleanExtra("first_used", false);
		}

		showCountries(countries);
		// First use hides the header and shows the begin button, the line and the two hint texts;
		// settings mode does the reverse and labels the header's right view as done.
		if (firstUsed) {
			headLayout.setVisibility(View.GONE);
			beginButton.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			welcomeView.setVisibility(View.VISIBLE);
			countryHintView.setVisibility(View.VISIBLE);
			// 定位
			requestLocation();
		} else {
			headRightView.setText(R.string.done);//完成
			headLayout.setVisibility(View.VISIBLE);
			beginButton.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			welcomeView.setVisibility(View.GONE);
			countryHintView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_setting_area_layout;
	}

	@Override
	protected void initView() {
		// Must run before initData and initEvents, which use these views.
		headLayout = this.findViewById(R.id.head_layout);
		lineView = findViewById(R.id.btn_line);
		welcomeView = findViewById(R.id.welcome_tv);
		countryHintView = findViewById(R.id.setting_countyr_tv);

		headTitleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		beginButton = (Button) findViewById(R.id.bt_begin);
		countryGrid = (GridView) findViewById(R.id.country_grid);
	}

}
