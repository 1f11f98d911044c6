/*
 * Builds and runs a bottom popup for picking an address from wheel pickers under three tabs: a
 * mainland province, city and county set; a second province and city pair loaded with
 * getProvinceList(1); and one wheel of international entries read from string arrays. A
 * constructor picks text size and popup height from the language and screen width. It then either
 * builds the wheels at once, or first copies the address database on a worker thread and builds
 * them when childHandler gets message 1111. Each wheel listener re-queries the levels below it,
 * resets the dependent wheels to index 0, writes the joined names into tv and copies ids and names
 * into specialAddressBean. show must run before any wheel or tab is used, since it supplies tv,
 * addressConstent and foreign.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.adapter.FillOrderOSListAdapter;
import com.sf.bean.AddressConstent;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.DeliveryE;
import com.sf.bean.FillOrderBean;
import com.sf.bean.International;
import com.sf.bean.Province;
import com.sf.bean.SpecialAddressBean;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.tools.DeviceHelper;
import com.sf.tools.Foreign;
import com.sf.tools.LocaleHelper;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class SpecialesSelect {
	/**
	 * The left_* wheels drive the mainland selection, published with country id "CN". The center_*
	 * wheels drive the getProvinceList(1) selection, and right drives the international list. init
	 * looks each one up in the inflated view.
	 */
	private WheelView left_left, left_center, left_right, center_left,
			center_center, center_right, right;
	private PopupWindow popup;
	/**
	 * table falls back to "region" when null or empty. lang chooses the resolver tables and locale
	 * enables the delivery check. strName and strId are parallel resource arrays read in init.
	 */
	private String lang, locale, table, strName[], strId[];
	private Context context;
	private View view;
	private SharedPreferences preferences;
	private TextView tv;
	private OnWheelChangedListener wheelListener_left_left,
			wheelListener_left_center, wheelListener_left_right,
			wheelListener_center_left, wheelListener_center_center,
			wheelListener_right;

	private LinearLayout left_lay, center_lay, right_lay;
	private TextView tabLeft, tabCenter, tabRight;
	private ViewFlipper mViewFlipper;

	/**
	 * Each entity list pairs with a display list at the same index: pList with proList, cList with
	 * ctyList, cnList with conList. Wheels show the display strings, which may be truncated, so
	 * selections read ids and full names from the entity list at the wheel's current index.
	 */
	private List<Province> pList;
	private List<String> proList;
	private List<City> cList;
	private List<String> ctyList;
	private List<County> cnList;
	private List<String> conList;
	/**
	 * Lists for the second tab. Their names are added untruncated, so proListHK and ctyListHK
	 * match pListHK and cListHK entry for entry.
	 */
	private List<Province> pListHK;
	private List<String> proListHK;
	private List<City> cListHK;
	private List<String> ctyListHK;
	private List<String> conListHK;

	/**
	 * specialAddressBean is created lazily by setContent, or replaced with a fresh one in show.
	 * addressConstent and foreign are supplied by show.
	 */
	private SpecialAddressBean specialAddressBean;
	private AddressConstent addressConstent;
	private Foreign foreign;

	/**
	 * Index of the visible tab: 0 for left_lay, 1 for center_lay, 2 for right_lay. click does
	 * nothing when asked for the tab already recorded here, so with the start value 0 a first
	 * click(0) does nothing.
	 */
	private int tabConfig = 0;
	private List<International> internationList = null;
	private International international;
	/**
	 * Holds the international names that back the right wheel, in the same order as
	 * internationList.
	 */
	private List<String> itnList = new ArrayList<String>();

	/**
	 * Text size passed to every wheel, and popup height in pixels, both set by the constructor
	 * from language and screen width.
	 */
	private int TEXTSIZE;
	private int HEIGHT;

	/**
	 * Assigns the delivery-check fields before anything else runs. Field initializers such as
	 * childHandler have already run by then, so writeAddressDatabase receives a non-null handler.
	 */
	public SpecialesSelect(Context context, String table,
			FillOrderOSListAdapter fillorderListAdapter,
			List<FillOrderBean> list, int hiht, LinearLayout layout, boolean isSenderRow) {
		this.fillorderListAdapter = fillorderListAdapter;
		this.itemZipCodeLayout = layout;
		this.context = context;
		this.list = list;
		this.hiht = hiht;
		this.isSenderRow = isSenderRow;
		lang = LocaleHelper.getSFLang(context).toString();
		locale = LocaleHelper.getSFLocale(context).toString();
		if (table != null && !"".equals(table)) {
			this.table = table;
		} else {
			this.table = "region";
		}
		// zh_CN width tiers, for example: 720 px fails >800 but passes >480, giving text size 42
		// and height 450, while 1080 px gives 42 and 600. Other languages start at >480, so 1080
		// px there gives 45 and 450.
		if ("zh_CN".equals(lang)) {
			if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 800) {
				TEXTSIZE = 42;
				HEIGHT = 600;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
				TEXTSIZE = 42;
				HEIGHT = 450;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
				TEXTSIZE = 20;
				HEIGHT = 250;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 15;
				HEIGHT = 200;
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
				HEIGHT = 250;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 13;
				HEIGHT = 200;
			} else {
				TEXTSIZE = 8;
				HEIGHT = 140;
			}
		}
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.specialaddress, null);

		// This class only reads unLoadAddress, defaulting to true. While it is true, the database
		// copy runs first and popup stays null until childHandler gets message 1111, so a show
		// call before then only binds its arguments.
		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			writeAddressDatabase();
		} else {
			// With the data already in place, the wheels and popup are built synchronously, and
			// then the tab clicks are wired.
			init();
			initTab();
		}
	}
	/**
	 * Leaves list, fillorderListAdapter and isSenderRow at their defaults. Because isSenderRow is false, the
	 * listeners never reach the delivery check that uses them.
	 */
	public SpecialesSelect(Context context, String table, EditText et) {
		this.context = context;
		lang = LocaleHelper.getSFLang(context).toString();
		locale = LocaleHelper.getSFLocale(context).toString();
		if (table != null && !"".equals(table)) {
			this.table = table;
		} else {
			this.table = "region";
		}
		if ("zh_CN".equals(lang)) {
			// Unlike the first constructor, zh_CN has no >800 tier here: a 1080 px screen gets
			// text size 45 and height 450 rather than 42 and 600.
			if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
				TEXTSIZE = 45;
				HEIGHT = 450;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
				TEXTSIZE = 20;
				HEIGHT = 250;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 15;
				HEIGHT = 200;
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
				HEIGHT = 250;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 13;
				HEIGHT = 200;
			} else {
				TEXTSIZE = 8;
				HEIGHT = 140;
			}
		}
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.specialaddress, null);

		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			writeAddressDatabase();
		} else {
			init();
			initTab();
		}
	}
	/**
	 * 地址数据库文件写入sqlitedb
	 */
	private void writeAddressDatabase() {
		// Runs the copy off the calling thread. writeDatabaseToSqlite receives childHandler, whose
		// handleMessage rebuilds the view and wheels when message 1111 arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite(
						(Activity) context, R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}

	/**
	 * tab标签
	 */
	private void initTab() {
		// Only finds the tab views and layouts and wires their clicks to click(0), click(1) and
		// click(2). It does not touch the wheels, so it works before init, as in childHandler, or
		// after it, as in the constructors.
		tabLeft = (TextView) view.findViewById(R.id.tab_left);
		tabCenter = (TextView) view.findViewById(R.id.tab_center);
		tabRight = (TextView) view.findViewById(R.id.tab_right);

		left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
		center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);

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
	 * 点击tab标签切换
	 */
	private void click(int which) {
		// Switches the visible layout and tab backgrounds and records tabConfig. It then publishes
		// the current wheels of the newly shown tab to tv and specialAddressBean, so switching
		// tabs alone changes the chosen address.
		switch (which) {
		case 0:
			if (tabConfig != 0) {
				left_lay.setVisibility(View.VISIBLE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.GONE);

				tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
				tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
				tabRight.setBackgroundResource(R.drawable.pick_right_normal);
				tabConfig = 0;

				// Reads each wheel's current index into its entity list. The listeners keep these
				// aligned by resetting dependent wheels to 0 whenever a parent wheel changes and
				// its lists are reloaded.
				setTextView(
						pList.get(left_left.getCurrentItem()).getProvince_name()
								.toString(), cList
								.get(left_center.getCurrentItem())
								.getCity_name().toString(), cnList.get(
								left_right.getCurrentItem()).getCounty_name()
								.toString());
				setContent("CN", context.getResources().getString(
						R.string.mainland), pList.get(left_left
						.getCurrentItem()).getProvince_id(), pList.get(
						left_left.getCurrentItem()).getProvince_name(), cList
						.get(left_center.getCurrentItem()).getCity_id(), cList
						.get(left_center.getCurrentItem()).getCity_name(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						cnList.get(left_right.getCurrentItem()).getCounty_name());
				// foreign.OnClick(0) is called for the left and center tabs but not for the right
				// one. foreign is set by show, so a tab must not be clicked before show has run.
				foreign.OnClick(0);
			}
			break;
		case 1:
			if (tabConfig != 1) {
				left_lay.setVisibility(View.GONE);
				center_lay.setVisibility(View.VISIBLE);
				right_lay.setVisibility(View.GONE);

				tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
				tabCenter.setBackgroundResource(R.drawable.pick_center_select);
				tabRight.setBackgroundResource(R.drawable.pick_right_normal);
				tabConfig = 1;
				// County is passed as empty, so setTextView writes only "province/city" and
				// setContent stores empty county fields. The country id comes from the selected
				// pListHK entry rather than a fixed value.
				setTextView(
						proListHK.get(center_left.getCurrentItem()).toString(),
						ctyListHK.get(center_center.getCurrentItem()).toString(),
						"");
				setContent(pListHK.get(center_left.getCurrentItem())
						.getCountry_id(), context.getResources().getString(
						R.string.hkmactw), pListHK
						.get(center_left.getCurrentItem()).getProvince_id(),
						pListHK.get(center_left.getCurrentItem())
								.getProvince_name(), cListHK.get(
								center_center.getCurrentItem()).getCity_id(),
						cListHK.get(center_center.getCurrentItem())
								.getCity_name(), "", "");
				foreign.OnClick(0);
			}
			break;
		case 2:
			if (tabConfig != 2) {
				left_lay.setVisibility(View.GONE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.VISIBLE);
	
				tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
				tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
				tabRight.setBackgroundResource(R.drawable.pick_right_selected);
				tabConfig = 2;
				// International entries have no lower levels. City is empty, so tv shows just the
				// name, and the entry's name doubles as the country name.
				setTextView(
						internationList.get(right.getCurrentItem())
								.getInternationName(), "", "");
				setContent(internationList.get(right.getCurrentItem())
						.getInternationId(), internationList.get(
						right.getCurrentItem()).getInternationName(), "", "",
						"", "", "", "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化滚动列表
	 */
	private void init() {
		// Builds every wheel, the popup and the listeners. An empty or null province or city query
		// returns early, before the popup is created, which leaves popup null so show does
		// nothing.
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));

		left_left = (WheelView) view.findViewById(R.id.left_left);
		left_center = (WheelView) view.findViewById(R.id.left_center);
		left_right = (WheelView) view.findViewById(R.id.left_right);

		center_left = (WheelView) view.findViewById(R.id.center_left);
		center_center = (WheelView) view.findViewById(R.id.center_center);
		center_right = (WheelView) view.findViewById(R.id.center_right);

		right = (WheelView) view.findViewById(R.id.right);

		// 读取省级数据
		if ("zh_CN".equals(lang)) {
			pList = getResolver().getProvinceList(0);
			if (pList != null && pList.size() > 0) {
				proList = new ArrayList<String>();
				for (int i = 0, len = pList.size(); i < len; i++) {
					if ("zh_CN".equals(lang)) {
						proList.add(pList.get(i).getProvince_name().toString());
					} else if (pList.get(i).getProvince_name().toString()
							.length() >= 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}

				}
			} else {
				return;
			}
			// Cities are matched by quoting the province id into province_id='...', while counties
			// further down are matched by city name rather than id.
			cList = getResolver()
					.getCityList("province_id='"
							+ pList.get(0).getProvince_id() + "'");
			if (cList != null && cList.size() > 0) {
				ctyList = new ArrayList<String>();
				for (int i = 0, len = cList.size(); i < len; i++) {
					if ("zh_CN".equals(lang)) {
						ctyList.add(cList.get(i).getCity_name().toString());
					} else if (cList.get(i).getCity_name().toString().length() > 6) {
						ctyList.add(cList.get(i).getCity_name().toString()
								.substring(0, 6)
								+ "..");
					} else {
						ctyList.add(cList.get(i).getCity_name().toString());
					}
				}
			} else {
				return;
			}
			cnList = getResolver()
					.getCountyList("city_name='"
							+ cList.get(0).getCity_name().trim() + "'");
		} else if ("zh_TW".equals(lang)) {
			// zh_TW display rules: province names longer than 8 characters keep their first 8, so
			// a 10-character name shows 8. City names longer than 6 keep their first 6, with no
			// ellipsis.
			pList = getHKResolver()
					.getProvinceList(0);
			if (pList != null && pList.size() > 0) {
				proList = new ArrayList<String>();
				for (int i = 0, len = pList.size(); i < len; i++) {
					if ("zh_CN".equals(lang)) {
						proList.add(pList.get(i).getProvince_name().toString());
					} else if (pList.get(i).getProvince_name().toString()
							.length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			} else {
				return;
			}
			cList = getHKResolver()
					.getCityList("province_id='"
							+ pList.get(0).getProvince_id() + "'");
			if (cList != null && cList.size() > 0) {
				ctyList = new ArrayList<String>();
				for (int i = 0, len = cList.size(); i < len; i++) {
					if ("zh_CN".equals(lang)) {
						ctyList.add(cList.get(i).getCity_name().toString());
					} else if (cList.get(i).getCity_name().toString().length() > 6) {
						ctyList.add(cList.get(i).getCity_name().toString()
								.substring(0, 6));
					} else {
						ctyList.add(cList.get(i).getCity_name().toString());
					}
				}
			} else {
				return;
			}
			cnList = getHKResolver()
					.getCountyList("city_name='" + cList.get(0).getCity_name()
							+ "'");
		} else {
			pList = getENResolver()
					.getProvinceList(0);
			if (pList != null && pList.size() > 0) {
				proList = new ArrayList<String>();
				for (int i = 0, len = pList.size(); i < len; i++) {
					if ("zh_CN".equals(lang)) {
						proList.add(pList.get(i).getProvince_name().toString());
					} else if (pList.get(i).getProvince_name().toString()
							.length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			} else {
				return;
			}
			cList = getENResolver()
					.getCityList("province_id='"
							+ pList.get(0).getProvince_id() + "'");
			if (cList != null && cList.size() > 0) {
				ctyList = new ArrayList<String>();
				for (int i = 0, len = cList.size(); i < len; i++) {
					if ("zh_CN".equals(lang)) {
						ctyList.add(cList.get(i).getCity_name().toString());
					} else if (cList.get(i).getCity_name().toString().length() > 6) {
						ctyList.add(cList.get(i).getCity_name().toString()
								.substring(0, 6));
					} else {
						ctyList.add(cList.get(i).getCity_name().toString());
					}
				}
			} else {
				return;
			}
			cnList = getENResolver()
					.getCountyList("city_name='" + cList.get(0).getCity_name()
							+ "'");
		}
		// County display strings: zh_CN keeps full names, and other languages cut names longer
		// than 6 characters to their first 6. When cnList is null or empty, conList is left as it
		// was.
		if (cnList != null && cnList.size() > 0) {
			conList = new ArrayList<String>();
			for (int i = 0, len = cnList.size(); i < len; i++) {
				if ("zh_CN".equals(lang)) {
					conList.add(cnList.get(i).getCounty_name().toString());
				} else if (cnList.get(i).getCounty_name().toString().length() > 6) {
					conList.add(cnList.get(i).getCounty_name().toString()
							.substring(0, 6));
				} else {
					conList.add(cnList.get(i).getCounty_name().toString());
				}
			}
		}
		// 读取省级数据
		if ("en_US".equals(lang) || "zh_JP".equals(lang)
				|| "zh_KR".equals(lang)) {
			pListHK = getENResolver()
					.getProvinceList(1);
			if (pListHK != null && pListHK.size() > 0) {
				proListHK = new ArrayList<String>();
				for (int i = 0, len = pListHK.size(); i < len; i++) {
					proListHK.add(pListHK.get(i).getProvince_name().toString());
				}
			} else {
				return;
			}
			cListHK = getENResolver()
					.getCityList("province_id='"
							+ pListHK.get(0).getProvince_id() + "'");
		} else {
			if ("zh_CN".equals(lang)) {
				pListHK = getResolver()
						.getProvinceList(1);
				if (pListHK != null && pListHK.size() > 0) {
					proListHK = new ArrayList<String>();
					for (int i = 0, len = pListHK.size(); i < len; i++) {
						proListHK.add(pListHK.get(i).getProvince_name()
								.toString());
					}
				} else {
					return;
				}
				cListHK = getResolver()
						.getCityList("province_id='"
								+ pListHK.get(0).getProvince_id() + "'");
			} else {
				pListHK = getHKResolver()
						.getProvinceList(1);
				if (pListHK != null && pListHK.size() > 0) {
					proListHK = new ArrayList<String>();
					for (int i = 0, len = pListHK.size(); i < len; i++) {
						proListHK.add(pListHK.get(i).getProvince_name()
								.toString());
					}
				} else {
					return;
				}
				cListHK = getHKResolver()
						.getCityList("province_id='"
								+ pListHK.get(0).getProvince_id() + "'");
			}
		}
		// Everything from here on, including the popup and all listeners, is built only when the
		// second tab's city query returned entries and both resource arrays were read.
		if (cListHK != null && cListHK.size() > 0) {
			ctyListHK = new ArrayList<String>();
			for (int i = 0, len = cListHK.size(); i < len; i++) {
				ctyListHK.add(cListHK.get(i).getCity_name());
			}
			strName = context.getResources().getStringArray(
					R.array.internationalArrayName);
			strId = context.getResources().getStringArray(
					R.array.internationalArrayId);
			// strName and strId are paired by index. The loop runs over strName, so strId needs at
			// least as many entries. Each name is appended to itnList for display, and each id and
			// name pair goes to internationList.
			if (strName != null && strId != null) {
				internationList = new ArrayList<International>();
				for (int i = 0; i < strName.length; i++) {
					international = new International();
					international.setInternationId(strId[i]);
					international.setInternationName(strName[i]);

					itnList.add(strName[i]);

					internationList.add(international);
				}
				// Each wheel starts non-cyclic at index 0, the same index init used to load the
				// first province's cities and counties. Display and entity lists therefore line up
				// from the start.
				left_left.setAdapter(new StringAdapter(proList));
				left_left.setCyclic(false);
				left_left.setTEXT_SIZE(TEXTSIZE);
				left_left.setCurrentItem(0);

				left_center.setAdapter(new StringAdapter(ctyList));
				left_center.setCyclic(false);
				left_center.setTEXT_SIZE(TEXTSIZE);
				left_center.setCurrentItem(0);

				left_right.setAdapter(new StringAdapter(conList));
				left_right.setCyclic(false);
				left_right.setTEXT_SIZE(TEXTSIZE);
				left_right.setCurrentItem(0);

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

				// The flipper wraps the single inflated view. Its interval is 60 * 60 * 1000 =
				// 3,600,000 ms, one hour, and flipping starts in show.
				mViewFlipper.addView(view);
				mViewFlipper.setFlipInterval(60 * 60 * 1000);
				// Full width and HEIGHT pixels tall, made focusable so it takes input focus when
				// shown.
				popup = new PopupWindow(mViewFlipper,
						LayoutParams.FILL_PARENT, HEIGHT);
				popup.setBackgroundDrawable(context.getResources().getDrawable(
						R.color.transparent));
				popup.setFocusable(true);
				popup.update();
				// Province changed: re-queries cities for the new province from the current
				// language's table, rebuilds ctyList in place and queries the counties of the
				// first city. It then rebuilds conList and resets both lower wheels to index 0.
				// When the province has no cities it returns early, before the wheels or the
				// selection are touched.
				wheelListener_left_left = new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						if ("zh_CN".equals(lang)) {
							cList = getResolver()
									.getCityList("province_id='"
											+ pList.get(
													left_left.getCurrentItem())
													.getProvince_id() + "'");
							ctyList.clear();
							if (cList != null && cList.size() > 0) {
								for (int i = 0, len = cList.size(); i < len; i++) {
									// In this listener, zh_CN city names longer than 7 characters
									// become their first 6 plus "..". An 8-character name shows
									// six characters and two dots, while a 7-character name is
									// kept whole.
									if ("zh_CN".equals(lang)) {
										if (cList.get(i).getCity_name().toString()
												.length() > 7) {
											ctyList.add(cList.get(i).getCity_name()
													.toString().substring(0, 6)
													+ "..");
										} else {
											ctyList.add(cList.get(i).getCity_name()
													.toString());
										}

									} else if (cList.get(i).getCity_name()
											.toString().length() > 6) {
										ctyList.add(cList.get(i).getCity_name()
												.toString().substring(0, 6));
									} else {
										ctyList.add(cList.get(i).getCity_name()
												.toString());
									}
								}
							} else {
								return;
							}
							cnList = getResolver()
									.getCountyList("city_name='"
											+ cList.get(0).getCity_name() + "'");
						} else if ("zh_TW".equals(lang)) {
							cList = getHKResolver()
									.getCityList("province_id='"
											+ pList.get(
													left_left.getCurrentItem())
													.getProvince_id() + "'");
							ctyList.clear();
							if (cList != null && cList.size() > 0) {
								for (int i = 0, len = cList.size(); i < len; i++) {
									if ("zh_CN".equals(lang)) {
										ctyList.add(cList.get(i).getCity_name()
												.toString());
									} else if (cList.get(i).getCity_name()
											.toString().length() > 6) {
										ctyList.add(cList.get(i).getCity_name()
												.toString().substring(0, 6));
									} else {
										ctyList.add(cList.get(i).getCity_name()
												.toString());
									}
								}
							} else {
								return;
							}
							cnList = getHKResolver()
									.getCountyList("city_name='"
											+ cList.get(0).getCity_name() + "'");
						} else {
							cList = getENResolver()
									.getCityList("province_id='"
											+ pList.get(
													left_left.getCurrentItem())
													.getProvince_id() + "'");
							ctyList.clear();
							if (cList != null && cList.size() > 0) {
								for (int i = 0, len = cList.size(); i < len; i++) {
									if ("zh_CN".equals(lang)) {
										ctyList.add(cList.get(i).getCity_name()
												.toString());
									} else if (cList.get(i).getCity_name()
											.toString().length() > 6) {
										ctyList.add(cList.get(i).getCity_name()
												.toString().substring(0, 6));
									} else {
										ctyList.add(cList.get(i).getCity_name()
												.toString());
									}
								}
							} else {
								return;
							}
							cnList = getENResolver()
									.getCountyList("city_name='"
											+ cList.get(0).getCity_name() + "'");
						}

						// conList is cleared and, when counties exist, replaced by a new list.
						// With no counties the county wheel gets the cleared, empty list.
						conList.clear();
						if (cnList != null && cnList.size() > 0) {
							conList = new ArrayList<String>();
							for (int i = 0, len = cnList.size(); i < len; i++) {
								if ("zh_CN".equals(lang)) {
									conList.add(cnList.get(i).getCounty_name()
											.toString());
								} else if (cnList.get(i).getCounty_name()
										.toString().length() > 6) {
									conList.add(cnList.get(i).getCounty_name()
											.toString().substring(0, 6));
								} else {
									conList.add(cnList.get(i).getCounty_name()
											.toString());
								}
							}
						}

						left_center.setAdapter(new StringAdapter(ctyList));
						left_center.setCurrentItem(0);

						left_right.setAdapter(new StringAdapter(conList));
						left_right.setCurrentItem(0);
						// tv and the bean change only when the first city has counties; otherwise
						// the previous selection text stays.
						if (cnList != null && cnList.size() > 0) {
							// This check runs only from the first constructor with isSenderRow true and
							// locale "CN". If getDelivers returns no entries and list holds at
							// least two items, hiht is set to 0 and row 1 is removed from
							// fillorderListAdapter.
							if (isSenderRow && "CN".equals(locale)) {
								Log.i("kokokoko", cList.get(0).getCity_id()
										.toString());
								// The lookup receives the selected province's name, the first
								// city's name, the first county's id and "0".
								List<DeliveryE> dlist = getResolverOS()
										.getDelivers(
												(pList
														.get(left_left
																.getCurrentItem()))
														.getProvince_name(),
												(cList.get(0).getCity_name())
														.toString(),
												(cnList.get(0).getCounty_id())
														.toString(), "0");
								if (dlist.size() > 0) {

								} else {
									if (list.size() >= 2) {
										hiht = 0;
										fillorderListAdapter.removeView(1);
									}
								}
							}
							setTextView(
									pList.get(left_left.getCurrentItem())
											.getProvince_name().toString(),
									cList.get(0).getCity_name().toString(),
									cnList.get(0).getCounty_name().toString());
							setContent(
									"CN",
									context.getResources().getString(
											R.string.mainland),
									pList.get(left_left.getCurrentItem())
											.getProvince_id(),
									pList.get(left_left.getCurrentItem())
											.getProvince_name(),
									cList.get(0).getCity_id(),
									cList.get(0).getCity_name(),
									cnList.get(0).getCounty_id(),
									cnList.get(0).getCounty_name());
						}
					}
				};

				// City changed: queries counties by the selected city's name, rebuilds conList in
				// place and resets the county wheel to 0. tv and the bean are updated only when
				// counties exist, and the published county is the first one.
				wheelListener_left_center = new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						if ("zh_CN".equals(lang)) {
							cnList = getResolver()
									.getCountyList("city_name='"
											+ cList.get(
													left_center.getCurrentItem())
													.getCity_name() + "'");
						} else if ("zh_TW".equals(lang)) {
							cnList = getHKResolver()
									.getCountyList("city_name='"
											+ cList.get(
													left_center.getCurrentItem())
													.getCity_name() + "'");
						} else {
							cnList = getENResolver()
									.getCountyList("city_name='"
											+ cList.get(
													left_center.getCurrentItem())
													.getCity_name() + "'");
						}
						conList.clear();
						if (cnList != null && cnList.size() > 0) {
							for (int i = 0, len = cnList.size(); i < len; i++) {
								// zh_CN county names longer than 8 characters show their first 7
								// plus "..", so a 9-character name becomes seven characters and
								// two dots.
								if ("zh_CN".equals(lang)) {
									if (cnList.get(i).getCounty_name().toString()
											.length() > 8) {
										conList.add(cnList.get(i).getCounty_name()
												.toString().substring(0, 7)
												+ "..");
									} else {
										conList.add(cnList.get(i).getCounty_name()
												.toString());
									}
								} else if (cnList.get(i).getCounty_name()
										.toString().length() > 6) {
									conList.add(cnList.get(i).getCounty_name()
											.toString().substring(0, 6));
								} else {
									conList.add(cnList.get(i).getCounty_name()
											.toString());
								}
							}
						}

						left_right.setAdapter(new StringAdapter(conList));
						left_right.setCurrentItem(0);

						if (cnList != null && cnList.size() > 0) {
							setTextView(pList.get(left_left.getCurrentItem())
									.getProvince_name().toString(),
									cList.get(left_center.getCurrentItem())
											.getCity_name().toString(), cnList.get(0).getCounty_name().toString());
							setContent(
									"CN",
									context.getResources().getString(
											R.string.mainland),
									pList.get(left_left.getCurrentItem())
											.getProvince_id(),
									pList.get(left_left.getCurrentItem())
											.getProvince_name(),
									cList.get(left_center.getCurrentItem())
											.getCity_id(),
									cList.get(left_center.getCurrentItem())
											.getCity_name(),
									cnList.get(
											0).getCounty_id(),
									cnList.get(0).getCounty_name());
							// Here the lookup runs after setContent has published the selection,
							// and it passes the selected city's id and the first county's id.
							if (isSenderRow && "CN".equals(locale)) {
								List<DeliveryE> dlist = getResolverOS()
										.getDelivers(
												(pList
														.get(left_left
																.getCurrentItem()))
														.getProvince_name(),
												(cList.get(left_center.getCurrentItem()).getCity_id())
														.toString(),
												(cnList.get(0).getCounty_id())
														.toString(), "0");
								if (dlist.size() > 0) {

								} else {
									if (list.size() >= 2) {
										hiht = 0;
										fillorderListAdapter.removeView(1);
									}
								}
							}

						}
					}
				};

				// County changed: runs no query. It reads all three current indices to publish the
				// selection, then runs the delivery lookup with the selected city id and county
				// id.
				wheelListener_left_right = new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						setTextView(pList.get(left_left.getCurrentItem())
								.getProvince_name().toString(),
								cList.get(left_center.getCurrentItem())
										.getCity_name().toString(),
								cnList.get(left_right.getCurrentItem())
										.getCounty_name().toString());
						setContent(
								"CN",
								context.getResources().getString(
										R.string.mainland),
								pList.get(left_left.getCurrentItem())
										.getProvince_id(),
								pList.get(left_left.getCurrentItem())
										.getProvince_name(),
								cList.get(left_center.getCurrentItem())
										.getCity_id(),
								cList.get(left_center.getCurrentItem())
										.getCity_name(),
								cnList.get(left_right.getCurrentItem())
										.getCounty_id(),
								cnList.get(left_right.getCurrentItem())
										.getCounty_name());

						if (isSenderRow && "CN".equals(locale)) {
							List<DeliveryE> dlist = getResolverOS()
									.getDelivers(
											(pList.get(left_left.getCurrentItem()))
													.getProvince_name(),
											cList.get(left_center.getCurrentItem()).getCity_id().toString(),
											cnList.get(left_right.getCurrentItem())
													.getCounty_id(), "0");
							if (dlist.size() > 0) {

							} else {
								if (list.size() >= 2) {
									hiht = 0;
									fillorderListAdapter.removeView(1);
								}
							}
						}
					}
				};

				// Second-tab province changed: re-queries cities from the table picked by the same
				// language rule as init and rebuilds ctyListHK in place. It publishes the province
				// with its first city and resets center_center and center_right to index 0. When
				// no cities are found it returns without touching the wheels.
				wheelListener_center_left = new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						if ("en_US".equals(lang) || "zh_JP".equals(lang)
								|| "zh_KR".equals(lang)) {
							cListHK = getENResolver()
									.getCityList("province_id='"
											+ pListHK.get(
													center_left.getCurrentItem())
													.getProvince_id() + "'");
						} else if ("zh_CN".equals(lang)) {
							cListHK = getResolver()
									.getCityList("province_id='"
											+ pListHK.get(
													center_left.getCurrentItem())
													.getProvince_id() + "'");
						} else {
							cListHK = getHKResolver()
									.getCityList("province_id='"
											+ pListHK.get(
													center_left.getCurrentItem())
													.getProvince_id() + "'");
						}
						ctyListHK.clear();
						if (cListHK != null && cListHK.size() > 0) {
							for (int i = 0, len = cListHK.size(); i < len; i++) {
								ctyListHK.add(cListHK.get(i).getCity_name());
							}
							if (cListHK.size() > 0) {
								setTextView(proListHK.get(
										center_left.getCurrentItem()).toString(),
										ctyListHK.get(0).toString(), "");
								setContent(
										pListHK.get(center_left.getCurrentItem())
												.getCountry_id(),
										context.getResources().getString(
												R.string.hkmactw),
										pListHK.get(center_left.getCurrentItem())
												.getProvince_id(),
										pListHK.get(center_left.getCurrentItem())
												.getProvince_name(),
										cListHK.get(0).getCity_id(), cListHK.get(0)
												.getCity_name(), "", "");
							} else {
								setTextView(proListHK.get(
										center_left.getCurrentItem()).toString(),
										ctyListHK.get(0).toString(), "");
								setContent(
										pListHK.get(center_left.getCurrentItem())
												.getCountry_id(),
										context.getResources().getString(
												R.string.hkmactw),
										pListHK.get(center_left.getCurrentItem())
												.getProvince_id(),
										pListHK.get(center_left.getCurrentItem())
												.getProvince_name(),
										cListHK.get(0).getCity_id(), cListHK.get(0)
												.getCity_name(), "", "");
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

				// Second-tab city changed: publishes the province and the selected city with an
				// empty county, then resets center_right to index 0. No query runs.
				wheelListener_center_center = new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						setTextView(
								proListHK.get(center_left.getCurrentItem())
										.toString(),
								ctyListHK.get(center_center.getCurrentItem())
										.toString(), "");
						setContent(pListHK.get(center_left.getCurrentItem())
								.getCountry_id(), context.getResources().getString(
								R.string.hkmactw), pListHK.get(
								center_left.getCurrentItem()).getProvince_id(),
								pListHK.get(center_left.getCurrentItem())
										.getProvince_name(), cListHK.get(
										center_center.getCurrentItem())
										.getCity_id(), cListHK.get(
										center_center.getCurrentItem())
										.getCity_name(), "", "");

						center_right.setAdapter(new StringAdapter(conListHK));
						center_right.setCurrentItem(0);
					}
				};

				// Publishes the selected international entry alone, using its id as the country id
				// and its name as both the country name and the text.
				wheelListener_right = new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						setTextView(
								internationList.get(right.getCurrentItem())
										.getInternationName(), "", "");
						setContent(internationList.get(right.getCurrentItem())
								.getInternationId(), internationList.get(
								right.getCurrentItem()).getInternationName(), "",
								"", "", "", "", "");
					}
				};

				// Listeners are attached only after every wheel's adapter and starting index are
				// set, so the setCurrentItem(0) calls above cannot reach them.
				left_left.addChangingListener(wheelListener_left_left);

				left_center.addChangingListener(wheelListener_left_center);

				left_right.addChangingListener(wheelListener_left_right);

				center_left.addChangingListener(wheelListener_center_left);

				center_center.addChangingListener(wheelListener_center_center);

				right.addChangingListener(wheelListener_right);
			}
		}
	}

	/**
	 * Binds the target TextView, addressConstent (a new one when null) and foreign, then toggles
	 * the popup. lay is the id of an activity view used as the anchor, and the popup opens at the
	 * bottom with zero offsets. When popup is still null, only the binding happens.
	 */
	public void show(TextView tv, int lay, AddressConstent addressConstent,
			Foreign foreign, int choose) {

		this.foreign = foreign;
		this.tv = tv;

		String str = tv.getText().toString();

		if (addressConstent != null) {
			this.addressConstent = addressConstent;
		} else {
			this.addressConstent = new AddressConstent();
		}

		if (popup != null) {
			// Text containing "/" is the form setTextView writes for multi-level picks and is
			// kept. Any other text, such as an empty field, is replaced by the first province,
			// city and county, and a fresh bean is filled with those mainland defaults.
			if (str == null || str.contains("/")) {

			} else {
				setTextView(proList.get(0).toString(), ctyList.get(0)
						.toString(), conList.get(0).toString());
				specialAddressBean = new SpecialAddressBean();
				setContent("CN", context.getResources().getString(
						R.string.mainland), pList.get(0).getProvince_id(),
						pList.get(0).getProvince_name(), cList.get(0)
								.getCity_id(), cList.get(0).getCity_name(),
						cnList.get(0).getCounty_id(), cnList.get(0)
								.getCounty_name());
			}

			// A call while the popup is open closes it instead of reopening it.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(lay),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}

	}

	/**
	 * Joins the non-empty parts with "/": ("A","B","C") gives "A/B/C", ("A","B","") gives "A/B"
	 * and ("A","","") gives "A". An empty city hides the county too, whatever it holds. tv must
	 * already be set by show.
	 */
	private void setTextView(String strProvince, String strCity,
			String strCounty) {
		if ("".equals(strCity)) {
			tv.setText(strProvince + "");
		} else if ("".equals(strCounty)) {
			tv.setText(strProvince + "/" + strCity);
		} else {
			tv.setText(strProvince + "/" + strCity + "/" + strCounty);
		}
	}

	/**
	 * Overwrites all eight fields of the shared bean, so callers pass empty strings for levels
	 * that do not apply. It then hands the bean and addressConstent to getAddressContent.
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

		specialAddressBean.getAddressContent(specialAddressBean, addressConstent);
	}

	/**
	 * Resolver over "electronic_delivery"; within this class only the mainland listeners' delivery
	 * lookups call it.
	 */
	public ElectronicDeliverResolver getResolverOS() {
		return ElectronicDeliverResolver.getInstance(context,
				"electronic_delivery");
	}

	// 数据处理类
	private AddressResolver getResolver() {
		// Mainland-language table. The "region_hk" and "region_en" variants below are chosen by
		// comparing lang in init and the listeners.
		return AddressResolver.getInstance(context, "region");
	}

	// 数据处理类
	private AddressResolver getHKResolver() {
		return AddressResolver.getInstance(context, "region_hk");
	}

	// 数据处理类
	private AddressResolver getENResolver() {
		return AddressResolver.getInstance(context, "region_en");
	}

	/**
	 * Initialized as a field, before either constructor body runs. The no-argument Handler binds
	 * to the constructing thread's Looper, so when the object is built on the UI thread, the
	 * rebuild also runs there.
	 */
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// isExit starts false and is package-visible; once it is true, incoming messages are
			// ignored and no rebuild happens.
			if (!isExit) {
				switch (msg.what) {
				// On 1111 the layout is inflated again and replaces view, so tabs and wheels are
				// looked up in the new view before init builds the popup around it.
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(
							R.layout.specialaddress, null);
					initTab();
					init();
					break;
				default:
					break;
				}
			}
		}
	};
	LinearLayout itemZipCodeLayout;
	List<FillOrderBean> list;
	/**
	 * Set to 0 whenever a delivery lookup comes back empty and row 1 is removed from
	 * fillorderListAdapter.
	 */
	private int hiht;
	private boolean isSenderRow;
	private FillOrderOSListAdapter fillorderListAdapter;
	boolean isExit = false;
}
