/*
 * Builds a popup of three linked wheels for picking a province, a city and a county from a local
 * address database. The constructor sizes the text and the panel height from the screen width. It
 * then either builds the picker at once or first copies the raw address resource into SQLite on a
 * background thread, with childHandler calling init when message 1111 arrives. init fills the
 * three name lists starting from the first province and its first city, and wires listeners so
 * that each wheel change reloads the wheels to its right and rewrites the bound label and
 * FillOrderBean. show does nothing until init has built the popup; once built, it binds the label
 * and bean and toggles the popup.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.FillOrderBean;
import com.sf.bean.Province;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县三级地址选择器
 * 
 */
public class TribleSelectOS{
	/**
	 * The context is cast to Activity for inflating, for metrics and for finding the anchor view,
	 * so it must be an Activity.
	 */
	private Context context;
	/** 省市县对应于左中右 */
	private WheelView left, center, right;
	/** 左中右选择器监听 */
	private OnWheelChangedListener wheelListenerLeft,wheelListenerCenter,wheelListenerRight;
	/** 快取地址资源 */
	private List<Province> provinceList;
	/**
	 * These hold the rows for the currently selected province and city. The listeners replace them
	 * and index into them with wheel positions, so they must stay in step with the wheel adapters.
	 */
	private List<City> cityList;
	private List<County> countyList;
	
	/** 待填充的地址名称 */
	private List<String> proList = new ArrayList<String>();
	private List<String> ctyList = new ArrayList<String>();
	private List<String> conList = new ArrayList<String>();
	
	/** 地址解析器 */
	private ElectronicDeliverResolver addressResolver;
	
	/**
	 * 弹出地址选择器
	 */
	private PopupWindow popup;
	/** 地址选择器主view */
	private View view;
	
	/** 小于2时显示时填入默认的第一条地址 */
	private int times=0;
	/** 地址面板显示高度 */
	private int HEIGHT;
	/** 适配后 字体大小 */
	private int TEXTSIZE;
	/** 承载选择器视图的容器 */
	private ViewFlipper mViewFlipper;
	
	/**
	 * Set by show; the listeners write every selection into whichever bean and label show last
	 * bound.
	 */
	FillOrderBean orderBean;
	private TextView textView;
	private String str_text;
	/**
	 * 加载地址标识
	 */
	private SharedPreferences preferences;
	
	
	@SuppressWarnings("deprecation")
	public TribleSelectOS(Context context) {
		this.context = context;
		DisplayMetrics outMetrics = DeviceHelper.getDisplayMetrics((Activity)context);
		// For example, a 720-pixel-wide screen takes this branch (text 42, height 450), while
		// exactly 480 falls to the next branch (25, 250).
		if (outMetrics.widthPixels > 480) {
			TEXTSIZE = 42;
			HEIGHT = 450;
		} else if (outMetrics.widthPixels > 320) {
			TEXTSIZE = 25;
			HEIGHT = 250;
		} else if (outMetrics.widthPixels > 240) {
			TEXTSIZE = 15;
			HEIGHT = 200;
		} else {
			TEXTSIZE = 11;
			HEIGHT = 150;
		}
		
		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		// The flag defaults to true, so when no value is stored the database is written before the
		// picker is built.
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			writeAddressDatabase();
		} else {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.triblewheel, null);
			init();
		}
	}
	
	/**
	 * 写入地址库
	 */
	private void writeAddressDatabase() {
		// The copy runs off the calling thread, and completion is reported through childHandler,
		// so init runs later and popup stays null until then.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 加载地址库
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite(
						(Activity) context, R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}
	
	/**
	 * When true, childHandler drops messages, so init is skipped even if the database write
	 * finishes.
	 */
	boolean isExit = false;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * init runs on that thread.
	 */
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isExit)
				return;
			switch (msg.what) {
			// 地址库写入完成后初始化选择器
			case 1111:
				view = ((Activity) context).getLayoutInflater().inflate(
						R.layout.triblewheel, null);
				init();
				break;
				
				default:
				break;
			}
		}
	};
	
	private void init() {
		left = (WheelView) view.findViewById(R.id.left);
		center = (WheelView) view.findViewById(R.id.center);
		right = (WheelView) view.findViewById(R.id.right);
		
		// The flipper wraps the single inflated view so that the popup gets the menu_in and
		// menu_out animations.
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));

		provinceList = getResolver().getProvinceList(0);
		if(provinceList != null && provinceList.size() > 0){
			for (int i = 0, size = provinceList.size(); i < size; i++)
				proList.add(provinceList.get(i).getProvince_name().toString());
			
			// The default wheels show the cities of the first province and the counties of that
			// province's first city. An empty result returns early, which leaves popup null.
			cityList = getResolver().getCityList("province_id='"+provinceList.get(0).getProvince_id()+"'");
			if(cityList == null || cityList.size() <= 0)
				return;
			for (int i = 0, size = cityList.size(); i < size; i++)
				ctyList.add(cityList.get(i).getCity_name().toString());
			
			// Counties are matched by trimmed city name rather than by id.
			countyList = getResolver().getCountyList("city_name='"+cityList.get(0).getCity_name().trim()+"'");
			if(countyList == null || countyList.size() <= 0)
				return;
			for (int i = 0, size = countyList.size(); i < size; i++)
				conList.add(countyList.get(i).getCounty_name().toString());
			left.setAdapter(new StringAdapter(proList));
			left.setCyclic(false);
			left.setTEXT_SIZE(TEXTSIZE);
			left.setCurrentItem(0);
			
			center.setAdapter(new StringAdapter(ctyList));
			center.setCyclic(false);
			center.setTEXT_SIZE(TEXTSIZE);
			center.setCurrentItem(0);
			
			right.setAdapter(new StringAdapter(conList));
			right.setCyclic(false);
			right.setTEXT_SIZE(TEXTSIZE);
			right.setCurrentItem(0);
			
			mViewFlipper.addView(view);
			// 3600000 ms is one hour.
			mViewFlipper.setFlipInterval(3600000);
			// The popup spans the full width at the height chosen in the constructor. The
			// background drawable and focusability let outside touches and the back key dismiss
			// it.
			popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
			popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			popup.setFocusable(true);
			popup.update();
			
			wheelListenerLeft = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if(provinceList == null || provinceList.size() < 0)
						return;
					// Cities are reloaded for the province now under the left wheel. If there are
					// none, ctyList is cleared and the method returns without resetting the center
					// adapter or the bean.
					cityList = getResolver().getCityList("province_id='"+provinceList.get(left.getCurrentItem()).getProvince_id()+"'");
					ctyList.clear();
					if(cityList == null || cityList.size() <= 0)
						return;
					for (int i = 0, size = cityList.size(); i < size; i++)
						ctyList.add(cityList.get(i).getCity_name().toString());
					
					countyList = getResolver().getCountyList("city_name='"+cityList.get(0).getCity_name().trim()+"'");
					conList.clear();
					if(countyList == null || countyList.size() <= 0)
						return;
					for (int i = 0, size = countyList.size(); i < size; i++)
						conList.add(countyList.get(i).getCounty_name().toString());
					
					// The label is rewritten only if it already holds the "/"-separated form that
					// show writes. The city and county snap to their first entries because the
					// wheels are reset to 0 below.
					str_text = textView.getText().toString();
					if(str_text.contains("/"))
						textView.setText(provinceList.get(left.getCurrentItem()).getProvince_name().toString() + "/" 
								+ cityList.get(0).getCity_name().toString() + "/" + countyList.get(0).getCounty_name().toString());
					
					// The country is always written as CN.
					orderBean.setCountry("CN");
					orderBean.setCountryId("CN");
					orderBean.setProvinceId(provinceList.get(left.getCurrentItem()).getProvince_id());
					orderBean.setProvinceName(provinceList.get(left.getCurrentItem()).getProvince_name());
					orderBean.setCityId(cityList.get(0).getCity_id());
					orderBean.setCityName(cityList.get(0).getCity_name());
					orderBean.setCountyId(countyList.get(0).getCounty_id());
					orderBean.setCounty(countyList.get(0).getCounty_name());
					
					// New adapters over the refilled lists, then position 0, so the wheels match
					// the first city and county just written to the bean.
					center.setAdapter(new StringAdapter(ctyList));
					center.setCurrentItem(0);
					
					right.setAdapter(new StringAdapter(conList));
					right.setCurrentItem(0);
				}
			};
			
			/** 切换城市时刷新县区列表 */
			wheelListenerCenter = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if(cityList == null || cityList.size() <= 0)
						return;
					// Counties are reloaded for the city under the center wheel; an empty result
					// clears conList and returns early.
					countyList = getResolver().getCountyList("city_name='"+cityList.get(center.getCurrentItem()).getCity_name().trim()+"'");
					conList.clear();
					if(countyList == null || countyList.size() <= 0)
						return;
					for (int i = 0, size = countyList.size(); i < size; i++)
						conList.add(countyList.get(i).getCounty_name().toString());
					
					str_text = textView.getText().toString();
					if(str_text.contains("/")){
						// The province segment is kept from the label. For example, "A/B/C" with
						// new city D whose first county is E becomes "A/D/E".
						String[] temp = str_text.split("/");
						textView.setText(temp[0] + "/" + cityList.get(center.getCurrentItem()).getCity_name().toString() + "/" + countyList.get(0).getCounty_name().toString());
					}
					
					orderBean.setCountry("CN");
					orderBean.setCountryId("CN");
					// The province is re-read from the left wheel, so the bean always carries all
					// three levels.
					orderBean.setProvinceId(provinceList.get(left.getCurrentItem()).getProvince_id());
					orderBean.setProvinceName(provinceList.get(left.getCurrentItem()).getProvince_name());
					orderBean.setCityId(cityList.get(center.getCurrentItem()).getCity_id());
					orderBean.setCityName(cityList.get(center.getCurrentItem()).getCity_name());
					orderBean.setCountyId(countyList.get(0).getCounty_id());
					orderBean.setCounty(countyList.get(0).getCounty_name());
					
					right.setAdapter(new StringAdapter(conList));
					right.setCurrentItem(0);
				}
			};
			
			/** 切换县区时更新显示的地址 */
			wheelListenerRight = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					
					str_text = textView.getText().toString();
					if(str_text.contains("/")){
						String[] temp = str_text.split("/");
						// Only the county segment is replaced. For example, "A/B/C" with county F
						// selected becomes "A/B/F".
						textView.setText(temp[0] + "/" + temp[1] + "/" + countyList.get(right.getCurrentItem()).getCounty_name().toString());
					}
					
					orderBean.setCountry("CN");
					orderBean.setCountryId("CN");
					// Province and city come from the current left and center positions, which
					// index the lists the other listeners last loaded.
					orderBean.setProvinceId(provinceList.get(left.getCurrentItem()).getProvince_id());
					orderBean.setProvinceName(provinceList.get(left.getCurrentItem()).getProvince_name());
					orderBean.setCityId(cityList.get(center.getCurrentItem()).getCity_id());
					orderBean.setCityName(cityList.get(center.getCurrentItem()).getCity_name());
					orderBean.setCountyId(countyList.get(right.getCurrentItem()).getCounty_id());
					orderBean.setCounty(countyList.get(right.getCurrentItem()).getCounty_name());
				}
			};
			
			left.addChangingListener(wheelListenerLeft);
			center.addChangingListener(wheelListenerCenter);
			right.addChangingListener(wheelListenerRight);
		}
	}
	
	/** 显示或关闭地址选择弹窗，并填入默认地址 */
	public void show(TextView tv, int locationId, FillOrderBean orderBean) {
		textView = tv;
		this.orderBean = orderBean;
		str_text = textView.getText().toString();
		if (popup != null) {
			if (str_text != null) {
				// Only on the first call with the popup built (times still 0) are the label and
				// orderBean reset to the first province, city and county, whatever text was there.
				if(times <1){
					textView.setText(provinceList.get(0).getProvince_name().toString() + "/" 
							+ cityList.get(0).getCity_name().toString() + "/" + countyList.get(0).getCounty_name().toString());
					
					orderBean.setCountry("CN");
					orderBean.setCountryId("CN");
					orderBean.setProvinceId(provinceList.get(0).getProvince_id());
					orderBean.setProvinceName(provinceList.get(0).getProvince_name());
					orderBean.setCityId(cityList.get(0).getCity_id());
					orderBean.setCityName(cityList.get(0).getCity_name());
					orderBean.setCountyId(countyList.get(0).getCounty_id());
					orderBean.setCounty(countyList.get(0).getCounty_name());
					times++;
				}
			}
			
			// Repeated calls toggle the popup, dismissing it if it is open.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// Anchored at the bottom of the activity view with id locationId; that id must
				// exist in the current layout.
				popup.showAtLocation((View) ((Activity) context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
	
	/**
	 * Each call asks AddressResolver.getInstance for the resolver bound to the "region" name.
	 */
	private AddressResolver getResolver(){
		return AddressResolver.getInstance(context, "region");
	}
	
	private AddressResolver getHKResolver(){
		return AddressResolver.getInstance(context, "region_hk");
	}
	
	private AddressResolver getENResolver(){
		return AddressResolver.getInstance(context, "region_en");
	}
}
