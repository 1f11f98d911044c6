/*
 * Builds a popup address picker with three tabbed wheel groups: mainland province, city and
 * county; a second province and city group loaded with getProvinceList(1); and an international
 * list read from string arrays. Each constructor sizes text and popup height from screen width and
 * language. It then builds the wheels at once or, when the "unLoadAddress" preference is unset or
 * true, first writes the address database on a worker thread and builds them when childHandler
 * receives message 1111. show() binds the target TextView, AddressConstent and Foreign callback,
 * then toggles the popup. Each wheel listener reloads the dependent lists, resets the child
 * wheels, and reports the choice through setTextView and setContent.
 */
package com.sf.wheelview;

import android.annotation.SuppressLint;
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
 *    This popup window is used to select addresses.
 **/

public class SpecialSelect {
	private Context context;
	
	/**
	 * Popup height in pixels, passed to the PopupWindow in init; chosen by screen width in the
	 * constructors.
	 */
	private int HEIGHT;
	/**
	 * Text size applied to every wheel through setTEXT_SIZE.
	 */
	private int TEXTSIZE;
	/**
	 * Holds the inflated layout as its only child and is the popup's content view.
	 */
	private ViewFlipper mViewFlipper;
	
	private PopupWindow popup;
	/**
	 * Mainland wheels (province, city, county); wheel position i maps to index i of pList, cList
	 * and cnList.
	 */
	private WheelView left_left;
	private WheelView left_center;
	private WheelView left_right;
	/**
	 * Wheels for the province and city group loaded with getProvinceList(1); positions map to
	 * pListHK and cListHK.
	 */
	private WheelView center_left;
	private WheelView center_center;
	private WheelView center_right;
	/**
	 * International wheel; position i maps to internationList entry i.
	 */
	private WheelView right;
	
	/**
	 * Row objects from the resolvers. setContent reads full names and ids from these, while the
	 * wheels show the String lists below.
	 */
	private List<Province> pList;
	private List<Province> pListHK;
	private List<City> cList;
	private List<City> cListHK;
	private List<County> cnList;
	
	/**
	 * Display strings built from the row lists in the same order. Outside zh_CN they may be
	 * shortened, so they are not always equal to the stored names.
	 */
	private List<String> proList;
	private List<String> proListHK;
	private List<String> ctyList;
	private List<String> ctyListHK;
	private List<String> conList;
	private List<String> conListHK;
	
	/**
	 * Language code that picks the resolver table ("region", "region_hk" or "region_en") and the
	 * name shortening rules.
	 */
	private String lang;
	/**
	 * Only "CN" turns on the sender-row delivery check in the mainland listeners.
	 */
	private String locale;
	/**
	 * Falls back to "region" when the caller passes null or an empty string.
	 */
	private String table;
	
	/**
	 * Target view that setTextView writes into; assigned in show, so show must run before any tab
	 * click or wheel change.
	 */
	private TextView tv;
	
	private AddressConstent addressConstent;
	
	private TextView tabLeft;
	private TextView tabCenter;
	private TextView tabRight;
	private LinearLayout left_lay;
	private LinearLayout center_lay;
	private LinearLayout right_lay;
	/**
	 * Index of the visible tab: 0 mainland, 1 second group, 2 international. click() ignores a
	 * click on the tab already shown.
	 */
	private int tabConfig = 0;
	
	private Foreign foreign;
	
	/**
	 * Parallel resource arrays; entry i of strId is the id for name i of strName.
	 */
	private String[] strName;
	private String[] strId;
	
	/**
	 * Preference file whose "unLoadAddress" flag decides whether the database is written before
	 * the wheels are built.
	 */
	private SharedPreferences preferences;
	
	/**
	 * Layout that holds the tabs and wheels; inflated in the constructor and inflated again when
	 * the handler gets message 1111.
	 */
	private View view;
	
	/**
	 * International entries built in init, one per name in strName, with the id at the same index.
	 */
	private List<International> internationList = null;
	private List<String> itnList = new ArrayList<String>();
	private International international;
	
	/**
	 * Used only by the sender-row delivery check: when no delivery entries match, row 1 of this
	 * adapter is removed and hiht is set to 0.
	 */
	private FillOrderListAdapter fillorderListAdapter;
	LinearLayout itemZipCodeLayout;
	List<FillOrderBean> list;
	private int hiht;
	private boolean isSenderRow;
	
	private boolean flag = true;
	
	/**
	 * Holds the current selection; created lazily by setContent and replaced in show when the
	 * target text has no "/".
	 */
	private SpecialAddressBean specialAddressBean;
	
	/**
	 * While true, childHandler ignores every message.
	 */
	boolean isExit = false;
	/**
	 * Built on the thread that constructs this object, so handleMessage runs on that thread's
	 * looper. This lets view work follow the background database write.
	 */
	@SuppressLint("HandlerLeak")
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isExit){
			switch (msg.what) {

			// After the database write, inflates a fresh layout and wires tabs and wheels. This
			// order is the reverse of the constructors, which is harmless because initTab and init
			// look up different views.
			case 1111:
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.specialaddress,
						null);
				initTab();
				init();
				break;
			default:
				break;
			}
			}
		}
	};

	/**
	 * Chooses TEXTSIZE and HEIGHT from screen width, then builds the picker now or after the
	 * database write. Example: zh_CN at width 400 fails the >480 test and passes >320, giving 20
	 * and 250; another language at width 300 gives 13 and 200.
	 */
	public SpecialSelect(Context context,String table,EditText et) {
		this.context = context;
		this.lang = LocaleHelper.getSFLang(context).toString();
		this.locale = LocaleHelper.getSFLocale(context).toString();
		if(table!=null&&!"".equals(table)){
		this.table = table;
		}else{
			this.table = "region";
		}
		if("zh_CN".equals(lang)){
			if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480) {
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
		}else{
			if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480) {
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
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.specialaddress,
					null);
			preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
			// The flag defaults to true when it is absent, so the database is written before the
			// first build.
			boolean unloadAddress = preferences.getBoolean("unLoadAddress", true);
			if (unloadAddress) {
				writeAddressDatabase();
			} else {
				
					// The database is already present, so the wheels and tabs are built
					// synchronously and show can use the popup at once.
					init();
					initTab();
			}
	}
	
	/**
	 * Same flow as the other constructor, but also keeps the order-list adapter, its rows and hiht
	 * for the sender-row delivery check. zh_CN adds a tier above 800 pixels: width 1080 gives 42
	 * and 600, and width 720 gives 42 and 450.
	 */
	public SpecialSelect(Context context,String table,FillOrderListAdapter fillorderListAdapter,List<FillOrderBean> list,int hiht,LinearLayout itemZipCodeLayout,boolean isSenderRow) {
		this.fillorderListAdapter = fillorderListAdapter;
		this.itemZipCodeLayout = itemZipCodeLayout;
		this.context = context;
		this.list = list;
		this.hiht = hiht;
		this.isSenderRow = isSenderRow;
		this.lang = LocaleHelper.getSFLang(context).toString();
		this.locale = LocaleHelper.getSFLocale(context).toString();
		if(table!=null&&!"".equals(table)){
		this.table = table;
		}else{
			this.table = "region";
		}
		if("zh_CN".equals(lang)){
			if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 800){
				TEXTSIZE = 42;
				HEIGHT = 600;
			}else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480) {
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
		}else{
			if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480) {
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
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.specialaddress,
					null);
			preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
			boolean unloadAddress = preferences.getBoolean("unLoadAddress", true);
			if (unloadAddress) {
				writeAddressDatabase();
			} else {
				
					init();
					initTab();
			}
	}
	/**
	 * 加载地址数据库
	 */
	private void writeAddressDatabase() {
		// Writes the raw address resource into SQLite off the UI thread. childHandler is handed
		// over, and the wheels are only built when it receives message 1111.
		new Thread(new Runnable() {
			public void run() {
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity) context, R.raw.sf_syt_address, childHandler);
			}
		}).start();
	}
	
	/**
	 * Looks up the tab labels and their layouts; each label sends its tab index to click.
	 */
	private void initTab(){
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
	 * Shows the layout for the chosen tab, marks its label as selected, and publishes that tab's
	 * current wheel positions to tv and specialAddressBean. Tabs 0 and 1 also call
	 * foreign.OnClick(0); tab 2 does not.
	 */
	private void click(int para){
		switch(para){
		case 0:
			if(tabConfig != 0){
				left_lay.setVisibility(View.VISIBLE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.GONE);
				tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
				tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
				tabRight.setBackgroundResource(R.drawable.pick_right_normal);
				tabConfig = 0;
				setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(),cList.get(left_center.getCurrentItem()).getCity_name().toString(),cnList.get(left_right.getCurrentItem()).getCounty_name().toString());
				// Mainland selections always use country id "CN" and the mainland label; county
				// fields come from the county wheel's position in cnList.
				setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(left_center.getCurrentItem()).getCity_id(),cList.get(left_center.getCurrentItem()).getCity_name(), cnList.get(left_right.getCurrentItem()).getCounty_id(),cnList.get(left_right.getCurrentItem()).getCounty_name());
				foreign.OnClick(0);
			}
			break;
		case 1:
			if(tabConfig != 1){
				left_lay.setVisibility(View.GONE);
				center_lay.setVisibility(View.VISIBLE);
				right_lay.setVisibility(View.GONE);
				tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
				tabCenter.setBackgroundResource(R.drawable.pick_center_select);
				tabRight.setBackgroundResource(R.drawable.pick_right_normal);
				tabConfig = 1;
				setTextView(proListHK.get(center_left.getCurrentItem()).toString(),ctyListHK.get(center_center.getCurrentItem()).toString(),"");
				// Country id comes from the province row; county fields are empty because this
				// group has no county wheel.
				setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK.get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem()).getProvince_name(), cListHK.get(center_center.getCurrentItem()).getCity_id(), cListHK.get(center_center.getCurrentItem()).getCity_name(), "", "");
				foreign.OnClick(0);
			}
			break;
		case 2:
			if(tabConfig != 2){
				left_lay.setVisibility(View.GONE);
				center_lay.setVisibility(View.GONE);
				right_lay.setVisibility(View.VISIBLE);
				tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
				tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
				tabRight.setBackgroundResource(R.drawable.pick_right_selected);
				tabConfig = 2;
				setTextView(internationList.get(right.getCurrentItem()).getInternationName(),"","");
				// Only the country id and name are filled; all province, city and county fields
				// are empty.
				setContent(internationList.get(right.getCurrentItem()).getInternationId(), internationList.get(right.getCurrentItem()).getInternationName(), "", "", "", "", "", "");
			}
			break;
		}
	}
	
	/**
	 * 初始化地址选择器
	 */
	private void init() {
		// Loads the first province's cities and that city's counties to seed the wheels, then
		// creates the popup. Any empty query returns early and leaves popup null, which makes show
		// do nothing.
		mViewFlipper = new ViewFlipper(context);
        // A single child with a flip interval of 3600*1000 = 3,600,000 ms (one hour) means the
        // flipper in effect never switches.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in)); 
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
		left_left = (WheelView) view.findViewById(R.id.left_left);
		left_center = (WheelView) view.findViewById(R.id.left_center);
		left_right = (WheelView) view.findViewById(R.id.left_right);
		center_left = (WheelView) view.findViewById(R.id.center_left);
		center_center = (WheelView) view.findViewById(R.id.center_center);
		center_right = (WheelView) view.findViewById(R.id.center_right);
		right = (WheelView) view.findViewById(R.id.right);
		// Type 0 asks for mainland provinces. zh_CN reads "region", zh_TW reads "region_hk", and
		// every other language reads "region_en".
		if("zh_CN".equals(lang))
	    pList = getResolver().getProvinceList(0);
		else if("zh_TW".equals(lang))
			pList = getHKResolver().getProvinceList(0);
		else pList = getENResolver().getProvinceList(0);
        if (pList == null || pList.size() <= 0) {
            return;
        }
        proList = new ArrayList<String>();
        // Outside zh_CN, names of 8 or more characters are cut to their first 8; a 10-character
        // name shows as 8. pList keeps the full name.
        for (int i = 0, size = pList.size(); i < size; i++) {
        	if("zh_CN".equals(lang))
        		proList.add(pList.get(i).getProvince_name().toString());
        	else if(pList.get(i).getProvince_name().toString().length()>=8)
        			proList.add(pList.get(i).getProvince_name().substring(0, 8));
        	else proList.add(pList.get(i).getProvince_name().toString());
            }
        // Cities are fetched with a where clause on the first province's id, matching wheel
        // position 0.
        if("zh_CN".equals(lang))
        	cList = getResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
        else if("zh_TW".equals(lang))
        	cList = getHKResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
        else cList = getENResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
        if (cList == null || cList.size() <= 0) {
            return;
        }
        ctyList = new ArrayList<String>();
        // Outside zh_CN, city names longer than 6 characters show only their first 6.
        for (int i = 0, size = cList.size(); i < size; i++) {
        	 if("zh_CN".equals(lang))
        		 ctyList.add(cList.get(i).getCity_name().toString());
        	 else {
        	 if(cList.get(i).getCity_name().toString().length()>6)
        		 ctyList.add(cList.get(i).getCity_name().toString().substring(0, 6));
        	 else ctyList.add(cList.get(i).getCity_name().toString());
        	 }
        }
        // Only the zh_CN path trims the city name before matching counties by name.
        if("zh_CN".equals(lang))
        	cnList = getResolver().getCountyList("city_name='" + cList.get(0).getCity_name().trim() + "'");
        else if("zh_TW".equals(lang))
        	cnList = getHKResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
        else cnList = getENResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
        // conList is only built when counties exist.
        if (cnList != null && cnList.size() > 0) {
            conList = new ArrayList<String>();
            for (int i = 0, size = cnList.size(); i < size; i++) {
            	 if("zh_CN".equals(lang))
            		 conList.add(cnList.get(i).getCounty_name().toString());
            	 else {
            	 if(cnList.get(i).getCounty_name().toString().length()>6)
            		 conList.add(cnList.get(i).getCounty_name().toString().substring(0, 6));
            	 else conList.add(cnList.get(i).getCounty_name().toString());
            	 }
            }
        }
        // The second group picks its table by a different rule: en_US, zh_JP and zh_KR read
        // "region_en", zh_CN reads "region", and all others read "region_hk". A language such as
        // "fr" gets "region_en" for the mainland group but "region_hk" here.
        if("en_US".equals(lang)||"zh_JP".equals(lang)||"zh_KR".equals(lang)){
        	pListHK = getENResolver().getProvinceList(1);
            if (pListHK == null || pListHK.size() <= 0) {
                return;
            }
            proListHK = new ArrayList<String>();
            for (int i = 0, size = pListHK.size(); i < size; i++) {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
            cListHK = getENResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }else if ("zh_CN".equals(lang)){
            pListHK = getResolver().getProvinceList(1);
            if (pListHK == null || pListHK.size() <= 0) {
                return;
            }
            proListHK = new ArrayList<String>();
            for (int i = 0, size = pListHK.size(); i < size; i++) {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
            cListHK = getResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }else {
        	pListHK = getHKResolver().getProvinceList(1);
            if (pListHK == null || pListHK.size() <= 0) {
                return;
            }
            proListHK = new ArrayList<String>();
            for (int i = 0, size = pListHK.size(); i < size; i++) {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
            cListHK = getHKResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }
        // The rest of the setup, popup creation included, runs only when the second group has
        // cities and both international arrays load.
        if (cListHK != null && cListHK.size() > 0) {
            ctyListHK = new ArrayList<String>();
            for (int i = 0, size = cListHK.size(); i < size; i++) {
                ctyListHK.add(cListHK.get(i).getCity_name());
            }
            strName = context.getResources().getStringArray(R.array.internationalArrayName);
            strId = context.getResources().getStringArray(R.array.internationalArrayId);
			if(strName != null&&strId != null){
				internationList = new ArrayList<International>();
				for (int i = 0; i < strName.length; i++) {
					international = new International();
					international.setInternationId(strId[i]);
					international.setInternationName(strName[i]);
					itnList.add(strName[i]);
					internationList.add(international);
				}
	            // Every wheel starts at position 0, matching the list heads that show uses to fill
	            // empty text.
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
	            mViewFlipper.setFlipInterval(3600*1000);
	            // Full-width popup whose height comes from the screen-width tiers.
	            popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
	            popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	            popup.setFocusable(true);
	            popup.update();
	            // Listeners are attached after the initial setCurrentItem(0) calls, so the initial
	            // positioning triggers no reloads or text updates.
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
	 * Stores the target view, address holder and callback, then shows or hides the popup. A null
	 * addressConstent is replaced with a new empty one. Nothing happens if init did not create the
	 * popup.
	 */
	public void show(TextView tv,int lay,AddressConstent addressConstent,Foreign foreign,int choose) {
		this.foreign = foreign;
		this.tv = tv;
		String str = tv.getText().toString();
		if(addressConstent != null){
			this.addressConstent = addressConstent;
		}else{
			this.addressConstent = new AddressConstent();
		}
		if(popup != null) {
			// Text without "/" means no earlier selection, so the first mainland province, city
			// and county are written. For example, "A/B/C" is kept as it is.
			if(str != null && !str.contains("/")){
				setTextView(proList.get(0).toString(),ctyList.get(0).toString(),conList.get(0).toString());
				specialAddressBean = new SpecialAddressBean();
				setContent("CN",context.getResources().getString(R.string.mainland), pList.get(0).getProvince_id(), pList.get(0).getProvince_name(), cList.get(0).getCity_id(), cList.get(0).getCity_name(), cnList.get(0).getCounty_id(), cnList.get(0).getCounty_name());
			}
			if (popup.isShowing()) {
				popup.dismiss(); 
				
			} else {
				// The popup is anchored to the bottom of the activity view with id lay.
				popup.showAtLocation((View) ((Activity) context).findViewById(lay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
	
	/**
	 * On a province change, reloads its cities and the first city's counties, refills both child
	 * wheels from position 0, and publishes province, first city and first county.
	 */
	private OnWheelChangedListener wheelListener_left_left = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Same table rule as the mainland load in init.
			if("zh_CN".equals(lang))
				 cList = getResolver().getCityList("province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
			else if("zh_TW".equals(lang))
			    cList = getHKResolver().getCityList("province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
			else cList = getENResolver().getCityList("province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
            ctyList.clear();
	        if (cList == null || cList.size() <= 0) {
	            return;
	        }
	        // Here zh_CN names longer than 7 characters become their first 6 plus "..", so a
	        // 9-character name shows as 8 characters. Other languages cut to 6 characters.
	        for (int i = 0, size = cList.size(); i < size; i++) {
	        	 if("zh_CN".equals(lang)){
	        		if(cList.get(i).getCity_name().toString().length()>7){
	            		 ctyList.add(cList.get(i).getCity_name().toString().substring(0, 6)+"..");
	        		}else {
	        			 ctyList.add(cList.get(i).getCity_name().toString());
	        		}
	        	 }else {
	        		 if(cList.get(i).getCity_name().toString().length()>6){
	        			 ctyList.add(cList.get(i).getCity_name().toString().substring(0, 6));
	        		 }else {
	        			 ctyList.add(cList.get(i).getCity_name().toString());
	        		 }
	        	 }
	        }
	        if("zh_CN".equals(lang))
	        	cnList = getResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
	        else if("zh_TW".equals(lang))
	        	cnList = getHKResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
	        else cnList = getENResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
            // When the new city has no counties, the county wheel gets the emptied list, and
            // neither the text nor the bean is updated.
            conList.clear();
	        if (cnList != null && cnList.size() > 0) {
	        	conList = new ArrayList<String>();
	            for (int i = 0, size = cnList.size(); i < size; i++) {
	            	 if("zh_CN".equals(lang))
	            		 conList.add(cnList.get(i).getCounty_name().toString());
	            	 else {
	            	 if(cnList.get(i).getCounty_name().toString().length()>6)
	            		 conList.add(cnList.get(i).getCounty_name().toString().substring(0, 6));
	            	 else conList.add(cnList.get(i).getCounty_name().toString());
	            	 }
	            }
	        }
	        left_center.setAdapter(new StringAdapter(ctyList));
	        left_center.setCurrentItem(0);
	        left_right.setAdapter(new StringAdapter(conList));
	        left_right.setCurrentItem(0);
	        if (cnList != null && cnList.size() > 0) {
	        	// Runs only when isSenderRow is set and the locale is "CN". If no delivery entries exist
	        	// for the first city and county, and the list has at least two rows, row 1 is
	        	// removed and hiht is reset to 0.
	        	if(isSenderRow){
	        		if("CN".equals(locale)){
	        			// Looks up delivery entries by province name, city id, county id and "0"
	        			// for the first city and county of the new province.
	        			List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(0).getCity_id().toString(),cnList.get(0).getCounty_id().toString(), "0");
			        	if(dlist.size()>0){
			        	}else if(list.size()>=2){
			        		fillorderListAdapter.removeView(1);
			        		hiht=0;
			        	}
	        		}
	        	}
	        // City and county come from index 0 because both child wheels were just reset to
	        // position 0.
	        setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(),cList.get(0).getCity_name().toString(),cnList.get(0).getCounty_name().toString());
	        setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(0).getCity_id(),cList.get(0).getCity_name(), cnList.get(0).getCounty_id(),cnList.get(0).getCounty_name());
	        }
		}
	};
	
	/**
	 * On a city change, reloads counties by city name, refills the county wheel at position 0, and
	 * then publishes the new selection.
	 */
	private OnWheelChangedListener wheelListener_left_center = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if("zh_CN".equals(lang))
	        	cnList = getResolver().getCountyList("city_name='" + cList.get(left_center.getCurrentItem()).getCity_name() + "'");
	        else if("zh_TW".equals(lang))
	        	cnList = getHKResolver().getCountyList("city_name='" + cList.get(left_center.getCurrentItem()).getCity_name() + "'");
	        else cnList = getENResolver().getCountyList("city_name='" + cList.get(left_center.getCurrentItem()).getCity_name() + "'");
            conList.clear();
	        if (cnList != null && cnList.size() > 0) {
	        	for (int i = 0, size = cnList.size(); i < size; i++) {
	            	 if("zh_CN".equals(lang)){
	            		 // zh_CN county names longer than 8 characters become their first 7 plus
	            		 // "..", so a 10-character name shows as 9 characters. Other languages cut
	            		 // to 6 characters.
	            		 if(cnList.get(i).getCounty_name().toString().length()>8)
	            			 conList.add(cnList.get(i).getCounty_name().toString().substring(0, 7)+"..");
	            		 else conList.add(cnList.get(i).getCounty_name().toString());
	            	 }else {
	            	 if(cnList.get(i).getCounty_name().toString().length()>6)
	            		 conList.add(cnList.get(i).getCounty_name().toString().substring(0, 6));
	            	 else conList.add(cnList.get(i).getCounty_name().toString());
	            	 }
	            }
	        }
	        left_right.setAdapter(new StringAdapter(conList));
	        left_right.setCurrentItem(0);
	        if (cnList != null && cnList.size() > 0) {
	        	// The text uses the shortened display strings for province and city, while the
	        	// bean receives the full names from the row lists.
	        	setTextView(proList.get(left_left.getCurrentItem()).toString(),ctyList.get(left_center.getCurrentItem()).toString(),conList.get(0).toString());
		        setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center.getCurrentItem()).getCity_id(), cList.get(left_center.getCurrentItem()).getCity_name(), cnList.get(0).getCounty_id(), cnList.get(0).getCounty_name());
				if (isSenderRow) {
					if ("CN".equals(locale)) {
						// Same delivery check as the province listener, using the selected city
						// and the first county.
						List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(left_center.getCurrentItem()).getCity_id().toString(),cnList.get(0).getCounty_id().toString(),"0");
						if (dlist.size() > 0) {
						} else if (list.size() >= 2) {
							fillorderListAdapter.removeView(1);
							hiht = 0;
						}
					}
				}
			}
		};
	};
	
	/**
	 * A county change needs no reload; it reads all three wheel positions and publishes them, then
	 * runs the delivery check for that exact county.
	 */
	private OnWheelChangedListener wheelListener_left_right = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(),cList.get(left_center.getCurrentItem()).getCity_name().toString(),cnList.get(left_right.getCurrentItem()).getCounty_name().toString());
			    setContent("CN",context.getResources().getString(R.string.mainland), pList.get(left_left.getCurrentItem()).getProvince_id(), pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center.getCurrentItem()).getCity_id(), cList.get(left_center.getCurrentItem()).getCity_name(), cnList.get(left_right.getCurrentItem()).getCounty_id(), cnList.get(left_right.getCurrentItem()).getCounty_name());
				if (isSenderRow) {
					if ("CN".equals(locale)) {
						List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(left_center.getCurrentItem()).getCity_id().toString(),cnList.get(left_right.getCurrentItem()).getCounty_id(),"0");
						if (dlist.size() > 0) {
						} else if (list.size() >= 2) {
							fillorderListAdapter.removeView(1);
							hiht = 0;
						}
					}
				}
		};
	};

	/**
	 * On a province change in the second group, reloads its cities with the same table rule as
	 * init. It publishes the first city with empty county fields, then resets the city wheel to
	 * position 0.
	 */
	private OnWheelChangedListener wheelListener_center_left = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if("en_US".equals(lang)||"zh_JP".equals(lang)||"zh_KR".equals(lang)){
			cListHK = getENResolver().getCityList("province_id='" + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
			}else if("zh_CN".equals(lang)){
				cListHK = getResolver().getCityList("province_id='" + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
			}else cListHK = getHKResolver().getCityList("province_id='" + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
			// If the province has no cities, the list is emptied and the method returns before the
			// child wheels are reset.
			ctyListHK.clear();
			if (cListHK != null && cListHK.size() > 0) {
				for (int i = 0, size = cListHK.size(); i < size; i++) {
					ctyListHK.add(cListHK.get(i).getCity_name());
				}
				if (cListHK.size() > 0) {
					setTextView(proListHK.get(center_left.getCurrentItem()).toString(),ctyListHK.get(0).toString(),"");
					setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK.get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem()).getProvince_name(), cListHK.get(0).getCity_id(), cListHK.get(0).getCity_name(),"","");
				} else {
					setTextView(proListHK.get(center_left.getCurrentItem()).toString(),ctyListHK.get(0).toString(),"");
					setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK.get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem()).getProvince_name(), cListHK.get(0).getCity_id(), cListHK.get(0).getCity_name(),"","");
				}
			}else{return;
			}
			// The city wheel is reset after publishing, so position 0 matches the ctyListHK.get(0)
			// value just written.
			center_center.setAdapter(new StringAdapter(ctyListHK));
			center_center.setCurrentItem(0);
			center_right.setAdapter(new StringAdapter(conListHK));
			center_right.setCurrentItem(0);
		}
	};
	
	/**
	 * A city change in the second group publishes the selected province and city, with empty
	 * county fields.
	 */
	private OnWheelChangedListener wheelListener_center_center = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(proListHK.get(center_left.getCurrentItem()).toString(),ctyListHK.get(center_center.getCurrentItem()).toString(),"");
			setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),context.getResources().getString(R.string.hkmactw), pListHK.get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem()).getProvince_name(), cListHK.get(center_center.getCurrentItem()).getCity_id(), cListHK.get(center_center.getCurrentItem()).getCity_name(),"","");
			center_right.setAdapter(new StringAdapter(conListHK));
			center_right.setCurrentItem(0);
		}
	};
	

	/**
	 * An international change publishes only the country name and id from internationList at the
	 * wheel's position.
	 */
	private OnWheelChangedListener wheelListener_right = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(internationList.get(right.getCurrentItem()).getInternationName(),"","");
			setContent(internationList.get(right.getCurrentItem()).getInternationId(), internationList.get(right.getCurrentItem()).getInternationName(), "", "", "", "", "", "");
		}
	};
	
	/**
	 * Joins only the non-empty parts with "/". For example, ("P","","") gives "P", ("P","C","")
	 * gives "P/C" and ("P","C","X") gives "P/C/X". show checks for that "/".
	 */
	private void setTextView(String strProvince, String strCity,String strCounty) {
		
		if("".equals(strCity)){
			tv.setText(strProvince+"");
		}else if("".equals(strCounty)){
			tv.setText(strProvince+"/"+strCity);
		}else {
			tv.setText(strProvince+"/"+strCity+"/"+strCounty);
		}
	}
	
	/**
	 * Overwrites every field of the shared bean, then hands it to getAddressContent with
	 * addressConstent. An earlier show call must have set addressConstent.
	 */
	private void setContent(String countryId,String countryName,String provinceId,String provinceName,String cityId,String cityName,String countyId,String countyName){
		if(specialAddressBean == null){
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
		specialAddressBean.getAddressContent(specialAddressBean,addressConstent);
	}
	/**
	 * Resolver for the "electronic_delivery" table; used only by the sender-row delivery checks.
	 */
	public ElectronicDeliverResolver getResolverOS() {
		return ElectronicDeliverResolver.getInstance(context, "electronic_delivery");
	}

	/**
	 * Resolver for the "region" table, used for zh_CN.
	 */
	private AddressResolver getResolver() {
		return AddressResolver.getInstance(context, "region");
	}
	
	/**
	 * Resolver for the "region_hk" table, used for zh_TW and, in the second group, for languages
	 * not matched by the other branches.
	 */
	private AddressResolver getHKResolver() {
		return AddressResolver.getInstance(context, "region_hk");
	}
	
	/**
	 * Resolver for the "region_en" table.
	 */
	private AddressResolver getENResolver() {
		return AddressResolver.getInstance(context, "region_en");
	}
}
