/*
 * Builds a bottom popup with three tabbed wheel pickers and writes the current choice into a
 * caller's TextView and AddressConstent. The tabs are mainland province and city, Hong
 * Kong/Macau/Taiwan region and city, and international country. The constructor sizes text and
 * popup height from screen width, then either builds the views at once or first writes the address
 * database on a worker thread and builds them when childHandler gets message 1111. initWheel fills
 * the lists from the region table matching the stored language and registers one change listener
 * per wheel; the show overloads toggle the popup and call click() to switch tabs. WeightSelect
 * sets static weight state that tab and country changes reset to unit "0".
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sf.db.AddressResolverOS;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 */
public class AddreddSelect {

	/** 带中文和繁体的选项卡切换 */
	private LinearLayout left_lay, center_lay, right_lay;
	/**
	 * The three tab headers; click() gives the chosen one a selected background and the other two
	 * a normal background.
	 */
	private TextView tabLeft, tabCenter, tabRight;
	/**
	 * left_left and left_center are the mainland province and city wheels, center_left and
	 * center_right the Hong Kong/Macau/Taiwan region and city wheels, and right_right the
	 * international country wheel.
	 */
	private WheelView left_left, left_center, center_left, center_right,
			right_right;
	private Context context;
	private PopupWindow popup;
	private ViewFlipper mViewFlipper;
	/**
	 * Index-aligned with proList, so one wheel index picks both the shown name and the ids written
	 * to addressConstent.
	 */
	private List<Province> pList;
	private List<Province> pListHK;
	/**
	 * Holds the cities of the currently selected mainland province, index-aligned with ctyList;
	 * the left_left listener replaces it on every province change.
	 */
	private List<City> cityList = null;
	private List<City> cListHK;
	/**
	 * Display-name lists filled in initWheel, one entry per bean in the matching bean list and in
	 * the same order; the adapters are built on these lists.
	 */
	private List<String> proList = new ArrayList<String>();
	private List<String> ctyList = new ArrayList<String>();
	private List<String> proListHK = new ArrayList<String>();
	private List<String> ctyListHK = new ArrayList<String>();

	/**
	 * Set by the seven-argument show; click() makes it visible only on the international tab, and
	 * checks for null because the other show overloads never set it.
	 */
	private RelativeLayout zipLay;
	/**
	 * Target TextView set by every show overload; click() and all wheel listeners read and
	 * overwrite it, so a show call must come before any tab click or wheel movement.
	 */
	private TextView content;

	private String str_text;
	/**
	 * One listener per wheel, created in initWheel and registered at its end.
	 */
	private OnWheelChangedListener wheelListener_left_left;
	private OnWheelChangedListener wheelListener_left_center;
	private OnWheelChangedListener wheelListener_center_left;
	private OnWheelChangedListener wheelListener_center_right;
	private OnWheelChangedListener wheelListener_right;
	/** 关于国际件 */
	private String[] strName;
	/**
	 * Parallel to strName: index i of both arrays forms one International entry.
	 */
	private String[] strId;
	private International international;
	private List<International> internationList = null;
	private List<String> itnList = new ArrayList<String>();
	private TextView receiveAddress;
	private AddressConstent recConstent;
	/**
	 * Wheel text size and popup height in pixels, chosen once in the constructor from screen
	 * width.
	 */
	private int TEXTSIZE;
	private int HEIGHT;
	/** 切换到某项 */
	private int tabConfig = 0;
	/**
	 * Taken from the seven-argument show; every text update branches on it.
	 */
	private boolean flag = true;
	/**
	 * Checked by childHandler: while true, message 1111 does not build the views.
	 */
	boolean isExit = false;
	private SharedPreferences preferences;
	private SharedPreferences spf;
	private AddressConstent addressConstent;
	/**
	 * These four are static, so every AddreddSelect instance shares the weight view, bean and unit
	 * labels; the last WeightSelect call wins.
	 */
	private static String[] argsRight;
	private static TextView weight;
	private static WeightBean weightBean;
	private static boolean weightSelect = false;
	/**
	 * Set by the four-argument show and shown or hidden by setGoodsShow.
	 */
	private LinearLayout goodslay;
	private CarrigeShowBean carrigeShowBean;
	/**
	 * The inflated addresselect layout; initTab and initWheel both look up their views in it, so
	 * it must be inflated before either runs.
	 */
	private View view;

	/**
	 * The context must be an Activity, as it is cast for display metrics, inflation and
	 * findViewById. Example: a 720-pixel-wide screen is over 480, giving TEXTSIZE 45 and HEIGHT
	 * 450; a 480-wide screen is not over 480 but is over 320, giving 20 and 320.
	 */
	public AddreddSelect(Context context, AddressConstent recConstent,
			TextView receiveAddress) {
		this.receiveAddress = receiveAddress;
		this.context = context;
		this.recConstent = recConstent;
		if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
			TEXTSIZE = 45;
			HEIGHT = 450;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
			TEXTSIZE = 20;
			HEIGHT = 320;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
			TEXTSIZE = 13;
			HEIGHT = 250;
		} else {
			TEXTSIZE = 8;
			HEIGHT = 150;
		}
		
		
		// unLoadAddress defaults to true, so unless false has been stored the database write path
		// runs and views are built later on the handler; until then popup stays null and every
		// show call does nothing.
		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			writeAddressDatabase();
		} else {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.addresselect, null);
			initTab();
			initWheel();
		}
		
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that constructs this object;
	 * message 1111 therefore inflates and builds the views on that thread even though the database
	 * write runs on a worker. Other message codes are ignored.
	 */
	public Handler childHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(
							R.layout.addresselect, null);
					initTab();
					initWheel();
					break;

				default:
					break;
				}
			}

		}
	};

	/** 写入地址数据库 */
	private void writeAddressDatabase() {
		// The write runs off the calling thread; childHandler is passed along as the route back
		// once it finishes.
		new Thread(new Runnable() {
			public void run() {
				AddressDBHelper.getInstance(context)
				.writeDatabaseToSqlite((Activity) context, R.raw.sf_syt_address,
						childHandler);
			}
		}).start();
		
	}

	/**
	 * Needs view to be inflated already; each tab calls click() with its own tab index.
	 */
	private void initTab() {
		tabLeft = (TextView) view.findViewById(R.id.tab_left);
		tabCenter = (TextView) view.findViewById(R.id.tab_center);
		tabRight = (TextView) view.findViewById(R.id.tab_right);
		tabLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click(0);

			}
		});
		tabCenter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click(1);

			}
		});
		tabRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click(2);

			}
		});
	}

	/**
	 * Each case shows one wheel layout, marks its tab and then writes the selection held by that
	 * tab's wheels into content and addressConstent, so switching tabs replaces the previous tab's
	 * selection. It needs addressConstent and content from a show call, and it resets the weight
	 * unit only when WeightSelect enabled it with non-null bean and view.
	 */
	@SuppressWarnings("deprecation")
	private void click(int which) {
		switch (which) {
		case 0:
			left_lay.setVisibility(View.VISIBLE);
			center_lay.setVisibility(View.GONE);
			right_lay.setVisibility(View.GONE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
			tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
			tabRight.setBackgroundResource(R.drawable.pick_right_normal);
			// setGoodsShow(false) on the mainland tab and true on the other two.
			setGoodsShow(false);
			if (zipLay != null) {
				zipLay.setVisibility(View.GONE);
			}
			tabConfig = 0;
			if (weightSelect) {
				weightBean.setUint("0");
				if (weightBean.getWeight() != null
						&& !"".equals(weightBean.getWeight())) {
					weight.setText(weightBean.getWeight() + " "
							+ argsRight[0]);
				}
			}

			// Mainland text is "province/city" from both wheels' current items, e.g. left_left at
			// 2 and left_center at 0 give proList[2] + "/" + ctyList[0]; the country id is fixed
			// to "CN" and the county id cleared.
			str_text = content.getText().toString();
			if (str_text != null) {
				if (flag) {
					content.setText(proList
							.get(left_left.getCurrentItem()).toString() + "/"
							+ ctyList.get(left_center.getCurrentItem()).toString());
				} else {
					content.setText(proList
							.get(left_left.getCurrentItem()).toString() + "/"
							+ ctyList.get(left_center.getCurrentItem()).toString());
				}
				addressConstent.setCountryId("CN");
				addressConstent.setProvinceId(pList.get(
						left_left.getCurrentItem()).getProvince_id());
				addressConstent
						.setProvince_name(pList.get(left_left.getCurrentItem())
								.getProvince_name());

				addressConstent.setCityId(cityList.get(left_center
						.getCurrentItem()).getCity_id());
				addressConstent.setCity_name(cityList.get(
						left_center
								.getCurrentItem()).getCity_name());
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
			if (weightSelect) {
				weightBean.setUint("0");
				if (weightBean.getWeight() != null
						&& !"".equals(weightBean.getWeight())) {
					weight.setText(weightBean.getWeight() + " "
							+ argsRight[0]);
				}
			}
			if (zipLay != null) {
				zipLay.setVisibility(View.GONE);
			}
			tabConfig = 1;
			str_text = content.getText().toString();
			// The text and country id change only when the selected region's country id is HK, TW
			// or MA; otherwise they keep earlier values while the province and city ids below
			// still update.
			if ("HK".equals(pListHK.get(center_left.getCurrentItem())
					.getCountry_id().toString())
					|| "TW".equals(pListHK.get(center_left.getCurrentItem())
							.getCountry_id().toString())
					|| "MA".equals(pListHK.get(center_left.getCurrentItem())
							.getCountry_id().toString())) {
				if (flag) {
					content.setText(proListHK
							.get(center_left.getCurrentItem()).toString()
							+ "/"
							+ ctyListHK.get(center_right.getCurrentItem())
									.toString());
				} else {
					content.setText(proListHK
							.get(center_left.getCurrentItem()).toString()
							+ "/"
							+ ctyListHK.get(center_right.getCurrentItem())
									.toString());
				}
				addressConstent.setCountryId(pListHK.get(
						center_left.getCurrentItem()).getCountry_id());
			}

			addressConstent.setProvinceId(pListHK.get(
					center_left.getCurrentItem()).getProvince_id());
			addressConstent.setCityId(cListHK.get(
					center_right.getCurrentItem()).getCity_id());

			addressConstent
					.setProvince_name(pListHK.get(center_left.getCurrentItem())
							.getProvince_name());
			addressConstent.setCity_name(cListHK.get(center_right.getCurrentItem()).getCity_name());
			addressConstent.setCountyId("");
			break;
		case 2:
			left_lay.setVisibility(View.GONE);
			center_lay.setVisibility(View.GONE);
			right_lay.setVisibility(View.VISIBLE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
			tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
			tabRight.setBackgroundResource(R.drawable.pick_right_selected);
			setGoodsShow(true);
			if (zipLay != null) {
				zipLay.setVisibility(View.VISIBLE);
			}
			tabConfig = 2;
			// For the international tab the text is just the country name.
			str_text = content.getText().toString();
			str_text = content.getText().toString();
			if (flag) {
				content.setText(itnList.get(
						right_right.getCurrentItem()).toString());
			} else {
				content.setText(itnList.get(
						right_right.getCurrentItem()).toString());
			}
			
			// Country, province and city ids all receive the same International id, since this tab
			// has no province or city level.
			addressConstent.setCountryId(internationList.get(
					right_right.getCurrentItem()).getInternationId());
			addressConstent.setProvinceId(internationList.get(
					right_right.getCurrentItem()).getInternationId());
			addressConstent.setCityId(internationList.get(
					right_right.getCurrentItem()).getInternationId());
			addressConstent.setCountyId("");
			if (weightSelect) {
				if ("US".equals(addressConstent.getCountryId())) {
					weightBean.setUint("0");
					if (weightBean.getWeight() != null
							&& !"".equals(weightBean.getWeight())) {
						weight.setText(weightBean.getWeight() + " "
								+ argsRight[0]);
					}
				} else {
					weightBean.setUint("0");
					if (weightBean.getWeight() != null
							&& !"".equals(weightBean.getWeight())) {
						weight.setText(weightBean.getWeight() + " "
								+ argsRight[0]);
					}
				}
			}

			break;
		default:
			break;
		}
	}

	/** 加载各滚轮的数据并创建弹出窗口和滚动监听 */
	private void initWheel() {

		// The flipper wraps the single inflated layout and supplies the in and out animations.
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
		center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
		left_left = (WheelView) view.findViewById(R.id.left_left);
		left_center = (WheelView) view.findViewById(R.id.left_center);
		center_left = (WheelView) view.findViewById(R.id.center_left);
		center_right = (WheelView) view.findViewById(R.id.center_right);
		right_right = (WheelView) view.findViewById(R.id.right_right);
		spf = context.getSharedPreferences("current_lang",
				Context.MODE_PRIVATE);
		// Language picks the table: zh_CN reads region, zh_TW reads region_hk, anything else reads
		// region_en. With nothing stored the first test passes, so region is used.
		if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
			pList = getResolver().getProvinceList(0);
			// Any empty list makes initWheel return before adapters, popup and listeners are made;
			// popup then stays null and every show call does nothing.
			if (pList == null || pList.size() <= 0) {
				return;
			}
			// 获取中国大陆省份名称
			for (int i = 0, size = pList.size(); i < size; i++) {
				proList.add(pList.get(i).getProvince_name().toString());
			}
			// The city wheel starts on the first province's cities, matching both wheels starting
			// at item 0.
			cityList = getResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");
			if (cityList == null || cityList.size() <= 0) {
				return;
			}

			// 获取中国大陆省份城市名称
			for (int i = 0, size = cityList.size(); i < size; i++) {
				ctyList.add(cityList.get(i).getCity_name().toString());
			}
		} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))) {
			pList = getHKResolver().getProvinceList(0);
			if (pList == null || pList.size() <= 0) {
				return;
			}
			// 获取中国大陆省份名称
			for (int i = 0, size = pList.size(); i < size; i++) {
				proList.add(pList.get(i).getProvince_name().toString());
			}
			cityList = getHKResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");
			if (cityList == null || cityList.size() <= 0) {
				return;
			}
			// 获取中国大陆省份城市名称
			for (int i = 0, size = cityList.size(); i < size; i++) {
				ctyList.add(cityList.get(i).getCity_name().toString());
			}
		} else {
			pList = getENResolver().getProvinceList(0);
			if (pList == null || pList.size() <= 0) {
				return;
			}
			// 获取中国大陆省份名称
			for (int i = 0, size = pList.size(); i < size; i++) {
				proList.add(pList.get(i).getProvince_name().toString());
			}
			cityList = getENResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");
			if (cityList == null || cityList.size() <= 0) {
				return;
			}
			// 获取中国大陆省份城市名称
			for (int i = 0, size = cityList.size(); i < size; i++) {
				ctyList.add(cityList.get(i).getCity_name().toString());
			}
		}

		
		// With no stored language_id every default below reads as zh_CN, so the Hong Kong, Macau
		// and Taiwan list comes from "region", like the mainland list above.
		if ("en_US".equals(spf.getString("language_id", "zh_CN"))
				|| "ja_JP".equals(spf.getString("language_id", "zh_CN"))
				|| "ko_KR".equals(spf.getString("language_id", "zh_CN"))
				|| "zh_JP".equals(spf.getString("language_id", "zh_CN"))
				|| "zh_KR".equals(spf.getString("language_id", "zh_CN"))) {
			// Type 1 loads the Hong Kong/Macau/Taiwan entries; these five language ids read
			// region_en, and other ids use the zh_CN test below.
			pListHK = getENResolver().getProvinceList(1);
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}
			// 获取港澳台省份名称
			for (int i = 0, size = pListHK.size(); i < size; i++) {
				proListHK.add(pListHK.get(i).getProvince_name()
						.toString());
			}
			cListHK = getENResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id()
							+ "'");
			if (cListHK == null || cListHK.size() <= 0) {
				return;
			}// 获取香港城市名称
			for (int i = 0, size = cListHK.size(); i < size; i++) {
				ctyListHK.add(cListHK.get(i).getCity_name().toString());
			}
		} else {
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				pListHK = getResolver().getProvinceList(1);// type为1代表获取的为港澳台的国家数据，但是种类有所区分.
				if (pListHK == null || pListHK.size() <= 0) {
					return;
				}
				// 获取港澳台省份名称
				for (int i = 0, size = pListHK.size(); i < size; i++) {
					proListHK.add(pListHK.get(i).getProvince_name()
							.toString());
				}
				cListHK = getResolver().getCityList(
						"province_id='" + pListHK.get(0).getProvince_id()
								+ "'");
				if (cListHK == null || cListHK.size() <= 0) {
					return;
				}// 获取香港城市名称
				for (int i = 0, size = cListHK.size(); i < size; i++) {
					ctyListHK.add(cListHK.get(i).getCity_name().toString());
				}
			} else {
				pListHK = getHKResolver().getProvinceList(1);// type为1代表获取的为港澳台的国家数据
				if (pListHK == null || pListHK.size() <= 0) {
					return;
				}
				// 获取港澳台省份名称
				for (int i = 0, size = pListHK.size(); i < size; i++) {
					proListHK.add(pListHK.get(i).getProvince_name()
							.toString());
				}
				cListHK = getHKResolver().getCityList(
						"province_id='" + pListHK.get(0).getProvince_id()
								+ "'");
				if (cListHK == null || cListHK.size() <= 0) {
					return;
				}// 获取香港城市名称
				for (int i = 0, size = cListHK.size(); i < size; i++) {
					ctyListHK.add(cListHK.get(i).getCity_name().toString());
				}
			}
		}
		strName = context.getResources().getStringArray(
				R.array.internationalArrayName);
		strId = context.getResources().getStringArray(
				R.array.internationalArrayId);
		// The loop below also needs strId to have at least strName.length entries, otherwise
		// strId[i] throws ArrayIndexOutOfBoundsException.
		if (strName == null || strId == null) {
			return;
		}
		internationList = new ArrayList<International>();
		for (int i = 0; i < strName.length; i++) {
			international = new International();
			international.setInternationId(strId[i]);
			international.setInternationName(strName[i]);
			itnList.add(strName[i]);
			internationList.add(international);
		}

		// Every wheel is non-cyclic, uses the screen-based text size and starts at item 0,
		// matching the first entries loaded above.
		left_left.setAdapter(new StringAdapter(proList));// proList
		left_left.setCyclic(false);// 不可循环滚动
		left_left.setTEXT_SIZE(TEXTSIZE);
		left_left.setCurrentItem(0);// 初始化时显示的数据

		left_center.setAdapter(new StringAdapter(ctyList));
		left_center.setCyclic(false);// 不可循环滚动
		left_center.setTEXT_SIZE(TEXTSIZE);
		left_center.setCurrentItem(0);// 初始化时显示的数据

		center_left.setAdapter(new StringAdapter(proListHK));
		center_left.setCyclic(false);// 不可循环滚动
		center_left.setTEXT_SIZE(TEXTSIZE);
		center_left.setCurrentItem(0);// 初始化时显示的数据

		center_right.setAdapter(new StringAdapter(ctyListHK));
		center_right.setCyclic(false);// 不可循环滚动
		center_right.setTEXT_SIZE(TEXTSIZE);
		center_right.setCurrentItem(0);// 初始化时显示的数据

		right_right.setAdapter(new StringAdapter(itnList));
		right_right.setCyclic(false);// 不可循环滚动
		right_right.setTEXT_SIZE(TEXTSIZE);
		right_right.setCurrentItem(0);// 初始化时显示的数据
		mViewFlipper.addView(view);
		// 60 * 60 * 1000 = 3,600,000 ms, so once startFlipping runs, the flipper switches at most
		// once an hour.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		// Full width and HEIGHT pixels tall, shown later at the bottom of the view given to show.
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		// A background plus focusable lets the PopupWindow take focus and, on older platform
		// versions, be dismissed by an outside touch or Back.
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		// On a province change the cities are queried again with the same language rule as
		// initWheel, ctyList is rebuilt in place, the text shows the first city, and the city
		// wheel gets a fresh adapter reset to item 0.
		wheelListener_left_left = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (pList == null || (pList.size() < 0)) {
					return;
				}
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					cityList = getResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
				} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))) {
					cityList = getHKResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
				} else {
					cityList = getENResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
				}

				// Cleared before the null check, so an empty result leaves ctyList empty and
				// returns before the text and ids are touched.
				ctyList.clear();
				if (cityList == null || (cityList.size() <= 0)) {
					return;
				}
				for (int i = 0, size = cityList.size(); i < size; i++) {
					ctyList.add(cityList.get(i).getCity_name().toString());
				}
				
				str_text = content.getText().toString();
				if (flag) {
					content.setText(proList
							.get(left_left.getCurrentItem()).toString()
							+ "/"
							+ ctyList.get(0).toString());
				} else {
					content.setText(proList
							.get(left_left.getCurrentItem()).toString()
							+ "/"
							+ ctyList.get(0).toString());
				}
				
				addressConstent
						.setProvinceId(pList.get(left_left.getCurrentItem())
								.getProvince_id());
				// City values come from index 0 because the city wheel is reset to 0 at the end of
				// this method.
				addressConstent.setCityId(cityList.get(0).getCity_id());
				addressConstent.setProvince_name(pList.get(
						left_left.getCurrentItem()).getProvince_name());
				addressConstent.setCity_name(cityList.get(0).getCity_name());
				addressConstent.setCountyId("CN");
				addressConstent.setCountyId("");
				// A new adapter makes the city wheel read the rebuilt list and its new length.
				left_center.setAdapter(new StringAdapter(ctyList));
				left_center.setCurrentItem(0);

			}
		};
		// Only the city changed, so province and city are both read from the wheels' current items
		// and written again as a pair.
		wheelListener_left_center = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_text = content.getText().toString();
				if (flag) {
					content.setText(proList
							.get(left_left.getCurrentItem()).toString()
							+ "/"
							+ ctyList.get(left_center.getCurrentItem())
									.toString());
				} else {
					content.setText(proList
							.get(left_left.getCurrentItem()).toString()
							+ "/"
							+ ctyList.get(left_center.getCurrentItem())
									.toString());
				}
				addressConstent
						.setProvinceId(pList.get(left_left.getCurrentItem())
								.getProvince_id());
				addressConstent
						.setProvince_name(pList.get(left_left.getCurrentItem())
								.getProvince_name());

				addressConstent.setCityId(cityList.get(
						left_center
								.getCurrentItem()).getCity_id());
				addressConstent.setCity_name(cityList.get(
						left_center
								.getCurrentItem()).getCity_name());
				addressConstent.setCountyId("CN");
				addressConstent.setCountyId("");
			}
		};
		// Follows the same language split as the Hong Kong/Macau/Taiwan load in initWheel, so the
		// cities come from the table the regions came from.
		wheelListener_center_left = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (pListHK == null || (pListHK.size() < 0)) {
					return;
				}
				if ("en_US".equals(spf.getString("language_id", "zh_CN"))
						|| "ja_JP".equals(spf.getString("language_id", "zh_CN"))
						|| "ko_KR".equals(spf.getString("language_id", "zh_CN"))
						|| "zh_JP".equals(spf.getString("language_id", "zh_CN"))
						|| "zh_KR".equals(spf.getString("language_id", "zh_CN"))) {
					cListHK = getENResolver().getCityList(
							"province_id='"
									+ pListHK.get(
											center_left.getCurrentItem())
											.getProvince_id() + "'");
				} else {
					if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
						cListHK = getResolver().getCityList(
								"province_id='"
										+ pListHK
												.get(center_left
														.getCurrentItem())
												.getProvince_id() + "'");
					} else {
						cListHK = getHKResolver().getCityList(
								"province_id='"
										+ pListHK
												.get(center_left
														.getCurrentItem())
												.getProvince_id() + "'");
					}
				}

				// Same order as the mainland listener: clear, return on an empty result, then
				// refill from the new query.
				ctyListHK.clear();
				if (cListHK == null || (cListHK.size() <= 0)) {
					return;
				}
				for (int i = 0, size = cListHK.size(); i < size; i++) {
					ctyListHK
							.add(cListHK.get(i).getCity_name().toString());
				}
				
				str_text = content.getText().toString();
				// As in click(1), the text and country id change only for HK, TW or MA country
				// ids; province and city ids always update.
				if ("HK".equals(pListHK.get(center_left.getCurrentItem())
						.getCountry_id().toString())
						|| "TW".equals(pListHK.get(center_left.getCurrentItem())
								.getCountry_id().toString())
						|| "MA".equals(pListHK.get(center_left.getCurrentItem())
								.getCountry_id().toString())) {
					if (flag) {
						content.setText(proListHK
								.get(center_left.getCurrentItem())
								.toString()
								+ "/"
								+ ctyListHK.get(0).toString());
					} else {
						content.setText(proListHK
								.get(center_left.getCurrentItem())
								.toString()
								+ "/"
								+ ctyListHK.get(0).toString());
					}
					addressConstent.setCountryId(pListHK.get(
							center_left.getCurrentItem()).getCountry_id());
				}

				addressConstent.setProvinceId(pListHK.get(
						center_left.getCurrentItem()).getProvince_id());
				addressConstent
						.setProvince_name(pListHK.get(center_left.getCurrentItem())
								.getProvince_name());
				addressConstent.setCityId(cListHK.get(0).getCity_id());
				addressConstent.setCity_name(cListHK.get(0).getCity_name());
				addressConstent.setCountyId("");
				// Reset to item 0 so the wheel matches the first-city ids written above.
				center_right.setAdapter(new StringAdapter(ctyListHK));
				center_right.setCurrentItem(0);

			}
		};
		// Writes the pair from both wheels' current items; the county id ends up empty.
		wheelListener_center_right = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_text = content.getText().toString();
				if (flag) {
					content.setText(proListHK
							.get(center_left.getCurrentItem()).toString()
							+ "/"
							+ ctyListHK.get(center_right.getCurrentItem())
									.toString());
				} else {
					content.setText(proListHK
							.get(center_left.getCurrentItem()).toString()
							+ "/"
							+ ctyListHK.get(center_right.getCurrentItem())
									.toString());
				}

				addressConstent.setProvinceId(pListHK.get(
						center_left.getCurrentItem()).getProvince_id());
				addressConstent.setCityId(cListHK.get(
						center_right
								.getCurrentItem()).getCity_id());
				addressConstent.setProvince_name(pListHK.get(
						center_left.getCurrentItem()).getProvince_name());
				addressConstent.setCity_name(cListHK.get(
						center_right
								.getCurrentItem()).getCity_name());
				addressConstent.setCountyId(pListHK.get(
						center_left.getCurrentItem()).getCountry_id());
				addressConstent.setCountyId("");
			}
		};
		// Changing the country clears receiveAddress when the receiver's stored country id is TH.
		wheelListener_right = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A null country id skips this safely: "".equals(null) is false, then the null
				// test fails before "TH" is compared.
				if (!"".equals(recConstent.getCountryId())
						&& recConstent.getCountryId() != null) {
					if ("TH".equals(recConstent.getCountryId())) {
						receiveAddress.setText("");
					}
				}

				str_text = content.getText().toString();
				if (flag) {
					content.setText(itnList.get(right_right
							.getCurrentItem()).toString());
				} else {
					content.setText(itnList.get(right_right
							.getCurrentItem()).toString());
				}

				addressConstent.setCountryId(internationList.get(
						right_right.getCurrentItem()).getInternationId());
				addressConstent.setProvinceId(internationList.get(
						right_right.getCurrentItem()).getInternationId());
				addressConstent.setCityId(internationList.get(
						right_right.getCurrentItem()).getInternationId());
				addressConstent.setCountyId("");
				// Each country change resets the weight unit to "0" and appends argsRight[0] to a
				// non-empty weight value.
				if (weightSelect) {
					if ("US".equals(addressConstent.getCountryId())) {
						weightBean.setUint("0");
						if (weightBean.getWeight() != null
								&& !"".equals(weightBean.getWeight())) {
							weight.setText(weightBean.getWeight()
									+ " " + argsRight[0]);
						}
					} else {
						weightBean.setUint("0");
						if (weightBean.getWeight() != null
								&& !"".equals(weightBean.getWeight())) {
							weight.setText(weightBean.getWeight()
									+ " " + argsRight[0]);
						}
					}
				}

			}
		};

		// Registered last, after adapters and initial items are set.
		left_left.addChangingListener(wheelListener_left_left);
		left_center.addChangingListener(wheelListener_left_center);
		center_left.addChangingListener(wheelListener_center_left);
		center_right.addChangingListener(wheelListener_center_right);
		right_right.addChangingListener(wheelListener_right);
	}

	/**
	 * Stores the target view, flag and zipLay, using a fresh AddressConstent when none is given.
	 * An empty text is filled with the first mainland province and its first city, with country
	 * "CN"; zipLay must then be non-null, as it is hidden without a check. click(pos) then runs,
	 * and runs again when needChange is true. The popup is toggled: dismissed if showing,
	 * otherwise shown at the bottom of the view with locationId.
	 */
	public void show(TextView tv, AddressConstent addressConstent,
			int locationId, boolean flag, RelativeLayout zipLay, int pos,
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
				// Only an empty text gets the default; any existing text is kept until click(pos)
				// below rewrites it.
				if (("".equals(str_text) && !str_text.contains("/"))) {
					content.setText(proList.get(0).toString() + "/"
							+ ctyList.get(0).toString());
					this.zipLay.setVisibility(View.GONE);
					this.addressConstent.setCountryId("CN");
					this.addressConstent.setProvinceId(pList.get(0)
							.getProvince_id());
					this.addressConstent.setCityId(cityList.get(0).getCity_id());
					this.addressConstent.setProvince_name(pList.get(0)
							.getProvince_name());
					this.addressConstent.setCity_name(cityList.get(0)
							.getCity_name());
					this.addressConstent.setCountyId("");
				}
				click(pos);
			}
			if (needChange) {
				click(pos);
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// locationId must name a view in the Activity; it is only used as the anchor for
				// the bottom-gravity popup.
				popup.showAtLocation(
						(View) ((Activity) context).findViewById(locationId),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}

	/**
	 * Delegates to the four-argument show, which toggles the popup, then selects tab what; flag
	 * and zipLay keep earlier values, and click() checks zipLay for null.
	 */
	public void show(TextView tv, AddressConstent addressConstent,
			int locationId, LinearLayout goodslay, int what) {
		show(tv, addressConstent, locationId, goodslay);
		if (popup != null) {
			click(what);
		}
	}
	/**
	 * Same as the overload above, but also stores carrigeShowBean after the delegate has run.
	 */
	public void show(TextView tv, AddressConstent addressConstent,
			int locationId, LinearLayout goodslay, int what, CarrigeShowBean carrigeShowBean) {
		show(tv, addressConstent, locationId, goodslay);
		this.carrigeShowBean = carrigeShowBean;
		if (popup != null) {
			click(what);
		}
	}

	/**
	 * Sets the default address on empty text and toggles the popup, but never calls click(), so
	 * the tab in view stays as it was.
	 */
	public void show(TextView tv, AddressConstent addressConstent,
			int locationId, LinearLayout goodslay) {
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
					content.setText(proList.get(0).toString() + "/"
							+ ctyList.get(0).toString());
					this.addressConstent.setCountryId("CN");
					this.addressConstent.setProvinceId(pList.get(0)
							.getProvince_id());
					this.addressConstent.setCityId(cityList.get(0).getCity_id());
					this.addressConstent.setCountyId("");
					this.addressConstent.setProvince_name(pList.get(0)
							.getProvince_name());
					this.addressConstent.setCity_name(cityList.get(0)
							.getCity_name());
				}

			}

			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation(
						(View) ((Activity) context).findViewById(locationId),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}

	
	/**
	 * Each resolver call passes a table name to AddressResolverOS.getInstance: region here,
	 * region_hk and region_en below.
	 */
	private AddressResolverOS getResolver() {
		return AddressResolverOS.getInstance(context, "region");
	}

	private AddressResolverOS getHKResolver() {
		return AddressResolverOS.getInstance(context, "region_hk");
	}

	private AddressResolverOS getENResolver() {
		return AddressResolverOS.getInstance(context, "region_en");
	}

	/**
	 * Writes ishow into CarrigeShowBean's first flag when isChoose() is true, otherwise into its
	 * second flag, then shows goodslay if either flag is set. Example: isChoose() true, second
	 * already true, ishow false gives first = false, yet goodslay stays visible.
	 */
	private void setGoodsShow(boolean ishow) {
		if (CarrigeShowBean.isChoose()) {
			CarrigeShowBean.setFirst(ishow);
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
			CarrigeShowBean.setSecond(ishow);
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
	 * Stores the values only when both the bean and the view are non-null, so weightSelect can
	 * only be true alongside a usable bean and view. argsRight comes from the weightUnit array,
	 * and index 0 is the suffix every reset appends.
	 */
	public void WeightSelect(boolean weightSelect, WeightBean weightBean,
			TextView weight) {
		if (weightBean != null && weight != null) {
			AddreddSelect.weightSelect = weightSelect;
			AddreddSelect.weightBean = weightBean;
			AddreddSelect.weight = weight;
			argsRight = context.getResources().getStringArray(
					R.array.weightUnit);
		}
	}
}
