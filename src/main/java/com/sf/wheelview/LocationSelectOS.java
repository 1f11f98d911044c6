/*
 * Shows a bottom popup of wheel pickers for choosing an address on one of three tabs: a domestic
 * province, city and county; a Hong Kong, Macau and Taiwan region and city; or an international
 * country. The domestic and regional rows come from SQLite through AddressResolver tables picked
 * by the language_id preference, and the international rows come from two paired string arrays.
 * The constructor either builds the UI at once or first unpacks the bundled address database on a
 * worker thread, building the UI when childHandler receives message 1111. A caller hands show() a
 * target TextView, a People record and the zip-code layout. After that, each wheel change queries
 * the dependent lists again, writes a slash-joined label into the TextView and writes the ids and
 * names into the People.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.International;
import com.sf.bean.Province;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.parse.PeopleListParser;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectOS {
	/** * 全局上下文 */
    private Context context;
    /**
     * Holds language_id. A missing value counts as zh_CN in every test, because the zh_CN test
     * with that default is made before any other.
     */
    private SharedPreferences spf;
    /**
     * Null or empty constructor input becomes region.
     */
    private String table;
	private TextView tv;
    
    /**
     * Passed to every wheel through setTEXT_SIZE; chosen in the constructor from screen width and
     * language.
     */
    private int TEXTSIZE;           //组件字体大小
	/**
	 * Height of the PopupWindow in pixels; its width is MATCH_PARENT.
	 */
	private int HEIGHT;             //弹出框高度
    
    /**
     * TABITEM
     */
    private TextView tabLeft;
    private TextView tabCenter;
    private TextView tabRight;
    
    /**
     * The visible tab: 0 domestic, 1 Hong Kong, Macau and Taiwan, 2 international. click() does
     * nothing when asked for the tab already recorded here, and it starts at 0.
     */
    private int tabConfig = 0;

    private LinearLayout left_lay;
    
    private LinearLayout center_lay;
    private LinearLayout right_lay;
    
	private WheelView left_left;
    private WheelView left_center;
    private WheelView left_right;
    
    private WheelView center_left;
    private WheelView center_center;
    private WheelView center_right;
    
    private WheelView right;

    /**
     * Raw domestic rows. Item i of left_left, left_center and left_right maps to index i of pList,
     * cList and cnList, and of proList, ctyList and conList.
     */
    private List<Province> pList;
	private List<City> cList;
	private List<County> cnList;
	
	/**
	 * Raw rows for the Hong Kong, Macau and Taiwan tab, indexed the same way as the center_left
	 * and center_center wheels.
	 */
	private List<Province> pListHK;
	private List<City> cListHK;
	private List<International> internationList = null;

	/**
	 * Label lists bound to the wheels; outside zh_CN they can be cut short, so the names stored in
	 * People are read from the raw rows instead.
	 */
	private List<String> proList;
	private List<String> ctyList;
	/**
	 * Starts empty so that the county wheel can still be bound when no county rows load.
	 */
	private List<String> conList = new ArrayList<String>();
	
	private List<String> proListHK;
	private List<String> ctyListHK;
	private List<String> conListHK;
	/**
	 * Country labels; init() appends one per entry of strName.
	 */
	private List<String> itnList = new ArrayList<String>();
	
	/**
	 * Stays null until init() finishes, and show() checks this before doing anything with the
	 * popup.
	 */
	private PopupWindow popup;
	private ViewFlipper mViewFlipper;
    private View view;
    
    /**
     * Paired by index: strName[i] is shown and strId[i] is stored as the country id.
     */
    private String[] strName;
	private String[] strId;

	/**
	 * Receives the selection through setContent; when show() gets a non-null People, that same
	 * object is updated.
	 */
	private PeopleListParser.Result.People people;
	/**
	 * Supplied by show(). click() and the region listener toggle it, so show() must run before a
	 * tab click or a wheel change.
	 */
	private RelativeLayout zip_code_layout;
    
	private International international;
	/**
	 * Holds the unLoadAddress flag that decides whether the address database is unpacked before
	 * the UI is built.
	 */
	private SharedPreferences preferences;

    
    /**
     * The context must be an Activity: it is cast for display metrics, inflation, the
     * worker-thread database write and show().
     */
    public LocationSelectOS(Context context,String table) {
    	this.context = context;
    	spf = context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
    	preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
        if (table!=null && !"".equals(table)) {
        	this.table = table;
        } else {
        	this.table = "region";
        }
        // Example: a zh_CN screen 720 pixels wide passes the first test and gets TEXTSIZE 45 and
        // HEIGHT 450, while one exactly 480 wide fails the first test and gets 25 and 250; other
        // languages get 20 and 250 in the second case.
        if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
    		if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480){
    			TEXTSIZE = 45;
    			HEIGHT = 450;
    		}else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 320){
    			TEXTSIZE = 25;
    			HEIGHT = 250;
    		}else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 240){
    			TEXTSIZE = 15;
    			HEIGHT = 200;
    		}else{
    			TEXTSIZE = 11;
    			HEIGHT = 150;
    		}
    	}else{
    		if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480){
    			TEXTSIZE = 45;
    			HEIGHT = 450;
    		}else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 320){
    			TEXTSIZE = 20;
    			HEIGHT = 250;
    		}else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 240){
    			TEXTSIZE = 13;
    			HEIGHT = 200;
    		}else{
    			TEXTSIZE = 8;
    			HEIGHT = 140;
    		}
    	}
        // This first inflation is used only on the direct path, because childHandler inflates a
        // fresh view before it builds anything.
        view = ((Activity)context).getLayoutInflater().inflate(R.layout.specialaddress, null);
        
        // Defaults to true, so without a stored flag the database is unpacked first and the UI
        // waits for childHandler.
        boolean load = preferences.getBoolean("unLoadAddress",true);
        if(load) {
        	//开启线程异步将数据库的地址解压到SqLite中
        	writeAddressDatabase();
        	
        }else{
        	// On this path init() runs before initTab(); the handler path runs them the other way
        	// round. Neither order matters, because both only read the current view.
        	init();
        	initTab();
        }
    }
    
    /**
	 * 开启线程异步将数据库的地址解压到SqLite中
	 */
	private void writeAddressDatabase() {
		(new Thread(new Runnable() {
			// Runs the database write off the UI thread and passes childHandler so that the UI can
			// be built on the handler's thread.
			public void run() {
				//将地址解压到SqLite中  (需要把db文件存放到res/raw目录下，资源ID为R.raw.sf_syt_address)
				AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity)context
						,R.raw.sf_syt_address,childHandler);
			}
		})).start();
	}
	
	/**
	 * 初始化TAB
	 */
	private void initTab() {
		// Looks the tabs and layouts up in the current view, which must be the one later placed in
		// the popup, or clicks would change views that are not on screen.
		tabLeft = (TextView) view.findViewById(R.id.tab_left);
		tabCenter = (TextView) view.findViewById(R.id.tab_center);
		tabRight = (TextView) view.findViewById(R.id.tab_right);
		
		left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
		center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
		right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
		
		//国内
		tabLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	click(0);
            }
        });
		//港澳台
		tabCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	click(1);
            }
        });
		//国际
		tabRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	click(2);
            }
        });
	}
	
	/**
	 * Switches the visible layout and tab backgrounds, then writes the current selection of the
	 * newly visible tab to the TextView and People. Repeating the current tab changes nothing.
	 */
	private void click(int which){
		switch (which) {
		case 0:
			if(tabConfig!=0){
            	left_lay.setVisibility(View.VISIBLE);
        		center_lay.setVisibility(View.GONE);
        		right_lay.setVisibility(View.GONE);
            	tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
            	tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
            	tabRight.setBackgroundResource(R.drawable.pick_right_normal);
            	
            	tabConfig = 0;
            	// Domestic addresses hide the zip-code layout.
            	zip_code_layout.setVisibility(View.GONE);
            	// Reads the remembered wheel positions, so returning to this tab restores its last
            	// selection and does not reset to the first item.
            	setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), 
            			cList.get(left_center.getCurrentItem()).getCity_name().toString(),
            			cnList.get(left_right.getCurrentItem()).getCounty_name().toString());
            	setContent("CN",
            			pList.get(left_left.getCurrentItem()).getProvince_id(),
            			cList.get(left_center.getCurrentItem()).getCity_id(),
            			cnList.get(left_right.getCurrentItem()).getCounty_id(),
            			pList.get(left_left.getCurrentItem()).getProvince_name(), 
            			cList.get(left_center.getCurrentItem()).getCity_name());
            }
			break;
		case 1:
			if(tabConfig!=1){
            	left_lay.setVisibility(View.GONE);
        		center_lay.setVisibility(View.VISIBLE);
        		right_lay.setVisibility(View.GONE);
            	tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
            	tabCenter.setBackgroundResource(R.drawable.pick_center_select);
            	tabRight.setBackgroundResource(R.drawable.pick_right_normal);
            	
            	tabConfig = 1;
            	// Hong Kong, Macau and Taiwan country ids hide the zip-code field; any other
            	// country id on this tab shows it.
            	if("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id()) 
            			|| "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())
            			|| "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())
            	){
            		zip_code_layout.setVisibility(View.GONE);
            	}else{
            		zip_code_layout.setVisibility(View.VISIBLE);
            	}
            	// The county part is empty, so setTextView prints only region and city, for
            	// example "Hong Kong/Kowloon".
            	setTextView(proListHK.get(center_left.getCurrentItem()).toString(), 
            			ctyListHK.get(center_center.getCurrentItem()).toString(),
            			"");
            	setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),
            			pListHK.get(center_left.getCurrentItem()).getProvince_id(),
            			cListHK.get(center_center.getCurrentItem()).getCity_id(),
            			"",
            			pListHK.get(center_left.getCurrentItem()).getProvince_name(), 
            			cListHK.get(center_center.getCurrentItem()).getCity_name());
            }
			break;
		case 2:
			if(tabConfig!=2){
            	left_lay.setVisibility(View.GONE);
        		center_lay.setVisibility(View.GONE);
        		right_lay.setVisibility(View.VISIBLE);
            	tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
            	tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
            	tabRight.setBackgroundResource(R.drawable.pick_right_selected);
            	
            	tabConfig = 2;
            	// International addresses show the zip-code field.
            	zip_code_layout.setVisibility(View.VISIBLE);
            	// Only the country name is shown and only the country id is stored; every other
            	// People field is set to an empty string.
            	setTextView(
            			internationList.get(right.getCurrentItem()).getInternationName(),
            			"",
            			"");
            	setContent(
            			internationList.get(right.getCurrentItem()).getInternationId(),
            			"",
            			"",
            			"",
            			"",
            			"");
            }
			break;
		default:
			break;
		}
	}
	
    /**
     * childHandler handles no message while this is true.
     */
    boolean isExit = false;
	/**
	 * Created in a field initializer, which runs before the constructor body, so it already exists
	 * when writeAddressDatabase passes it on. The no-argument Handler binds to the constructing
	 * thread's Looper, so the inflation below runs on that thread, not on the worker.
	 */
	public Handler childHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isExit) {
                switch (msg.what) {

                // Any other message code is ignored.
                case 1111:
                	// Inflates a new view that replaces the constructor's, so the tabs and wheels
                	// are found in the view that init() then hands to the popup.
                	view = ((Activity)context).getLayoutInflater().inflate(R.layout.specialaddress, null);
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
      * Loads every list, binds the wheels to item 0, builds the popup and only then attaches the
      * change listeners. An early return on an empty domestic or regional list leaves popup null,
      * and show() then displays nothing.
      */
     private void init() {
    	mViewFlipper = new ViewFlipper(context);
    	mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
        //国内省市县
        left_left = (WheelView) view.findViewById(R.id.left_left);
        left_center = (WheelView) view.findViewById(R.id.left_center);
        left_right = (WheelView) view.findViewById(R.id.left_right);
        //港澳台省市
        center_left = (WheelView) view.findViewById(R.id.center_left);
        center_center = (WheelView) view.findViewById(R.id.center_center);
        center_right = (WheelView) view.findViewById(R.id.center_right);
        //External
        right = (WheelView) view.findViewById(R.id.right);
        
        // Read again here because init() can also run from childHandler.
        spf = context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
        if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        	// The argument 0 is used for the domestic list, and 1 for the Hong Kong, Macau and
        	// Taiwan list further down.
        	pList = getResolver().getProvinceList(0);
        	if (pList == null || pList.size() <= 0)
        		return;
        	proList = new ArrayList<String>();
        	for(int i=0,len=pList.size();i<len;i++){
        		// In this zh_CN branch the test always passes, so domestic names are kept whole.
        		if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			proList.add(pList.get(i).getProvince_name().toString());
        		}else{
        			// Outside zh_CN, province labels longer than 8 characters are cut to their
        			// first 8; for example "Inner Mongolia" (14) becomes "Inner Mo".
        			if(pList.get(i).getProvince_name().toString().length()>8){
        				proList.add(pList.get(i).getProvince_name().substring(0, 8));
        			}else{
        				proList.add(pList.get(i).getProvince_name().toString());
        			}
        		}
        	}
        	// Loads only the first province's cities, because left_left starts at item 0.
        	cList = getResolver().getCityList("province_id='"
                    + pList.get(0).getProvince_id() + "'");
            if (cList == null || cList.size() <= 0)
                    return;
            ctyList = new ArrayList<String>();
            for(int i=0,len=cList.size();i<len;i++){
            	if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			ctyList.add(cList.get(i).getCity_name().toString());
        		}else{
        			// City and county labels keep at most 16 characters when truncation applies.
        			if(cList.get(i).getCity_name().toString().length()>16){
        				ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
        			}else{
        				ctyList.add(cList.get(i).getCity_name().toString());
        			}
        		}
            }
            // Counties are looked up by the first city's name, with quotes doubled by escapeSql so
            // that names containing an apostrophe stay one SQL literal.
            cnList = getResolver().getCountyList("city_name='"
                    + escapeSql(cList.get(0).getCity_name()) + "'");
        }else if("zh_TW".equals(spf.getString("language_id", "zh_TW"))){
        	// Traditional Chinese reads the region_hk table; in this branch the zh_CN tests fail,
        	// so truncation applies.
        	pList = getHKResolver().getProvinceList(0);
        	if (pList == null || pList.size() <= 0)
        		return;
        	proList = new ArrayList<String>();
        	for(int i=0,len=pList.size();i<len;i++){
        		if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			proList.add(pList.get(i).getProvince_name().toString());
        		}else{
        			if(pList.get(i).getProvince_name().toString().length()>8){
        				proList.add(pList.get(i).getProvince_name().substring(0, 8));
        			}else{
        				proList.add(pList.get(i).getProvince_name().toString());
        			}
        		}
        	}
        	cList = getHKResolver().getCityList("province_id='"
                    + pList.get(0).getProvince_id() + "'");
            if (cList == null || cList.size() <= 0)
                    return;
            ctyList = new ArrayList<String>();
            for(int i=0,len=cList.size();i<len;i++){
            	if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			ctyList.add(cList.get(i).getCity_name().toString());
        		}else{
        			if(cList.get(i).getCity_name().toString().length()>16){
        				ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
        			}else{
        				ctyList.add(cList.get(i).getCity_name().toString());
        			}
        		}
            }
            cnList = getHKResolver().getCountyList("city_name='"
                    + escapeSql(cList.get(0).getCity_name()) + "'");
        }else{
        	// Every other language, including en_US, zh_JP and zh_KR, reads region_en with
        	// truncation.
        	pList = getENResolver().getProvinceList(0);
        	if (pList == null || pList.size() <= 0)
        		return;
        	proList = new ArrayList<String>();
        	for(int i=0,len=pList.size();i<len;i++){
        		if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			proList.add(pList.get(i).getProvince_name().toString());
        		}else{
        			if(pList.get(i).getProvince_name().toString().length()>8){
        				proList.add(pList.get(i).getProvince_name().substring(0, 8));
        			}else{
        				proList.add(pList.get(i).getProvince_name().toString());
        			}
        		}
        	}
        	cList = getENResolver().getCityList("province_id='"
                    + pList.get(0).getProvince_id() + "'");
            if (cList == null || cList.size() <= 0)
            	return;
            ctyList = new ArrayList<String>();
            for(int i=0,len=cList.size();i<len;i++){
            	if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			ctyList.add(cList.get(i).getCity_name().toString());
        		}else{
        			if(cList.get(i).getCity_name().toString().length()>16){
        				ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
        			}else{
        				ctyList.add(cList.get(i).getCity_name().toString());
        			}
        		}
            }
            cnList = getENResolver().getCountyList("city_name='"
                    + escapeSql(cList.get(0).getCity_name()) + "'");
        }
        // An empty county list does not stop set-up. conList keeps its previous value (empty on
        // first load), and the county wheel is bound to that.
        if (cnList == null || cnList.size() <= 0){
        }else{
        	conList = new ArrayList<String>();
        	for(int i=0,len=cnList.size();i<len;i++){
        		if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        			conList.add(cnList.get(i).getCounty_name().toString());
        		}else{
        			if(cnList.get(i).getCounty_name().toString().length()>16){
        				conList.add(cnList.get(i).getCounty_name().toString().substring(0, 16));
        			}else{
        				conList.add(cnList.get(i).getCounty_name().toString());
        			}
        		}
        	}
        }
        
        // A missing language_id counts as zh_CN here too, so the Hong Kong, Macau and Taiwan
        // lists come from the same table as the domestic lists above.
        if("en_US".equals(spf.getString("language_id", "zh_CN")) || "zh_JP".equals(spf.getString("language_id", "zh_CN")) || "zh_KR".equals(spf.getString("language_id", "zh_CN"))){
        	pListHK = getENResolver().getProvinceList(1);
        	if (pListHK == null || pListHK.size() <= 0)
        		return;
        	proListHK = new ArrayList<String>();
        	for(int i=0,len=pListHK.size();i<len;i++){
        		proListHK.add(pListHK.get(i).getProvince_name().toString());
        	}
        	// Cities of the first region only, matching center_center starting at item 0.
        	cListHK = getENResolver().getCityList("province_id='"
        				+ pListHK.get(0).getProvince_id() + "'");
        }else{
        	if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
        		pListHK = getResolver().getProvinceList(1);
        		if (pListHK == null || pListHK.size() <= 0)
        			return;
        		proListHK = new ArrayList<String>();
        		for(int i=0,len=pListHK.size();i<len;i++){
        			proListHK.add(pListHK.get(i).getProvince_name().toString());
        		}
        		cListHK = getResolver().getCityList("province_id='"
        				+ pListHK.get(0).getProvince_id() + "'");
        	}else{
        		pListHK = getHKResolver().getProvinceList(1);
        		if (pListHK == null || pListHK.size() <= 0)
        			return;
        		proListHK = new ArrayList<String>();
        		for(int i=0,len=pListHK.size();i<len;i++){
        			proListHK.add(pListHK.get(i).getProvince_name().toString());
        		}
        		cListHK = getHKResolver().getCityList("province_id='"
        				+ pListHK.get(0).getProvince_id() + "'");
        	}
        }
        // Stops before the international list and popup are built, so show() stays inert if the
        // region has no cities.
        if (cListHK == null || cListHK.size() <= 0)
        	return;
        ctyListHK = new ArrayList<String>();
        for(int i=0,len=cListHK.size();i<len;i++){
        	ctyListHK.add(cListHK.get(i).getCity_name());
        }
        
        // Two resource arrays read in parallel; strId needs at least as many entries as strName,
        // or the loop below throws.
        strName = context.getResources().getStringArray(R.array.internationalArrayName);
		strId = context.getResources().getStringArray(R.array.internationalArrayId);
		
		if(strName==null || strId==null)
			return;
		
		internationList = new ArrayList<International>();
		for(int i = 0,len=strName.length; i < len; i++){
			international = new International();
			international.setInternationId(strId[i]);
			international.setInternationName(strName[i]);
			itnList.add(strName[i]);
			internationList.add(international);
		}
        
        // Each wheel is non-cyclic, sized by TEXTSIZE and placed on its first item; this matches
        // the earlier queries, which loaded children of item 0 only.
        left_left.setAdapter(new StringAdapter(proList));
        left_left.setCyclic(false);
        left_left.setTEXT_SIZE(TEXTSIZE);
        left_left.setCurrentItem(0);
        
        left_center.setAdapter(new StringAdapter(ctyList));
        left_center.setCyclic(false);
        left_center.setTEXT_SIZE(TEXTSIZE);
        left_center.setCurrentItem(0);
        
        // May be the empty list from the field initializer when the first city has no counties.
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
        
        // The flipper holds only this one view, and the popup shows it.
        mViewFlipper.addView(view);
        // 60*60*1000 is 3,600,000 ms, an interval of one hour between flips.
        mViewFlipper.setFlipInterval(60*60*1000);
        popup = new PopupWindow(mViewFlipper, ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        // Focusable so that the popup takes touch and key input while it is shown.
        popup.setFocusable(true);
        popup.update();
        
        // add listener
        left_left.addChangingListener(wheelListener_left_left);
        
        left_center.addChangingListener(wheelListener_left_center);
        
        left_right.addChangingListener(wheelListener_left_right);
        
        center_left.addChangingListener(wheelListener_center_left);
        
        center_center.addChangingListener(wheelListener_center_center);
        
        right.addChangingListener(wheelListener_right);
    }
	/**
	 * 国内省业务转换监听
	 */
	private OnWheelChangedListener wheelListener_left_left = new OnWheelChangedListener() {
		// When a province changes, its cities are queried, the counties of its first city are
		// queried, both wheels go back to item 0, and the label and People are updated only if
		// counties were found.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
				cList = getResolver().getCityList("province_id='"
						+ pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
				// ctyList is cleared in place before the empty check, so a province with no cities
				// returns with that list empty and without rebinding the wheels.
				ctyList.clear();
				if (cList == null || cList.size() <= 0)
					return;
				for(int i=0,len=cList.size();i<len;i++){
					if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
						ctyList.add(cList.get(i).getCity_name().toString());
					}else{
						if(cList.get(i).getCity_name().toString().length()>16){
							ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
						}else{
							ctyList.add(cList.get(i).getCity_name().toString());
						}
					}
				}
				// Takes the counties of city 0 because left_center is reset to item 0 below.
				cnList = getResolver().getCountyList("city_name='"
						+ escapeSql(cList.get(0).getCity_name()) + "'");
			}else if("zh_TW".equals(spf.getString("language_id", "zh_TW"))){
				cList = getHKResolver().getCityList("province_id='"
						+ pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
				ctyList.clear();
				if (cList == null || cList.size() <= 0)
					return;
				for(int i=0,len=cList.size();i<len;i++){
					if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
						ctyList.add(cList.get(i).getCity_name().toString());
					}else{
						if(cList.get(i).getCity_name().toString().length()>16){
							ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
						}else{
							ctyList.add(cList.get(i).getCity_name().toString());
						}
					}
				}
				cnList = getHKResolver().getCountyList("city_name='"
						+ escapeSql(cList.get(0).getCity_name()) + "'");
			}else{
				cList = getENResolver().getCityList("province_id='"
						+ pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
				ctyList.clear();
				if (cList == null || cList.size() <= 0)
					return;
				for(int i=0,len=cList.size();i<len;i++){
					if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
						ctyList.add(cList.get(i).getCity_name().toString());
					}else{
						if(cList.get(i).getCity_name().toString().length()>16){
							ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
						}else{
							ctyList.add(cList.get(i).getCity_name().toString());
						}
					}
				}
				cnList = getENResolver().getCountyList("city_name='"
						+ escapeSql(cList.get(0).getCity_name()) + "'");
			}
			// Empties the list the county wheel is bound to before a new list is built for the new
			// counties.
			conList.clear();
			if (cnList == null || cnList.size() <= 0){
			}else{
				conList = new ArrayList<String>();
		        for(int i=0,len=cnList.size();i<len;i++){
		        	if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
		        		conList.add(cnList.get(i).getCounty_name().toString());
		        	}else{
		        		if(cnList.get(i).getCounty_name().toString().length()>16){
		        			conList.add(cnList.get(i).getCounty_name().toString().substring(0, 16));
		        		}else{
		        			conList.add(cnList.get(i).getCounty_name().toString());
		        		}
		        	}
		        }
			}
			// New adapters are created because the lists changed; the positions are reset so that
			// they index the new rows.
			left_center.setAdapter(new StringAdapter(ctyList));
			left_center.setCurrentItem(0);
			
			left_right.setAdapter(new StringAdapter(conList));
			left_right.setCurrentItem(0);
			// Without counties, the TextView and People keep their previous selection.
			if (cnList == null || cnList.size() <= 0){
			}else{
				// Uses full names from the raw rows, not the possibly shortened wheel labels.
				setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), 
						cList.get(0).getCity_name().toString(),
						cnList.get(0).getCounty_name().toString());
				setContent("CN",
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						cList.get(0).getCity_id(),
						cnList.get(0).getCounty_id(),
						pList.get(left_left.getCurrentItem()).getProvince_name(), 
						cList.get(0).getCity_name());
			}
		}
	};
	/**
	 * 国内市业务转换监听
	 */
	private OnWheelChangedListener wheelListener_left_center = new OnWheelChangedListener() {
		// When a city changes, only its counties are queried again, using the city name at the
		// current wheel position.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
				cnList = getResolver().getCountyList("city_name='"
						+ escapeSql(cList.get(left_center.getCurrentItem()).getCity_name()) + "'");
			}else if("zh_TW".equals(spf.getString("language_id", "zh_TW"))){
				cnList = getHKResolver().getCountyList("city_name='"
						+ escapeSql(cList.get(left_center.getCurrentItem()).getCity_name()) + "'");
			}else{
				cnList = getENResolver().getCountyList("city_name='"
						+ escapeSql(cList.get(left_center.getCurrentItem()).getCity_name()) + "'");
			}
			
			// Unlike the province listener, this one refills conList in place and does not build a
			// new list.
			conList.clear();
			if (cnList == null || cnList.size() <= 0){
			}else{
				for(int i=0,len=cnList.size();i<len;i++){
		        	if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
		        		conList.add(cnList.get(i).getCounty_name().toString());
		        	}else{
		        		if(cnList.get(i).getCounty_name().toString().length()>16){
		        			conList.add(cnList.get(i).getCounty_name().toString().substring(0, 16));
		        		}else{
		        			conList.add(cnList.get(i).getCounty_name().toString());
		        		}
		        	}
		        }
			}
			left_right.setAdapter(new StringAdapter(conList));
			left_right.setCurrentItem(0);
			if (cnList == null || cnList.size() <= 0){
			}else{
				// The label here is built from the wheel label lists, so outside zh_CN it may show
				// shortened names, while People receives full names from the raw rows.
				setTextView(proList.get(left_left.getCurrentItem()).toString(), 
						ctyList.get(left_center.getCurrentItem()).toString(),
						conList.get(0).toString());
				setContent("CN",
						pList.get(left_left.getCurrentItem()).getProvince_id(),
						cList.get(left_center.getCurrentItem()).getCity_id(),
						cnList.get(0).getCounty_id(),
						pList.get(left_left.getCurrentItem()).getProvince_name(), 
						cList.get(left_center.getCurrentItem()).getCity_name());
			}
		}
	};
	/**
	 * 国内县业务转换监听
	 */
	private OnWheelChangedListener wheelListener_left_right = new OnWheelChangedListener() {
		// A county change needs no query: the label and People are built from the three current
		// positions. It relies on cnList matching the county wheel's rows.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), 
					cList.get(left_center.getCurrentItem()).getCity_name().toString(),
					cnList.get(left_right.getCurrentItem()).getCounty_name().toString());
			setContent("CN",
					pList.get(left_left.getCurrentItem()).getProvince_id(),
					cList.get(left_center.getCurrentItem()).getCity_id(),
					cnList.get(left_right.getCurrentItem()).getCounty_id(),
					pList.get(left_left.getCurrentItem()).getProvince_name(), 
					cList.get(left_center.getCurrentItem()).getCity_name());
		}
	};
	/**
	 * 港澳台省业务转换监听
	 */
	private OnWheelChangedListener wheelListener_center_left = new OnWheelChangedListener() {
		// When a region changes, the zip-code field is toggled, the region's cities are queried,
		// the label and People are set to its first city, and both dependent wheels are rebound at
		// item 0.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id()) 
        			|| "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())
        			|| "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())
			){
				zip_code_layout.setVisibility(View.GONE);
    		}else{
    			zip_code_layout.setVisibility(View.VISIBLE);
    		}
			// Uses the same language-to-table rule that init() used to load pListHK, so province
			// ids match their source table.
			if("en_US".equals(spf.getString("language_id", "zh_CN")) || "zh_JP".equals(spf.getString("language_id", "zh_CN")) || "zh_KR".equals(spf.getString("language_id", "zh_CN"))){
				cListHK = getENResolver().getCityList("province_id='"
						+ pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
			}else{
				if("zh_CN".equals(spf.getString("language_id", "zh_CN"))){
					cListHK = getResolver().getCityList("province_id='"
							+ pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
				}else{
					cListHK = getHKResolver().getCityList("province_id='"
							+ pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
				}
			}
			
			// Cleared in place; if the region has no cities the method returns here, leaving
			// center_center unrebound.
			ctyListHK.clear();
			if (cListHK == null || cListHK.size() <= 0)
				return;
			for(int i=0,len=cListHK.size();i<len;i++){
				ctyListHK.add(cListHK.get(i).getCity_name());
			}
			if(cListHK.size()>0){
				setTextView(proListHK.get(center_left.getCurrentItem()).toString(), 
						ctyListHK.get(0).toString(),
						"");
				setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),
						pListHK.get(center_left.getCurrentItem()).getProvince_id(),
						cListHK.get(0).getCity_id(),
						"",
						pListHK.get(center_left.getCurrentItem()).getProvince_name(), 
						cListHK.get(0).getCity_name());
    		}else{
    			setTextView(proListHK.get(center_left.getCurrentItem()).toString(), 
    					ctyListHK.get(0).toString(),
						"");
    			setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),
    					pListHK.get(center_left.getCurrentItem()).getProvince_id(),
        				cListHK.get(0).getCity_id(),
						"",
						pListHK.get(center_left.getCurrentItem()).getProvince_name(), 
						cListHK.get(0).getCity_name());
    		}
			// Rebinding after the label update resets the city wheel to item 0, which agrees with
			// the first city just written.
			center_center.setAdapter(new StringAdapter(ctyListHK));
			center_center.setCurrentItem(0);
			
			center_right.setAdapter(new StringAdapter(conListHK));
			center_right.setCurrentItem(0);
		}
	};
	/**
	 * 港澳台市业务转换监听
	 */
	private OnWheelChangedListener wheelListener_center_center = new OnWheelChangedListener() {
		// When a city changes on this tab, the current region and city are written without any
		// query; the county part is empty.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(proListHK.get(center_left.getCurrentItem()).toString(), 
					ctyListHK.get(center_center.getCurrentItem()).toString(),
					"");
			setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),
					pListHK.get(center_left.getCurrentItem()).getProvince_id(),
					cListHK.get(center_center.getCurrentItem()).getCity_id(),
					"",
					pListHK.get(center_left.getCurrentItem()).getProvince_name(), 
					cListHK.get(center_center.getCurrentItem()).getCity_name());
			center_right.setAdapter(new StringAdapter(conListHK));
			center_right.setCurrentItem(0);
		}
	};
	/**
	 * 国际业务转换监听
	 */
	private OnWheelChangedListener wheelListener_right = new OnWheelChangedListener() {
		// Writes the chosen country name and id; the province, city and county fields in People
		// become empty.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			setTextView(internationList.get(right.getCurrentItem()).getInternationName(), 
					"",
					"");
			setContent(internationList.get(right.getCurrentItem()).getInternationId(), 
					"",
					"",
					"",
					"",
					"");
		}
	};
	
	/**
	 * Remembers the target view, zip-code layout and People, then toggles the popup: a second call
	 * while it is showing closes it. When it opens, the tab given by choose is selected through
	 * click().
	 */
	public void show(TextView tv, int lay, PeopleListParser.Result.People people, RelativeLayout zip_code_layout, int choose) {
		this.tv = tv;
		this.zip_code_layout = zip_code_layout;
		String str = tv.getText().toString();
		// A null People is replaced with a new one, so setContent always has a record to write
		// into.
		if(people != null)
			this.people = people;
		else
			this.people = new PeopleListParser.Result.People();
		if(popup != null) {
			// Text without a "/" counts as no previous selection, so the first domestic province,
			// city and county are written. For example "Guangdong/Shenzhen" is left as it is, but
			// placeholder text is replaced.
			if(str != null && !str.contains("/")){
				// default item select
		    	setTextView(proList.get(0).toString(), 
		    			ctyList.get(0).toString(),
		    			conList.get(0).toString());
		    	setContent("CN",
		    			pList.get(0).getProvince_id(),
		    			cList.get(0).getCity_id(),
		    			cnList.get(0).getCounty_id(),
		    			pList.get(0).getProvince_name(), 
		    			cList.get(0).getCity_name());
			}
			// Hides the popup if it is already up.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// The popup is anchored to the bottom of the window that contains the Activity
				// view whose id is lay.
				popup.showAtLocation((View) ((Activity)context).findViewById(lay), Gravity.BOTTOM , 0, 0);
	            mViewFlipper.startFlipping();
	            // On the first show tabConfig is still 0, so choose 0 changes nothing and the
	            // default domestic selection above stands.
	            click(choose);
	        }
		}
	}
	
	/**
	 * 赋值
	 * @param strProvince
	 * @param strCity
	 * @param strCounty
	 */
	private void setTextView(String strProvince, String strCity, String strCounty) {
		// Joins the non-empty parts with "/": ("Guangdong", "Shenzhen", "Nanshan") gives
		// "Guangdong/Shenzhen/Nanshan", an empty county gives "Guangdong/Shenzhen", and an empty
		// city gives only "Guangdong". Callers pass "" to drop a level.
		if("".equals(strCity)){
			tv.setText(strProvince);
		}else if("".equals(strCounty)){
			tv.setText(strProvince + "/" + strCity);
		}else{
			tv.setText(strProvince + "/" + strCity + "/" + strCounty);
		}
    }
	/**
	 * 赋值
	 * @param countryId
	 * @param provinceId
	 * @param cityId
	 * @param countyId
	 */
    private void setContent(String countryId, String provinceId, String cityId, String countyId, String province_name, String city_name) {
    	// Creates a record if none exists, so that a selection made before show() still has
    	// somewhere to go.
    	if(people==null)
    		people = new PeopleListParser.Result.People();
    	// Every field is overwritten on each call, so switching tabs clears values from the
    	// previous tab with the empty strings passed in.
    	people.setCountryId(countryId);
    	people.setProvinceId(provinceId);
    	people.setCityId(cityId);
    	people.setCountyId(countyId);
    	people.setProvince_name(province_name);
    	people.setCity_name(city_name);
    }
    
    // Escapes single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
    	// Doubles each single quote; for example O'Neill becomes O''Neill. A null input stays
    	// null.
    	return value == null ? null : value.replace("'", "''");
    }
    
    // Add address db resolver
    private AddressResolver getResolver() {
    	// Domestic names in the language of the region table; the getters below select region_hk
    	// for traditional Chinese and region_en for the other languages.
    	return AddressResolver.getInstance(context, "region");
    }
    private AddressResolver getHKResolver() {
    	return AddressResolver.getInstance(context, "region_hk");
    }
    private AddressResolver getENResolver() {
    	return AddressResolver.getInstance(context, "region_en");
    }
}
