/*
 * Builds a bottom pop-up address picker with three tabs: mainland provinces and cities, a second
 * province and city set loaded with getProvinceList(1), and a list of international entries read
 * from string arrays. The constructor either builds the view at once or first writes the address
 * database on a worker thread, and childHandler builds it when message 1111 arrives. initWheel
 * fills the name lists from RangeAddressResolver instances chosen by the "language_id" preference,
 * binds them to five WheelViews and creates the PopupWindow. The show overloads bind a caller's
 * TextView and AddressConstent and toggle the popup. click and the wheel listeners then copy the
 * current selection into both, and rewrite the optional static weight display.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.AddressConstent;
import com.sf.bean.CarrigeShowBean;
import com.sf.bean.City;
import com.sf.bean.International;
import com.sf.bean.Province;
import com.sf.bean.WeightBean;
import com.sf.db.AddressDBHelper;
import com.sf.db.RangeAddressResolver;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择类
 */
public class RangeAddreddSelect {
	/**
	 * Both are set once in the constructor from the screen width. TEXTSIZE goes to every wheel,
	 * and HEIGHT is the popup height given to PopupWindow.
	 */
	private int TEXTSIZE;
	private int HEIGHT;
	/**
	 * left_left and left_center are the province and city wheels of tab 0, center_left and
	 * center_right are the same pair for tab 1, and right_right is the single wheel of tab 2.
	 */
	private WheelView left_left, left_center, center_left, center_right, right_right;
	private LinearLayout left_lay, center_lay, right_lay;
	private TextView tabLeft, tabCenter, tabRight;
	private PopupWindow popup;
	private ViewFlipper mViewFlipper;
	private Context context;
	private View view;
	private TextView content;
	private SharedPreferences spf;
	/**
	 * Holds the cities of the province selected on left_left, in the same order as ctyList, so one
	 * left_center index reads both the display name and the bean.
	 */
	private List<City> cityList = null;

	/**
	 * Each name list is built in the same loop order as its bean list (proList with pList, ctyList
	 * with cityList, the HK lists with pListHK and cListHK), so a wheel index is valid for both.
	 */
	private List<String> proList = new ArrayList<String>(); // 非港澳台省份
	private List<String> ctyList = new ArrayList<String>(); // 非港澳台城市
	private List<String> proListHK = new ArrayList<String>(); // 港澳台省份
	private List<String> ctyListHK = new ArrayList<String>(); // 港澳台城市
	private List<Province> pList; // 非港、台、澳的所有省市
	private List<Province> pListHK; // 港、台、澳的所有省市
	private List<City> cListHK; // 港、台、澳的所有城市

	/**
	 * Filled together with itnList in one loop over strName, so right_right's index selects both
	 * the shown name and its id.
	 */
	private List<International> internationList = null;
	private List<String> itnList = new ArrayList<String>(); // 国际名称

	/**
	 * Parallel arrays: strId is read with strName's indexes, so it must have at least
	 * strName.length entries or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private String[] strName;
	private String[] strId;
	private AddressConstent addressConstent;
	private International international;
	private String str_text;
	private LinearLayout goodslay;
	private RelativeLayout zipLay;
	/**
	 * tabConfig is the last tab passed to click. flag is copied from the seven-argument show. Both
	 * text branches that test flag build the same string.
	 */
	private int tabConfig = 0;
	private boolean flag = true;
	/**
	 * childHandler ignores every message while this is true.
	 */
	boolean isExit = false;
	/**
	 * These four are static, so every instance shares the last values given to WeightSelect. click
	 * and the international wheel listener read them only when weightSelect is true.
	 */
	private static WeightBean weightBean;
	private static TextView weight;
	private static String[] argsRight ;
	private static boolean weightSelect = false;

	/**
	 * context is cast to Activity here, in the handler and in show, so it must be an Activity.
	 * Example: widthPixels 720 gives 45 and 450, while exactly 480 fails the first test and gives
	 * 20 and 320.
	 */
	public RangeAddreddSelect(Context context) {
		this.context = context;
		if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels>480){
			TEXTSIZE=45;
			HEIGHT=450;
		}else if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels>320){
			TEXTSIZE=20;
			HEIGHT=320;
		}else if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels>240){
			TEXTSIZE=13;
			HEIGHT=250;
		}else{
			TEXTSIZE=8;
			HEIGHT=150;
		}
		// "unLoadAddress" defaults to true, so with no stored value the database is written first
		// and the view is built later by childHandler.
		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		boolean load =preferences.getBoolean("unLoadAddress", true);
		if(load){
			writeAddressDatabase();
		}else{
			// The view must be inflated before initTab and initWheel, because both look up
			// children with view.findViewById.
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.addresselect, null);
			initTab(); // view未创建无法使用findviewById
		    initWheel();
		}
	}
   private  SharedPreferences preferences;
   // 地址数据库写入完成后再创建选择视图
   public Handler childHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (!isExit) {
				switch (msg.what) {
				// Only what == 1111 builds the view. Any other code is dropped and the picker
				// stays unbuilt.
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(R.layout.addresselect, null);
					initTab(); // view未创建无法使用findviewById
				    initWheel();
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Until the helper posts back through childHandler, view, wheels and popup stay null. show
	 * then finds popup null and skips opening.
	 */
	private void writeAddressDatabase(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity)context, R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}
	/**
	 * Maps the three tab headers to click(0), click(1) and click(2). It only finds the tabs, so
	 * initWheel must still run before any tab is clicked.
	 */
	private void initTab() {
		tabLeft = (TextView) view.findViewById(R.id.tab_left);
		tabCenter = (TextView) view.findViewById(R.id.tab_center);
		tabRight = (TextView) view.findViewById(R.id.tab_right);
		tabLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(0);
			}
		});
		tabCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(1);
			}
		});
		tabRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(2);
			}
		});
	}

	/**
	 * Shows one of the three panels, marks the matching tab and updates the goods and zip layouts.
	 * It then writes the current wheel positions into content and addressConstent, so initWheel
	 * and a show call must both have run first.
	 */
	private void click(int i) {
		switch (i) {
		case 0:
			left_lay.setVisibility(View.VISIBLE);
			center_lay.setVisibility(View.GONE);
			right_lay.setVisibility(View.GONE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
			tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
			tabRight.setBackgroundResource(R.drawable.pick_right_normal);
			setGoodsShow(false);
			if (zipLay != null) {
				zipLay.setVisibility(View.GONE);
			}
			// Tab 0 sets the country to "CN" and uses the province and city names as their ids.
			// Example: left_left at 2 and left_center at 1 gives proList[2] + "/" + ctyList[1].
			tabConfig = 0;
			// In every tab the unit is reset to "0" and the label becomes the weight plus
			// argsRight[0]. A null or empty weight leaves the label unchanged.
			if(weightSelect){
				weightBean.setUint("0");
				if(weightBean.getWeight()!=null&&!("").equals(weightBean.getWeight())){
					weight.setText(weightBean.getWeight()+" "+argsRight[0]);
				}
			}
			str_text = content.getText().toString();
			if (str_text != null) {
				if (flag) {
					content.setText(proList.get(left_left.getCurrentItem()).toString() + "/" + ctyList.get(left_center.getCurrentItem()).toString());
				} else {
					
					content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
							+ ctyList.get(left_center.getCurrentItem()).toString());
				}
				addressConstent.setCountryId("CN");
				addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_name());
				addressConstent.setCityId(cityList.get(left_center.getCurrentItem()).getCity_name());
				addressConstent.setProvince_name(pList.get(left_left.getCurrentItem()).getProvince_name());
				addressConstent.setCity_name(cityList.get(left_center.getCurrentItem()).getCity_name());
				addressConstent.setCountyId("");
			}
			break;
		case 1:
			left_lay.setVisibility(View.GONE);
			center_lay.setVisibility(View.VISIBLE);
			right_lay.setVisibility(View.GONE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
			tabCenter.setBackgroundResource(R.drawable.pick_center_select);
			tabRight.setBackgroundResource(R.drawable.pick_right_normal);
			setGoodsShow(true);
			if(weightSelect){
				weightBean.setUint("0");
				if(weightBean.getWeight()!=null&&!("").equals(weightBean.getWeight())){
					weight.setText(weightBean.getWeight()+" "+argsRight[0]);
				}
			}
			if (zipLay != null) {
				zipLay.setVisibility(View.GONE);
			}
			tabConfig = 1;
			str_text = content.getText().toString();
			// The text and country are replaced only when the selected entry's country id is HK,
			// TW or MA. The province and city ids below are written in every case.
			if ("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
					|| "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
					|| "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())) {
				if (flag) {
					content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
							+ ctyListHK.get(center_right.getCurrentItem()).toString());
				} else {
					content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
							+ ctyListHK.get(center_right.getCurrentItem()).toString());
				}
				addressConstent.setCountryId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
			}
			addressConstent.setProvinceId(proListHK.get(center_left.getCurrentItem()).toString());
			addressConstent.setCityId(ctyListHK.get(center_right.getCurrentItem()).toString());
			addressConstent.setCountyId("");
			break;
		case 2:
			left_lay.setVisibility(View.GONE);
			center_lay.setVisibility(View.GONE);
			// Only tab 2 shows the zip layout, and only when the caller passed one to the
			// seven-argument show.
			right_lay.setVisibility(View.VISIBLE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
			tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
			tabRight.setBackgroundResource(R.drawable.pick_right_selected);
			setGoodsShow(true);
			if (zipLay != null) {
				zipLay.setVisibility(View.VISIBLE);
			}
			tabConfig = 2;
			str_text = content.getText().toString();
			str_text = content.getText().toString();
			if (flag) {
				content.setText(itnList.get(right_right.getCurrentItem()).toString());
			} else {
				content.setText(itnList.get(right_right.getCurrentItem()).toString());
			}
			// The international tab writes the same entry id as country, province and city id.
			addressConstent.setCountryId(internationList.get(right_right.getCurrentItem()).getInternationId());
			addressConstent.setProvinceId(internationList.get(right_right.getCurrentItem()).getInternationId());
			addressConstent.setCityId(internationList.get(right_right.getCurrentItem()).getInternationId());
			addressConstent.setCountyId("");
			// Both branches do the same thing, so the "US" test does not change the result.
			if(weightSelect){
				if("US".equals(addressConstent.getCountryId())){
					weightBean.setUint("0");
					if(weightBean.getWeight()!=null&&!("").equals(weightBean.getWeight())){
						weight.setText(weightBean.getWeight()+" "+argsRight[0]);
					}
				}else{
					weightBean.setUint("0");
					if(weightBean.getWeight()!=null&&!("").equals(weightBean.getWeight())){
						weight.setText(weightBean.getWeight()+" "+argsRight[0]);
					}
				}
			}
			break;
		}
	}

	/**
	 * Order matters: it finds the views, fills the first set, then the second set, then the
	 * international list. Only after all of them succeed does it set adapters and create the
	 * popup. Any early return leaves popup null, so show opens nothing.
	 */
	private void initWheel() {
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
		left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
		center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
		left_left = (WheelView) view.findViewById(R.id.left_left);
		left_center = (WheelView) view.findViewById(R.id.left_center);
		center_left = (WheelView) view.findViewById(R.id.center_left);
		center_right = (WheelView) view.findViewById(R.id.center_right);
		right_right = (WheelView) view.findViewById(R.id.right_right);
		// The "current_lang"/"language_id" setting picks which resolver and query column supply
		// the names. Every check passes zh_CN as the default, so a missing key matches zh_CN in
		// this chain and in the chain below.
		spf = context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
		if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
			pList = getResolver().getProvinceList(0);
			if (pList != null && pList.size() > 0) {
				for (int i = 0, length = pList.size(); i < length; i++) {
					proList.add(pList.get(i).getProvince_name().toString());
				}
				// Loads only the cities of the first province, matching left_left's starting index
				// 0.
				cityList = getResolver().getCityList("province_name='" + pList.get(0).getProvince_id() + "'");
				// An empty or null city result returns here, before the second set, the adapters
				// and the popup are created.
				if (cityList == null || cityList.size() <= 0) {
					return;
				}
				for (int i = 0, length = cityList.size(); i < length; i++) {
					ctyList.add(cityList.get(i).getCity_name().toString());
				}
			} else {
				return;
			}
		} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))) {
			pList = getHKResolver().getProvinceList(0);
			if (pList != null && pList.size() > 0) {
				for (int i = 0, length = pList.size(); i < length; i++) {
					proList.add(pList.get(i).getProvince_name().toString());
				}
				cityList = getHKResolver().getCityList("province_name='" + pList.get(0).getProvince_id() + "'");
				if (cityList == null || cityList.size() <= 0) {
					return;
				}
				for (int i = 0, length = cityList.size(); i < length; i++) {
					ctyList.add(cityList.get(i).getCity_name().toString());
				}
			} else {
				return;
			}
		} else {
			pList = getENResolver().getProvinceList(0);
			if (pList != null && pList.size() > 0) {
				for (int i = 0, length = pList.size(); i < length; i++) {
					proList.add(pList.get(i).getProvince_name().toString());
				}
				cityList = getENResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
				if (cityList == null || cityList.size() <= 0) {
					return;
				}
				for (int i = 0, length = cityList.size(); i < length; i++) {
					ctyList.add(cityList.get(i).getCity_name().toString());
				}
			} else {
				return;
			}
		}
		// For en_US, ja_JP, ko_KR, zh_JP and zh_KR the second set comes from getENResolver.
		// Otherwise zh_CN uses getResolver and any other language uses getHKResolver.
		if ("en_US".equals(spf.getString("language_id", "zh_CN")) || "ja_JP".equals(spf.getString("language_id", "zh_CN"))
				|| "ko_KR".equals(spf.getString("language_id", "zh_CN")) || "zh_JP".equals(spf.getString("language_id", "zh_CN"))
				|| "zh_KR".equals(spf.getString("language_id", "zh_CN"))) {
			pListHK = getENResolver().getProvinceList(1);
			if (pListHK != null && pListHK.size() > 0) {
				for (int i = 0, length = pListHK.size(); i < length; i++) {
					proListHK.add(pListHK.get(i).getProvince_name().toString());
				}
				// getENResolver and getResolver both request the "range" instance, so these
				// branches differ only in the column named in the city filter.
				cListHK = getENResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
			} else {
				return;
			}
		} else {
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				pListHK = getResolver().getProvinceList(1);
				if (pListHK != null && pListHK.size() > 0) {
					for (int i = 0, length = pListHK.size(); i < length; i++) {
						proListHK.add(pListHK.get(i).getProvince_name().toString());
					}
					cListHK = getResolver().getCityList("province_name='" + pListHK.get(0).getProvince_id() + "'");
				} else {
					return;
				}
			} else {
				pListHK = getHKResolver().getProvinceList(1);
				if (pListHK != null && pListHK.size() > 0) {
					for (int i = 0, length = pListHK.size(); i < length; i++) {
						proListHK.add(pListHK.get(i).getProvince_name().toString());
					}
					cListHK = getHKResolver().getCityList("province_name='" + pListHK.get(0).getProvince_id() + "'");
				} else {
					return;
				}
			}
		}
		// The international list is built only when the second set has cities. Otherwise the
		// method returns before the popup exists.
		if (cListHK != null && cListHK.size() > 0) {
			for (int i = 0, length = cListHK.size(); i < length; i++) {
				ctyListHK.add(cListHK.get(i).getCity_name().toString());
			}
			// An "SG" locale selects its own pair of name and id arrays, and every other locale
			// uses the default pair.
			if ("SG".equals(LocaleHelper.getSFLocale(context).toString())) {
				strName = context.getResources().getStringArray(R.array.internationalArrayNamesg);
				strId = context.getResources().getStringArray(R.array.internationalArrayIdsg);
			} else {
				strName = context.getResources().getStringArray(R.array.internationalArrayName);
				strId = context.getResources().getStringArray(R.array.internationalArrayId);
			}
			if (strName != null && strId != null) {
				internationList = new ArrayList<International>();
				for (int i = 0; i < strName.length; i++) {
					international = new International();
					international.setInternationId(strId[i]);
					international.setInternationName(strName[i]);
					itnList.add(strName[i]);
					internationList.add(international);
				}
			} else {
				return;
			}
		} else {
			return;
		}
		// Every wheel starts at its first entry, does not wrap around and uses the size-based
		// TEXTSIZE.
		left_left.setAdapter(new StringAdapter(proList));
		left_left.setCyclic(false);
		left_left.setTEXT_SIZE(TEXTSIZE);
		left_left.setCurrentItem(0);
		left_center.setAdapter(new StringAdapter(ctyList));
		left_center.setCyclic(false);
		left_center.setTEXT_SIZE(TEXTSIZE);
		left_center.setCurrentItem(0);
		center_left.setAdapter(new StringAdapter(proListHK));
		center_left.setCyclic(false);
		center_left.setTEXT_SIZE(TEXTSIZE);
		center_left.setCurrentItem(0);
		center_right.setAdapter(new StringAdapter(ctyListHK));
		center_right.setCyclic(false);
		center_right.setTEXT_SIZE(TEXTSIZE);
		center_right.setCurrentItem(0);
		right_right.setAdapter(new StringAdapter(itnList));
		right_right.setCyclic(false);
		right_right.setTEXT_SIZE(TEXTSIZE);
		right_right.setCurrentItem(0);
		mViewFlipper.addView(view);
		// 3600 * 1000 ms is one hour between flips. The flipper holds only this one view.
		mViewFlipper.setFlipInterval(3600 * 1000);
		// The popup spans the parent's width and is HEIGHT tall.
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		// 设置点击窗口外边窗口消失
		popup.setFocusable(true);
		// 刷新
		popup.update();
		wheelListener_left_left = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reloads the cities for the new province and resets the city wheel to its first
				// entry. ctyList is cleared before the check, so a null or empty result returns
				// with it already empty.
				if (pList == null || pList.size() < 0) {
					return;
				}
				// Chooses the resolver with the same language rule as the first set in initWheel.
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					cityList = getResolver().getCityList(
							"province_name='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
				} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))) {
					cityList = getHKResolver().getCityList(
							"province_name='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
				} else {
					cityList = getENResolver().getCityList(
							"province_name='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
				}
				ctyList.clear();
				if (cityList == null || cityList.size() <= 0) {
					return;
				}
				for (int i = 0, length = cityList.size(); i < length; i++) {
					ctyList.add(cityList.get(i).getCity_name().toString());
				}
				str_text = content.getText().toString();
				if (flag) {
					content.setText(proList.get(left_left.getCurrentItem()).toString() + "/" + ctyList.get(0).toString());
				} else {
					content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
							+ ctyList.get(0).toString());
				}
				// Records the province name as its id and the new first city, because the city
				// wheel is reset to index 0 below.
				addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_name());
				addressConstent.setCityId(cityList.get(0).getCity_name());
				addressConstent.setCountyId("CN");
				addressConstent.setCountyId("");
				// The city wheel gets a fresh adapter over the reloaded ctyList and returns to its
				// first entry, so cityList and ctyList again line up with index 0.
				left_center.setAdapter(new StringAdapter(ctyList));
				left_center.setCurrentItem(0);
			}
		};
		// Rebuilds the text from both wheel positions. It relies on ctyList and cityList matching
		// the city wheel's current list.
		wheelListener_left_center = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_text = content.getText().toString();
				if (flag) {
					content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
							+ ctyList.get(left_center.getCurrentItem()).toString());
				} else {
					content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
							+ ctyList.get(left_center.getCurrentItem()).toString());
				}
				addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_name());
				addressConstent.setCityId(cityList.get(left_center.getCurrentItem()).getCity_name());
				addressConstent.setCountyId("CN");
				addressConstent.setCountyId("");
			}
		};
		// Reloads the cities for the newly selected entry in the second set, using the same
		// language rule as the second set in initWheel. ctyListHK is cleared before the check, so
		// an empty result returns with it empty and the city wheel adapter is not replaced.
		wheelListener_center_left = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (pListHK == null || pListHK.size() < 0) {
					return;
				}
				if ("en_US".equals(spf.getString("language_id", "zh_CN"))
						|| "ja_JP".equals(spf.getString("language_id", "zh_CN"))
						|| "ko_KR".equals(spf.getString("language_id", "zh_CN"))
						|| "zh_JP".equals(spf.getString("language_id", "zh_CN"))
						|| "zh_KR".equals(spf.getString("language_id", "zh_CN"))) {
					cListHK = getENResolver().getCityList(
							"province_name='" + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
				} else {
					if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
						cListHK = getResolver().getCityList(
								"province_name='" + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
					} else {
						cListHK = getHKResolver().getCityList(
								"province_name='" + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
					}
				}
				ctyListHK.clear();
				if (cListHK == null || cListHK.size() <= 0) {
					return;
				}
				for (int i = 0, length = cListHK.size(); i < length; i++) {
					ctyListHK.add(cListHK.get(i).getCity_name().toString());
				}
				str_text = content.getText().toString();
				// As in click(1), the text and country change only for HK, TW or MA, while the
				// province and city ids are always updated.
				if ("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
						|| "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
						|| "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())) {
					if (flag) {
						content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
								+ ctyListHK.get(0).toString());
					} else {
						content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
								+ ctyListHK.get(0).toString());
					}
					addressConstent.setCountryId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
				}
				addressConstent.setProvinceId(pListHK.get(center_left.getCurrentItem()).getProvince_name());
				addressConstent.setCityId(cListHK.get(0).getCity_name());
				addressConstent.setCountyId("");
				center_right.setAdapter(new StringAdapter(ctyListHK));
				center_right.setCurrentItem(0);
			}
		};
		// Reads both tab-1 wheels, so cListHK must still match the adapter set by the center_left
		// listener.
		wheelListener_center_right = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_text = content.getText().toString();
				if (flag) {
					content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
							+ ctyListHK.get(center_right.getCurrentItem()).toString());
				} else {
					content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
							+ ctyListHK.get(center_right.getCurrentItem()).toString());
				}
				addressConstent.setProvinceId(pListHK.get(center_left.getCurrentItem()).getProvince_name());
				addressConstent.setCityId(cListHK.get(center_right.getCurrentItem()).getCity_name());
				addressConstent.setCountyId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
				addressConstent.setCountyId("");
			}
		};
		// Mirrors click(2): it writes the entry id into country, province and city, then applies
		// the weight reset.
		wheelListener_right = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_text = content.getText().toString();
				if (flag) {
					content.setText(itnList.get(right_right.getCurrentItem()).toString());
				} else {
					content.setText(itnList.get(right_right.getCurrentItem()).toString());
				}
				addressConstent.setCountryId(internationList.get(right_right.getCurrentItem()).getInternationId());
				addressConstent.setProvinceId(internationList.get(right_right.getCurrentItem()).getInternationId());
				addressConstent.setCityId(internationList.get(right_right.getCurrentItem()).getInternationId());
				addressConstent.setCountyId("");
				if(weightSelect){
					if("US".equals(addressConstent.getCountryId())){
						weightBean.setUint("0");
						if(weightBean.getWeight()!=null&&!("").equals(weightBean.getWeight())){
							weight.setText(weightBean.getWeight()+" "+argsRight[0]);
						}
					}else{
						weightBean.setUint("0");
						if(weightBean.getWeight()!=null&&!("").equals(weightBean.getWeight())){
							weight.setText(weightBean.getWeight()+" "+argsRight[0]);
						}
					}
				}
			}
		};
		// Registered last, after every adapter and starting position has been set.
		left_left.addChangingListener(wheelListener_left_left);
		left_center.addChangingListener(wheelListener_left_center);
		center_left.addChangingListener(wheelListener_center_left);
		center_right.addChangingListener(wheelListener_center_right);
		right_right.addChangingListener(wheelListener_right);
	}

	/**
	 * Assigned only in initWheel, and they stay null if initWheel returns early.
	 */
	private OnWheelChangedListener wheelListener_left_left;
	private OnWheelChangedListener wheelListener_left_center;
	private OnWheelChangedListener wheelListener_center_left;
	private OnWheelChangedListener wheelListener_center_right;
	private OnWheelChangedListener wheelListener_right;

	/**
	 * Stores flag, the target TextView and zipLay, and uses the given AddressConstent or a new
	 * one. It then toggles the popup: if it is already showing, this call closes it. The popup is
	 * anchored to the bottom of the Activity view found by locationId.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId, boolean flag, RelativeLayout zipLay, int what,
			boolean needChange) {
		this.flag = flag;
		this.content = tv;
		this.zipLay = zipLay;
		if (addressConstent != null) {
			this.addressConstent = addressConstent;
		} else {
			this.addressConstent = new AddressConstent();
		}
		str_text = content.getText().toString();
		if (popup != null) {
			if (str_text != null) {
				// An empty text gets the first province and city as default. This step calls
				// zipLay.setVisibility without a null check, so zipLay must not be null when the
				// text is empty.
				if ("".equals(str_text) && !str_text.contains("/")) {
					content.setText(proList.get(0).toString() + "/" + ctyList.get(0).toString());
					this.zipLay.setVisibility(View.GONE);
					this.addressConstent.setCountryId("CN");
					this.addressConstent.setProvinceId(pList.get(0).getProvince_name());
					this.addressConstent.setCityId(cityList.get(0).getCity_name());
					this.addressConstent.setCountyId("");
				}
				// Since toString() never returns null, this always runs once the popup exists, so
				// the selected tab overwrites any text from the wheel positions. With needChange
				// true, click(what) runs a second time.
				click(what);
			}
			if (needChange) {
				click(what);
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}

	/**
	 * Toggles the popup through the four-argument overload, then selects the tab, which rewrites
	 * content from the wheels.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId, LinearLayout goodslay, int what) {
		show(tv, addressConstent, locationId, goodslay);
		click(what);
	}

	/**
	 * Same as the previous overload, but also keeps bean in carrigeShowBean before selecting the
	 * tab.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId, LinearLayout goodslay, int what,
			CarrigeShowBean bean) {
		show(tv, addressConstent, locationId, goodslay);
		this.carrigeShowBean = bean;
		click(what);
	}

	/**
	 * Sets goodslay but leaves flag and zipLay at their earlier values. An empty text gets
	 * defaults from getProvince_id and getCity_id, whereas the seven-argument show uses the names.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId, LinearLayout goodslay) {
		this.content = tv;
		if (addressConstent != null) {
			this.addressConstent = addressConstent;
		} else {
			this.addressConstent = new AddressConstent();
		}
		this.goodslay = goodslay;
		str_text = content.getText().toString();
		if (popup != null) {

			if (str_text != null) {
				if ("".equals(str_text) && !str_text.contains("/")) {
					content.setText(proList.get(0).toString() + "/" + ctyList.get(0).toString());
					this.addressConstent.setCountryId("CN");
					this.addressConstent.setProvinceId(pList.get(0).getProvince_id());
					this.addressConstent.setCityId(cityList.get(0).getCity_id());
					this.addressConstent.setCountyId("");
				}
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}

	/**
	 * 获取中英文国内省市表
	 */
	private RangeAddressResolver getResolver() {
		// Same "range" instance as getENResolver.
		return RangeAddressResolver.getInstance(context, "range");
	}

	/**
	 * 获取中文港台标数据表
	 */
	private RangeAddressResolver getHKResolver() {
		// The only accessor that requests the "range_hk" instance.
		return RangeAddressResolver.getInstance(context, "range_hk");
	}

	private RangeAddressResolver getENResolver() {
		// Returns the same "range" instance as getResolver, so the two differ only in which
		// branches call them.
		return RangeAddressResolver.getInstance(context, "range");
	}

	private CarrigeShowBean carrigeShowBean;

	/**
	 * Uses CarrigeShowBean's static state. When isChoose is true, flag updates the first flag, and
	 * otherwise the second. goodslay is shown when either flag is true. Example: isChoose true,
	 * flag false and isSecond true still shows it. click passes false for tab 0 and true for tabs
	 * 1 and 2.
	 */
	private void setGoodsShow(boolean flag) {
		if (CarrigeShowBean.isChoose()) {
			CarrigeShowBean.setFirst(flag);
			if (CarrigeShowBean.isFirst() || CarrigeShowBean.isSecond()) {
				if (goodslay != null) {
					goodslay.setVisibility(View.VISIBLE);
				}
			} else {
				if (goodslay != null) {
					goodslay.setVisibility(View.GONE);
				}
			}
		} else {
			CarrigeShowBean.setSecond(flag);
			if (CarrigeShowBean.isFirst() || CarrigeShowBean.isSecond()) {
				if (goodslay != null) {
					goodslay.setVisibility(View.VISIBLE);
				}
			} else {
				if (goodslay != null) {
					goodslay.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Takes effect only when both weightbean and weight_T are non-null, and otherwise the earlier
	 * static values stay. Since click reads argsRight[0], the weightUnit array must have at least
	 * one entry.
	 */
	public 	void WeightSelect(boolean flag,WeightBean weightbean,TextView weight_T){
		if(weightbean!=null&&weight_T!=null){
			weightSelect = flag;
			weightBean = weightbean;
			weight = weight_T;
			argsRight = context.getResources().getStringArray(R.array.weightUnit);
		}
	}
}
