/*
 * Drives the home tab, which has six entry tiles sharing one touch listener and a banner carousel
 * with a row of dot indicators. Each onResume runs requestBanners, which asks the server for
 * banners only while the list is empty. It then loads the cached copy and calls refreshBanners,
 * which pushes the list into the pager and adapter and rebuilds the dots. The dots are ImageViews
 * whose ids equal their positions, and updateIndicator uses this to find the old and new dot by
 * index. currentIndex holds the dot that is currently marked as chosen.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.BannerRequest;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.BannerInfo;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.BannerViewPager;
import sf.syt.common.widget.BannerViewPagerAdapter;

public class HomeFragment extends BaseFragment implements View.OnClickListener
{
	Context context;
	private View.OnTouchListener touchListener = new AnimatePressTouchListener(this);
	private TextView nearStoreAmount;
	/** 寄件 */
	private View sendExpressLayout;
	/** 即将到来 */
	private View comingExpressLayout;
	/** 服务方案 */
	private View serviceLayout;
	/** 搜索快件 */
	private View searchExpressLayout;
	private View outExpressLayout;
	/** 便民工具 */
	private View commonToolsLayout;
	/** 图片轮播 */
	private BannerViewPager pager;
	/** 轮播图片指示器 */
	private LinearLayout indicatorLayout;
	/** 首页广告图片 */
	List<BannerInfo> banners;
	/** 首页广告图片显示控件适配器 */
	private BannerViewPagerAdapter adapter;
	/** 当前选中的指示器位置 */
	private int currentIndex = 0;
	/** 首页广告图片加载回调 */
	private ResultCallback<List<BannerInfo>> bannerCallback = new BannerResultCallback(this);
	
	/** 图片轮播图片切换事件监听器 */
	private OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);

	private void bindListeners()
	{
		sendExpressLayout.setOnTouchListener(touchListener);
		comingExpressLayout.setOnTouchListener(touchListener);
		serviceLayout.setOnTouchListener(touchListener);
		searchExpressLayout.setOnTouchListener(touchListener);
		outExpressLayout.setOnTouchListener(touchListener);
		commonToolsLayout.setOnTouchListener(touchListener);
		pager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 更新轮播图片显示指定的位置
	 * @param index 要显示的图片在集合中的位置
	 */
	void updateIndicator(int index)
	{
		if (banners == null || banners.isEmpty())
		{
			return;
		}
		// Wraps the pager's index into range: with 3 banners, index 4 becomes 1 and index 3
		// becomes 0. The empty check above keeps this from dividing by zero.
		index = index % banners.size();
		((ImageView) indicatorLayout.findViewById(currentIndex)).setImageDrawable(context.getResources().getDrawable(R.drawable.main_frame_banner_point_normal));
		((ImageView) indicatorLayout.findViewById(index)).setImageDrawable(context.getResources().getDrawable(R.drawable.main_frame_banner_point_chosen));
		// Updated only after both dots are switched, so the next call resets the right dot.
		currentIndex = index;
		pager.setBannerIndex(index);
	}

	/**
	 * 处理控件缩放动画
	 */
	void animatePress(View v, MotionEvent event)
	{

		// Both animations scale around the view's centre (0.5, 0.5): down shrinks the view to 95%
		// and up grows it back to 100%, each over 200 ms.
		Animation animationDown = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation animationUp = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationDown.setDuration(200);
		// fillAfter keeps the shrunken size after the animation ends, until an up or cancel event
		// starts the opposite animation.
		animationDown.setFillAfter(true);
		animationUp.setDuration(200);
		animationUp.setFillAfter(true);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				v.startAnimation(animationDown);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.startAnimation(animationUp);
				break;
			case MotionEvent.ACTION_UP:
				v.startAnimation(animationUp);
				break;
			// Move and other actions leave the current scale unchanged.
			default:
				break;
		}
	}

	/**
	 * 缓存广告图片信息
	 */
	void cacheBanners(List<BannerInfo> list)
	{
		// A null list is not cached. An empty list is saved as "[]", which loadCachedBanners later
		// skips because the array has no entries.
		if (list != null)
		{
			CacheManager.getInstance(context).put("banner", new Gson().toJson(list).getBytes());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		context = inflater.getContext();
		View v = inflater.inflate(R.layout.oversea_home_fragment, container, false);
		nearStoreAmount = (TextView) v.findViewById(R.id.near_store_amount);
		sendExpressLayout = (RelativeLayout) v.findViewById(R.id.send_express_layout);
		comingExpressLayout = (RelativeLayout) v.findViewById(R.id.coming_express_layout);
		serviceLayout = (RelativeLayout) v.findViewById(R.id.service_layout);
		searchExpressLayout = (RelativeLayout) v.findViewById(R.id.search_express_layout);
		outExpressLayout = (RelativeLayout) v.findViewById(R.id.out_express_layout);
		commonToolsLayout = (RelativeLayout) v.findViewById(R.id.common_tools_layout);
		pager = (BannerViewPager) v.findViewById(R.id.banner_pager);
		indicatorLayout = (LinearLayout) v.findViewById(R.id.focus_indicator_container);
		// This first list is the one handed to the adapter. loadCachedBanners may later replace
		// the reference, and refreshBanners passes the current list through setBanners.
		banners = new ArrayList<BannerInfo>();
		adapter = new BannerViewPagerAdapter(context, banners);
		pager.setAdapter(adapter);
		// The store line shows a fixed text and is made not clickable.
		nearStoreAmount.setText(getResources().getString(R.string.unenable_service_store));
		nearStoreAmount.setClickable(false);
		bindListeners();
		return v;
	}
	/**
	 * 从缓存中加载已缓存的广告图片
	 */
	private void loadCachedBanners()
	{
		CacheManager cacheManager = CacheManager.getInstance(context);
		String cache = cacheManager.get("banner");
		Logger.getInstance().debug("banner cache : " + cache);
		if (!TextUtils.isEmpty(cache))
		{
			JSONArray array = null;
			try
			{
				// Parsed here only to check that the cache is a non-empty JSON array. On a parse
				// error, array stays null and the current banners are kept.
				array = new JSONArray(cache);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (array != null && array.length() > 0)
			{
				// Clears the old list object, which the adapter may still hold, before the field
				// is pointed at the freshly parsed list.
				banners.clear();
				banners = new Gson().fromJson(cache, new BannerListTypeToken(this).getType());
			}
		}
	}
	/**
	 * 请求服务器获取首页广告图片
	 */
	private void requestBanners()
	{
		// Asks the server only while no banners are held, so once banners are present, later
		// resumes make no request.
		if (banners == null || banners.isEmpty())
		{
			CountryStore countryStore = new CountryStore(context);
			// The country and language codes are sent in lower case.
			String country = countryStore.getCountryCode().toLowerCase();
			String lang = CheckUtil.getLanguageCode().toLowerCase();
			BannerRequest request = new BannerRequest(context);
			request.setParams(country, lang);
			request.setCallback(bannerCallback);
			request.execute();
		}
		if (banners == null)
		{
			banners = new ArrayList<BannerInfo>();
		}
		// The cache is loaded and shown whether or not a request went out, so stored banners
		// appear before any reply.
		loadCachedBanners();
		refreshBanners();
	}

	/**
	 * 每次加载完广告图片后要调用此方法刷新显示出来
	 */
	final void refreshBanners()
	{
		pager.setFocusable(true);
		// The pager's count, the adapter's list and the dots are all reset from the same banners
		// list, so they agree in size.
		pager.setBannerCount(banners.size());
		adapter.setBanners(banners);
		adapter.notifyDataSetChanged();
		rebuildIndicators();
	}
	
	/**
	 * 更新轮播图片指示器，与banners长度一致
	 */
	private void rebuildIndicators() {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < banners.size(); i++)
		{
			// 图像指示器控件
			ImageView item = new ImageView(context);
			// The id equals the position, which updateIndicator relies on to look up the dot.
			item.setId(i);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			// 图像指示器布局参数
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
			item.setLayoutParams(layoutParams);
			item.setPadding(5, 5, 5, 5);
			item.setImageResource(R.drawable.main_frame_banner_point_normal);
			// 添加图像指示
			indicatorLayout.addView(item);
		}
		// Starts over from the first banner; with no banners, updateIndicator returns at once and
		// the row stays empty.
		currentIndex = 0;
		updateIndicator(0);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		requestBanners();
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		switch (viewId)
		{
			case R.id.near_store_amount:

				break;
		}
	}
}
