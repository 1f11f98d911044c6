/*
 * Shows a bottom popup with three linked wheels for picking a province, city and county from an
 * address database, and writes the choice into a TextView label and a People record. The
 * constructor picks a region table by the saved language, and a text size and popup height by
 * screen width. If the address data is not yet loaded, it writes the data on a background thread
 * and builds the wheels only when childHandler receives message 1111; otherwise it builds them at
 * once. init fills the lists for each level from the first item of the level above, and attaches
 * listeners that refill the lower wheels when an upper one moves. show binds the target label and
 * record and toggles the popup.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.Province;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.parse.PeopleListParser;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class TribleSelect {

	private Context context;
	private PopupWindow popup;
	private WheelView left;
	private WheelView center;
	private WheelView right;
	private ViewFlipper mViewFlipper;

	/**
	 * Set once in the constructor from screen width; TEXTSIZE goes to every wheel and HEIGHT
	 * becomes the popup height.
	 */
	private int TEXTSIZE;
	private int HEIGHT;

	/**
	 * Written by all three wheel listeners; they also read textView, so show must have run before
	 * any wheel is moved.
	 */
	private PeopleListParser.Result.People region;

	private AddressResolver addressResolver;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<County> countyList;
	/**
	 * Display lists kept index-aligned with provinceList, cityList and countyList, so a wheel
	 * position maps straight back to the entity holding the IDs.
	 */
	private List<String> proList = new ArrayList<String>();
	private List<String> ctyList = new ArrayList<String>();
	private List<String> conList = new ArrayList<String>();
	private OnWheelChangedListener wheelListenerLeft;
	private OnWheelChangedListener wheelListenerCenter;
	private OnWheelChangedListener wheelListenerRight;

	private SharedPreferences preferences;
	private SharedPreferences spf;

	private TextView textView;
	private String str_text;
	/**
	 * Counts show calls made after popup exists.
	 */
	private int times = 0;

	private View view;

	/**
	 * The context is cast to Activity here and in init and show, so it must be an Activity.
	 */
	public TribleSelect(Context context) {

		this.context = context;
		// A missing language_id reads as zh_CN, so with no stored value the "region" table is
		// used.
		spf = context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
		if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
			addressResolver = AddressResolver.getInstance(context, "region");
		} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW"))) {
			addressResolver = AddressResolver.getInstance(context, "region_hk");
		} else {
			addressResolver = AddressResolver.getInstance(context, "region_en");
		}

		if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {

			// Width tiers, for example: 720 px gives 45/450; exactly 480 px fails the first test
			// and gives 25/250.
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
		} else {

			// Outside zh_CN the three lower tiers use smaller text (20, 13, 8), and the narrowest
			// screens get height 140 instead of 150.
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

		preferences = context.getSharedPreferences("sf_syt_address",	Context.MODE_PRIVATE);
		// A missing flag reads as true, so the database is written on first use; nothing in this
		// class clears the flag.
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			// 加载地址数据库
			writeAddressDatabase();
		} else {
			// Inflated without a parent because init later adds it to mViewFlipper.
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.triblewheel, null);
			init();
		}
	}

	/**
	 * 读取并生成数据库
	 */
	private void writeAddressDatabase() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// childHandler is passed along so that the load can post message 1111 when it
				// finishes; case 1111 below is what then builds the wheels.
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity) context, R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}

	boolean isExit = false;

	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs this object, so
	 * init runs on that thread, not on the loader thread.
	 */
	public Handler childHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isExit) {
				return;
			}
			// Only what == 1111 is acted on; every other message is ignored.
			switch (msg.what) {
			// 资源文件读取并写入数据库完成
			case 1111:
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.triblewheel, null);
				init();
				break;
			}
		}

	};

	/**
	 * 初始化数据
	 */
	private void init() {

		left = (WheelView) view.findViewById(R.id.left);
		center = (WheelView) view.findViewById(R.id.center);
		right = (WheelView) view.findViewById(R.id.right);

		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));

		provinceList = addressResolver.getProvinceList(0);

		// Each early return in init leaves popup null and no listeners attached, so later show
		// calls do nothing.
		if (provinceList == null || provinceList.size() <= 0) {
			return;
		}

		for (int i = 0, size = provinceList.size(); i < size; i++) {
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				proList.add(provinceList.get(i).getProvince_name().toString());
			} else {
				// Outside zh_CN, province names longer than 8 characters are cut; a 10-character
				// name keeps its first 8. City and county names are cut at 16.
				if (provinceList.get(i).getProvince_name().toString().length() > 8) {
					proList.add(provinceList.get(i).getProvince_name().substring(0, 8));
				} else {
					proList.add(provinceList.get(i).getProvince_name().toString());
				}
			}
		}

		// Cities are looked up by the first province's id, and counties by the first city's name.
		cityList = addressResolver.getCityList("province_id='"	+ provinceList.get(0).getProvince_id() + "'");

		if (cityList == null || cityList.size() <= 0) {
			return;
		}

		for (int i = 0, size = cityList.size(); i < size; i++) {
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				ctyList.add(cityList.get(i).getCity_name().toString());
			} else {
				if (cityList.get(i).getCity_name().toString().length() > 16) {
					ctyList.add(cityList.get(i).getCity_name().toString().substring(0, 16));
				} else {
					ctyList.add(cityList.get(i).getCity_name().toString());
				}
			}
		}

		// Single quotes are doubled before the name goes into the SQL text, so O'Brien becomes
		// 'O''Brien'.
		countyList = addressResolver.getCountyList("city_name='" + cityList.get(0).getCity_name().toString().replace("'", "''") + "'");

		if (countyList == null || countyList.size() <= 0) {
			return;
		}

		for (int i = 0, size = countyList.size(); i < size; i++) {
			if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
				conList.add(countyList.get(i).getCounty_name().toString());
			} else {
				if (countyList.get(i).getCounty_name().toString().length() > 16) {
					conList.add(countyList.get(i).getCounty_name().toString().substring(0, 16));
				} else {
					conList.add(countyList.get(i).getCounty_name().toString());
				}
			}
		}

		// setCurrentItem(0) runs before the listeners are added at the end of init, so these first
		// selections trigger no listener.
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
		// One hour (60 * 60 * 1000 ms) between flips; the flipper holds only this one view.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.MATCH_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		// 更新popup状态
		popup.update();

		// 滚轮变化监听
		wheelListenerLeft = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				if (provinceList == null || provinceList.size() < 0) {
					return;
				}
				// The city query uses the left wheel's current position and not newValue.
				cityList = addressResolver.getCityList("province_id='" + provinceList.get(left.getCurrentItem()).getProvince_id() + "'");
				// The list is cleared before the empty check, so a province with no cities returns
				// here before any adapter, label or region update.
				ctyList.clear();

				if (cityList == null || cityList.size() <= 0) {
					return;
				}

				for (int i = 0, size = cityList.size(); i < size; i++) {
					if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
						ctyList.add(cityList.get(i).getCity_name().toString());
					} else {
						if (cityList.get(i).getCity_name().toString().length() > 16) {
							ctyList.add(cityList.get(i).getCity_name().toString().substring(0, 16));
						} else {
							ctyList.add(cityList.get(i).getCity_name().toString());
						}
					}
				}

				// Moving the province resets the lower levels to its first city and that city's
				// counties.
				countyList = addressResolver.getCountyList("city_name='" + cityList.get(0).getCity_name().toString().replace("'", "''") + "'");
				conList.clear();

				if (countyList == null || countyList.size() <= 0) {
					return;
				}

				for (int i = 0, size = countyList.size(); i < size; i++) {
					if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
						conList.add(countyList.get(i).getCounty_name().toString());
					} else {
						if (countyList.get(i).getCounty_name().toString().length() > 16) {
							conList.add(countyList.get(i).getCounty_name().toString().substring(0, 16));
						} else {
							conList.add(countyList.get(i).getCounty_name().toString());
						}
					}
				}

				str_text = textView.getText().toString();
				// The label is rewritten only when it already holds a "/" separated address such
				// as "A/B/C".
				if (str_text.contains("/")) {
					textView.setText(provinceList.get(left.getCurrentItem()).getProvince_name().toString() + "/"	+ cityList.get(0).getCity_name() + "/" + countyList.get(0).getCounty_name().toString());
				}
				// The country is always written as "CN", whatever the language.
				region.setCountryId("CN");
				region.setProvinceId(provinceList.get(left.getCurrentItem()).getProvince_id());
				region.setCityId(cityList.get(0).getCity_id());
				region.setCountyId(countyList.get(0).getCounty_id());

				center.setAdapter(new StringAdapter(ctyList));
				center.setCurrentItem(0);

				right.setAdapter(new StringAdapter(conList));
				right.setCurrentItem(0);
			}
		};

		wheelListenerCenter = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				if (cityList == null || cityList.size() <= 0) {
					return;
				}
				// Counties are again found by city name, taken at the center wheel's current
				// position.
				countyList = addressResolver.getCountyList("city_name='"	+ cityList.get(center.getCurrentItem()).getCity_name().toString().replace("'", "''") + "'");
				conList.clear();

				if (countyList == null || countyList.size() <= 0) {
					return;
				}
				for (int i = 0, size = countyList.size(); i < size; i++) {
					if ("zh_CN".equals(spf.getString("language_id", "zh_CN"))) {
						conList.add(countyList.get(i).getCounty_name().toString());
					} else {
						if (countyList.get(i).getCounty_name().toString().length() > 16) {
							conList.add(countyList.get(i).getCounty_name().toString().substring(0, 16));
						} else {
							conList.add(countyList.get(i).getCounty_name().toString());
						}
					}
				}

				str_text = textView.getText().toString();
				if (str_text.contains("/")) {
					// Keeps the province part of the current label; for "P/C/X", str_texts[0] is
					// "P".
					String[] str_texts = str_text.split("/");
					textView.setText(str_texts[0] + "/" + cityList.get(center.getCurrentItem()).getCity_name().toString() + "/" + countyList.get(0).getCounty_name().toString());
				}
				region.setCountryId("CN");
				region.setProvinceId(provinceList.get(left.getCurrentItem()).getProvince_id());
				region.setCityId(cityList.get(center.getCurrentItem()).getCity_id());
				region.setCountyId(countyList.get(0).getCounty_id());
				right.setAdapter(new StringAdapter(conList));
				right.setCurrentItem(0);
			}
		};

		wheelListenerRight = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the county keeps the first two label parts and the province and city
				// positions, and only replaces the county.
				str_text = textView.getText().toString();
				if (str_text.contains("/")) {
					String[] str_texts = str_text.split("/");
					textView.setText(str_texts[0] + "/" + str_texts[1] + "/" + countyList.get(right.getCurrentItem()).getCounty_name().toString());
				}
				region.setCountryId("CN");
				region.setProvinceId(provinceList.get(left.getCurrentItem()).getProvince_id());
				region.setCityId(cityList.get(center.getCurrentItem()).getCity_id());
				region.setCountyId(countyList.get(right.getCurrentItem()).getCounty_id());
			}
		};

		// Listeners are attached last, after every wheel has its adapter and first position.
		left.addChangingListener(wheelListenerLeft);
		center.addChangingListener(wheelListenerCenter);
		right.addChangingListener(wheelListenerRight);
	}

	/**
	 * locationId must be the id of a view in the Activity; the popup is shown at the bottom of
	 * that view's window. A call made while the popup is showing dismisses it instead.
	 */
	public void show(TextView tv, PeopleListParser.Result.People people, int locationId) {

		textView = tv;
		if (null != people) {
			region = people;
		}else {
			// With a null people argument the choices go into a fresh record that no caller holds.
			region = new PeopleListParser.Result.People();
		}
		// Only calls made once popup exists are counted. The first-item defaults below are
		// written only when times is 1 and the text does not already hold a "/" separated
		// address.
		str_text = textView.getText().toString();
		// popup is still null while the database is loading or after init returned early; such
		// calls neither count in times nor show anything.
		if (popup != null) {
			times++;
			if (!str_text.contains("/") && times < 2) {
				textView.setText(provinceList.get(0).getProvince_name().toString() + "/" + cityList.get(0).getCity_name().toString() + "/" + countyList.get(0).getCounty_name().toString());
				region.setCountryId("CN");
				region.setProvinceId(provinceList.get(0).getProvince_id());
				region.setCityId(cityList.get(0).getCity_id());
				region.setCountyId(countyList.get(0).getCounty_id());
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
				// Flipping restarts on every show.
				mViewFlipper.startFlipping();
			}
		}
	}
}
