/*
 * Builds a popup of wheel pickers for choosing an address from three tabs: mainland province, city
 * and county; a second province and city tab labelled with R.string.hkmactw; and an international
 * country list read from string arrays. A constructor reads the "unLoadAddress" preference. When
 * it is true or missing, the address database is written on a background thread and childHandler
 * builds the UI once it receives message code 1111; otherwise init and initTab run at once. Each
 * wheel change requeries the levels below it through AddressResolver, then updates the caller's
 * TextView through setTextView and the shared SpecialAddressBean through setContent. show does
 * nothing until init has created the popup.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器（国内，港澳台和国际）
 */
public class BroadesSpecialSelect {
    
    /**
     * Cast to Activity for display metrics, layout inflation and findViewById, so callers must
     * pass an Activity.
     */
    private Context context;
    
    private String table;
    
    /**
     * Created only at the end of init. It stays null if init returns early or the database write
     * has not finished, and show checks for that before doing anything.
     */
    private PopupWindow popup;

    /**
     * Mainland tab wheels for province, city and county. Their current indexes select rows from
     * pList, cList and cnList.
     */
    private WheelView left_left;
    
    private WheelView left_center;
    
    private WheelView left_right;

    /**
     * Second tab wheels. center_right gets a new adapter and goes back to index 0 whenever either
     * of the other two changes.
     */
    private WheelView center_left;

    private WheelView center_center;

    private WheelView center_right;

    /**
     * Single wheel of the international tab, indexed in step with both itnList and
     * internationList.
     */
    private WheelView right;
    
    private ViewFlipper mViewFlipper;

    private View view;
    
    /**
     * Province rows for the mainland wheel. proList holds their display names at the same indexes,
     * so wheel index i maps back to pList.get(i).
     */
    private List<Province> pList;
    
    /**
     * Province rows for the second tab, loaded with argument 1 where the mainland list uses 0.
     */
    private List<Province> pListHK;
    
    /**
     * City rows of the currently selected mainland province. The province listener replaces this
     * list on every change.
     */
    private List<City> cList;
    
    private List<City> cListHK;

    /**
     * County rows of the currently selected mainland city. Counties are looked up by city name,
     * not id.
     */
    private List<County> cnList;

    /**
     * Built in init from two string arrays, paired by index with itnList.
     */
    private List<International> internationList = null;

    /**
     * Display strings for the province wheel. Outside zh_CN, names longer than 8 characters are
     * cut to their first 8.
     */
    private List<String> proList;

    /**
     * City display strings. Outside zh_CN they are cut to 6 characters. The province listener
     * clears and refills this same list object instead of replacing it.
     */
    private List<String> ctyList;
    
    /**
     * County display strings, cut to 6 characters outside zh_CN like the cities.
     */
    private List<String> conList;

    /**
     * Second-tab display names, never truncated.
     */
    private List<String> proListHK;

    private List<String> ctyListHK;

    private List<String> conListHK;

    /**
     * Initialized at declaration and only appended to in init; nothing in this class clears it.
     */
    private List<String> itnList = new ArrayList<String>();
    
    /**
     * Change listeners, created inside init and registered at its end once every wheel has an
     * adapter.
     */
    private OnWheelChangedListener wheelListener_left_left;
    
    private OnWheelChangedListener wheelListener_left_center;
    
    private OnWheelChangedListener wheelListener_left_right;

    private OnWheelChangedListener wheelListener_center_left;

    private OnWheelChangedListener wheelListener_center_center;

    private OnWheelChangedListener wheelListener_right;

    /**
     * Scratch object reused by the loop in init to build each International entry.
     */
    private International international;

    private TextView tabLeft;

    private TextView tabCenter;

    private TextView tabRight;

    private LinearLayout left_lay;

    private LinearLayout center_lay;

    private LinearLayout right_lay;

    /**
     * Index of the visible tab: 0 mainland, 1 second tab, 2 international. It starts at 0 and
     * persists across show calls. click skips all work when asked for the tab that is already
     * shown.
     */
    private int tabConfig = 0;

    /**
     * Country names and ids from resource arrays, paired by position.
     */
    private String[] strName;
    
    private String[] strId;

    /**
     * One bean reused by every setContent call. show replaces it with a fresh one when the
     * TextView text has no slash.
     */
    private SpecialAddressBean specialAddressBean;

    /**
     * Wheel text size, chosen in the constructor from screen width and language.
     */
    private int TEXTSIZE;

    /**
     * Popup height in pixels, chosen with TEXTSIZE and passed to the PopupWindow.
     */
    private int HEIGHT;

    /**
     * Callback set by show. click passes 0 to it for both domestic tabs and 1 for the
     * international tab.
     */
    private Foreign foreign;

    /**
     * TextView handed to show. setTextView writes the selected path into it.
     */
    private TextView tv;

    /**
     * Holder passed with the bean to getAddressContent. show supplies a new one when the caller
     * passes null.
     */
    private AddressConstent addressConstent;

    /**
     * Language string used to choose the resolver table and whether names are truncated.
     */
    private String lang;

    /**
     * Locale string whose only use here is the "CN" check before the delivery lookup.
     */
    private String locale;

    private boolean flag = true;
    
    // 当程序进入启动界面时判断文件是否写入sqlite数据库
    private SharedPreferences preferences;
    
    // 为true时忽略写入数据库完成的消息
    boolean isExit=false;
    
    /**
     * Set to 0 by the mainland listeners when they remove row 1 from fillorderListAdapter.
     */
    private int hiht;
    
    /**
     * Given only by the second constructor. The mainland listeners call removeView(1) on it.
     */
    private FillOrderOSListAdapter fillorderListAdapter;
    
    LinearLayout itemZipCodeLayout;
    
    /**
     * Its size must be at least 2 before the mainland listeners remove row 1.
     */
    List<FillOrderBean> list;
    
    /**
     * Performs the same setup as the second constructor, without the order-form adapter, list,
     * hiht and zip code layout.
     */
    public BroadesSpecialSelect(Context context,String table,EditText et){
        this.context = context;
        lang = LocaleHelper.getSFLang(context).toString();
        locale = LocaleHelper.getSFLocale(context).toString();
        // A null or empty table name falls back to "region".
        if(table!=null && !"".equals(table)){
            this.table = table;
        }else{
            this.table = "region";
        }
        // 区别各个语言跟各个分辨率下的字体的大小和弹出列表的高度
        if("zh_CN".equals(lang)){
            // Width tiers use strict greater-than. For example, 720 px gives text 45 and height
            // 450, exactly 480 px falls to 20 and 250, and 240 px or less gets the smallest tier.
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
                TEXTSIZE = 45;
                HEIGHT = 450;
            } else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
                TEXTSIZE = 20;
                HEIGHT = 250;
            }else if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240){
                TEXTSIZE = 15;
                HEIGHT = 200;
            }else {
                TEXTSIZE = 11;
                HEIGHT = 150;
            }
        }else{
            // Other languages share the two upper tiers but use smaller values below them: 13/200
            // and 8/140, where zh_CN uses 15/200 and 11/150.
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
                TEXTSIZE = 45;
                HEIGHT = 450;
            } else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
                TEXTSIZE = 20;
                HEIGHT = 250;
            }else if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240){
                TEXTSIZE = 13;
                HEIGHT = 200;
            }else {
                TEXTSIZE = 8;
                HEIGHT = 140;
            }
        }
        // Inflated here so the view exists in both branches. When the database is written first,
        // childHandler inflates a new copy before building on it.
        view = ((Activity)context).getLayoutInflater().inflate(R.layout.specialaddress, null);
        preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
        // A missing key reads as true, so when the preference has never been stored the
        // constructor takes the database-write branch.
        boolean flag=preferences.getBoolean("unLoadAddress", true);
        
        // In the write branch nothing is built until childHandler gets its message, so popup stays
        // null and show does nothing until then.
        if(flag){
            writeAddressDatabase();
        }else{
            init();
            initTab();
        }
    }
    
    /**
     * Same setup as the first constructor, plus the order-form adapter, its backing list, hiht and
     * the zip code layout kept for the mainland listeners.
     */
    public BroadesSpecialSelect(Context context,String table,FillOrderOSListAdapter fillorderListAdapter,
            List<FillOrderBean> list,int hiht, LinearLayout itemZipCodeLayout){
        this.fillorderListAdapter =fillorderListAdapter;
        this.itemZipCodeLayout = itemZipCodeLayout;
        this.context = context;
        this.list = list;
        this.hiht = hiht;
        lang = LocaleHelper.getSFLang(context).toString();
        locale = LocaleHelper.getSFLocale(context).toString();
        if(table!=null && !"".equals(table)){
            this.table = table;
        }else{
            this.table = "region";
        }
        // 区别各个语言跟各个分辨率下的字体的大小和弹出列表的高度
        if("zh_CN".equals(lang)){
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
                TEXTSIZE = 45;
                HEIGHT = 450;
            } else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
                TEXTSIZE = 20;
                HEIGHT = 250;
            }else if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240){
                TEXTSIZE = 15;
                HEIGHT = 200;
            }else {
                TEXTSIZE = 11;
                HEIGHT = 150;
            }
        }else{
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
                TEXTSIZE = 45;
                HEIGHT = 450;
            } else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
                TEXTSIZE = 20;
                HEIGHT = 250;
            }else if(DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240){
                TEXTSIZE = 13;
                HEIGHT = 200;
            }else {
                TEXTSIZE = 8;
                HEIGHT = 140;
            }
        }
        // Same inflation and preference check as the first constructor; the width tiers above also
        // match it value for value.
        view = ((Activity)context).getLayoutInflater().inflate(R.layout.specialaddress, null);
        preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
        boolean flag=preferences.getBoolean("unLoadAddress", true);
        
        if(flag){
            writeAddressDatabase();
        }else{
            init();
            initTab();
        }
    }
    
    /**
     * 如果地址写入标示存在 那么开始写地址到数据库
     */
    private void writeAddressDatabase(){
        // Runs the write off the calling thread. The only signal back is a message posted to
        // childHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // childHandler was created with the no-argument Handler constructor while this
                // object was built, so its messages are handled on that thread's Looper.
                AddressDBHelper.getInstance(context).writeDatabaseToSqlite(((Activity)context),R.raw.sf_syt_address,childHandler);
            }
        }).start();
    }
    
    /**
     * 写入操作完成后发过来消息 写入完成将调用initTab()和init()方法
     */
    public Handler childHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Setting isExit to true before the message arrives drops it, so no picker is built.
            if(!isExit){
                switch(msg.what){
                    // Only what equal to 1111 builds the picker; any other code reaches default
                    // and does nothing.
                    case 1111:
                        // 获取地址选择view的实例
                        view = ((Activity)context).getLayoutInflater().inflate(R.layout.specialaddress, null);
                        
                        // The view is reinflated first because initTab and init both look up
                        // children in it. Here initTab runs before init, the reverse of the
                        // constructor order; the two methods bind different views.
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
     * 初始化切换部分
     */
    private void initTab(){
        // Binds the three tab labels and their panels from view, then routes each tab's click to
        // click with index 0, 1 or 2.
        tabLeft = (TextView)view.findViewById(R.id.tab_left);
        tabCenter = (TextView)view.findViewById(R.id.tab_center);
        tabRight = (TextView)view.findViewById(R.id.tab_right);
        
        left_lay = (LinearLayout)view.findViewById(R.id.left_lay);
        center_lay = (LinearLayout)view.findViewById(R.id.center_lay);
        right_lay = (LinearLayout)view.findViewById(R.id.right_lay);
        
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
     * Switches the visible panel and tab backgrounds, copies the new tab's current wheel selection
     * into the TextView and bean, then tells foreign which kind of tab is active. The wheel lists
     * must already be loaded by init.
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
                    // The mainland text uses full names from pList, cList and cnList at each
                    // wheel's current index, not the truncated display strings.
                    setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), cList.get(left_center.getCurrentItem()).getCity_name().toString(), cnList.get(left_right.getCurrentItem()).getCounty_name().toString()); // 设置显示信息
                    // The country id is the fixed string "CN" with the localized mainland label as
                    // the country name.
                    setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(left_center.getCurrentItem()).getCity_id(),cList.get(left_center.getCurrentItem()).getCity_name(),cnList.get(left_right.getCurrentItem()).getCounty_id(),cnList.get(left_right.getCurrentItem()).getCounty_name());
                    foreign.OnClick(0);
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
                    // The second tab shows only province and city. The empty county makes
                    // setTextView write a single slash.
                    setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(center_center.getCurrentItem()).toString(), "");
                    // Here the country id comes from the selected province row rather than a
                    // constant, and both county fields are empty.
                    setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),context.getResources().getString(R.string.hkmactw),pListHK.get(center_left.getCurrentItem()).getProvince_id(),pListHK.get(center_left.getCurrentItem()).getProvince_name(),cListHK.get(center_center.getCurrentItem()).getCity_id(),cListHK.get(center_center.getCurrentItem()).getCity_name(),"","");
                    foreign.OnClick(0);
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
                    // An empty city makes setTextView write the bare country name.
                    setTextView(internationList.get(right.getCurrentItem()).getInternationName(), "", "");
                    setContent(internationList.get(right.getCurrentItem()).getInternationId(),internationList.get(right.getCurrentItem()).getInternationName(),"","","","","","");
                    // Only the international tab sends 1 to foreign; the two domestic tabs send 0.
                    foreign.OnClick(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads every picker list, fills the wheels, builds the popup and registers the listeners. A
     * null or empty list of mainland provinces, cities of the first province, second-tab provinces
     * or second-tab cities ends init early and leaves popup null. An empty county list does not
     * abort.
     */
    private void init(){
        // The flipper is the popup's content and holds the one inflated view.
        mViewFlipper = new ViewFlipper(context); // ViewFlipper component
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
        
        left_left = (WheelView)view.findViewById(R.id.left_left);
        left_center = (WheelView)view.findViewById(R.id.left_center);
        left_right = (WheelView)view.findViewById(R.id.left_right);
        
        center_left = (WheelView)view.findViewById(R.id.center_left);
        center_center = (WheelView)view.findViewById(R.id.center_center);
        center_right = (WheelView)view.findViewById(R.id.center_right);
        
        right = (WheelView)view.findViewById(R.id.right);
        
        // zh_CN reads the region table, zh_TW reads region_hk, and every other language reads
        // region_en.
        if("zh_CN".equals(lang)){
            pList = getResolver().getProvinceList(0);
        }else if("zh_TW".equals(lang)){
            pList = getHKResolver().getProvinceList(0);
        }else{
            pList = getENResolver().getProvinceList(0);
        }
        if(pList!=null && pList.size()>0){
            proList = new ArrayList<String>();
            // For example, outside zh_CN a 12-character province name keeps its first 8
            // characters, while an 8-character name is kept whole.
            for (int i=0,len=pList.size();i<len;i++) {
                if("zh_CN".equals(lang)){
                    proList.add(pList.get(i).getProvince_name().toString());
                }else{
                    if(pList.get(i).getProvince_name().toString().length()>8){
                        proList.add(pList.get(i).getProvince_name().substring(0,8));
                    }else{
                        proList.add(pList.get(i).getProvince_name().toString());
                    }
                }
            }
        }else{
            return;
        }
        if("zh_CN".equals(lang)){
            // Cities are filtered by the first province's id, matching the province wheel's
            // starting index 0.
            cList = getResolver().getCityList("province_id='"+pList.get(0).getProvince_id()+"'");
        }else if("zh_TW".equals(lang)){
            cList = getHKResolver().getCityList("province_id='"+pList.get(0).getProvince_id()+"'");
        }else{
            cList = getENResolver().getCityList("province_id='"+pList.get(0).getProvince_id()+"'");
        }

        if(cList!=null && cList.size()>0){
            ctyList = new ArrayList<String>();
            for (int i=0,len=cList.size();i<len;i++) {
                if("zh_CN".equals(lang)){
                    ctyList.add(cList.get(i).getCity_name().toString());
                }else{
                    if(cList.get(i).getCity_name().toString().length()>6){
                        ctyList.add(cList.get(i).getCity_name().toString().substring(0,6));
                    }else{
                        ctyList.add(cList.get(i).getCity_name().toString());
                    }
                }
            }
        }else{
            return;
        }
        if("zh_CN".equals(lang)){
            // Counties are matched by the first city's name. Only the zh_CN query trims that name
            // first.
            cnList = getResolver().getCountyList("city_name='"+cList.get(0).getCity_name().trim()+"'");
        }else if("zh_TW".equals(lang)){
            cnList = getHKResolver().getCountyList("city_name='"+cList.get(0).getCity_name()+"'");
        }else{
            cnList = getENResolver().getCountyList("city_name='"+cList.get(0).getCity_name()+"'");
        }
        if(cnList!=null && cnList.size()>0){
            conList = new ArrayList<String>();
            for (int i=0,len=cnList.size();i<len;i++) {
                if("zh_CN".equals(lang)){
                    conList.add(cnList.get(i).getCounty_name().toString());
                }else{
                    if(cnList.get(i).getCounty_name().toString().length()>6){
                        conList.add(cnList.get(i).getCounty_name().toString().substring(0,6));
                    }else{
                        conList.add(cnList.get(i).getCounty_name().toString());
                    }
                }
            }
        }

        // The second tab maps languages differently. en_US, zh_JP and zh_KR use region_en, zh_CN
        // uses region, and any other language, including zh_TW, uses region_hk.
        if("en_US".equals(lang)||"zh_JP".equals(lang)||"zh_KR".equals(lang)){
            pListHK = getENResolver().getProvinceList(1);
        }else if("zh_CN".equals(lang)){
            pListHK = getResolver().getProvinceList(1);
        }else{
            pListHK = getHKResolver().getProvinceList(1);
        }

        // An empty second-tab province list ends init here, before any wheel gets an adapter.
        if(pListHK!=null && pListHK.size()>0){
            proListHK = new ArrayList<String>();
            for (int i=0,len=pListHK.size();i<len;i++) {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
            }
        }else{
            return;
        }
        if("en_US".equals(lang)||"zh_JP".equals(lang)||"zh_KR".equals(lang)){
            cListHK = getENResolver().getCityList("province_id='"+pListHK.get(0).getProvince_id()+"'");
        }else if("zh_CN".equals(lang)){
            cListHK = getResolver().getCityList("province_id='"+pListHK.get(0).getProvince_id()+"'");
        }else{
            cListHK = getHKResolver().getCityList("province_id='"+pListHK.get(0).getProvince_id()+"'");
        }
        if(cListHK!=null && cListHK.size()>0){
            ctyListHK = new ArrayList<String>();
            for (int i=0,len=cListHK.size();i<len;i++) {
                ctyListHK.add(cListHK.get(i).getCity_name());
            }
            // 国际名字和国际id从array中读取
            strName = context.getResources().getStringArray(R.array.internationalArrayName);
            strId = context.getResources().getStringArray(R.array.internationalArrayId);
            if(strName!=null && strId!=null){
                internationList = new ArrayList<International>();
                for(int i=0;i<strName.length;i++){
                    international = new International();
                    international.setInternationId(strId[i]);
                    international.setInternationName(strName[i]);
                    itnList.add(strName[i]);
                    internationList.add(international);
                }
            }else{
                return;
            }
        }else{
            return;
        }
        
        // 把List集合填充到滚轮中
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
        
        // The wheel shows itnList, and its listener reads internationList at the same index.
        right.setAdapter(new StringAdapter(itnList));
        right.setCyclic(false);
        right.setTEXT_SIZE(TEXTSIZE);
        right.setCurrentItem(0);

        mViewFlipper.addView(view);
        // 3,600,000 ms, so the flip interval is one hour.
        mViewFlipper.setFlipInterval(3600000);

        // The popup spans the full width, with the
        // height tier chosen in the constructor.
        popup = new PopupWindow(mViewFlipper, LinearLayout.LayoutParams.MATCH_PARENT, HEIGHT);
        // A transparent background with focus enabled on the popup.
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popup.setFocusable(true);
        popup.update();
        
        /**
         * 国内（省）滚轮的监听事件
         */
        wheelListener_left_left = new OnWheelChangedListener(){
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if("zh_CN".equals(lang)){
                    // On a province change, cities are requeried by the new province's id, then
                    // counties for the first of those cities. Both lower wheels go back to 0.
                    cList = getResolver().getCityList("province_id='"+pList.get(left_left.getCurrentItem()).getProvince_id()+"'");
                }else if("zh_TW".equals(lang)){
                    cList = getHKResolver().getCityList("province_id='"+pList.get(left_left.getCurrentItem()).getProvince_id()+"'");
                }else{
                    cList = getENResolver().getCityList("province_id='"+pList.get(left_left.getCurrentItem()).getProvince_id()+"'");
                }
                // If the new province has no cities, the listener returns after clearing ctyList,
                // leaving the county wheel, the text and the bean unchanged.
                ctyList.clear();
                if(cList!=null && cList.size()>0){
                    for(int i=0,len=cList.size();i<len;i++){
                        if("zh_CN".equals(lang)){
                            ctyList.add(cList.get(i).getCity_name().toString());
                        }else{
                            if(cList.get(i).getCity_name().toString().length()>6){
                                ctyList.add(cList.get(i).getCity_name().toString().substring(0,6));
                            }else{
                                ctyList.add(cList.get(i).getCity_name().toString());
                            }
                        }
                    }
                }else{
                    return;
                }
               if("zh_CN".equals(lang)){
                   cnList = getResolver().getCountyList("city_name='"+cList.get(0).getCity_name()+"'");
                }else if("zh_TW".equals(lang)){
                    cnList = getHKResolver().getCountyList("city_name='"+cList.get(0).getCity_name()+"'");
                }else{
                    cnList = getENResolver().getCountyList("city_name='"+cList.get(0).getCity_name()+"'");
                }
                // conList is cleared, then replaced by a new list when counties exist. When none
                // exist it stays empty.
                conList.clear();
                if(cnList!=null && cnList.size()>0){
                    conList = new ArrayList<String>();
                    for(int i=0,len=cnList.size();i<len;i++){
                        if("zh_CN".equals(lang)){
                            conList.add(cnList.get(i).getCounty_name().toString());
                        }else{
                            if(cnList.get(i).getCounty_name().toString().length()>6){
                                conList.add(cnList.get(i).getCounty_name().toString().substring(0,6));
                            }else{
                                conList.add(cnList.get(i).getCounty_name().toString());
                            }
                        }
                    }
                }
                // New adapters over the rebuilt lists, with selection back at 0 to match the
                // cList.get(0) and cnList.get(0) used below.
                left_center.setAdapter(new StringAdapter(ctyList));
                left_center.setCurrentItem(0);
                
                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                
                if(cList!=null && cnList.size()>0){
                    // Only for locale "CN", the delivery table is queried with the province name,
                    // first city id, first county id and "0". An empty result, with at least 2
                    // items in list, sets hiht to 0 and removes adapter row 1.
                    if("CN".equals(locale)){
                        List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(0).getCity_id().toString(), cnList.get(0).getCounty_id().toString(), "0");
                        if(dlist.size()<=0){
                            // 如果集合中子参数大于等于2时才移除
                            if(list.size()>=2){
                                hiht = 0;
                                fillorderListAdapter.removeView(1);
                            }
                        }
                    }
                    // The text and bean take the selected province with the first city and county,
                    // since both lower wheels were just reset.
                    setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), cList.get(0).getCity_name().toString(), cnList.get(0).getCounty_name().toString()); // 设置显示信息
                    setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(0).getCity_id(),cList.get(0).getCity_name(),cnList.get(0).getCounty_id(),cnList.get(0).getCounty_name());
                }
            }
        };
        /**
         * 国内（市）滚轮的监听事件
         */
        wheelListener_left_center = new OnWheelChangedListener(){
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if("zh_CN".equals(lang)){
                    // On a city change, counties are requeried by the selected city's name and the
                    // county wheel resets to 0. ctyList and cList are left as they are.
                    cnList = getResolver().getCountyList("city_name='"+cList.get(left_center.getCurrentItem()).getCity_name()+"'");
                }else if("zh_TW".equals(lang)){
                    cnList = getHKResolver().getCountyList("city_name='"+cList.get(left_center.getCurrentItem()).getCity_name()+"'");
                }else{
                    cnList = getENResolver().getCountyList("city_name='"+cList.get(left_center.getCurrentItem()).getCity_name()+"'");
                }
                conList.clear();
                if(cnList!=null && cnList.size()>0){
                    for(int i=0,len=cnList.size();i<len;i++){
                        if("zh_CN".equals(lang)){
                            conList.add(cnList.get(i).getCounty_name().toString());
                        }else{
                            if(cnList.get(i).getCounty_name().toString().length()>6){
                                conList.add(cnList.get(i).getCounty_name().toString().substring(0,6));
                            }else{
                                conList.add(cnList.get(i).getCounty_name().toString());
                            }
                        }
                    }
                }
                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                if(cList!=null && cnList.size()>0){
                    // The text uses the truncated proList and ctyList strings, while setContent
                    // below stores the full names from pList and cList.
                    setTextView(proList.get(left_left.getCurrentItem()).toString(), ctyList.get(left_center.getCurrentItem()).toString(), conList.get(0).toString());
                    setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(left_center.getCurrentItem()).getCity_id(),cList.get(left_center.getCurrentItem()).getCity_name(),cnList.get(0).getCounty_id(),cnList.get(0).getCounty_name());
                    if("CN".equals(locale)){
                        // Same delivery check as the province listener, but with the selected city
                        // instead of the first one.
                        List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center.getCurrentItem()).getCity_id().toString(), cnList.get(0).getCounty_id().toString(), "0");
                        if(dlist.size()<=0){
                            // 如果集合中子参数大于等于2时才移除
                            if(list.size()>=2){
                                hiht = 0;
                                fillorderListAdapter.removeView(1);
                            }
                        }
                    }
                }
            }
        };

        /**
         * 国内（县）滚轮的监听事件
         */
        wheelListener_left_right = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A county change only refreshes the text and bean from the three current indexes;
                // nothing is requeried.
                setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), cList.get(left_center.getCurrentItem()).getCity_name().toString(), cnList.get(left_right.getCurrentItem()).getCounty_name().toString());
                setContent("CN",context.getResources().getString(R.string.mainland),pList.get(left_left.getCurrentItem()).getProvince_id(),pList.get(left_left.getCurrentItem()).getProvince_name(),cList.get(left_center.getCurrentItem()).getCity_id(),cList.get(left_center.getCurrentItem()).getCity_name(),cnList.get(left_right.getCurrentItem()).getCounty_id(),cnList.get(left_right.getCurrentItem()).getCounty_name());
                
                if("CN".equals(locale)){
                    // Delivery check with the exact current selection. The county id is passed as
                    // returned, without toString.
                    List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center.getCurrentItem()).getCity_id().toString(), cnList.get(left_right.getCurrentItem()).getCounty_id(), "0");
                    if(dlist.size()<=0){
                        // 如果集合中子参数大于等于2时才移除
                        if(list.size()>=2){
                            hiht = 0;
                            fillorderListAdapter.removeView(1);
                        }
                    }
                }
            }
        };

        /**
         * 港澳台（省）滚轮的监听事件
         */
        wheelListener_center_left = new OnWheelChangedListener(){
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if("en_US".equals(lang)||"zh_JP".equals(lang)||"zh_KR".equals(lang)){
                    // On a second-tab province change, cities are requeried by province id using
                    // the same language mapping as init. The text and bean take the first city.
                    cListHK = getENResolver().getCityList("province_id='"+pListHK.get(center_left.getCurrentItem()).getProvince_id()+"'");
                }else if("zh_CN".equals(lang)){
                    cListHK = getResolver().getCityList("province_id='"+pListHK.get(center_left.getCurrentItem()).getProvince_id()+"'");
                }else{
                    cListHK = getHKResolver().getCityList("province_id='"+pListHK.get(center_left.getCurrentItem()).getProvince_id()+"'");
                }
                ctyListHK.clear();
                if(cListHK!=null && cListHK.size()>0){
                    for(int i=0,len=cListHK.size();i<len;i++){
                        ctyListHK.add(cListHK.get(i).getCity_name());
                    }
                    if(cListHK.size()>0){
                        setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(0).toString(), "");
                        setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),context.getResources().getString(R.string.hkmactw),pListHK.get(center_left.getCurrentItem()).getProvince_id(),pListHK.get(center_left.getCurrentItem()).getProvince_name(),cListHK.get(0).getCity_id(),cListHK.get(0).getCity_name(),"","");
                    }else{
                        setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(0).toString(), "");
                        setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),context.getResources().getString(R.string.hkmactw),pListHK.get(center_left.getCurrentItem()).getProvince_id(),pListHK.get(center_left.getCurrentItem()).getProvince_name(),cListHK.get(0).getCity_id(),cListHK.get(0).getCity_name(),"","");
                    }
                }else{
                    // When the province has no cities, the listener stops after clearing
                    // ctyListHK, so the city wheel's adapter is not rebuilt.
                    return;
                }
                // The city wheel gets a new adapter over the refilled list and goes back to 0,
                // matching the cListHK.get(0) stored above.
                center_center.setAdapter(new StringAdapter(ctyListHK));
                center_center.setCurrentItem(0);
                
                center_right.setAdapter(new StringAdapter(conListHK));
                center_right.setCurrentItem(0);
            }
        };

        wheelListener_center_center = new OnWheelChangedListener(){
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A second-tab city change keeps the selected province, stores the selected city
                // and leaves the county fields empty.
                setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(center_center.getCurrentItem()).toString(), "");
                setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(),context.getResources().getString(R.string.hkmactw),pListHK.get(center_left.getCurrentItem()).getProvince_id(),pListHK.get(center_left.getCurrentItem()).getProvince_name(),cListHK.get(center_center.getCurrentItem()).getCity_id(),cListHK.get(center_center.getCurrentItem()).getCity_name(),"","");
                center_right.setAdapter(new StringAdapter(conListHK));
                center_right.setCurrentItem(0);
            }
        };

        /**
         * 国际滚轮监听事件
         */
        wheelListener_right = new OnWheelChangedListener(){
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // An international change stores only the country id and name; every other bean
                // field is set to an empty string.
                setTextView(internationList.get(right.getCurrentItem()).getInternationName(), "", "");
                setContent(internationList.get(right.getCurrentItem()).getInternationId(),internationList.get(right.getCurrentItem()).getInternationName(),"","","","","","");
            }
        };

        // Each wheel gets exactly its own listener. center_right has none, and the international
        // wheel is wired to wheelListener_right.
        left_left.addChangingListener(wheelListener_left_left);
        left_center.addChangingListener(wheelListener_left_center);
        left_right.addChangingListener(wheelListener_left_right);

        center_left.addChangingListener(wheelListener_center_left);
        center_center.addChangingListener(wheelListener_center_center);

        right.addChangingListener(wheelListener_right);
    }
    
    /**
     * 显示popup
     * 
     * @param v 显示的textView
     * @param lay popup所在的Layout
     * @param foreign 获取哪个选项卡点击接口
     * @param choose 显示popup的时候显示哪个选项卡  
     */
    public void show(TextView v,int lay,AddressConstent ac,Foreign foreign,int choose){
        // foreign and tv are set before anything else, because setTextView and click use them
        // during this call.
        this.foreign = foreign;
        this.tv = v;
        String str = v.getText().toString();
        if(ac!=null){
            this.addressConstent = ac;
        }else{
            this.addressConstent = new AddressConstent();
        }
        if(popup!=null){
            // Text with no slash, such as an empty field or a bare international name, resets the
            // TextView and a fresh bean to the first mainland entries. A domestic pick like "A/B"
            // keeps its text.
            if(str!=null && !str.contains("/")){
                setTextView(proList.get(0).toString(), ctyList.get(0).toString(), conList.get(0).toString()); // 设置显示信息
                specialAddressBean = new SpecialAddressBean();
                setContent("CN",context.getResources().getString(R.string.mainland),pList.get(0).getProvince_id(),pList.get(0).getProvince_name(),cList.get(0).getCity_id(),cList.get(0).getCity_name(),cnList.get(0).getCounty_id(),cnList.get(0).getCounty_name());
            }

            // Acts as a toggle: a call while the popup is showing only dismisses it.
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                // Anchored with Gravity.BOTTOM and zero offsets to the view whose id is lay, so
                // the full-width popup sits at the bottom of the window.
                popup.showAtLocation((View) ((Activity) context).findViewById(lay), Gravity.BOTTOM, 0, 0);
                mViewFlipper.startFlipping();
                // If choose equals the current tabConfig, click does nothing, so the text set
                // above stays as it is.
                click(choose);
            }
        }
    }

    /**
     * 设置头部显示的信息
     */
    private void setTextView(String strProvince,String strcity,String strcounty){
        // Worked example: ("Guangdong","Shenzhen","Futian") gives "Guangdong/Shenzhen/Futian", and
        // ("Guangdong","Shenzhen","") gives "Guangdong/Shenzhen". An empty city gives just the
        // first argument, whatever the county is.
        if("".equals(strcity)){
            tv.setText(strProvince+"");
        }else if("".equals(strcounty)){
            tv.setText(strProvince+"/"+strcity);
        }else{
            tv.setText(strProvince+"/"+strcity+"/"+strcounty);
        }
    }
    
    /**
     * 传入参数进行数据封装处理
     */
    private void setContent(String countryId,String countryName,String provinceId, String provinceName, String cityId,String cityName,String countyId,String countyName) {
        // Creates the bean lazily when no earlier call or show has made one.
        if(specialAddressBean==null){
            specialAddressBean = new SpecialAddressBean();
        }
        // All eight fields are overwritten on each call, so switching tabs also clears the fields
        // the new tab does not use.
        specialAddressBean.setCountry_id(countryId);
        specialAddressBean.setCountry_name(countryName);
        specialAddressBean.setProvince_id(provinceId);
        specialAddressBean.setProvince_name(provinceName);
        specialAddressBean.setCity_id(cityId);
        specialAddressBean.setCity_name(cityName);
        specialAddressBean.setCounty_id(countyId);
        specialAddressBean.setCounty_name(countyName);
        // Passes the filled bean together with the holder from show, so show must run before any
        // selection change.
        specialAddressBean.getAddressContent(specialAddressBean,addressConstent);
    }
    
    /**
     * 获取 electronic_delivery（收派件表）
     */
    public ElectronicDeliverResolver getResolverOS(){
        // Delivery table queried by the mainland listeners only when locale equals "CN".
        return ElectronicDeliverResolver.getInstance(context, "electronic_delivery");
    }

    /**
     * 获取 region 表（简体中文时使用）
     */
    private AddressResolver getResolver(){
        // The resolver for each table comes from getInstance; the listeners call these getters
        // again on every wheel change rather than caching them.
        return AddressResolver.getInstance(context, "region");
    }

    /**
     * 获取 region_hk 表（繁体中文时使用）
     */
    private AddressResolver getHKResolver(){
        return AddressResolver.getInstance(context, "region_hk");
    }

    /**
     * 获取 region_en 表（其他语言时使用）
     */
    private AddressResolver getENResolver(){
        return AddressResolver.getInstance(context, "region_en");
    }
}
