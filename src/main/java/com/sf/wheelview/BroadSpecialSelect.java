/*
 * Builds a bottom popup address picker with three tabs: mainland province/city/county wheels, a
 * province/city pair for the HK–Macau–Taiwan group, and a single international list. The
 * constructors size the text and popup by screen width and inflate the layout. If the stored
 * "unLoadAddress" flag is true, they start a background database write, and childHandler builds
 * the UI when message 1111 arrives; otherwise they build it at once through init and initTab. init
 * reads the lists from one of three AddressResolver tables chosen by language, fills the wheels,
 * wraps the view in a ViewFlipper inside a PopupWindow and attaches the change listeners. Each
 * listener, like each tab click, re-queries the lower levels and writes the selection through
 * setTextView and setContent. show only works once init has created the popup.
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
import com.sf.adapter.FillOrderListAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The mutable fields below are shared by the constructor, init, the tab clicks and the wheel
 * listeners, so each entity list and the display list built from it must stay in the same order
 * for a wheel index to mean the same row in both.
 */
public class BroadSpecialSelect {
	/**
	 * Set only by the second constructor; the mainland listeners call removeView(1) on it when the
	 * CN locale finds no delivery record.
	 */
	private FillOrderListAdapter fillorderListAdapter;
	LinearLayout itemZipCodeLayout;

	/**
	 * Generic constructor: it differs from the order-page constructor only in that it leaves the
	 * adapter, the row list and hiht unset.
	 */
	public BroadSpecialSelect(Context context, String table,
			EditText zipCodeEditText) {
		this.context = context;
		lang = LocaleHelper.getSFLang(context).toString();
		locale = LocaleHelper.getSFLocale(context).toString();
		// A null or empty table name falls back to "region".
		if (table != null && !"".equals(table)) {
			this.table = table;

		} else {
			this.table = "region";
		}
		// Width bands are checked from the widest down, so the first match wins. For example, 400
		// px fails "> 480" and passes "> 320", giving text size 20 and popup height 250. zh_CN and
		// other languages differ only in the two narrowest bands: 300 px gives 15/200 for zh_CN
		// and 13/200 otherwise.
		if ("zh_CN".equals(lang)) {
			// The context is cast to Activity here and again in several places below, so both
			// constructors require an Activity or the cast throws.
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

		// Inflated without a parent because init later adds this view to a ViewFlipper.
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.specialaddress, null);

		preferences = context.getSharedPreferences("sf_syt_address",
				Context.MODE_PRIVATE);
		// The flag defaults to true when the key is absent, so the asynchronous database path runs
		// unless the preference was stored as false.
		boolean load = preferences.getBoolean("unLoadAddress", true);
		// On this path init and initTab are deferred until childHandler receives 1111, and until
		// then popup stays null, so show does nothing.
		if (load) {
			writeAddressDatabase();
		} else {
			init();
			initTab();
		}
	}

	/**
	 * 填写订单页面使用，可根据所选地址移除邮编项
	 */
	public BroadSpecialSelect(Context context, String table,
			FillOrderListAdapter fillorderListAdapter,
			List<FillOrderBean> list, int hiht, LinearLayout itemZipCodeLayout) {
		// Order-page variant: besides the shared setup, it keeps the adapter, the row list and
		// hiht so the mainland listeners can drop row 1 when no delivery record matches.
		this.fillorderListAdapter = fillorderListAdapter;
		this.itemZipCodeLayout = itemZipCodeLayout;
		this.context = context;
		this.list = list;
		// Reset to 0 by the listeners at the moment they remove the row.
		this.hiht = hiht;
		lang = LocaleHelper.getSFLang(context).toString();
		locale = LocaleHelper.getSFLocale(context).toString();
		if (table != null && !"".equals(table)) {
			this.table = table;

		} else {
			this.table = "region";
		}
		if ("zh_CN".equals(lang)) {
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
		// Same branching as the generic constructor: either the deferred database write or an
		// immediate build.
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			writeAddressDatabase();
		} else {
			init();
			initTab();
		}
	}

	private Context context;
	private String lang;
	private String locale;
	private ViewFlipper mViewFlipper;
	private SharedPreferences preferences;
	/**
	 * left_* belong to the mainland tab, center_* to the HK tab, and right to the international
	 * tab.
	 */
	private WheelView left_left, left_center, left_right;
	private WheelView center_left, center_center, center_right;
	private WheelView right;
	/**
	 * Entity lists used for ids; proList, ctyList and conList (and the HK counterparts) hold the
	 * display strings, which may be shortened.
	 */
	private List<Province> pList, pListHK;
	private List<City> cList, cListHK;
	private List<County> cnList;
	private List<String> proList, proListHK;
	private List<String> ctyList, ctyListHK;
	private List<String> conList, conListHK;
	private PopupWindow popup;
	private int TEXTSIZE;
	private int HEIGHT;
	private String table;
	private View view;
	private TextView tv;

	private TextView tabLeft, tabCenter, tabRight;
	private LinearLayout left_lay, center_lay, right_lay;
	/**
	 * Index of the visible tab (0 mainland, 1 HK, 2 international). click ignores a tab equal to
	 * it, so because it starts at 0, click(0) on the first show changes nothing.
	 */
	private int tabConfig = 0;
	private AddressConstent addressConstent;
	private Foreign foreign;
	private International international;
	/**
	 * Parallel resource arrays paired by index into International objects in init.
	 */
	private String[] strName;
	private String[] strId;
	/**
	 * Created lazily by setContent; show replaces it with a fresh bean when it resets to the
	 * default mainland selection.
	 */
	private SpecialAddressBean specialAddressBean;
	private List<International> internationList = null;
	/**
	 * Display names for the international wheel; init appends to it without clearing first.
	 */
	private List<String> itnList = new ArrayList<String>();

	private boolean flag = true;
	/**
	 * 退出标志位
	 */
	boolean isExit = false;
	/**
	 * 接收地址数据库写入线程的消息
	 */
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				// 1111 is the message the database writer sends through this handler. A fresh
				// layout is inflated, and initTab and init then both look up their views in that
				// same new view.
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(R.layout.specialaddress, null);
					initTab();
					init();
					break;
				}
			}
		}
	};

	/**
	 * 加载地址数据库
	 */
	private void writeAddressDatabase() {

		// The write runs off the calling thread; AddressDBHelper receives childHandler to report
		// completion.
		new Thread(new Runnable() {
			public void run() {
				AddressDBHelper
						.getInstance(context).writeDatabaseToSqlite(
								(Activity) context, R.raw.sf_syt_address,
								childHandler);
			}
		}).start();
	}

	/**
	 * 初始化选项卡及其单击事件
	 */
	private void initTab() {
		// Tabs and the three tab bodies come from the current view, so this must run on the same
		// inflated view as init.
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
	 * 各选项卡单击事件
	 * 
	 * @param which
	 */
	private void click(int which) {
		// Each case runs only when the requested tab differs from tabConfig. It switches which
		// layout is visible and which background is highlighted, records the tab, then pushes the
		// current wheel selection to the text view, the bean and the foreign callback.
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
				// The mainland text uses the entity names at the wheels' current positions, so it
				// shows full names even when the wheel labels are shortened.
				setTextView(pList.get(left_left.getCurrentItem())
						.getProvince_name().toString(),
						cList.get(left_center.getCurrentItem()).getCity_name()
								.toString(),
						cnList.get(left_right.getCurrentItem())
								.getCounty_name().toString());

				// The mainland country id is the literal "CN"; the country name comes from the
				// mainland string resource.
				setContent(
						"CN",
						context.getResources().getString(R.string.mainland),
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						pList.get(left_left.getCurrentItem())
								.getProvince_name(), cList.get(
								left_center.getCurrentItem()).getCity_id(),
						cList.get(left_center.getCurrentItem()).getCity_name(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						cnList.get(left_right.getCurrentItem())
								.getCounty_name());

				// foreign is assigned in show, so this path relies on show having run first; the
				// tabs are only reachable once the popup is shown.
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

				// The county is passed as "", so setTextView writes "province/city". The HK
				// country id is read from the selected province record rather than fixed.
				setTextView(proListHK.get(center_left.getCurrentItem())
						.toString(),
						ctyListHK.get(center_center.getCurrentItem()).toString(),
						"");
				setContent(pListHK.get(center_left.getCurrentItem())
						.getCountry_id(),
						context.getResources().getString(R.string.hkmactw),
						pListHK.get(center_left.getCurrentItem())
								.getProvince_id(), pListHK.get(
								center_left.getCurrentItem())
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
				// City and county are empty, so the text becomes the international name alone.
				// This is the only tab that signals 1 to foreign.
				setTextView(internationList.get(right.getCurrentItem())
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
	 * 初始化
	 */
	private void init() {
		// The ViewFlipper holds only the inflated view. Its flip interval is set to 3600000 ms,
		// one hour, further down.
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

		// Mainland table by language: zh_CN reads "region", zh_TW reads "region_hk", and every
		// other language reads "region_en".
		if ("zh_CN".equals(lang)) {
			pList = getResolver().getProvinceList(0);
			// Any empty level makes init return before the popup is created, which leaves show a
			// no-op.
			if (pList == null || pList.size() <= 0) {
				return;
			}
			proList = new ArrayList<String>();
			for (int i = 0; i < pList.size(); i++) {
				// Inside this branch lang is always zh_CN, so full province names are added.
				if ("zh_CN".equals(lang)) {
					proList.add(pList.get(i).getProvince_name().toString());
				} else {
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}

			// Initial cities come from the first province, and initial counties from the first
			// city's name.
			cList = getResolver().getCityList(
					"province_id='" + escapeSql(pList.get(0).getProvince_id()) + "'");
			if (cList == null || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0; i < cList.size(); i++) {
				if ("zh_CN".equals(lang)) {
					ctyList.add(cList.get(i).getCity_name().toString());
				} else {
					if (cList.get(i).getCity_name().toString().length() > 6) {
						ctyList.add(cList.get(i).getCity_name().toString()
								.substring(0, 6)
								+ "..");
					} else {
						ctyList.add(cList.get(i).getCity_name().toString());
					}
				}
			}
			cnList = getResolver().getCountyList(
					"city_name='" + escapeSql(cList.get(0).getCity_name().trim()) + "'");
		} else if ("zh_TW".equals(lang)) {
			pList = getHKResolver().getProvinceList(0);
			if (pList == null || pList.size() <= 0) {
				return;
			}
			proList = new ArrayList<String>();
			for (int i = 0; i < pList.size(); i++) {
				if ("zh_CN".equals(lang)) {
					proList.add(pList.get(i).getProvince_name().toString());
				} else {
					// In this branch, province names longer than 8 characters are cut to their
					// first 8 (a 10-character name keeps 8); the city loop below cuts names to 6.
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}

			cList = getHKResolver().getCityList(
					"province_id='" + escapeSql(pList.get(0).getProvince_id()) + "'");
			if (cList == null || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0; i < cList.size(); i++) {
				if ("zh_CN".equals(lang)) {
					ctyList.add(cList.get(i).getCity_name().toString());
				} else {
					if (cList.get(i).getCity_name().toString().length() > 6) {
						ctyList.add(cList.get(i).getCity_name().toString()
								.substring(0, 6));
					} else {
						ctyList.add(cList.get(i).getCity_name().toString());
					}

				}
			}
			cnList = getHKResolver().getCountyList(
					"city_name='" + escapeSql(cList.get(0).getCity_name()) + "'");
		} else {
			// Reached for en_US, zh_JP, zh_KR and any language not matched above; the same 8/6
			// truncation rules apply.
			pList = getENResolver().getProvinceList(0);
			if (pList == null || pList.size() <= 0) {
				return;
			}
			proList = new ArrayList<String>();
			for (int i = 0; i < pList.size(); i++) {
				if ("zh_CN".equals(lang)) {
					proList.add(pList.get(i).getProvince_name().toString());
				} else {
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name()
								.substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}

			cList = getENResolver().getCityList(
					"province_id='" + escapeSql(pList.get(0).getProvince_id()) + "'");
			if (cList == null || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0; i < cList.size(); i++) {
				if ("zh_CN".equals(lang)) {
					ctyList.add(cList.get(i).getCity_name().toString());
				} else {
					if (cList.get(i).getCity_name().toString().length() > 6) {
						ctyList.add(cList.get(i).getCity_name().toString()
								.substring(0, 6));
					} else {
						ctyList.add(cList.get(i).getCity_name().toString());
					}
				}
			}
			cnList = getENResolver().getCountyList(
					"city_name='" + escapeSql(cList.get(0).getCity_name()) + "'");

		}

		// County display names are built only when the query returned rows; zh_CN keeps full
		// names, while other languages cut names to 6 characters.
		if (cnList != null && cnList.size() > 0) {
			conList = new ArrayList<String>();
			for (int i = 0; i < cnList.size(); i++) {
				if ("zh_CN".equals(lang)) {
					conList.add(cnList.get(i).getCounty_name().toString());
				} else {
					if (cnList.get(i).getCounty_name().toString().length() > 6) {
						conList.add(cnList.get(i).getCounty_name().toString()
								.substring(0, 6));
					} else {
						conList.add(cnList.get(i).getCounty_name().toString());
					}
				}
			}
		}

		// The HK group is loaded with getProvinceList(1), where the mainland uses 0. The table
		// mapping differs from the mainland one: en_US/zh_JP/zh_KR read "region_en", zh_CN reads
		// "region", and everything else reads "region_hk".
		if ("en_US".equals(lang) || "zh_JP".equals(lang)
				|| "zh_KR".equals(lang)) {
			pListHK = getENResolver().getProvinceList(1);
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0; i < pListHK.size(); i++) {
				// HK province and city names are not truncated in any language.
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getENResolver().getCityList(
					"province_id='" + escapeSql(pListHK.get(0).getProvince_id()) + "'");
		} else if ("zh_CN".equals(lang)) {
			pListHK = getResolver().getProvinceList(1);
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0; i < pListHK.size(); i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getResolver().getCityList(
					"province_id='" + escapeSql(pListHK.get(0).getProvince_id()) + "'");
		} else {
			pListHK = getHKResolver().getProvinceList(1);
			if (pListHK == null || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0; i < pListHK.size(); i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getHKResolver().getCityList(
					"province_id='" + escapeSql(pListHK.get(0).getProvince_id()) + "'");
		}
		if (cListHK == null || cListHK.size() <= 0) {
			return;
		}

		ctyListHK = new ArrayList<String>();

		for (int i = 0; i < cListHK.size(); i++) {
			ctyListHK.add(cListHK.get(i).getCity_name());
		}
		// The loop runs to strName.length and indexes strId with the same index, so the id array
		// needs at least as many entries as the name array.
		strName = context.getResources().getStringArray(
				R.array.internationalArrayName);
		strId = context.getResources().getStringArray(
				R.array.internationalArrayId);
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

		// Every wheel is non-cyclic, starts at index 0 and uses the width-based text size.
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

		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);

		// Full-width popup whose height is the HEIGHT chosen in the constructor; it is focusable
		// so it takes input while shown.
		popup = new PopupWindow(mViewFlipper, LayoutParams.MATCH_PARENT,
				HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		// Listeners are attached after the setCurrentItem(0) calls above, so that initial
		// positioning cannot trigger them.
		left_left.addChangingListener(wheelListener_left_left);
		left_center.addChangingListener(wheelListener_left_center);
		left_right.addChangingListener(wheelListener_left_right);

		center_left.addChangingListener(wheelListener_center_left);
		center_center.addChangingListener(wheelListener_center_center);

		right.addChangingListener(wheelListener_right);

	}

	/**
	 * Province change on the mainland tab. It re-queries the cities of the selected province and
	 * the counties of the first of those cities, rebuilds both display lists, resets the city and
	 * county wheels to 0, and writes province plus first city and first county.
	 */
	private OnWheelChangedListener wheelListener_left_left = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The same language-to-table mapping as init uses for mainland lists.
			if ("zh_CN".equals(lang)) {
				cList = getResolver().getCityList(
						"province_id='"
								+ escapeSql(pList.get(left_left.getCurrentItem())
										.getProvince_id()) + "'");
				// ctyList is emptied in place before the empty check, so when no cities come back
				// the method returns with the city wheel left on its previous adapter.
				ctyList.clear();
				if (cList == null || cList.size() <= 0) {
					return;
				}
				for (int i = 0; i < cList.size(); i++) {
					if ("zh_CN".equals(lang)) {
						ctyList.add(cList.get(i).getCity_name().toString());
					} else {
						if (cList.get(i).getCity_name().toString().length() > 6) {
							ctyList.add(cList.get(i).getCity_name().toString()
									.substring(0, 6));
						} else {
							ctyList.add(cList.get(i).getCity_name().toString());
						}
					}
				}
				cnList = getResolver().getCountyList(
						"city_name='" + escapeSql(cList.get(0).getCity_name()) + "'");
			} else if ("zh_TW".equals(lang)) {
				cList = getHKResolver().getCityList(
						"province_id='"
								+ escapeSql(pList.get(left_left.getCurrentItem())
										.getProvince_id()) + "'");
				ctyList.clear();
				if (cList == null || cList.size() <= 0) {
					return;
				}
				for (int i = 0; i < cList.size(); i++) {
					if ("zh_CN".equals(lang)) {
						ctyList.add(cList.get(i).getCity_name().toString());
					} else {
						if (cList.get(i).getCity_name().toString().length() > 6) {
							ctyList.add(cList.get(i).getCity_name().toString()
									.substring(0, 6));
						} else {
							ctyList.add(cList.get(i).getCity_name().toString());
						}
					}

				}
				cnList = getHKResolver().getCountyList(
						"city_name='" + escapeSql(cList.get(0).getCity_name()) + "'");
			} else {
				cList = getENResolver().getCityList(
						"province_id='"
								+ escapeSql(pList.get(left_left.getCurrentItem())
										.getProvince_id()) + "'");
				ctyList.clear();
				if (cList == null || cList.size() <= 0) {
					return;
				}
				for (int i = 0; i < cList.size(); i++) {
					if ("zh_CN".equals(lang)) {
						ctyList.add(cList.get(i).getCity_name().toString());
					} else {
						if (cList.get(i).getCity_name().toString().length() > 6) {
							ctyList.add(cList.get(i).getCity_name().toString()
									.substring(0, 6));
						} else {
							ctyList.add(cList.get(i).getCity_name().toString());
						}
					}
				}
				cnList = getENResolver().getCountyList(
						"city_name='" + escapeSql(cList.get(0).getCity_name()) + "'");
			}
			// The county list is cleared and then replaced by a new list when counties exist.
			conList.clear();
			if (cnList != null && cnList.size() > 0) {
				conList = new ArrayList<String>();
				for (int i = 0; i < cnList.size(); i++) {
					if ("zh_CN".equals(lang)) {
						conList.add(cnList.get(i).getCounty_name().toString());
					} else {
						if (cnList.get(i).getCounty_name().toString().length() > 6) {
							conList.add(cnList.get(i).getCounty_name()
									.toString().substring(0, 6));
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
			if (cList != null && cnList.size() > 0) {
				// The delivery check runs only for the CN locale. It looks up the selected
				// province name, the first city id, the first county id and "0".
				if ("CN".equals(locale)) {
					List<DeliveryE> dlist = getResolverOS().getDelivers(
							pList.get(left_left.getCurrentItem())
									.getProvince_name(),
							cList.get(0).getCity_id().toString(),
							cnList.get(0).getCounty_id().toString(),
							"0");
					// Example: no delivery rows and a 3-row order list set hiht to 0 and remove
					// row 1. With fewer than 2 rows, nothing is removed.
					if (dlist.size() <= 0 && list.size() >= 2) {
						hiht = 0;
						fillorderListAdapter.removeView(1);
					}
				}

				setTextView(pList.get(left_left.getCurrentItem())
						.getProvince_name().toString(), cList.get(0)
						.getCity_name().toString(),
						cnList.get(0).getCounty_name().toString());

				setContent(
						"CN",
						context.getResources().getString(R.string.mainland),
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						pList.get(left_left.getCurrentItem())
								.getProvince_name(), cList.get(0).getCity_id(),
						cList.get(0).getCity_name(),
						cnList.get(0).getCounty_id(), cnList.get(0)
								.getCounty_name());
			}

		}

	};

	/**
	 * City change on the mainland tab: it re-queries the counties by the selected city's name,
	 * refills conList in place and resets the county wheel to 0.
	 */
	private OnWheelChangedListener wheelListener_left_center = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			if ("zh_CN".equals(lang)) {
				cnList = getResolver().getCountyList(
						"city_name='"
								+ escapeSql(cList.get(left_center.getCurrentItem())
										.getCity_name()) + "'");
			} else if ("zh_TW".equals(lang)) {
				cnList = getHKResolver().getCountyList(
						"city_name='"
								+ escapeSql(cList.get(left_center.getCurrentItem())
										.getCity_name()) + "'");
			} else {
				cnList = getENResolver().getCountyList(
						"city_name='"
								+ escapeSql(cList.get(left_center.getCurrentItem())
										.getCity_name()) + "'");
			}
			conList.clear();
			if (cnList != null && cnList.size() > 0) {
				for (int i = 0; i < cnList.size(); i++) {
					if ("zh_CN".equals(lang)) {
						conList.add(cnList.get(i).getCounty_name().toString());
					} else {
						if (cnList.get(i).getCounty_name().toString().length() > 6) {
							conList.add(cnList.get(i).getCounty_name()
									.toString().substring(0, 6));
						} else {
							conList.add(cnList.get(i).getCounty_name()
									.toString());
						}
					}
				}
			}
			left_right.setAdapter(new StringAdapter(conList));
			left_right.setCurrentItem(0);
			if (cList != null && cnList.size() > 0) {
				// The text here comes from the display lists, so in languages other than zh_CN it
				// shows the shortened labels, while the bean receives the full entity names.
				setTextView(proList.get(left_left.getCurrentItem()).toString(),
						ctyList.get(left_center.getCurrentItem()).toString(),
						conList.get(0).toString());
				setContent(
						"CN",
						context.getResources().getString(R.string.mainland),
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						pList.get(left_left.getCurrentItem())
								.getProvince_name(), cList.get(
								left_center.getCurrentItem()).getCity_id(),
						cList.get(left_center.getCurrentItem()).getCity_name(),
						cnList.get(0).getCounty_id(), cnList.get(0)
								.getCounty_name());
				// Same delivery check as the province listener, using the selected city and the
				// first county.
				if ("CN".equals(locale)) {
					List<DeliveryE> dlist = getResolverOS().getDelivers(
							pList.get(left_left.getCurrentItem())
									.getProvince_name(),
							cList.get(left_center.getCurrentItem()).getCity_id().toString(),
							cnList.get(0).getCounty_id().toString(),
							"0");
					if (dlist.size() <= 0 && list.size() >= 2) {
						hiht = 0;
						fillorderListAdapter.removeView(1);
					}
				}
			}
		}

	};

	/**
	 * County change: no query is needed, so it only reads all three current positions for the
	 * text, the bean and the CN-locale delivery check.
	 */
	private OnWheelChangedListener wheelListener_left_right = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(
					pList.get(left_left.getCurrentItem()).getProvince_name()
							.toString(),
					cList.get(left_center.getCurrentItem()).getCity_name()
							.toString(),
					cnList.get(left_right.getCurrentItem()).getCounty_name()
							.toString());
			setContent("CN",
					context.getResources().getString(R.string.mainland), pList
							.get(left_left.getCurrentItem()).getProvince_id(),
					pList.get(left_left.getCurrentItem()).getProvince_name(),
					cList.get(left_center.getCurrentItem()).getCity_id(), cList
							.get(left_center.getCurrentItem()).getCity_name(),
					cnList.get(left_right.getCurrentItem()).getCounty_id(),
					cnList.get(left_right.getCurrentItem()).getCounty_name());
			if ("CN".equals(locale)) {
				List<DeliveryE> dlist = getResolverOS().getDelivers(
						pList.get(left_left.getCurrentItem())
								.getProvince_name(),
						cList.get(left_center.getCurrentItem()).getCity_id().toString(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						"0");
				// Removes row 1 under the same rule as the other mainland listeners: no delivery
				// rows and at least 2 rows.
				if (dlist.size() <= 0 && list.size() >= 2) {
					hiht = 0;
					fillorderListAdapter.removeView(1);
				}
			}
		}
	};

	/**
	 * HK province change: it re-queries cities with the HK table mapping from init, refills
	 * ctyListHK and, when cities exist, writes the province plus its first city and resets the
	 * city wheel.
	 */
	private OnWheelChangedListener wheelListener_center_left = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			if ("en_US".equals(lang) || "zh_JP".equals(lang)
					|| "zh_KR".equals(lang)) {
				cListHK = getENResolver().getCityList(
						"province_id='"
								+ escapeSql(pListHK.get(center_left.getCurrentItem())
										.getProvince_id()) + "'");
			} else if ("zh_CN".equals(lang)) {
				cListHK = getResolver().getCityList(
						"province_id='"
								+ escapeSql(pListHK.get(center_left.getCurrentItem())
										.getProvince_id()) + "'");
			} else {
				cListHK = getHKResolver().getCityList(
						"province_id='"
								+ escapeSql(pListHK.get(center_left.getCurrentItem())
										.getProvince_id()) + "'");
			}
			// Cleared before the check, so an empty result leaves the display list empty and the
			// wheels unchanged.
			ctyListHK.clear();
			if (cListHK != null && cListHK.size() > 0) {
				for (int i = 0; i < cListHK.size(); i++) {
					ctyListHK.add(cListHK.get(i).getCity_name());
				}
				if (cListHK.size() > 0) {
					setTextView(proListHK.get(center_left.getCurrentItem())
							.toString(), ctyListHK.get(0).toString(), "");
					setContent(pListHK.get(center_left.getCurrentItem())
							.getCountry_id(), context.getResources().getString(
							R.string.hkmactw), pListHK
							.get(center_left.getCurrentItem()).getProvince_id(),
							pListHK.get(center_left.getCurrentItem())
									.getProvince_name(), cListHK.get(0)
									.getCity_id(), cListHK.get(0)
									.getCity_name(), "", "");
				} else {
					setTextView(proListHK.get(center_left.getCurrentItem())
							.toString(), ctyListHK.get(0).toString(), "");
					setContent(pListHK.get(center_left.getCurrentItem())
							.getCountry_id(), context.getResources().getString(
							R.string.hkmactw), pListHK
							.get(center_left.getCurrentItem()).getProvince_id(),
							pListHK.get(center_left.getCurrentItem())
									.getProvince_name(), cListHK.get(0)
									.getCity_id(), cListHK.get(0)
									.getCity_name(), "", "");
				}

				center_center.setAdapter(new StringAdapter(ctyListHK));
				center_center.setCurrentItem(0);
				center_right.setAdapter(new StringAdapter(conListHK));
				center_right.setCurrentItem(0);
			}
		}

	};

	/**
	 * HK city change: it writes the selected province and city with an empty county and resets
	 * center_right.
	 */
	private OnWheelChangedListener wheelListener_center_center = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(
					proListHK.get(center_left.getCurrentItem()).toString(),
					ctyListHK.get(center_center.getCurrentItem()).toString(),
					"");
			setContent(pListHK.get(center_left.getCurrentItem())
					.getCountry_id(), context.getResources().getString(
					R.string.hkmactw), pListHK.get(center_left
					.getCurrentItem()).getProvince_id(), pListHK
					.get(center_left.getCurrentItem()).getProvince_name(), cListHK
					.get(center_center.getCurrentItem()).getCity_id(),
					cListHK.get(center_center.getCurrentItem()).getCity_name(),
					"", "");
			center_right.setAdapter(new StringAdapter(conListHK));
			center_right.setCurrentItem(0);
		}
	};

	/**
	 * International change: only the id and name at the current position are written; all other
	 * fields are empty.
	 */
	private OnWheelChangedListener wheelListener_right = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			setTextView(internationList.get(right.getCurrentItem())
					.getInternationName(), "", "");
			setContent(internationList.get(right.getCurrentItem())
					.getInternationId(), internationList.get(
					right.getCurrentItem()).getInternationName(), "", "", "",
					"", "", "");
		}
	};

	/**
	 * 设置控件显示
	 * 
	 * @param tv
	 *            显示所选地址的控件
	 * @param lay
	 *            弹出框所依附的父控件 id
	 * @param addressConstent
	 *            保存地址类
	 * @param foreign
	 *            选项卡切换时的回调
	 * @param choose
	 *            弹出后选中的选项卡
	 */
	public void show(TextView tv, int lay, AddressConstent addressConstent,
			Foreign foreign, int choose) {
		// Stored first because click, called at the end, reports through foreign and writes to tv.
		this.foreign = foreign;
		this.tv = tv;
		// A text with no "/" is treated as having no mainland or HK selection; for example "" or a
		// single international name resets it to the first mainland province, city and county,
		// while "A/B" keeps the current selection.
		String str = tv.getText().toString();
		// Without a caller-supplied AddressConstent, a new one is used so setContent always has a
		// target.
		if (addressConstent != null) {
			this.addressConstent = addressConstent;
		} else {
			this.addressConstent = new AddressConstent();
		}

		// popup is null until init completes, for example while the database is still being
		// written, and show then does nothing.
		if (popup != null) {
			if (str != null && !str.contains("/")) {
				setTextView(proList.get(0).toString(), ctyList.get(0)
						.toString(), conList.get(0).toString());

				specialAddressBean = new SpecialAddressBean();

				setContent("CN",
						context.getResources().getString(R.string.mainland),
						pList.get(0).getProvince_id(), pList.get(0)
								.getProvince_name(), cList.get(0).getCity_id(),
						cList.get(0).getCity_name(), cnList.get(0)
								.getCounty_id(), cnList.get(0).getCounty_name());
			}
			// Calling show again while the popup is open closes it; otherwise the popup opens at
			// the bottom of the view with id lay and the requested tab is applied.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(lay),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
				// Has no effect when choose equals the tab already recorded in tabConfig.
				click(choose);
			}
		}
	}

	/**
	 * 设置下拉框添加地址
	 * 
	 * @param strProvince
	 * @param strCity
	 * @param strCounty
	 */
	private void setTextView(String strProvince, String strCity,
			String strCounty) {

		// An empty city gives the province alone, an empty county gives "province/city", and
		// otherwise all three are joined with "/". For example, ("P","C","") gives "P/C".
		if ("".equals(strCity)) {
			tv.setText(strProvince+"");

		} else if ("".equals(strCounty)) {
			tv.setText(strProvince + "/" + strCity);

		} else {
			tv.setText(strProvince + "/" + strCity + "/" + strCounty);
		}
	}

	/**
	 * 保存地址
	 * 
	 * @param countryId
	 * @param countryName
	 * @param provinceId
	 * @param provinceName
	 * @param cityId
	 * @param cityName
	 * @param countyId
	 * @param countyName
	 */
	private void setContent(String countryId, String countryName,
			String provinceId, String provinceName, String cityId,
			String cityName, String countyId, String countyName) {
		// Every call overwrites all eight fields, so empty strings clear the levels a tab does not
		// use.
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
		// Hands the filled bean and the AddressConstent set in show to the bean's
		// getAddressContent.
		specialAddressBean.getAddressContent(specialAddressBean, addressConstent);
	}

	/**
	 * 转义查询条件中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside the quoted literal of the
		// province_id='...' and city_name='...' conditions; for example a'b becomes a''b. null
		// passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Rows of the order page; the mainland listeners remove index 1 only when it has at least two
	 * rows.
	 */
	List<FillOrderBean> list;
	private int hiht;

	/**
	 * Delivery lookup against the "electronic_delivery" table, used only by the mainland listeners
	 * in the CN locale.
	 */
	public ElectronicDeliverResolver getResolverOS() {
		return ElectronicDeliverResolver.getInstance(context,
				"electronic_delivery");
	}

	/**
	 * 国内
	 * 
	 * @return
	 */
	private AddressResolver getResolver() {
		// Each call fetches the resolver for its table through getInstance; nothing is cached in
		// this class.
		return AddressResolver.getInstance(context, "region");
	}

	/**
	 * 繁体中文
	 * 
	 * @return
	 */
	private AddressResolver getHKResolver() {
		return AddressResolver.getInstance(context, "region_hk");

	}

	/**
	 * 拼音
	 * 
	 * @return
	 */
	private AddressResolver getENResolver() {
		return AddressResolver.getInstance(context, "region_en");
	}
}
