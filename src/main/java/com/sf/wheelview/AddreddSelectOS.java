/*
 * A popup wheel picker for choosing a destination across three tabs: mainland provinces, Hong
 * Kong/Macau/Taiwan, and international countries. The constructor sizes the text and popup height
 * from the screen width. It then either builds the UI at once or first imports the address
 * database on a background thread, building the UI when childHandler receives message 1111. The
 * show variants bind a caller's TextView and AddressConstent, seed defaults when the label is
 * empty, and toggle the popup. Tab clicks and wheel changes then write the chosen name into that
 * TextView and the region ids into the AddressConstent. The weight fields are static, so every
 * instance shares them.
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
import com.sf.db.AddressResolver;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县
 */
public class AddreddSelectOS {

	/**
	 * Static state set by WeightSelect and shared by all instances; while weightSelect is true,
	 * tab clicks and international wheel changes reset the unit to "0" and rewrite the weight
	 * label.
	 */
	private static boolean weightSelect = false;
	private static WeightBean weightBean;
	private static TextView weight;

	/**
	 * Unit labels loaded from R.array.weightUnit in WeightSelect; only index 0 is used, so the
	 * label always gets the first unit.
	 */
	private static String[] argsRight;

	private CarrigeShowBean carrigeShowBean;
	private View view;
	private ViewFlipper mViewFlipper;
	private PopupWindow popup;
	private LinearLayout left_lay, center_lay, right_lay,goodslay;
	private WheelView left_left, center_left, right_right;
	private OnWheelChangedListener wheelListener_right, wheelListener_left_center, wheelListener_left_left,
			wheelListener_center_right, wheelListener_center_left;
	private SharedPreferences spf, preferences;
	/**
	 * The wheel listeners look up province ids here by wheel position; wheelListener_left_left
	 * does nothing at all while pList is null.
	 */
	private List<Province> pList,pListHK;
	private List<City> cityList,cListHK;
	private International international;
	/**
	 * Display names filled in initWheel from string arrays; an index in each list matches the same
	 * position on its wheel, and itnList matches internationList index for index.
	 */
	private List<String> proList = new ArrayList<String>();
	private List<String> proListHK = new ArrayList<String>();
	/**
	 * Parallel name and id arrays; the loop in initWheel runs over strName's length, so strId must
	 * be at least as long.
	 */
	private String[] strName,strId;
	private Context context;
	// 设置地址
	private AddressConstent addressConstent;

	private List<International> internationList = null;
	private List<String> itnList = new ArrayList<String>();

	/**
	 * content is the caller's TextView bound by show; click and every listener read and write it,
	 * so show must run before any tab or wheel event.
	 */
	private TextView tabLeft, tabCenter, tabRight, content;

	// Tab 0为大陆 1为港澳台 2为国际
	private int tabConfig = 0, TEXTSIZE, HEIGHT;

	private RelativeLayout zipLay;

	/**
	 * When true, the Hong Kong and international labels get a localized prefix and "/"; the
	 * four-argument show leaves it unchanged, so it keeps the last value (default true).
	 */
	private boolean flag = true;

	private String str_text;

	/**
	 * childHandler checks this and ignores message 1111 while it is true, so no UI is built.
	 */
	boolean isExit = false;

	/**
	 * @param context
	 */
	public AddreddSelectOS(Context context) {
		// The context is cast to Activity here and in show and initWheel, so it must be an
		// Activity.
		this.context = context;
		// 指定字体分辨率
		if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) // 854*480
		{
			// The tests are strict "greater than": width 720 gives 45/450, width 480 fails the
			// first test and gets 20/320, width 240 falls through to 8/150.
			TEXTSIZE = 45;
			HEIGHT = 450;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320)// 800*480
		{
			TEXTSIZE = 20;
			HEIGHT = 320;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) // 320*240
		{
			TEXTSIZE = 13;
			HEIGHT = 250;
		} else {
			TEXTSIZE = 8;
			HEIGHT = 150;
		}

		// "unLoadAddress" defaults to true, so with no stored value the import path runs and the
		// UI arrives later; until then popup is null and show only binds fields.
		preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
		boolean load = preferences.getBoolean("unLoadAddress", true);
		if (load) {
			// 写入数据库
			writeAddressDatabase();
		} else {
			// 初始化UI
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.addresselect_os, null);
			initTab();
			initWheel();
		}
	}

	/**
	 * 创建地址查询库
	 */
	private void writeAddressDatabase() {
		// The import runs off the main thread; childHandler goes with it so the result can be
		// handled on the thread that owns the handler, where views can be inflated.
		new Thread(new Runnable() {
			public void run() {
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity) context,
						R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}

	/**
	 * 取样本 主线程和子线程之间的通讯
	 */
	public Handler childHandler = new Handler() {
		// A Handler built with no Looper binds to the creating thread's looper, so message 1111 is
		// handled there; it runs the same UI setup as the constructor's else branch, and other
		// codes are ignored.
		public void handleMessage(Message msg) {
			if (!isExit) {// 判断Activity是否还存在
				switch (msg.what) {
				case 1111: // 数据取样本成功
					// 初始化UI
					view = ((Activity) context).getLayoutInflater().inflate(R.layout.addresselect_os, null);
					initTab();
					initWheel();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 初始化Tab
	 */
	private void initTab() {
		// Needs view to be inflated first; the click handlers touch layouts set in initWheel, but
		// clicks can only come once the popup is showing.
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
	 * 
	 * tab的红色点击事件
	 * 
	 * @param which
	 *            0/1/2
	 */

	private void click(int which) {
		// Each case shows one wheel layout, highlights one tab, sets goods visibility and rewrites
		// the label and address ids for that tab.
		switch (which) {
		case 0:
			left_lay.setVisibility(View.VISIBLE);
			center_lay.setVisibility(View.GONE);
			right_lay.setVisibility(View.GONE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
			tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
			tabRight.setBackgroundResource(R.drawable.pick_right_normal);
			// The mainland tab passes false, while the Hong Kong and international tabs pass true.
			setGoodsShow(false);
			if (zipLay != null)
				zipLay.setVisibility(View.VISIBLE);

			tabConfig = 0;
			// Label format is weight + " " + first unit; e.g. weight "2" with unit u becomes "2
			// u", and an empty or null weight leaves the label as it was.
			if (weightSelect) {
				weightBean.setUint("0");
				if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
					weight.setText(weightBean.getWeight() + " " + argsRight[0]);
			}
			str_text = content.getText().toString();
			if (str_text != null) {
				// Either value of flag writes the plain province name at the province wheel's
				// current position.
				if (flag) {
					content.setText(proList.get(left_left.getCurrentItem()).toString());
				} else { 
					content.setText(proList.get(left_left.getCurrentItem())
							.toString());
					
				}
				// City id is cleared here, so a city chosen under another tab does not stay in
				// addressConstent.
				addressConstent.setCountryId("CN");
				addressConstent.setProvinceId("");
				addressConstent.setCityId("");
				addressConstent.setCountyId("");// 去掉 纯城市的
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
				if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
					weight.setText(weightBean.getWeight() + " " + argsRight[0]);
			}
			if (zipLay != null)
				zipLay.setVisibility(View.VISIBLE);

			// tabConfig records the active tab, using the same 0/1/2 numbering as which.
			tabConfig = 1;
			str_text = content.getText().toString();
			if (str_text != null) {
				
				if (flag) {
					content.setText(proListHK.get(center_left
							.getCurrentItem()).toString());
				} else {
					
					content.setText(proListHK.get(center_left
							.getCurrentItem()).toString());
				}
				// The Hong Kong tab also stores country "CN" with all lower ids blank.
				addressConstent.setCountryId("CN");
				addressConstent.setProvinceId("");
				addressConstent.setCityId("");
				addressConstent.setCountyId("");// 去掉 纯城市的
			}
			break;
		case 2:
			left_lay.setVisibility(View.GONE);
			center_lay.setVisibility(View.GONE);
			right_lay.setVisibility(View.VISIBLE);
			tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
			tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
			tabRight.setBackgroundResource(R.drawable.pick_right_selected);

			setGoodsShow(true);

			if (zipLay != null)
				zipLay.setVisibility(View.VISIBLE);

			tabConfig = 2;
			str_text = content.getText().toString();
			str_text = content.getText().toString();
			// With flag true the label is the localized international string, "/", then the
			// country name, e.g. position 3 shows international/itnList[3].
			if (flag) {
				content.setText(context.getResources().getString(R.string.international).toString()+"/"+ itnList
						.get(right_right.getCurrentItem()).toString());
			} else { 
				content.setText(itnList.get(right_right.getCurrentItem()).toString());
			}
			// Country, province and city ids all take the same international id of the selected
			// country.
			addressConstent.setCountryId(internationList.get(
					right_right.getCurrentItem()).getInternationId());
			addressConstent.setProvinceId(internationList.get(
					right_right.getCurrentItem()).getInternationId());
			addressConstent.setCityId(internationList.get(
					right_right.getCurrentItem()).getInternationId());
			addressConstent.setCountyId("");// 去掉 纯城市的

			// The weight reset reads the country id written just above; both outcomes reset the
			// unit to "0" and rewrite the label.
			if (weightSelect) {
				if ("US".equals(addressConstent.getCountryId())) {
					weightBean.setUint("0");
					if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
						weight.setText(weightBean.getWeight() + " " + argsRight[0]);
				} else {
					weightBean.setUint("0");
					if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
						weight.setText(weightBean.getWeight() + " " + argsRight[0]);
				}
			}
			break;
		}
	}

	/**
	 * 初始化 WheelView UI界面
	 */
	private void initWheel() {

		// The flipper wraps the single inflated view so the popup gets the menu_in/menu_out
		// animations; with one child and a one-hour interval it only ever shows that view.
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));

		left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
		center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
		left_left = (WheelView) view.findViewById(R.id.left_left);// 省
		center_left = (WheelView) view.findViewById(R.id.center_left); //地区
		right_right = (WheelView) view.findViewById(R.id.right_right);// 国家

		// language_id in "current_lang" later picks which city table the province listener
		// queries.
		spf = context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
		String[] mls = context.getResources().getStringArray(R.array.mainlandChina);
		for (int i = 0; i < mls.length; i++) {
			proList.add(mls[i]);
		}
		//港澳台
		String[] hks = context.getResources().getStringArray(R.array.hk);
		for (int i = 0; i < hks.length; i++) {
			proListHK.add(hks[i]);
		}
		// The SG locale uses its own country name and id arrays.
		if ("SG".equals(LocaleHelper.getSFLocale(context).toString())) {
			strName = context.getResources().getStringArray(R.array.internationalArrayNamesg);
			strId = context.getResources().getStringArray(R.array.internationalArrayIdsg);

		} else {
			strName = context.getResources().getStringArray(R.array.international);
			strId = context.getResources().getStringArray(R.array.internationalArrayId);
		}
		// popup and every listener are created only inside this block, so show acts only once it
		// has run.
		if (strName != null && strId != null) {
			internationList = new ArrayList<International>();
			for (int i = 0; i < strName.length; i++) {
				international = new International();
				international.setInternationId(strId[i]);
				international.setInternationName(strName[i]);
				itnList.add(strName[i]);
				internationList.add(international);
			}

			// Initial items are set before any listener is attached, so these calls cannot trigger
			// the listeners.
			left_left.setAdapter(new StringAdapter(proList));
			left_left.setCyclic(false);
			left_left.setTEXT_SIZE(TEXTSIZE);
			left_left.setCurrentItem(0);

			center_left.setAdapter(new StringAdapter(proListHK));
			center_left.setCyclic(false);
			center_left.setTEXT_SIZE(TEXTSIZE);
			center_left.setCurrentItem(0);

			right_right.setAdapter(new StringAdapter(itnList));
			right_right.setCyclic(false);
			right_right.setTEXT_SIZE(TEXTSIZE);
			right_right.setCurrentItem(0);

			mViewFlipper.addView(view);
			mViewFlipper.setFlipInterval(60 * 60 * 1000);
			// Full width and HEIGHT pixels tall; focusable so the popup takes key input while
			// showing.
			popup = new PopupWindow(mViewFlipper, LinearLayout.LayoutParams.MATCH_PARENT, HEIGHT);
			popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			popup.setFocusable(true);
			popup.update();

			// Province wheel: queries cities with province_id='<id>' for the current position,
			// using table region for zh_CN, region_hk for zh_TW and region_en otherwise, then
			// writes the name and sets province, city and county ids to "CN".
			wheelListener_left_left = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (pList != null && pList.size() >= 0) {
						if ("zh_CN".equals(spf.getString("language_id", "zh_CN").toString())) {
							cityList = getResolver().getCityList(
									"province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
						} else if ("zh_TW".equals(spf.getString("language_id", "zh_TW").toString())) {
							cityList = getHKResolver().getCityList(
									"province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
						}else {
							cityList = getENResolver().getCityList(
									"province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
						}
						str_text = content.getText().toString();
						if (flag) {
							content.setText(proList.get(left_left
									.getCurrentItem()).toString());
						} else {
								content.setText(proList.get(left_left
								.getCurrentItem()).toString());
							
						}
						addressConstent.setProvinceId("CN");
						addressConstent.setCityId("CN");
						addressConstent.setCountyId("CN");
					}
				}
			};

			// Sets the province id from pList; the county id ends up "", since the second call
			// overwrites "CN".
			wheelListener_left_center = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					str_text = content.getText().toString();
					if (flag) {
						content.setText(proList.get(left_left.getCurrentItem()).toString());
					} else {
						
						content.setText(proList.get(left_left.getCurrentItem())
								.toString());
					}
					addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_id());
					addressConstent.setCountyId("CN");
					addressConstent.setCountyId("");// 去掉 纯城市的
				}
			};

			// Hong Kong wheel: only position 0 keeps the zip layout visible, e.g. moving to
			// position 2 hides it and back to 0 shows it again.
			wheelListener_center_left = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					str_text = content.getText().toString();
					if (flag) {
						content.setText(context.getResources().getString(R.string.hkmactw).toString()+"/"+ proListHK.get(center_left.getCurrentItem()).toString());
					} else {
						content.setText(proListHK.get(center_left.getCurrentItem()).toString());
					}
					
					if (newValue != 0) {
						if (zipLay != null)
							zipLay.setVisibility(View.GONE);
					} else {
						if (zipLay != null)
							zipLay.setVisibility(View.VISIBLE);
					}
				}
			};

			// Takes the province id from pListHK; the county id is set from it and then
			// overwritten with "".
			wheelListener_center_right = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					str_text = content.getText().toString();
					if (flag) {
						content.setText(context.getResources().getString(R.string.hkmactw).toString()+"/"+ proListHK.get(center_left.getCurrentItem()).toString());
					} else {
						content.setText(proListHK.get(center_left.getCurrentItem()).toString());
					}
					addressConstent.setProvinceId(pListHK.get(center_left.getCurrentItem()).getProvince_id());
					addressConstent.setCountyId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
					addressConstent.setCountyId("");// 去掉 纯城市的
				}
			};

			// International wheel: repeats the tab-2 logic of click, so the label, ids and weight
			// reset follow the selected country.
			wheelListener_right = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					str_text = content.getText().toString();

					if (flag) {
						content.setText(context.getResources().getString(R.string.international).toString()+"/"+ itnList.get(right_right.getCurrentItem()).toString());
					} else {
						content.setText(itnList.get(right_right.getCurrentItem()).toString());
					}
					addressConstent.setCountryId(internationList.get(right_right.getCurrentItem()).getInternationId());
					addressConstent.setProvinceId(internationList.get(right_right.getCurrentItem()).getInternationId());
					addressConstent.setCityId(internationList.get(right_right.getCurrentItem()).getInternationId());
					addressConstent.setCountyId("");// 去掉 纯城市的

					if (weightSelect) {
						if ("US".equals(addressConstent.getCountryId())) {
							weightBean.setUint("0");
							if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
								weight.setText(weightBean.getWeight() + " " + argsRight[0]);
						} else {
							weightBean.setUint("0");
							if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
								weight.setText(weightBean.getWeight() + " " + argsRight[0]);
						}
					}
				}
			};
			// Listeners are attached only after the initial positions, so only user scrolling or
			// later setCurrentItem calls fire them.
			left_left.addChangingListener(wheelListener_left_left);
			center_left.addChangingListener(wheelListener_center_left);

			right_right.addChangingListener(wheelListener_right);
		}

	}

	/**
	 * 
	 * 
	 * @param tv
	 *            内容显示
	 * @param addressConstent
	 *            传入的地址数据
	 * @param locationId
	 *            从那个控件弹出
	 * @param flag
	 *            默认为true,显示标题。自定义false。
	 * @param zipLay
	 *            邮编显示
	 * @param pos
	 *            指定tab 0 ,1,2
	 */

	public void show(TextView tv, AddressConstent addressConstent, int locationId, boolean flag, RelativeLayout zipLay,
			int pos, boolean needChange) {
		// flag and zipLay are stored for the listeners; a null addressConstent is replaced by a
		// fresh instance held only here.
		this.flag = flag;

		this.content = tv;

		this.zipLay = zipLay;
		if (addressConstent != null)
			this.addressConstent = addressConstent;
		else
			this.addressConstent = new AddressConstent();
		
		str_text = content.getText().toString();

		if (popup != null) {
			if (str_text != null) {
				// Runs when the label is empty: it seeds the first mainland name and hides zipLay,
				// so this path needs a non-null zipLay; click(pos) then runs in every case.
				if ("".equals(str_text) && !(str_text.contains("/"))) {
					content.setText(proList.get(0).toString());
					zipLay.setVisibility(View.GONE);
					this.addressConstent.setCountryId("CN");
					this.addressConstent.setProvinceId("");
					this.addressConstent.setCityId("");
					this.addressConstent.setCountyId("");
				}
				click(pos);
			}

			// With needChange, click(pos) runs a second time and rewrites the label and ids again.
			if (needChange) {
				click(pos);
			}
			// Calling show while the popup is up closes it instead, so the same call opens and
			// closes the picker.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}

	
	/**
	 * Delegates to the four-argument show, then selects tab what; the click also runs when that
	 * call has just dismissed the popup.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId,LinearLayout goodslay, int what) {
		show(tv, addressConstent, locationId,goodslay);
		if (popup != null)
			click(what);
	}
	/**
	 * Same as above, but also stores carrigeShowBean before selecting the tab.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId,LinearLayout goodslay, int what,CarrigeShowBean carrigeShowBean) {
		show(tv, addressConstent, locationId,goodslay);
		this.carrigeShowBean=carrigeShowBean;
		if (popup != null)
			click(what);
	}
	
	/**
	 * Leaves flag and zipLay as earlier calls set them and selects no tab, so the label and ids
	 * change only when the label is empty.
	 */
	public void show(TextView tv, AddressConstent addressConstent, int locationId,LinearLayout goodslay) {
		content = tv;
		if (addressConstent != null)
			this.addressConstent = addressConstent;
		else
			this.addressConstent = new AddressConstent();
		this.goodslay=goodslay;
		str_text = content.getText().toString();
		if (popup != null) {
			if (str_text != null) {
				if ("".equals(str_text) && !(str_text.contains("/"))) {
					content.setText(proList.get(0).toString());
					this.addressConstent.setCountryId("CN");
					this.addressConstent.setProvinceId("");
					this.addressConstent.setCityId("");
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
	 * 大陆地址查询
	 * 
	 * @return
	 */
	private AddressResolver getResolver() {
		// Each resolver is looked up by table name: region for mainland, region_hk and region_en
		// for the other language settings.
		return AddressResolver.getInstance(context, "region");
	}

	private AddressResolver getHKResolver() {
		return AddressResolver.getInstance(context, "region_hk");
	}
	
	private AddressResolver getENResolver() {
		return AddressResolver.getInstance(context, "region_en");
	}

	/**
	 * ishow goes into the static first or second flag depending on isChoose, and goodslay is shown
	 * if either flag is true; e.g. isChoose true, ishow false, second true keeps it visible.
	 */
	private void setGoodsShow(boolean ishow) {
		if ((CarrigeShowBean.isChoose())) {
			CarrigeShowBean.setFirst(ishow);
			if (CarrigeShowBean.isFirst() || CarrigeShowBean.isSecond()) {
				if (goodslay != null)
					goodslay.setVisibility(View.VISIBLE);
			} else {
				if (goodslay != null)
					goodslay.setVisibility(View.GONE);
			}

		} else {
			CarrigeShowBean.setSecond(ishow);
			if (CarrigeShowBean.isFirst() || CarrigeShowBean.isSecond()) {
				if (goodslay != null)
					goodslay.setVisibility(View.VISIBLE);
			} else {
				if (goodslay != null)
					goodslay.setVisibility(View.GONE);
			}
		}

	}
	public void WeightSelect(boolean weightSelect, WeightBean weightBean, TextView weight) {
		// Stores the values only when weightBean and weight are both non-null; otherwise the
		// earlier static values, and weightSelect, stay as they were.
		if (weightBean != null && weight != null) {
			AddreddSelectOS.weightSelect = weightSelect;
			AddreddSelectOS.weightBean = weightBean;
			AddreddSelectOS.weight = weight;
			argsRight = context.getResources().getStringArray(R.array.weightUnit);
		}
	}
}
