/*
 * Builds a bottom popup of wheel pickers for choosing an address and writes the chosen address
 * into a caller's TextView and an AddressConstent. There are three panels: a mainland
 * province/city/county cascade, a second province/city list loaded with level 1 whose entries
 * carry country ids such as HK, MA or TW, and an international list read from two string arrays.
 * The constructor sizes text and popup height from screen width and locale. It then builds the UI
 * at once, or first loads the address database on a background thread and builds the UI when the
 * handler gets message 1111. init queries the region, region_hk or region_en table, chosen by
 * locale, and fills the String lists that back each wheel's StringAdapter. It then wires change
 * listeners so that a parent wheel reloads its children. Every selection passes through
 * setTextView for the label and setContent for the data beans; show only works once init has
 * created the popup.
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
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.International;
import com.sf.bean.Province;
import com.sf.bean.SpecialAddressBean;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.tools.DeviceHelper;
import com.sf.tools.Foreign;
import com.sf.tools.LocaleHelper;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The bean lists and String lists run in parallel: the i-th entry of proList is the display name
 * of pList.get(i), and the same holds for ctyList/cList, conList/cnList, proListHK/pListHK and
 * ctyListHK/cListHK. A wheel's current index is therefore used directly on the bean list. Any
 * change to one list must keep both lists the same length and order.
 */
public class StoreSelectAddressOS {

	/**
	 * left_* are the mainland province, city and county wheels, center_* belong to the second
	 * province/city panel, and right is the international wheel; each is looked up by the layout
	 * id of the same name.
	 */
	private WheelView left_left, left_center, left_right, center_left,
			center_center, center_right, right;
	private RelativeLayout zip_code_layout;
	private LinearLayout left_lay, center_lay, right_lay;
	/**
	 * pList is filled from getProvinceList(0) and pListHK from getProvinceList(1); pListHK entries
	 * also supply a country id that decides whether the zip code row is shown.
	 */
	public List<Province> pList, pListHK;
	private Foreign foreign;
	/**
	 * Display names for the wheels; outside zh_CN, mainland province names are cut to 8 characters
	 * and city and county names to 16.
	 */
	private List<String> proList, proListHK;
	private List<String> conList, conListHK;
	private List<String> ctyList, ctyListHK;
	/**
	 * cListOS holds the result of getLikeCityList(serach) and is used to preselect a province and
	 * city when no province name contains the search text.
	 */
	private List<City> cList, cListHK, cListOS;
	private List<County> cnList;
	/**
	 * Receives the current selection in setContent, which creates it lazily; show also replaces it
	 * with a fresh instance before writing the default selection.
	 */
	private SpecialAddressBean specialAddressBean;
	/**
	 * Visible panel: 0 mainland, 1 second province/city panel, 2 international. click compares
	 * against it so that choosing the tab already shown does nothing.
	 */
	private int tabConfig = 0;
	private OnWheelChangedListener wheelListener_left_left,
			wheelListener_left_center, wheelListener_left_right,
			wheelListener_center_left, wheelListener_center_center,
			wheelListener_right;
	private Context context;
	private TextView tv;
	private ViewFlipper mViewFlipper;
	private PopupWindow popup;
	private AddressConstent addressConstent;
	private SharedPreferences preferences;
	private International international;
	/**
	 * Built in index order from the paired name and id string arrays, so right.getCurrentItem()
	 * indexes both this list and itnList.
	 */
	private List<International> internationList = null;
	private String[] strName, strId;
	private String serach;
	private List<String> itnList = new ArrayList<String>();
	/**
	 * serachIndex is the pList index of the first province whose name contains serach, or else the
	 * province of the first like-city match; it stays -1 when neither matches. citySerachIndex
	 * keeps its default of 0 unless a like-city name matches a loaded city.
	 */
	private int serachIndex = -1;
	private int citySerachIndex;
	/**
	 * While true, childHandler ignores every message, so the UI is not built after the background
	 * load.
	 */
	boolean isExit = false;
	private String table;
	/**
	 * TEXTSIZE is handed to every wheel and HEIGHT is the popup height; both are chosen once in
	 * the constructor.
	 */
	private int TEXTSIZE, HEIGHT;
	private View view;
	/**
	 * The context is cast to Activity for the inflater, the display metrics and findViewById, so
	 * it must be an Activity. A null or empty table falls back to "region".
	 */
	public StoreSelectAddressOS(Context context, String table, String serach) {
		this.context = context;
		this.serach = serach;
		if (table == null || "".equals(table)) {
			this.table = "region";
		} else {
			this.table = table;
		}
		boolean load;
		// Width bands use strict comparisons, so a width of exactly 480 falls into the >320 band.
		// For example, width 400 gives TEXTSIZE 25 under zh_CN and 20 otherwise, with HEIGHT 230
		// in both. zh_CN keeps larger text than other locales in the two middle bands and the
		// lowest band.
		String lan=LocaleHelper.getSFLang(context).toString();
		if ("zh_CN".equals(lan)) {
			if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
				TEXTSIZE = 45;
				HEIGHT = 450;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
				TEXTSIZE = 25;
				HEIGHT = 230;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 15;
				HEIGHT = 180;
			} else {
				TEXTSIZE = 11;
				HEIGHT = 150;
			}
		} else {
			if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
				TEXTSIZE = 45;
				HEIGHT = 450;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
				TEXTSIZE = 20;
				HEIGHT = 230;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 13;
				HEIGHT = 180;
			} else {
				TEXTSIZE = 8;
				HEIGHT = 140;
			}
		}
		// The layout is inflated before either path runs because init and initTab both find their
		// views inside it.
		view= ((Activity) context).getLayoutInflater().inflate(
				R.layout.storeaddress, null);
		// unLoadAddress defaults to true, so when no value is stored the constructor takes the
		// background database load path instead of building the UI now.
		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			// On this path popup stays null until childHandler runs init, so an earlier call to
			// show does nothing.
			writeAddressDatabase();
		} else {
			// init runs before initTab here, while the handler runs them in the opposite order;
			// this is harmless because initTab only looks up three containers in view.
			init(serach);
			initTab();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the object must
	 * be created on a thread with a Looper. The UI is then built on that thread rather than on the
	 * loader thread.
	 */
	public Handler childHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				// Inflates a fresh layout, then binds the panel containers and wheels to it and
				// creates the popup.
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(
							R.layout.storeaddress, null);
					initTab();
					init(serach);
					break;
				}
			}
		}

	};

	// 后台线程初始化数据库
	private void writeAddressDatabase() {
		// The database write runs off the calling thread; the raw resource and childHandler are
		// passed to AddressDBHelper, and UI building waits for the handler's message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite(
						(Activity) context, R.raw.sf_syt_address, childHandler);
			}

		}).start();
	}

	/**
	 * Keeps the three panel containers so that click can show one and hide the other two.
	 */
	private void initTab() {
		left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
		center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
	}

	// 点击tab后的变化
	private void click(int tabConfig) {
		// Each case runs only when the requested tab differs from tabConfig. It makes one panel
		// visible, then sets the zip code row and records the panel's current wheel selections
		// through setTextView and setContent. Last, it calls foreign.OnClick with 0 for the
		// mainland and second panels and 1 for the international panel.
		switch (tabConfig) {
		case 0:
			if (this.tabConfig != 0) {
				left_lay.setVisibility(View.VISIBLE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.GONE);
				this.tabConfig = 0;
				// Reads the current item of all three mainland wheels, so cnList must hold an
				// entry at left_right's index.
				setTextView(pList.get(left_left.getCurrentItem())
						.getProvince_name().toString(), cList.get(
						left_center.getCurrentItem()).getCity_name().toString(),
						cnList.get(left_right.getCurrentItem()).getCounty_name()
								.toString());
				zip_code_layout.setVisibility(View.GONE);
				setContent("CN", context.getResources().getString(
						R.string.mainland), pList.get(
						left_left.getCurrentItem()).getProvince_id(), pList.get(
						left_left.getCurrentItem()).getProvince_name(),
						cList.get(left_center.getCurrentItem()).getCity_id(),
						cList.get(left_center.getCurrentItem()).getCity_name(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						cnList.get(left_right.getCurrentItem()).getCounty_name());
				foreign.OnClick(0);
			}
			break;
		case 1:
			if (this.tabConfig != 1) {
				left_lay.setVisibility(View.GONE);
				center_lay.setVisibility(View.VISIBLE);
				right_lay.setVisibility(View.GONE);
				this.tabConfig = 1;
				Log.i("sos",pListHK.get(center_left.getCurrentItem()).getCountry_id());
				// The zip code row is shown for every country id except HK, MA and TW.
				if(!"HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())&&!"MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())&&!"TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())){
					zip_code_layout.setVisibility(View.VISIBLE);
				}else{
					zip_code_layout.setVisibility(View.GONE);
				}
				// The empty county makes setTextView print just "province/city".
				setTextView(proListHK.get(center_left.getCurrentItem())
						.toString(), ctyListHK.get(center_center.getCurrentItem())
						.toString(), "");
				setContent(pListHK.get(center_left.getCurrentItem())
						.getCountry_id(), context.getResources().getString(
						R.string.hkmactw), pListHK.get(
						center_left.getCurrentItem()).getProvince_id(),
						pListHK.get(center_left.getCurrentItem())
								.getProvince_name(), cListHK.get(
								center_center.getCurrentItem()).getCity_id(),
						cListHK.get(center_center.getCurrentItem())
								.getCity_name(), "", "");
				foreign.OnClick(0);
			}
			break;
		case 2:
			if (this.tabConfig != 2) {
				left_lay.setVisibility(View.GONE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.VISIBLE);
				this.tabConfig = 2;
				zip_code_layout.setVisibility(View.VISIBLE);
				// The empty city makes setTextView print only the international name.
				setTextView(
						internationList.get(right.getCurrentItem())
								.getInternationName(), "", "");
				setContent(internationList.get(right.getCurrentItem())
						.getInternationId(), internationList.get(
						right.getCurrentItem()).getInternationName(), "", "",
						"", "", "", "");
				foreign.OnClick(1);
			}
			break;
		}
	}

	/**
	 * On any empty province or city list, init returns before the wheels get adapters and before
	 * popup is created, which turns show into a no-op. The mainland wheels are filled from one of
	 * three branches chosen by locale. The second panel's lists and the international list follow,
	 * then adapters, the popup and the cascading listeners.
	 */
	private void init(String serach) {

		// 初始化ViewFliper

		mViewFlipper = new ViewFlipper(context);
		// The flipper wraps the inflated layout and is the popup's content view.
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		// 初始化第一轴的控件
		left_left = (WheelView) view.findViewById(R.id.left_left);
		left_center = (WheelView) view.findViewById(R.id.left_center);
		left_right = (WheelView) view.findViewById(R.id.left_right);

		// 初始化第二轴的控件
		center_left = (WheelView) view.findViewById(R.id.center_left);
		center_center = (WheelView) view.findViewById(R.id.center_center);
		center_right = (WheelView) view.findViewById(R.id.center_right);

		// 初始化第三轴的空间
		right = (WheelView) view.findViewById(R.id.right);

		// Locales other than zh_CN and zh_TW read the region_en table, zh_TW reads region_hk, and
		// zh_CN reads region; only the zh_CN branch applies serach.
		if (!"zh_CN".equals(LocaleHelper.getSFLang(context).toString())
				&& !"zh_TW".equals(LocaleHelper.getSFLang(context).toString())) {
			// 获取省份集合
			pList = getENResolver().getProvinceList(0);

			// List判空
			if (pList == null || pList.size() <= 0) {
				return;
			}

			// 实例化省份的String 集合
			proList = new ArrayList<String>();
			// 初始化省份String集合，非简体中文时省份名截取前8位
			for (int i = 0, provincesizei = pList.size(); i < provincesizei; i++) {
    		if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
    			proList.add(pList.get(i).getProvince_name().toString());	
    		}else{
    			// Example: a 20-character province name keeps only characters 0 to 7 in proList,
    			// while pList still holds the full name for setContent.
    			if (pList.get(i).getProvince_name().toString().length() > 8) {
    					proList.add(pList.get(i).getProvince_name()
    							.substring(0, 8));
    				} else {
    					proList.add(pList.get(i).getProvince_name().toString());
    				}
    		}

			}
			// The query is a selection string that quotes the first province's id; with no search
			// match, the city wheel starts at that province.
			cList = getENResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");

			if (cList == null || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0, citysizei = cList.size(); i < citysizei; i++) {
				if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
					ctyList.add(cList.get(i).getCity_name().toString());
				}else{
				if (cList.get(i).getCity_name().toString().length() > 16) {
					ctyList.add(cList.get(i).getCity_name().toString()
							.substring(0, 16));
				} else {
					ctyList.add(cList.get(i).getCity_name().toString());
				}
				
	}
			}
			// Single quotes in the city name are doubled for the SQL literal, so a name such as
			// Xi'an becomes 'Xi''an'.
			cnList = getENResolver().getCountyList(
					"city_name='" + cList.get(0).getCity_name().replace("'", "''") + "'");

		} else if ("zh_TW".equals(LocaleHelper.getSFLang(context).toString())) {
			// 获取省份集合
			pList = getHKResolver().getProvinceList(0);

			// List判空
			if (pList == null || pList.size() <= 0) {
				return;
			}

			// 实例化省份的String 集合
			proList = new ArrayList<String>();
			// 初始化省份String集合，非简体中文时省份名截取前8位
			for (int i = 0, provincesizei = pList.size(); i < provincesizei; i++) {
				if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
					proList.add(pList.get(i).getProvince_name().toString());	
				}else{
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}
			cList = getHKResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");

			if (cList == null || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0, citysizei = cList.size(); i < citysizei; i++) {
				if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
				ctyList.add(cList.get(i).getCity_name().toString());
}else{
				if (cList.get(i).getCity_name().toString().length() > 16) {
					ctyList.add(cList.get(i).getCity_name().toString()
							.substring(0, 16));
				} else {
					ctyList.add(cList.get(i).getCity_name().toString());
				}
}
			}

			cnList = getHKResolver().getCountyList(
					"city_name='" + cList.get(0).getCity_name() + "'");

		} else {
			// 获取省份集合
			pList = getResolver().getProvinceList(0);
			// Substring search: a serach of "Guang" matches the first province whose name contains
			// it, and the break keeps that first match.
			for (int k = 0; k < pList.size(); k++) {
				if (pList.get(k).getProvince_name().indexOf(serach) != -1) {
					serachIndex = k;
					break;
				}
				
			}
			//处理是市并且备注有此市的表中的数据
			if (serachIndex == -1) {
				cListOS = getResolver().getLikeCityList(serach);

				for (int f = 0; f < pList.size(); f++) {
					if (cListOS.size() >= 1
							&& cListOS.get(0).getProvince_id()
									.equals(pList.get(f).getProvince_id())) {
						serachIndex = f;
					}

				}
			}

			// List判空
			if (pList == null || pList.size() <= 0) {
				return;
			}

			// 实例化省份的String 集合
			proList = new ArrayList<String>();
			// 初始化省份String集合，非简体中文时省份名截取前8位
			for (int i = 0, provincesizei = pList.size(); i < provincesizei; i++) {
				if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
					proList.add(pList.get(i).getProvince_name().toString());	
				}else{
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}
			// Cities come from the matched province when there is one, otherwise from the first
			// province.
			if (serachIndex == -1) {
				cList = getResolver().getCityList(
						"province_id='" + pList.get(0).getProvince_id() + "'");
			} else {
				cList = getResolver().getCityList(
						"province_id='"
								+ pList.get(serachIndex).getProvince_id() + "'");
			}

			if (cList == null || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0, citysizei = cList.size(); i < citysizei; i++) {
				if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
				ctyList.add(cList.get(i).getCity_name().toString());
}else{
				if (cList.get(i).getCity_name().toString().length() > 16) {
					ctyList.add(cList.get(i).getCity_name().toString()
							.substring(0, 16));
				} else {
					ctyList.add(cList.get(i).getCity_name().toString());
				}
}
			}
			// 处理当查询到有备注信息时，默认选中备注市
			for (int y = 0; y < ctyList.size(); y++) {
				if (cListOS != null
						&& cListOS.size() >= 1
						&& cListOS.get(0).getCity_name()
								.equals(ctyList.get(y).toString())) {

					citySerachIndex = y;

				}

			}

			// Counties are loaded for the preselected city, which is index 0 when nothing matched.
			cnList = getResolver().getCountyList(
					"city_name='" + cList.get(citySerachIndex).getCity_name()
							+ "'");

		}

		// conList is only rebuilt when counties exist; county names longer than 16 characters are
		// cut outside zh_CN.
		if (cnList != null && cnList.size() > 0) {
			conList = new ArrayList<String>();
			for (int i = 0, countysizei = cnList.size(); i < countysizei; i++) {
				if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
				conList.add(cnList.get(i).getCounty_name().toString());
}else{
				if (cnList.get(i).getCounty_name().toString().length() > 16) {
					conList.add(cnList.get(i).getCounty_name().toString()
							.substring(0, 16));
				} else {
					conList.add(cnList.get(i).getCounty_name().toString());
				}
}
			}
		}

		// This locale split differs from the mainland one. en_US, zh_JP and zh_KR use region_en,
		// zh_CN uses region, and every other locale uses region_hk, including zh_TW. So a locale
		// outside these lists reads mainland data from region_en but this panel from region_hk.
		if ("en_US".equals(LocaleHelper.getSFLang(context).toString())
				|| "zh_JP".equals(LocaleHelper.getSFLang(context).toString())
				|| "zh_KR".equals(LocaleHelper.getSFLang(context).toString())) {

			pListHK = getENResolver().getProvinceList(1);
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}

			// Names for this panel are not truncated.
			proListHK = new ArrayList<String>();
			for (int i = 0, provincesizei = pListHK.size(); i < provincesizei; i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			// The city wheel of this panel starts with the cities of the first level-1 province.
			cListHK = getENResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id() + "'");
		} else if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString())) {
			// 获取省份集合
			pListHK = getResolver().getProvinceList(1);

			// List判空
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}
			// 实例化省份的String 集合
			proListHK = new ArrayList<String>();
			// 初始化省份String集合
			for (int i = 0, provincesizei = pListHK.size(); i < provincesizei; i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id() + "'");
		} else {
			pListHK = getHKResolver().getProvinceList(1);
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0, provincesizei = pListHK.size(); i < provincesizei; i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getHKResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id() + "'");

		}

		// Without cities for this panel, init stops here and the popup is never created.
		if (cListHK != null && cListHK.size() > 0) {
			ctyListHK = new ArrayList<String>();
			for (int i = 0, citysizei = cListHK.size(); i < citysizei; i++) {
				ctyListHK.add(cListHK.get(i).getCity_name());

			}

		} else {
			return;
		}
		// Names and ids are paired by index and the loop runs over strName's length, so the id
		// array must be at least as long as the name array.
		strName = context.getResources().getStringArray(
				R.array.internationalArrayName);
		strId = context.getResources().getStringArray(
				R.array.internationalArrayId);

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

		// Wheels are not cyclic and all use TEXTSIZE. The province wheel starts at the search
		// match when one was found, otherwise at 0.
		left_left.setAdapter(new StringAdapter(proList));
		left_left.setCyclic(false);
		left_left.setTEXT_SIZE(TEXTSIZE);
		// 如果找到有备注信息，就默认选中，否则选中第一个
		if (serachIndex == -1) {
			left_left.setCurrentItem(0);
		} else {
			left_left.setCurrentItem(serachIndex);
		}
		left_center.setAdapter(new StringAdapter(ctyList));
		left_center.setCyclic(false);
		left_center.setTEXT_SIZE(TEXTSIZE);
		// 默认选中搜索后的City
		left_center.setCurrentItem(citySerachIndex);
		left_right.setAdapter(new StringAdapter(conList));
		left_right.setCyclic(false);
		left_right.setTEXT_SIZE(TEXTSIZE);
		left_right.setCurrentItem(0);
		// The second-panel and international wheels always start at their first entry.
		center_left.setAdapter(new StringAdapter(proListHK));
		center_left.setCyclic(false);
		center_left.setTEXT_SIZE(TEXTSIZE);
		center_left.setCurrentItem(0);
		center_center.setAdapter(new StringAdapter(ctyListHK));
		center_center.setCyclic(false);
		center_center.setTEXT_SIZE(TEXTSIZE);
		center_center.setCurrentItem(0);
		right.setAdapter(new StringAdapter(itnList));
		right.setCyclic(false);
		right.setTEXT_SIZE(TEXTSIZE);
		right.setCurrentItem(0);

		// The flip interval is 1000 * 60 * 60 = 3,600,000 ms, one hour, and the inflated layout is
		// the only child added.
		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(1000 * 60 * 60);
		// The popup spans the full width and is HEIGHT pixels tall. It is focusable so it takes
		// key and touch input while shown.
		popup = new PopupWindow(mViewFlipper, LayoutParams.MATCH_PARENT,
				HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);

		popup.update();

		// Province change: reloads the cities of the newly selected province from the locale's
		// table and rebuilds the county list for its first city. It resets both child wheels to 0
		// and writes that first city and county as the selection. Unlike init, zh_CN here uses
		// region without applying serach.
		wheelListener_left_left = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString())) {
					cList = getResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
					ctyList.clear();
					// List判空
					if (cList == null || cList.size() <= 0) {
						// An empty city result returns early, after ctyList was cleared, so the
						// child wheels are left with their previous adapters.
						return;
					}
					for (int i = 0, citysizei = cList.size(); i < citysizei; i++) {
						if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
						ctyList.add(cList.get(i).getCity_name().toString());
}else{
						if (cList.get(i).getCity_name().toString().length() > 16) {
							ctyList.add(cList.get(i).getCity_name().toString()
									.substring(0, 16));
						} else {
							ctyList.add(cList.get(i).getCity_name().toString());
						}
}
					}
					cnList = getResolver().getCountyList(
							"city_name='" + cList.get(0).getCity_name() + "'");
				} else if ("zh_TW".equals(LocaleHelper.getSFLang(context)
						.toString())) {
					cList = getHKResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
					ctyList.clear();
					// List判空
					if (cList == null || cList.size() <= 0) {
						return;
					}
					for (int i = 0, citysizei = cList.size(); i < citysizei; i++) {
						if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
						ctyList.add(cList.get(i).getCity_name().toString());
}else{
						if (cList.get(i).getCity_name().toString().length() > 16) {
							ctyList.add(cList.get(i).getCity_name().toString()
									.substring(0, 16));
						} else {
							ctyList.add(cList.get(i).getCity_name().toString());
						}
}
					}
					cnList = getHKResolver().getCountyList(
							"city_name='" + cList.get(0).getCity_name() + "'");

				} else {
					cList = getENResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
					ctyList.clear();
					// List判空
					if (cList == null || cList.size() <= 0) {
						return;
					}
					for (int i = 0, citysizei = cList.size(); i < citysizei; i++) {
						if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
						ctyList.add(cList.get(i).getCity_name().toString());
}else{
						if (cList.get(i).getCity_name().toString().length() > 16) {
							ctyList.add(cList.get(i).getCity_name().toString()
									.substring(0, 16));
						} else {
							ctyList.add(cList.get(i).getCity_name().toString());
						}
}
					}
					cnList = getENResolver().getCountyList(
							"city_name='" + cList.get(0).getCity_name().replace("'", "''") + "'");
				}
				// A new conList is made when counties exist, and new adapters are set below so the
				// wheels show the fresh lists.
				conList.clear();
				if (cnList != null && cnList.size() > 0) {
					conList = new ArrayList<String>();
					for (int i = 0, countysizei = cnList.size(); i < countysizei; i++) {
						if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
						conList.add(cnList.get(i).getCounty_name().toString());
}else{
						if (cnList.get(i).getCounty_name().toString().length() > 16) {
							conList.add(cnList.get(i).getCounty_name()
									.toString().substring(0, 16));
						} else {
							conList.add(cnList.get(i).getCounty_name()
									.toString());
						}
}
					}

				}
				left_center.setAdapter(new StringAdapter(ctyList));
				left_center.setCurrentItem(0);
				left_right.setAdapter(new StringAdapter(conList));
				left_right.setCurrentItem(0);
				// The label and beans are updated only when the first city has counties; otherwise
				// they keep the previous selection.
				if (cnList != null && cnList.size() > 0) {
					setTextView(pList.get(left_left.getCurrentItem())
							.getProvince_name().toString(), cList.get(0)
							.getCity_name().toString(), cnList.get(0)
							.getCounty_name().toString());
					setContent("CN", context.getResources().getString(
							R.string.mainland), pList.get(
							left_left.getCurrentItem()).getProvince_id(), pList
							.get(left_left.getCurrentItem()).getProvince_name(),
							cList.get(0).getCity_id(), cList.get(0)
									.getCity_name(),
							cnList.get(0).getCounty_id(), cnList.get(0)
									.getCounty_name());
				}

			}
		};
		// City change: reloads the counties of the selected city, resets the county wheel to 0 and
		// records the first county. The region_en query doubles single quotes in the name.
		wheelListener_left_center = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString())) {
					cnList = getResolver().getCountyList(
							"city_name='"
									+ cList.get(
											left_center.getCurrentItem())
											.getCity_name() + "'");
				} else if ("zh_TW".equals(LocaleHelper.getSFLang(context)
						.toString())) {
					cnList = getHKResolver().getCountyList(
							"city_name='"
									+ cList.get(
											left_center.getCurrentItem())
											.getCity_name() + "'");
				} else {
					cnList = getENResolver().getCountyList(
							"city_name='"
									+ cList.get(
											left_center.getCurrentItem())
											.getCity_name().replace("'", "''") + "'");
				}
				conList.clear();
				if (cnList != null && cnList.size() > 0) {
					for (int i = 0, countysizei = cnList.size(); i < countysizei; i++) {
						if("zh_CN".equals(LocaleHelper.getSFLang(context).toString())){
						conList.add(cnList.get(i).getCounty_name().toString());
}else{
						if (cnList.get(i).getCounty_name().toString().length() > 16) {
							conList.add(cnList.get(i).getCounty_name()
									.toString().substring(0, 16));
						} else {
							conList.add(cnList.get(i).getCounty_name()
									.toString());
						}
}
					}
				}
				left_right.setAdapter(new StringAdapter(conList));
				left_right.setCurrentItem(0);
				if (cnList != null && cnList.size() > 0) {
					// The label here uses the display strings, which may be truncated outside
					// zh_CN, while setContent below receives the full names from the beans.
					setTextView(proList.get(left_left.getCurrentItem())
							.toString(), ctyList.get(
							left_center.getCurrentItem()).toString(), conList
							.get(0).toString());
					setContent("CN", context.getResources().getString(
							R.string.mainland), pList.get(
							left_left.getCurrentItem()).getProvince_id(), pList
							.get(left_left.getCurrentItem()).getProvince_name(),
							cList.get(left_center.getCurrentItem())
									.getCity_id(), cList.get(
									left_center.getCurrentItem())
									.getCity_name(), cnList.get(0)
									.getCounty_id(), cnList.get(0)
									.getCounty_name());
				}
			}
		};
		// County change: records the entries at all three mainland wheels' current indices; the
		// label uses full bean names here.
		wheelListener_left_right = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTextView(pList.get(left_left.getCurrentItem())
						.getProvince_name().toString(), cList.get(
						left_center.getCurrentItem()).getCity_name().toString(),
						cnList.get(left_right.getCurrentItem()).getCounty_name()
								.toString());
				setContent("CN", context.getResources().getString(
						R.string.mainland), pList.get(
						left_left.getCurrentItem()).getProvince_id(), pList.get(
						left_left.getCurrentItem()).getProvince_name(), cList
						.get(left_center.getCurrentItem()).getCity_id(), cList
						.get(left_center.getCurrentItem()).getCity_name(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						cnList.get(left_right.getCurrentItem()).getCounty_name());
			}

		};
		// Second-panel province change: updates zip code row visibility with the same HK/MA/TW
		// rule as click. It then reloads the cities of the selected province from the locale's
		// table and resets the city wheel to its first entry.
		wheelListener_center_left = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// zip_code_layout is checked for null here before use.
				if (zip_code_layout != null)
				if(!"HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())&&!"MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())&&!"TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())){
					zip_code_layout.setVisibility(View.VISIBLE);
				}else{
					zip_code_layout.setVisibility(View.GONE);
				}
				if ("en_US".equals(LocaleHelper.getSFLang(context).toString())
						|| "zh_JP".equals(LocaleHelper.getSFLang(context)
								.toString())
						|| "zh_KR".equals(LocaleHelper.getSFLang(context)
								.toString())) {
					cListHK = getENResolver().getCityList(
							"province_id='"
									+ pListHK.get(center_left.getCurrentItem())
											.getProvince_id() + "'");
				} else if ("zh_CN".equals(LocaleHelper.getSFLang(context)
						.toString())) {
					cListHK = getResolver().getCityList(
							"province_id='"
									+ pListHK.get(center_left.getCurrentItem())
											.getProvince_id() + "'");
				} else {
					cListHK = getHKResolver().getCityList(
							"province_id='"
									+ pListHK.get(center_left.getCurrentItem())
											.getProvince_id() + "'");
				}
				ctyListHK.clear();
				// An empty city result returns after ctyListHK was cleared, leaving the city
				// wheel's adapter unchanged.
				if (cListHK != null && cListHK.size() > 0) {
					for (int i = 0; i < cListHK.size(); i++) {
						ctyListHK.add(cListHK.get(i).getCity_name());

					}
					if (cListHK.size() > 0) {
						setTextView(proListHK.get(center_left.getCurrentItem())
								.toString(), ctyListHK.get(0).toString(), "");
						setContent(pListHK.get(center_left.getCurrentItem())
								.getCountry_id(), context.getResources()
								.getString(R.string.hkmactw), pListHK.get(
								center_left.getCurrentItem()).getProvince_id(),
								pListHK.get(center_left.getCurrentItem())
										.getProvince_name(), cListHK.get(0)
										.getCity_id(),
								cListHK.get(0).getCity_name(), "", "");

					} else {
						setTextView(proListHK.get(center_left.getCurrentItem())
								.toString(), ctyListHK.get(0).toString(), "");
						setContent(pListHK.get(center_left.getCurrentItem())
								.getCountry_id(), context.getResources()
								.getString(R.string.hkmactw), pListHK.get(
								center_left.getCurrentItem()).getProvince_id(),
								pListHK.get(center_left.getCurrentItem())
										.getProvince_name(), cListHK.get(0)
										.getCity_id(),
								cListHK.get(0).getCity_name(), "", "");
					}

					center_center.setAdapter(new StringAdapter(ctyListHK));
					center_center.setCurrentItem(0);
					center_right.setAdapter(new StringAdapter(conListHK));
					center_right.setCurrentItem(0);

				} else {
					return;
				}

			}

		};
		// Second-panel city change: records the selected province and city with an empty county
		// and resets the third wheel of that panel to 0.
		wheelListener_center_center = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTextView(proListHK.get(center_left.getCurrentItem())
						.toString(), ctyListHK.get(
						center_center.getCurrentItem()).toString(), "");
				setContent(pListHK.get(center_left.getCurrentItem())
						.getCountry_id(), context.getResources().getString(
						R.string.hkmactw), pListHK.get(
						center_left.getCurrentItem()).getProvince_id(),
						pListHK.get(center_left.getCurrentItem())
								.getProvince_name(), cListHK.get(
								center_center.getCurrentItem()).getCity_id(),
						cListHK.get(center_center.getCurrentItem())
								.getCity_name(), "", "");
				center_right.setAdapter(new StringAdapter(conListHK));
				center_right.setCurrentItem(0);

			}
		};
		// International change: the id and name at the wheel's index become the country, and all
		// lower levels are passed as empty strings.
		wheelListener_right = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTextView(
						internationList.get(right.getCurrentItem())
								.getInternationName(), "", "");
				setContent(internationList.get(right.getCurrentItem())
						.getInternationId(),
						internationList.get(right.getCurrentItem())
								.getInternationName(), "", "", "", "", "", "");

			}
		};
		// Listeners are attached only after every wheel has been positioned, so the initial
		// setCurrentItem calls run with no listener registered.
		left_left.addChangingListener(wheelListener_left_left);
		left_center.addChangingListener(wheelListener_left_center);
		left_right.addChangingListener(wheelListener_left_right);
		center_left.addChangingListener(wheelListener_center_left);
		center_center.addChangingListener(wheelListener_center_center);
		right.addChangingListener(wheelListener_right);

	}

	/**
	 * Sets tv as the label that every later selection writes to and keeps the given
	 * AddressConstent, or a new one when null. It writes a default selection when the label text
	 * holds no "/", then shows the popup anchored to the view with id showID at the bottom of the
	 * activity, or dismisses it if already showing. Does nothing while popup is null.
	 */
	public void show(TextView tv, int showID, AddressConstent addressConstent) {
		this.tv = tv;
		String proCityStr = tv.getText().toString();
		// 判断addressConstent是否为空，为空创建新的值
		if (addressConstent != null) {
			this.addressConstent = addressConstent;
		} else {
			this.addressConstent = new AddressConstent();
		}
		if (popup != null) {
			// Text containing "/" is treated as a selection already made and left alone; any other
			// text, such as a placeholder, is replaced by the default.
			if (proCityStr == null || proCityStr.contains("/")) {
			} else {
				// 判断备注是否被搜索到，默认显示，否则显示当前城市的第一个
				if (serachIndex == -1) {
					setTextView(proList.get(0).toString(), ctyList.get(0)
							.toString(), conList.get(0).toString());
				} else {
					setTextView(proList.get(serachIndex).toString(),
							ctyList.get(citySerachIndex).toString(), conList
									.get(0).toString());
				}
				specialAddressBean = new SpecialAddressBean();
				// serachIndex -1 maps to province 0, and citySerachIndex picks the city, so the
				// default matches the wheels' initial positions.
				setContent("CN", context.getResources().getString(
						R.string.mainland), pList.get(serachIndex == -1 ? 0 : serachIndex).getProvince_id(),
						pList.get(serachIndex == -1 ? 0 : serachIndex).getProvince_name(), cList.get(citySerachIndex)
								.getCity_id(), cList.get(citySerachIndex).getCity_name(),
						cnList.get(0).getCounty_id(), cnList.get(0)
								.getCounty_name());

			}

			// Calling show again while the popup is visible closes it.
			if (popup.isShowing()) {
				popup.dismiss();

			} else {
				popup.showAtLocation((View) ((Activity) context)
						.findViewById(showID), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();

			}

		}

	}

	/**
	 * Joins non-empty parts with "/". An empty city prints only the province, an empty county
	 * prints "province/city", and otherwise all three are printed; for example ("A", "B", "")
	 * gives "A/B". The county is ignored when the city is empty.
	 */
	private void setTextView(String strProvince, String strCity, String strCounty) {

		if ("".equals(strCity)) {
			tv.setText(strProvince);
			return;

		}

		if ("".equals(strCounty)) {
			tv.setText(strProvince + "/" + strCity);
		} else {
			tv.setText(strProvince + "/" + strCity + "/" + strCounty);
		}

	}

	/**
	 * Copies all eight values into specialAddressBean, creating it when null, and copies the
	 * province and city names into addressConstent. It then passes both to getAddressContent.
	 * addressConstent must already be set by show.
	 */
	private void setContent(String countryId, String countryName,
			String provinceId, String provinceName, String cityId,
			String cityName, String countyId, String countyName) {
		if (specialAddressBean == null) {
			specialAddressBean = new SpecialAddressBean();
		}
		specialAddressBean.setCountry_id(countryId);
		specialAddressBean.setCountry_name(countryName);
		specialAddressBean.setProvince_id(provinceId);
		specialAddressBean.setProvince_name(provinceName);
		specialAddressBean.setCity_id(cityId);
		specialAddressBean.setCity_name(cityName);
		specialAddressBean.setCounty_id(countyId);
		specialAddressBean.setCounty_name(countyName);
		addressConstent.setProvince_name(provinceName);
		addressConstent.setCity_name(cityName);
		specialAddressBean.getAddressContent(specialAddressBean,
				this.addressConstent);

	}

	/**
	 * Each accessor asks AddressResolver.getInstance for a fixed table: region here, region_hk and
	 * region_en below. The locale checks in init and the listeners choose which one is used.
	 */
	private AddressResolver getResolver() {
		return AddressResolver.getInstance(context,
				"region");
	}

	private AddressResolver getHKResolver() {
		return AddressResolver.getInstance(context,
				"region_hk");
	}

	private AddressResolver getENResolver() {
		return AddressResolver.getInstance(context,
				"region_en");
	}

	/**
	 * Writes the first province, city and county to the label and beans, regardless of
	 * serachIndex.
	 */
	private void selectInitData(String proCityStr) {
		setTextView(proList.get(0).toString(), ctyList.get(0).toString(),
				conList.get(0).toString());

		specialAddressBean = new SpecialAddressBean();
		setContent("CN", context.getResources().getString(R.string.mainland),
				pList.get(0).getProvince_id(), pList.get(0).getProvince_name(),
				cList.get(0).getCity_id(), cList.get(0).getCity_name(), cnList
						.get(0).getCounty_id(), cnList.get(0).getCounty_id());
	}
}
