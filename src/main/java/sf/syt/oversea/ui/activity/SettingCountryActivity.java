/*
 * Shows the list of countries as a grid so the user can pick a region, either on first launch or
 * from settings. initData loads the countries and the stored selection code from a CountryStore,
 * fills the grid, then switches between two layouts by the first_used intent extra. On first
 * launch it also starts a location lookup on a separate thread to help preselect a country. The
 * handler and the click and item listeners are built with this activity and attached in
 * initEvents. enterMainPage and openGuide choose between the hmt, overseas and cn screens from the
 * same two context checks.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.sf.activity.R;

import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.AreaCountry;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.Logger;
import sf.syt.oversea.ui.adapter.CountryAdapter;

public class SettingCountryActivity extends BaseActivity 
{
	/**
	 * Set to this activity in initData, then used for the CountryStore, the adapter and the
	 * isHmt/isOverseas checks.
	 */
	Context context;
	
	private View headLayout;
	
	private View btnLine;
	
	private View welcomeTv;
	
	private View settingCountryTv;
		
	private TextView headTitleView;
	private TextView headRightView;
	
	/**
	 * 确定按钮
	 */
	private Button beginButton;
	
	/**
	 * 国家列表
	 */
	private GridView countryGrid;

	CountryAdapter adapter;
	
	/**
	 * Read from the first_used extra, false by default; it chooses the first-launch layout or the
	 * header layout with a done button.
	 */
	boolean firstUsed;
	
	/**
	 * Code of the stored selection, handed to each new adapter so that country is shown as
	 * selected.
	 */
	String currentCode;
	
	private List<AreaCountry> countries;
	
	/**
	 * Source of both the country list and the current code; created in initData.
	 */
	sf.syt.common.util.tools.CountryStore areaStore;

	/**
	 * 是否初始化完成
	 */
	boolean initialized = false;
	
	/**
	 * 国家代码key
	 */
	private final String countryCodeKey = "country_code";

	/**
	 * 显示国家列表
	 * @param countries
	 */
	private void showCountries(List<AreaCountry> countries)
	{
		// A new adapter is built on every call, so the grid always shows the passed list with
		// currentCode marked.
		adapter = new CountryAdapter(context, countries);
		adapter.setSelectedCode(currentCode);
		countryGrid.setAdapter(adapter);	
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns true when the loaded list has an entry whose code equals countryCode, and false for
	 * a null or empty list. TextUtils.equals treats two nulls as equal, so a null code matches an
	 * entry whose code is null.
	 */
	private boolean containsCountry(String countryCode)
	{
		if(countries != null && ! countries.isEmpty())
		{
			for (AreaCountry areaCountry : countries) 
			{
				//如果匹配，直接返回
				if(TextUtils.equals(areaCountry.getCode(), countryCode))
				{
					return true;
				}
			}
		}//end 'countries'
		return false;
	}
	
	/**
	 * 根据用户的位置信息，定位当前用户的城市
	 */
	private void requestLocation()
	{
		// Both values start empty, so unless the location status is STATUS_LOCATED the lookup
		// below is skipped and the stored selection stays.
		String latitude = "";
		String longitude = "";
		LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
		if(locationInfo.getStatus() == LocationInfo.STATUS_LOCATED)
		{//定位成功
			latitude = locationInfo.getLatitude();
			longitude = locationInfo.getLongitude();
		}
		Logger.getInstance().debug("latitude :" + latitude  + " , longitude : " + longitude);
		//没有定位数据，使用默认选中项
		if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
		{//有定位数据
			// Double.valueOf throws NumberFormatException if either located string is not a
			// number; the check above only rules out empty values.
			LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
			//计算当前位置的区域
			Thread thread = new Thread(new LocationLookupTask(this, latLng));
			thread.start();
		}//end 'position data'
	}
	
	/**
	 * 进入首页
	 */
	final void enterMainPage()
	{
		// isHmt is tested before isOverseas, so a context for which both hold opens the hmt main
		// screen. The class that was opened is also stored as the application's main activity.
		Bundle args = new Bundle();
		//跳转到“我的”页面
		args.putInt("currentTab", 3);
		if(isHmt(context))
		{
			openActivity(sf.syt.hmt.ui.activity.SytMainActivity.class, args);
			BaseApplication.getInstance().setMainActivity(sf.syt.hmt.ui.activity.SytMainActivity.class);
		}
		else if(isOverseas(context))
		{
			openActivity(SytMainActivity.class, args);
			BaseApplication.getInstance().setMainActivity(SytMainActivity.class);
		}
		else
		{
			openActivity(sf.syt.cn.ui.activity.SytMainActivity.class, args);
			BaseApplication.getInstance().setMainActivity(sf.syt.cn.ui.activity.SytMainActivity.class);
		}
		
		// Location data is cleared only after the main screen has been started.
		BaseApplication.getInstance().clearLocationData();
	}
	  
	/**
	 * Uses the same three-way choice as enterMainPage, and passes first_used as true to the chosen
	 * guide.
	 */
	final void openGuide()
	{
		Intent intent = null;
		if(isHmt(context))
		{
			intent = new Intent(context, sf.syt.hmt.ui.activity.GuideActivity.class);
		}
		else if(isOverseas(context))
		{
			intent = new Intent(context, GuideActivity.class);
		}
		else
		{
			intent = new Intent(context, sf.syt.cn.ui.activity.GuideActivity.class);
		}
		intent.putExtra("first_used", true);
		startActivity(intent);
	}

	/**
	 * These are built during construction with this activity, before any widget exists; they are
	 * attached to widgets only in initEvents.
	 */
	Handler handler = new CountryHandler(this);
	
	private View.OnClickListener clickListener = new CountryClickListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new CountryItemClickListener(this);

	@Override
	protected void initData(Bundle savedInstanceState) 
	{
		// context must be set first, because the CountryStore below and showCountries both use it.
		context = SettingCountryActivity.this;
		
		areaStore = new sf.syt.common.util.tools.CountryStore(context);
		
		// headTitleView is assigned in initView, so initView must already have run when this
		// executes.
		headTitleView.setText(R.string.setting_area_title);
		countries = areaStore.getCountries();
		currentCode = areaStore.getCurrentCode();

		
		//初始化数据
		Intent intent = getIntent();
		// Without an intent firstUsed keeps false, which selects the header layout.
		if(intent != null)
		{
			//是否首次使用
			firstUsed = intent.getBooleanExtra("first_used", false);
		}
		showCountries(countries);
		// First launch hides the header and shows the begin button, its line and the welcome
		// texts, then tries location. Otherwise it is the reverse, and the right header text reads
		// done.
		if(firstUsed)
		{//第一次使用
			headLayout.setVisibility(View.GONE);
			beginButton.setVisibility(View.VISIBLE);
			btnLine.setVisibility(View.VISIBLE);
			welcomeTv.setVisibility(View.VISIBLE);
			settingCountryTv.setVisibility(View.VISIBLE);
			requestLocation();
		}
		else
		{//非第一次，即用户自己选择国家
			//右侧按钮显示“完成”
			headRightView.setText(R.string.done);
			headLayout.setVisibility(View.VISIBLE);
			beginButton.setVisibility(View.GONE);
			btnLine.setVisibility(View.GONE);
			welcomeTv.setVisibility(View.GONE);
			settingCountryTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() 
	{
		headLayout = findViewById(R.id.head_layout);
		btnLine = findViewById(R.id.btn_line);
		welcomeTv = findViewById(R.id.welcome_tv);
		settingCountryTv  = findViewById(R.id.setting_countyr_tv);
		
		headTitleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		
		beginButton = (Button) findViewById(R.id.bt_begin);
		
		countryGrid = (GridView) findViewById(R.id.country_grid);
	}

	@Override
	protected int getLayoutId() 
	{
		return R.layout.oversea_setting_area_layout;
	}

	@Override
	protected void initEvents() 
	{
		// beginButton and headRightView share one listener; firstUsed decides which of the two is
		// visible.
		beginButton.setOnClickListener(clickListener);
		
		countryGrid.setOnItemClickListener(itemClickListener);
		
		headRightView.setOnClickListener(clickListener);
	}
}
