/*
 * Shows the countries from CountryStore in a grid with the current country preselected, and saves
 * the chosen code back to the store. The "first_used" extra switches between a first-launch
 * layout, with welcome texts and a begin button, and a settings layout with a done button in the
 * header. On first launch it also starts a background LocationCountryRunnable with the device's
 * coordinates, and the handler applies a country code it receives to the grid selection. Begin
 * then opens the region's main or guide screen depending on login, while done returns through
 * finishWithResult.
 */
package sf.syt.cn.ui.activity;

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
import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.ui.adapter.CountryGridAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.AreaCountry;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * 选择国家的界面
 */
public class SettingCountryActivity extends BaseActivity {

	private View headLayout, bottomLine, welcomeView, settingCountryView;
	private TextView rightView;
	private TextView titleView;
	Context context;

	private GridView countryGrid;
	private Button beginButton;
	CountryGridAdapter adapter;

	/**
	 * Loaded once in initData; the handler and the item listener check incoming codes and
	 * positions against this list.
	 */
	private List<AreaCountry> countries;
	String currentCode;

	CountryStore areaManager;

	// 是否已经定位过
	boolean locationChecked = false;

	/**
	 * Stays false when the intent is missing or lacks the extra, which gives the settings layout.
	 */
	boolean firstUsed;

	private final String countryCodeKey = "country_code";

	@Override
	protected int getLayoutId() {
		return R.layout.setting_area_layout;
	}

	@Override
	protected void initView() {
		headLayout = findViewById(R.id.head_layout);

		bottomLine = findViewById(R.id.btn_line);
		welcomeView = findViewById(R.id.welcome_tv);
		settingCountryView = findViewById(R.id.setting_countyr_tv);

		titleView = (TextView) findViewById(R.id.head_title);
		rightView = (TextView) findViewById(R.id.head_right);

		beginButton = (Button) findViewById(R.id.bt_begin);
		countryGrid = (GridView) findViewById(R.id.country_grid);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = this;
		areaManager = new CountryStore(context);
		titleView.setText(R.string.setting_area_title);

		countries = areaManager.getCountries();
		currentCode = areaManager.getCurrentCode();

		Intent intent = getIntent();
		if (intent != null) {
			firstUsed = intent.getBooleanExtra("first_used", false);
		}

		showCountries(countries);

		if (firstUsed) {
			headLayout.setVisibility(View.GONE);

			beginButton.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
			welcomeView.setVisibility(View.VISIBLE);
			settingCountryView.setVisibility(View.VISIBLE);
			requestLocationCountry();
		} else {
			rightView.setText(R.string.done);
			headLayout.setVisibility(View.VISIBLE);

			beginButton.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
			welcomeView.setVisibility(View.GONE);
			settingCountryView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {

		beginButton.setOnClickListener(clickListener);

		countryGrid.setOnItemClickListener(itemClickListener);

		rightView.setOnClickListener(clickListener);
	}

	/**
	 * A Handler made with the default constructor binds to the looper of the thread creating the
	 * activity, so handleMessage runs there and may touch views. msg.obj must be a String code; a
	 * code not in countries is dropped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String code = (String) msg.obj;

			if (!containsCountryCode(code)) {
				return;
			}

			// 定位结束
			locationChecked = true;

			// The located country is applied only in first-use mode and only to the on-screen
			// selection; nothing is saved until a button is pressed.
			if (firstUsed) {
				if (adapter != null) {
					adapter.setSelectedCode(code);
					countryGrid.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Returns false for a null or empty list; otherwise compares with TextUtils.equals, so "CN"
	 * matches only a country whose code is exactly "CN".
	 */
	private boolean containsCountryCode(String code) {
		if (countries == null || countries.isEmpty()) {
			return false;
		}
		for (AreaCountry country : countries) {
			if (TextUtils.equals(country.getCode(), code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The lookup starts only when the application reports STATUS_LOCATED and both coordinate
	 * strings are non-empty; otherwise the grid keeps the stored current code. The strings are
	 * parsed with Double.valueOf, which throws NumberFormatException on non-numeric text.
	 */
	private void requestLocationCountry() {
		String latitude = "";
		String longitude = "";
		LocationInfo locationInfo = BaseApplication.getInstance()
				.getLocationInfo();
		if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
			latitude = locationInfo.getLatitude();
			longitude = locationInfo.getLongitude();
		}
		Logger.getInstance().debug(
				"latitude :" + latitude + " , longitude : " + longitude);
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			final LatLng latLng = new LatLng(Double.valueOf(latitude),
					Double.valueOf(longitude));
			new Thread(new LocationCountryRunnable(this, latLng)).start();
		}
	}

	/**
	 * Picks the main activity by region: hmt when isHmt, oversea when isOverseas, otherwise
	 * the one in this package. It opens tab 3 and closes all other activities.
	 */
	final void enterMainActivity() {
		Bundle bundle = new Bundle();
		bundle.putInt("currentTab", 3);

		if (isHmt(context)) {
			openActivity(sf.syt.hmt.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishOtherActivities(
					sf.syt.hmt.ui.activity.SytMainActivity.class);
		} else if (isOverseas(context)) {
			openActivity(sf.syt.oversea.ui.activity.SytMainActivity.class,
					bundle);
			BaseApplication.getInstance().finishOtherActivities(
					sf.syt.oversea.ui.activity.SytMainActivity.class);
		} else {
			openActivity(SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishOtherActivities(SytMainActivity.class);
		}
		// Location data held by the application is cleared once the main screen has been opened.
		BaseApplication.getInstance().clearLocationData();
	}

	/**
	 * Chooses the guide screen with the same region tests as enterMainActivity and marks it as
	 * first use; the click handler finishes this activity afterwards.
	 */
	final void openGuideActivity() {

		Intent intent = null;
		if (isHmt(context)) {
			intent = new Intent(context,
					sf.syt.hmt.ui.activity.GuideActivity.class);
		} else if (isOverseas(context)) {
			intent = new Intent(context,
					sf.syt.oversea.ui.activity.GuideActivity.class);
		} else {
			intent = new Intent(context, GuideActivity.class);
		}

		intent.putExtra("first_used", true);
		startActivity(intent);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A non-empty selected code replaces the stored one before leaving; with nothing
			// selected the old code is kept.
			case R.id.bt_begin:
				if (adapter != null) {
					String selectedCode = adapter.getCountryCode();
					if (!TextUtils.isEmpty(selectedCode)) {
						areaManager.setCurrentCode(selectedCode);
					}
				}
				if (UserUtils.isLogin(getApplicationContext())) {
					enterMainActivity();
				} else {
					openGuideActivity();
				}

				// Finished in both branches, after the next screen has been started.
				finish();
				break;

			case R.id.head_right:
				// 非首次使用时的完成按钮
				if (adapter != null) {
					String code = adapter.getCountryCode();
					if (!TextUtils.isEmpty(code)) {
						areaManager.setCurrentCode(code);
					}
				}

				finishWithResult();

				break;
			}
		}
	};

	/**
	 * Builds a new adapter with currentCode selected; the handler and both buttons later set and
	 * read the selection through this adapter.
	 */
	private void showCountries(List<AreaCountry> countries) {

		adapter = new CountryGridAdapter(
				context, countries);
		adapter.setSelectedCode(currentCode);
		countryGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap only moves the adapter's selection, and the code is saved when begin or done
			// is pressed. Without an adapter the tapped country is saved at once.
			if (adapter != null) {
				adapter.setSelectedPosition(position);
			} else {
				if (countries == null || countries.size() < position) {
					return;
				}
				areaManager.setCurrentCode(countries.get(position).getCode());
			}
		}
	};

}
