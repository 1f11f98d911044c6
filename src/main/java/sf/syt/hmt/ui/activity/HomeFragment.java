/*
 * Runs the home screen: a waybill search box with scan, clear and search icons, shortcut tiles
 * that shrink while pressed, and a banner carousel with dot indicators. onCreateView looks up the
 * views, gives the adapter an empty banner list and binds the listeners. Each onResume starts
 * LocationService when the location status is -1 or STATUS_NONE, then calls loadBanners, which
 * sends a BannerRequest while the list is empty and shows any cached banners. cacheBanners,
 * showBanners, updateIndicator and animateScale are package-visible, next to listener objects
 * built with this fragment.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.BannerRequest;
import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.BannerInfo;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.widget.BannerViewPager;
import sf.syt.common.widget.BannerViewPagerAdapter;
import sf.syt.hmt.control.service.LocationService;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * At start only the scan icon is shown; the clear action hides the other two and shows scan
	 * again.
	 */
	View deleteButton;
	View searchButton;
	View scanButton;

	EditText searchInput;
	
	/**
	 * Taken from the inflater in onCreateView; every later method uses it, so none can run before
	 * the view is created.
	 */
	Context context;

	// 附近服务网点
	private View nearStoreButton;
	// 寄快件
	private View sendExpressLayout;
	// 取快件
	private View comingExpressLayout;
	// 终端服务网点
	private View serviceLayout;
	// 查运单
	private View searchExpressLayout;
	// 国际网点查询
	private View outExpressLayout;
	// 超实用
	private View commonToolsLayout;

	// Banners
	private BannerViewPager bannerPager;
	private LinearLayout focusIndicatorContainer;
	private BannerViewPagerAdapter bannerAdapter;
	/**
	 * Starts as the adapter's list, but loadCachedBanners can replace it with a new instance, so
	 * showBanners passes it to the adapter again.
	 */
	List<BannerInfo> bannerList;

	private final int bannerInterval = 15;
	
	/**
	 * A waybill number must be exactly this many characters after spaces are removed.
	 */
	private final int waybillLength = 12;
	
	/**
	 * Position of the dot currently marked chosen; it is also that dot's view id.
	 */
	private int currentBannerIndex = 0;

	public HomeFragment()
	{
	}

	/**
	 * Built when the fragment is constructed, each holding this fragment.
	 */
	private ResultCallback<List<BannerInfo>> bannerResultCallback = new BannerResultCallback(this);
	
	private ViewPager.OnPageChangeListener bannerPageChangeListener = new BannerPageChangeListener(this);
	
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	
	private View.OnTouchListener tileTouchListener = new TileTouchListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = inflater.getContext();
		View rootView = inflater.inflate(R.layout.hmt_home_fragment, container, false);
		nearStoreButton = rootView.findViewById(R.id.near_store_amount);
		sendExpressLayout = rootView.findViewById(R.id.send_express_layout);
		comingExpressLayout = rootView.findViewById(R.id.coming_express_layout);
		serviceLayout = rootView.findViewById(R.id.service_layout);
		searchExpressLayout = rootView.findViewById(R.id.search_express_layout);
		outExpressLayout = rootView.findViewById(R.id.out_express_layout);
		commonToolsLayout = rootView.findViewById(R.id.common_tools_layout);
		bannerPager = (BannerViewPager) rootView.findViewById(R.id.banner_pager);
		focusIndicatorContainer = (LinearLayout) rootView.findViewById(R.id.focus_indicator_container);
		deleteButton = rootView.findViewById(R.id.delete_img);
		searchInput = (EditText) rootView.findViewById(R.id.search_input_et);
		searchButton = rootView.findViewById(R.id.search_img);
		scanButton = rootView.findViewById(R.id.scan_img);
		deleteButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		scanButton.setVisibility(View.VISIBLE);

		bannerList = new ArrayList<BannerInfo>();
		bannerAdapter = new BannerViewPagerAdapter(context, bannerList);
		bannerPager.setAdapter(bannerAdapter);

		bindListeners();
		return rootView;
	}

	private void bindListeners()
	{
		nearStoreButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		
		sendExpressLayout.setOnTouchListener(tileTouchListener);
		comingExpressLayout.setOnTouchListener(tileTouchListener);
		serviceLayout.setOnTouchListener(tileTouchListener);
		searchExpressLayout.setOnTouchListener(tileTouchListener);
		outExpressLayout.setOnTouchListener(tileTouchListener);
		commonToolsLayout.setOnTouchListener(tileTouchListener);

		bannerPager.setOnPageChangeListener(bannerPageChangeListener);
		
		searchInput.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * The incoming position is reduced modulo the banner count, so with 3 banners id 7 gives pos
	 * 1. The old dot is reset and the new one marked by looking them up by id, which depends on
	 * buildIndicators giving the dots ids 0 to n-1. An empty list changes nothing.
	 */
	void updateIndicator(int id)
	{
		if (bannerList != null && !bannerList.isEmpty())
		{
			int pos = id % bannerList.size();
			((ImageView) focusIndicatorContainer.findViewById(currentBannerIndex)).setImageDrawable((context.getResources()
			    .getDrawable(R.drawable.main_frame_banner_point_normal)));
			((ImageView) focusIndicatorContainer.findViewById(pos)).setImageDrawable((context.getResources().getDrawable(R.drawable.main_frame_banner_point_chosen)));
			currentBannerIndex = pos;
			bannerPager.setBannerIndex(pos);
		}
	}

	/**
	 * Shrinks the tile to 95% around its centre over 200 ms on press, and grows it back on release
	 * or cancel; setFillAfter keeps each end scale. A move leaves the tile shrunk.
	 */
	void animateScale(View v, MotionEvent event)
	{
		Animation smallAnim = new ScaleAnimation(1.0f, 0.95f,1.0f,0.95f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		Animation largeAnim = new ScaleAnimation(0.95f, 1.0f,0.95f,1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		smallAnim.setDuration(200);
		smallAnim.setFillAfter(true);
		largeAnim.setDuration(200);
		largeAnim.setFillAfter(true);
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				v.startAnimation(smallAnim);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				v.startAnimation(largeAnim);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.startAnimation(largeAnim);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 清空搜索框按钮
			case R.id.delete_img:
				// Clearing the text also brings back the scan-only icon state.
				searchInput.setText("");
				deleteButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				scanButton.setVisibility(View.VISIBLE);
				break;
			case R.id.search_img:
				// The keyboard is hidden before the search and before the scanner opens.
				hideKeyboard(context, searchButton);
				searchWaybill(searchInput.getText().toString());
				break;
			case R.id.scan_img:
				hideKeyboard(context, scanButton);
				openScanner();
				break;
			case R.id.near_store_amount:
				Intent intent = new Intent(context, ChooseServiceStoreActivity.class);
				this.startActivity(intent);
				break;
		}
	}
	
	/**
	 * Every space is removed and then surrounding whitespace is trimmed, so "1234 5678 9012"
	 * becomes "123456789012", which has 12 characters and opens WaybillDetailActivity with type 1.
	 * Empty text or 11 characters shows the 12-digit prompt, and 13 characters shows the too-long
	 * message.
	 */
	private void searchWaybill(String content)
	{
		content = content.replaceAll(" ", "");
		content = content.trim();
		if(TextUtils.isEmpty(content) || content.length() < waybillLength)
	  {
			ToastUtil.show(context, R.string.please_enter_the_waybill_number_12);
	  }
		else if(content.length() > waybillLength)
		{
			ToastUtil.show(context, R.string.input_more_than_12_characters);
		}
		else
		{
			  Intent searchResult = new Intent(context, WaybillDetailActivity.class);
				searchResult.putExtra("waybillNo", content);
				searchResult.putExtra("type", 1);
				this.startActivity(searchResult);
		}
	}
	
	/**
	 * Stores the list as JSON bytes under the "banner" key, which loadCachedBanners reads back as
	 * a string; a null list is ignored, but an empty list is stored.
	 */
	void cacheBanners(List<BannerInfo> banners)
	{
		if(banners != null)
		{
			Gson gson = new Gson();
			byte[] data = gson.toJson(banners).getBytes();
			CacheManager cache = CacheManager.getInstance(context);
			cache.put("banner", data);
		}
	}
	
	private void openScanner()
	{
		Intent intent = new Intent();

		// REORDER_TO_FRONT brings an existing ScanActivity forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("source", "hmt");
		intent.setClass(context, ScanActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Rebuilds one 20 by 20 px dot per banner with the banner's position as its id, then marks dot
	 * 0 as chosen. An empty list leaves the container empty.
	 */
	private void buildIndicators()
	{
		focusIndicatorContainer.removeAllViews();
		currentBannerIndex = 0;
		for (int i = 0; i < bannerList.size(); i++)
		{
			ImageView imageView = new ImageView(context);
			imageView.setId(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(R.drawable.main_frame_banner_point_normal);
			focusIndicatorContainer.addView(imageView);
		}
		updateIndicator(0);
	}
	
	/**
	 * The pager gets the count before the adapter is told the data changed, and the dots are
	 * rebuilt last.
	 */
	final void showBanners()
	{
		bannerPager.setFocusable(true);
		bannerPager.setBannerCount(bannerList.size());
		bannerAdapter.setBanners(bannerList);
		bannerAdapter.notifyDataSetChanged();
		
		buildIndicators();
	}

	/**
	 * The cached string is first parsed with JSONArray only as a check: malformed JSON or an empty
	 * array leaves bannerList untouched. A valid non-empty array clears the current list and
	 * replaces it with a new list parsed by Gson.
	 */
	private void loadCachedBanners()
	{
		String cachedString = CacheManager.getInstance(context).getString("banner");

		Logger.getInstance().log("banner cache : " + cachedString);
		if (!TextUtils.isEmpty(cachedString))
		{
			JSONArray array = null;
			try
			{
				array = new JSONArray(cachedString);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			if (array != null && array.length() > 0)
			{
				bannerList.clear();
				Gson gson = new Gson();
				bannerList = gson.fromJson(cachedString, new BannerListTypeToken(this).getType());
			}
		}
	}

	/**
	 * A request is sent only while the list is empty or null, but the cache is reloaded and shown
	 * on every call. On the first resume, the request goes out and the cached banners are
	 * displayed at once.
	 */
	private void loadBanners()
	{	
		if (bannerList == null || bannerList.isEmpty())
		{
			// Country and language are lowercased before they become request parameters.
			String country = new CountryStore(context).getCountryCode().toLowerCase();
			String language = CheckUtil.getLanguage().toLowerCase();
			BannerRequest bannerRequest = new BannerRequest(context);
			bannerRequest.setParams(country, language);
			bannerRequest.setCallback(bannerResultCallback);
			bannerRequest.send();
		}
		
		if(bannerList == null)
		{
			bannerList = new ArrayList<BannerInfo>();
		}
		
		loadCachedBanners();
		showBanners();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		int locationStatus = BaseApplication.getInstance().getLocationInfo().getStatus();
		Logger.getInstance().log("hmt locationStatus : " + locationStatus);

		// The service starts only when no location is known, either -1 or STATUS_NONE; banners are
		// reloaded on every resume regardless.
		if (locationStatus == -1 || locationStatus == LocationInfo.STATUS_NONE)
		{
			context.startService(new Intent(context, LocationService.class));
		}
		loadBanners();
	}
}
