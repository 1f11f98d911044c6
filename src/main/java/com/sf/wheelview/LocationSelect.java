/*
 * Builds a bottom popup with three tabbed pages of wheel pickers and writes the picked place into
 * a caller's TextView and People object. The left page chains province, city and county wheels,
 * the center page chains province and city wheels from province list 1, and the right page is one
 * wheel filled from two string-array resources. The constructor either starts a background import
 * of the raw address resource and waits for message 1111 on childHandler, or builds the pages at
 * once. init loads the lists through one of three AddressResolver tables chosen by the stored
 * language_id, creates the popup and attaches listeners that requery child levels when a parent
 * wheel moves. Every selection change goes through setTextView and setContent, and show only works
 * once init has created the popup.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.International;
import com.sf.bean.Province;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.parse.PeopleListParser.Result.People;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each display list (proList, ctyList, conList, proListHK, ctyListHK, itnList) is index-aligned
 * with the entity list or array it was built from, so a wheel's current item can be used directly
 * as an index into the entity list to read ids and full names.
 */
public class LocationSelect {
	private Context context;
	/**
	 * preferences reads the "sf_syt_address" file that holds the import flag; spf reads
	 * "current_lang", whose language_id decides resolver tables, name truncation and text sizes.
	 */
	private SharedPreferences preferences,spf;
	private View view;
	private ViewFlipper mViewFlipper;
	private LinearLayout left_lay, center_lay, right_lay;
	/**
	 * Wheels of the left page (province, city, county), the center page (province, city, third
	 * wheel) and the right page (single list).
	 */
	private WheelView left_left, left_center, left_right;
	private WheelView center_left, center_center, center_right;
	private WheelView right;
	/**
	 * The non-HK lists feed the left page from getProvinceList(0); the HK lists feed the center
	 * page from getProvinceList(1), whatever resolver table the language picks.
	 */
	private List<Province> pList, pListHK;
	private List<City> cList, cListHK;
	private List<County> cnList;
	private List<String> proList, ctyList, conList, proListHK, ctyListHK,
			conListHK;

	private TextView tabLeft, tabCenter, tabRight;
	private TextView tv;
	private PopupWindow popup;
	private People people;
	/**
	 * Index of the visible page, 0 left, 1 center, 2 right; click compares against it and does
	 * nothing when the requested page is already showing.
	 */
	private int tabConfig = 0;
	private International international;
	private List<International> internationList = null;
	/**
	 * Parallel resource arrays: strName[i] is shown on the right wheel and strId[i] is stored as
	 * its country id.
	 */
	private String[] strName = null, strId = null;
	/**
	 * Created once with the object and only appended to by init, never cleared here.
	 */
	private List<String> itnList = new ArrayList<String>();
	private OnWheelChangedListener wheelListener_left_left, wheelListener_left_center,
			wheelListener_left_right, wheelListener_center_left,
			wheelListener_center_center, wheelListener_right;
	private String table;
	/**
	 * Wheel text size and popup height in pixels, both picked in the constructor from screen width
	 * and language.
	 */
	private int TEXTSIZE, HEIGHT;
	/**
	 * While true, childHandler ignores every message, so a finished import no longer rebuilds the
	 * pickers.
	 */
	boolean isExit = false;

	/**
	 * context is cast to Activity for display metrics, inflation and view lookup, so it must be an
	 * Activity or the constructor throws ClassCastException.
	 */
	public LocationSelect(Context context, String table) {
		this.context = context;

		spf = context.getSharedPreferences("current_lang",
				Context.MODE_PRIVATE);
		// A null or empty table name falls back to "region".
		if (table != null && !"".equals(table)) {
			this.table = table;
		} else {
			this.table = "region";
		}
		
		// A missing language_id counts as zh_CN because of the default argument. Widths are tested
		// from widest down, e.g. 720 px lands in the first tier (45, 450) and exactly 480 px falls
		// to the second tier, giving 25/250 for zh_CN or 20/250 for other languages.
		if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
			if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
				TEXTSIZE = 45;
				HEIGHT = 450;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
				TEXTSIZE = 25;
				HEIGHT = 250;
			} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
				TEXTSIZE = 15;
				HEIGHT = 200;
			} else {
				TEXTSIZE = 11;
				HEIGHT = 150;
			}
		}else {
			// Same width tiers as the Chinese branch; only the smaller tiers differ, using smaller
			// text and a 140 px height at the lowest tier.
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
		// initTab and init both look their views up in this inflated layout, so it must exist
		// before either runs.
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.specialaddress, null);
		preferences = context
				.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
		// The flag defaults to true, so with no stored value the raw address data is written to
		// SQLite before the pickers are built.
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			// Returns at once; the pickers are built later when childHandler receives 1111, and
			// until then popup stays null and show does nothing.
			writeAddressDatabase();
		} else {
			init();
			initTab();
		}
	}

	// 地址写到数据库中
	private void writeAddressDatabase() {
		// The import runs off the calling thread so inflation and UI work wait for its completion
		// message instead of blocking on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite(
						(Activity) context, R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}

	/**
	 * Created with the no-argument Handler constructor, so messages are handled on the looper of
	 * the thread that constructed this object. This is normally the UI thread, which the view work
	 * below needs.
	 */
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				// On 1111 a fresh layout is inflated and both setup methods read views from it;
				// any other message code is ignored.
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(
							R.layout.specialaddress, null);
					initTab();
					init();
					break;
				}
			}
		}
	};

	/**
	 * Looks up the three tab labels and the three page containers and routes each tab tap to click
	 * with its page index.
	 */
	private void initTab() {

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
	 * Shows one page, hides the other two, marks its tab background as selected, then pushes that
	 * page's current wheel selection to the TextView and the People object.
	 */
	private void click(int which) {
		switch (which) {
		case 0:
			// tabConfig starts at 0, so click(0) before any other tab does nothing; the left
			// page's first values come from show instead.
			if (tabConfig != 0) {
				left_lay.setVisibility(View.VISIBLE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.GONE);

				tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
				tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
				tabRight.setBackgroundResource(R.drawable.pick_right_normal);
				tabConfig = 0;

				// Wheel positions index the entity lists, so these calls rely on pList, cList and
				// cnList still matching the left wheels' adapters.
				setTextView(
						pList.get(left_left.getCurrentItem()).getProvince_name()
								.toString(),
						cList.get(left_center.getCurrentItem()).getCity_name()
								.toString(),
						cnList.get(left_right.getCurrentItem()).getCounty_name()
								.toString());
				// 用户选择地址后保存相关id信息
				setContent("CN",
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						cList.get(left_center.getCurrentItem()).getCity_id(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						pList.get(left_left.getCurrentItem())
								.getProvince_name(),
						cList.get(left_center.getCurrentItem()).getCity_name());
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

				// An empty county makes setTextView print "province/city".
				setTextView(proListHK.get(center_left.getCurrentItem())
						.toString(),
						ctyListHK.get(center_center.getCurrentItem())
								.toString(), "");
				// 用户选择地址后保存相关id信息
				setContent(
						pListHK.get(center_left.getCurrentItem())
								.getCountry_id(),
						pListHK.get(center_left.getCurrentItem())
								.getProvince_id(),
						cListHK.get(center_center.getCurrentItem()).getCity_id(),
						"",
						pListHK.get(center_left.getCurrentItem())
								.getProvince_name(),cListHK.get(center_center.getCurrentItem()).getCity_name());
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

				// With empty city and county, only the selected name is shown, and setContent
				// blanks every field except the country id.
				setTextView(internationList.get(right.getCurrentItem())
						.getInternationName(),"","");
				// 用户选择地址后保存相关id信息
				setContent(internationList.get(right.getCurrentItem())
						.getInternationId(),
						"","","","","");
			}
			break;
		}
	}

	/**
	 * Fills every wheel with the first entry of each level, builds the popup and attaches the
	 * change listeners. Any empty province or city query, or a missing resource array, returns
	 * before the popup is created, which leaves show inert.
	 */
	private void init() {

		// The flipper wraps the inflated layout and becomes the popup's content view.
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

		spf = context.getSharedPreferences("current_lang",
				Context.MODE_PRIVATE);
		// Resolver choice for the left page: zh_CN uses "region", zh_TW uses "region_hk", anything
		// else uses "region_en". The zh_TW default on the next test never applies, because a
		// missing key already matched zh_CN here.
		if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
	

		// Category 0 provinces feed the left page; the center page later asks for category 1.
		pList = getResolver().getProvinceList(0);
		if (null == pList || pList.size() <= 0) {
			return;
		}
		proList = new ArrayList<String>();
		for (int i = 0; i < pList.size(); i++) {
			// Inside the zh_CN branch this test is always true, so names stay whole. The other
			// branches cut province names to 8 characters, and city and county names to 16, e.g. a
			// 20-character city shows its first 16. Only the display lists are cut; the entity
			// lists keep full names.
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				proList.add(pList.get(i).getProvince_name().toString());
			} else {
				if (pList.get(i).getProvince_name().toString().length() > 8) {
					proList.add(pList.get(i).getProvince_name().substring(0, 8));
				} else {
					proList.add(pList.get(i).getProvince_name().toString());
				}
			}
		}
		// Only the first province's cities are loaded, matching the wheel's start position 0. The
		// filter is built by string concatenation.
		cList = getResolver().getCityList(
				"province_id='" + pList.get(0).getProvince_id() + "'");
		if (null == cList || cList.size() <= 0) {
			return;
		}
		ctyList = new ArrayList<String>();
		for (int i = 0; i < cList.size(); i++) {
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				ctyList.add(cList.get(i).getCity_name().toString());
			} else {
				if (cList.get(i).getCity_name().toString().length() > 16) {
					ctyList.add(cList.get(i).getCity_name().toString()
							.substring(0, 16));
				} else {
					ctyList.add(cList.get(i).getCity_name().toString());
				}
			}
		}
		// Counties are looked up by city name, not by city id.
		cnList = getResolver().getCountyList(
				"city_name='" + cList.get(0).getCity_name() + "'");
		}else if("zh_TW".equals(spf.getString("language_id", "zh_TW"))){
			// Same steps as the zh_CN branch, but against the "region_hk" table.
			pList = getHKResolver().getProvinceList(0);
			if (null == pList || pList.size() <= 0) {
				return;
			}
			proList = new ArrayList<String>();
			for (int i = 0; i < pList.size(); i++) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					proList.add(pList.get(i).getProvince_name().toString());
				} else {
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name().substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}
			cList = getHKResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");
			if (null == cList || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0; i < cList.size(); i++) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					ctyList.add(cList.get(i).getCity_name().toString());
				} else {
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
		}else{
			// Same steps against "region_en".
			pList = getENResolver().getProvinceList(0);
			if (null == pList || pList.size() <= 0) {
				return;
			}
			proList = new ArrayList<String>();
			for (int i = 0; i < pList.size(); i++) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					proList.add(pList.get(i).getProvince_name().toString());
				} else {
					if (pList.get(i).getProvince_name().toString().length() > 8) {
						proList.add(pList.get(i).getProvince_name().substring(0, 8));
					} else {
						proList.add(pList.get(i).getProvince_name().toString());
					}
				}
			}
			cList = getENResolver().getCityList(
					"province_id='" + pList.get(0).getProvince_id() + "'");
			if (null == cList || cList.size() <= 0) {
				return;
			}
			ctyList = new ArrayList<String>();
			for (int i = 0; i < cList.size(); i++) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					ctyList.add(cList.get(i).getCity_name().toString());
				} else {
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
		// conList is only built when the first city has counties; the county wheel's adapter uses
		// whatever conList holds.
		if (null != cnList && cnList.size() > 0) {
			conList = new ArrayList<String>();
			for (int i = 0; i < cnList.size(); i++) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					conList.add(cnList.get(i).getCounty_name().toString());
				} else {
					if (cnList.get(i).getCounty_name().toString().length() > 16) {
						conList.add(cnList.get(i).getCounty_name().toString()
								.substring(0, 16));
					} else {
						conList.add(cnList.get(i).getCounty_name().toString());
					}
				}
			}
		}
		// The center page picks its resolver with a different rule: en_US, zh_JP and zh_KR use
		// "region_en", zh_CN uses "region", and any other code uses "region_hk". For example, a
		// stored "fr_FR" reads the left page from "region_en" but the center page from
		// "region_hk".
		if ("en_US".equals(spf.getString("language_id", "zh_CN"))
				|| "zh_JP".equals(spf.getString("language_id", "zh_CN"))
				|| "zh_KR".equals(spf.getString("language_id", "zh_CN"))) {
			pListHK = getENResolver().getProvinceList(1);
			if (null == pListHK || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0; i < pListHK.size(); i++) {
				// Center page names are never truncated.
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getENResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id() + "'");
		} else if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
			pListHK = getResolver().getProvinceList(1);
			if (null == pListHK || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0; i < pListHK.size(); i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id() + "'");
		}else{
			pListHK = getHKResolver().getProvinceList(1);
			if (null == pListHK || pListHK.size() <= 0) {
				return;
			}
			proListHK = new ArrayList<String>();
			for (int i = 0; i < pListHK.size(); i++) {
				proListHK.add(pListHK.get(i).getProvince_name().toString());
			}
			cListHK = getHKResolver().getCityList(
					"province_id='" + pListHK.get(0).getProvince_id() + "'");
		}
		// All wheel setup sits inside this check, so an empty city list for the first center
		// province returns at the else branch without a popup.
		if (null != cListHK && cListHK.size() > 0) {
			ctyListHK = new ArrayList<String>();
			for (int i = 0; i < cListHK.size(); i++) {
				ctyListHK.add(cListHK.get(i).getCity_name());
			}

			// Names and ids are paired by position; the loop runs over strName.length, so strId
			// needs at least that many entries.
			strName = context.getResources().getStringArray(
					R.array.internationalArrayName);
			strId = context.getResources().getStringArray(
					R.array.internationalArrayId);
			if (null == strName || null == strId) {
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
			// Every wheel is non-cyclic, uses the constructor's text size and starts at item 0,
			// matching the index-0 entries loaded above.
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
		} else {
			return;
		}
		mViewFlipper.addView(view);
		// 60 * 60 * 1000 = 3,600,000 ms, one hour between automatic flips.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		// The popup spans the full width. Its height is the HEIGHT pixels
		// chosen from the constructor's width table.
		popup = new PopupWindow(mViewFlipper, LinearLayout.LayoutParams.MATCH_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		// A focusable popup takes key and touch focus from the activity while it is shown.
		popup.setFocusable(true);
		popup.update();

		// wheelListener
		wheelListener_left_left = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					cList = getResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
					// ctyList is cleared in place before the emptiness check, so a province with
					// no cities returns with the list already emptied.
					ctyList.clear();
					if (null == cList || cList.size() <= 0) {
						return;
					}
					for (int i = 0; i < cList.size(); i++) {
						if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
							ctyList.add(cList.get(i).getCity_name().toString());
						} else {
							if (cList.get(i).getCity_name().toString()
									.length() > 16) {
								ctyList.add(cList.get(i).getCity_name()
										.toString().substring(0, 16));
							} else {
								ctyList.add(cList.get(i).getCity_name()
										.toString());
							}
						}
					}
					// The first city is used because the city wheel is reset to item 0 below.
					cnList = getResolver().getCountyList(
							"city_name='" + cList.get(0).getCity_name() + "'");
				} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))){
					cList = getHKResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
					ctyList.clear();
					if (null == cList || cList.size() <= 0) {
						return;
					}
					for (int i = 0; i < cList.size(); i++) {
						if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
							ctyList.add(cList.get(i).getCity_name().toString());
						} else {
							if (cList.get(i).getCity_name().toString()
									.length() > 16) {
								ctyList.add(cList.get(i).getCity_name()
										.toString().substring(0, 16));
							} else {
								ctyList.add(cList.get(i).getCity_name()
										.toString());
							}
						}
					}
					cnList = getHKResolver().getCountyList(
							"city_name='" + cList.get(0).getCity_name() + "'");
				}else{
					cList = getENResolver().getCityList(
							"province_id='"
									+ pList.get(left_left.getCurrentItem())
											.getProvince_id() + "'");
					ctyList.clear();
					if (null == cList || cList.size() <= 0) {
						return;
					}
					for (int i = 0; i < cList.size(); i++) {
						if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
							ctyList.add(cList.get(i).getCity_name().toString());
						} else {
							if (cList.get(i).getCity_name().toString()
									.length() > 16) {
								ctyList.add(cList.get(i).getCity_name()
										.toString().substring(0, 16));
							} else {
								ctyList.add(cList.get(i).getCity_name()
										.toString());
							}
						}
					}
					cnList = getENResolver().getCountyList(
							"city_name='" + cList.get(0).getCity_name().replace("'", "''") + "'");
				}
				// A new list replaces the old one, so the county wheel gets a fresh adapter even
				// when the new city has no counties.
				conList = new ArrayList<String>();
				if (null != cnList && cnList.size() > 0) {
					conList = new ArrayList<String>();
					for (int i = 0; i < cnList.size(); i++) {
						if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
							conList.add(cnList.get(i).getCounty_name()
									.toString());
						} else {
							if (cnList.get(i).getCounty_name().toString()
									.length() > 16) {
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
				// Text and ids are only updated when the new city has at least one county;
				// otherwise the previous values stay.
				if (null != cnList && cnList.size() > 0) {
					setTextView(
							pList.get(left_left.getCurrentItem())
									.getProvince_name().toString(),
							cList.get(0).getCity_name().toString(),
							cnList.get(0).getCounty_name().toString());
					// 用户选择地址后保存相关id信息
					setContent("CN", pList
							.get(left_left.getCurrentItem()).getProvince_id(),
							cList.get(0).getCity_id(), cnList.get(0)
									.getCounty_id(), pList.get(
									left_left.getCurrentItem())
									.getProvince_name(), cList.get(0)
									.getCity_name());
				}
			}
		};
		// City change on the left page: requeries counties by the selected city's name and resets
		// the county wheel to 0.
		wheelListener_left_center = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
					cnList = getResolver().getCountyList(
							"city_name='"
									+ cList.get(left_center.getCurrentItem())
											.getCity_name() + "'");
				} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))){
					cnList = getHKResolver().getCountyList(
							"city_name='"
									+ cList.get(left_center.getCurrentItem())
											.getCity_name() + "'");
				}else{
					cnList = getENResolver().getCountyList(
							"city_name='"
									+ cList.get(left_center.getCurrentItem())
											.getCity_name().replace("'", "''") + "'");
				}
				conList = new ArrayList<String>();
				if (null != cnList && cnList.size() > 0) {
					for (int i = 0; i < cnList.size(); i++) {
						if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
							conList.add(cnList.get(i).getCounty_name()
									.toString());
						} else {
							if (cnList.get(i).getCounty_name().toString()
									.length() > 16) {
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
				if (null != cnList && cnList.size() > 0) {
					// The text here comes from the display lists, so in non-zh_CN languages it can
					// carry the 8- and 16-character cuts, while setContent stores full names from
					// the entity lists.
					setTextView(
							proList.get(left_left.getCurrentItem()).toString(),
							ctyList.get(left_center.getCurrentItem()).toString(),
							conList.get(0).toString());
					// 用户选择地址后保存相关id信息
					setContent("CN", pList
							.get(left_left.getCurrentItem()).getProvince_id(),
							cList.get(left_center.getCurrentItem())
									.getCity_id(),
							cnList.get(0).getCounty_id(),
							pList.get(left_left.getCurrentItem())
									.getProvince_name(),
							cList.get(left_center.getCurrentItem())
							.getCity_name());
				}
			}
		};
		// County change needs no requery; it reads all three wheel positions and publishes them.
		wheelListener_left_right = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				setTextView(
						pList.get(left_left.getCurrentItem()).getProvince_name()
								.toString(),
						cList.get(left_center.getCurrentItem()).getCity_name()
								.toString(),
						cnList.get(left_right.getCurrentItem()).getCounty_name()
								.toString());
				// 用户选择地址后保存相关id信息
				setContent("CN",
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						cList.get(left_center.getCurrentItem()).getCity_id(),
						cnList.get(left_right.getCurrentItem()).getCounty_id(),
						pList.get(left_left.getCurrentItem())
								.getProvince_name(),cList.get(left_center.getCurrentItem())
								.getCity_name());
			}
		};
		// Province change on the center page: requeries that province's cities with the center
		// page's language rule, then resets the city wheel and the third wheel to 0.
		wheelListener_center_left = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if ("en_US".equals(spf.getString("language_id", "zh_CN"))
						|| "zh_JP".equals(spf.getString("language_id", "zh_CN"))
						|| "zh_KR".equals(spf.getString("language_id", "zh_CN"))) {
					cListHK = getENResolver().getCityList(
							"province_id='"
									+ pListHK.get(
											center_left.getCurrentItem())
											.getProvince_id() + "'");
				} else if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
					cListHK = getResolver().getCityList(
							"province_id='"
									+ pListHK.get(
											center_left.getCurrentItem())
											.getProvince_id() + "'");
				}else{
					cListHK = getHKResolver().getCityList(
							"province_id='"
									+ pListHK.get(
											center_left.getCurrentItem())
											.getProvince_id() + "'");
				}
				// ctyListHK is emptied in place first; when the query returns nothing, the method
				// returns without touching the adapters.
				ctyListHK.clear();
				if (null != cListHK && cListHK.size() > 0) {
					for (int i = 0; i < cListHK.size(); i++) {
						ctyListHK.add(cListHK.get(i).getCity_name());
					}
					if (cListHK.size() > 0) {
						// Uses index 0 because the city wheel is reset to its first item just
						// below.
						setTextView(proListHK
								.get(center_left.getCurrentItem())
								.toString(), ctyListHK.get(0).toString(), "");
						// 用户选择地址后保存相关id信息
						setContent(
								pListHK.get(center_left.getCurrentItem())
								.getCountry_id(),
								pListHK.get(center_left.getCurrentItem())
										.getProvince_id(), cListHK.get(0)
										.getCity_id(), "", pListHK.get(center_left.getCurrentItem())
								.getProvince_name(),cListHK.get(0).getCity_name());
					} else {
						setTextView(proListHK
								.get(center_left.getCurrentItem())
								.toString(), ctyListHK.get(0).toString(), "");
						setContent(
								pListHK.get(center_left.getCurrentItem())
								.getCountry_id(),
								pListHK.get(center_left.getCurrentItem())
										.getProvince_id(), cListHK.get(0)
										.getCity_id(), "", pListHK.get(center_left.getCurrentItem())
								.getProvince_name(),cListHK.get(0).getCity_name());
					}
					// Each reset installs a new adapter built from the refreshed lists.
					center_center.setAdapter(new StringAdapter(ctyListHK));
					center_center.setCurrentItem(0);
					center_right.setAdapter(new StringAdapter(conListHK));
					center_right.setCurrentItem(0);
				} else {
					return;
				}
			}
		};
		// City change on the center page publishes province/city with an empty county, then resets
		// the third wheel.
		wheelListener_center_center = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTextView(
						proListHK.get(center_left.getCurrentItem()).toString(),
						ctyListHK.get(center_center.getCurrentItem()).toString(), "");
				// 用户选择地址后保存相关id信息
				setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),
						pListHK.get(center_left.getCurrentItem()).getProvince_id(), cListHK.get(
								center_center.getCurrentItem())
								.getCity_id(), "", pListHK.get(
										center_left.getCurrentItem())
								.getProvince_name(),cListHK.get(center_center.getCurrentItem()).getCity_name());
				center_right.setAdapter(new StringAdapter(conListHK));
				center_right.setCurrentItem(0);
			}
		};
		// A right-page change shows only the chosen name and stores its id as the country id, with
		// every other field blank.
		wheelListener_right = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTextView(
						internationList.get(right.getCurrentItem())
								.getInternationName(),"","");
				// 用户选择地址后保存相关id信息
				setContent(internationList.get(right.getCurrentItem())
						.getInternationId(), "", "", "","","");
			}
		};

		// Listeners are attached only after every wheel has an adapter and a start item, so each
		// handler can read the lists built above.
		left_left.addChangingListener(wheelListener_left_left);
		left_center.addChangingListener(wheelListener_left_center);
		left_right.addChangingListener(wheelListener_left_right);
		center_left.addChangingListener(wheelListener_center_left);
		center_center.addChangingListener(wheelListener_center_center);
		right.addChangingListener(wheelListener_right);
	}

	/**
	 * tv receives the text, lay is the id of a view in the activity used as the anchor, people
	 * receives the ids and is mutated in place, and choose is the page index for click. Calling it
	 * while the popup is showing closes it instead.
	 */
	public void show(TextView tv, int lay, People people, int choose) {
		this.tv = tv;
		String str = tv.getText().toString();
		// A null people is replaced by a fresh People, so the caller only sees results in an
		// object it passed in.
		if (null != people) {
			this.people = people;
		} else {
			this.people = new People();
		}

		if (null != popup) {
			// Text without "/", such as an empty field or a single name from the right page, is
			// overwritten with the left page's first province, city and county. Text like "A/B" is
			// kept.
			if (null != str && !str.contains("/")) {
				setTextView(proList.get(0).toString(), ctyList.get(0)
						.toString(), conList.get(0).toString());
				// 用户选择地址后保存相关id信息
				setContent("CN", pList
						.get(0).getProvince_id(), cList.get(0).getCity_id(),
						cnList.get(0).getCounty_id(),pList.get(0).getProvince_name(),
						cList.get(0).getCity_name());
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// Shown at the bottom of the window holding the anchor view, then the requested
				// page is applied. When choose equals the current tabConfig, click leaves the text
				// unchanged.
				popup.showAtLocation((View) ((Activity) context).findViewById(lay),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
				click(choose);
			}
		}
	}

	/**
	 * Joins the non-empty leading parts with "/". For example, ("P", "", "") gives "P", ("P", "C",
	 * "") gives "P/C", and ("P", "C", "N") gives "P/C/N". An empty city hides the county too.
	 */
	private void setTextView(String strProvince, String strCity,
			String strCounty) {
		if ("".equals(strCity)) {
			tv.setText(strProvince);
		} else if ("".equals(strCounty)) {
			tv.setText(strProvince + "/" + strCity);
		} else {
			tv.setText(strProvince + "/" + strCity + "/" + strCounty);
		}
	}
	
	/**
	 * 保存用户选择地址的相关id 国家id/省id/市id/县id 及省名/市名
	 */
	private void setContent(String countryId, String provinceId, String cityId,
			String countyId,String province_name,String city_name) {
		// Creates people lazily, so setContent also works when show has not set it yet.
		if (null == people) {
			people = new People();
		}
		// All six fields are overwritten on every call, so values from one page never carry over
		// to another; for example, the right page sets the province and city ids to empty strings.
		people.setCountryId(countryId);
		people.setProvinceId(provinceId);
		people.setCityId(cityId);
		people.setCountyId(countyId);
		people.setProvince_name(province_name);
		people.setCity_name(city_name);
	}

	/**
	 * Each helper asks AddressResolver.getInstance for a fixed table: "region" here, "region_hk"
	 * and "region_en" below. The table field from the constructor is not passed in.
	 */
	private AddressResolver getResolver() {
		return AddressResolver.getInstance(context, "region");
	}
	
	private AddressResolver getHKResolver() {
		return AddressResolver.getInstance(context , "region_hk");
	}
	
	private AddressResolver getENResolver() {
		return AddressResolver.getInstance(context, "region_en");
	}

}
