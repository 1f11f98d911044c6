/*
 * Shows a bottom popup of wheel pickers for choosing an address. The choice is written into a
 * TextView as "province/city" or as a country name, and into an AddressConstent. Three tabs hold a
 * mainland province/city pair, a second pair loaded with getProvinceList(1), and an international
 * list built from string arrays. When the "unLoadAddress" preference is true, the constructor
 * first writes the address database on a worker thread, and the views are built only when
 * childHandler receives what 1111. The show overloads bind the target, fill a default, switch tabs
 * through click and toggle the popup; the wheel listeners then keep both outputs in step with the
 * wheels.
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
import android.view.ViewGroup;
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
import com.sf.tools.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class AddreddSelectSG
{
    /**
     * Holds the inflated layout as its child and serves as the popup's content view; created in
     * initWheel.
     */
    private ViewFlipper mViewFlipper;
    
    private TextView tabLeft;
    
    private TextView tabCenter;
    
    private TextView tabRight;
    
    /**
     * The three tab panels; click makes exactly one of them visible for each of the indexes 0, 1
     * and 2.
     */
    private LinearLayout left_lay;
    
    private LinearLayout center_lay;
    
    private LinearLayout right_lay;
    
    /**
     * Left tab wheels: left_left scrolls proList and left_center scrolls ctyList.
     */
    private WheelView left_left;
    
    private WheelView left_center;
    
    /**
     * Center tab wheels over proListHK and ctyListHK.
     */
    private WheelView center_left;
    
    private WheelView center_right;
    
    /**
     * Right tab wheel over itnList, the international names.
     */
    private WheelView right_right;
    
    private Context context;
    
    private SharedPreferences preferences;
    
    /**
     * Target TextView set by each show call; click and every wheel listener write into it, so a
     * show call must come before any of them runs.
     */
    private TextView content;
    
    /**
     * Snapshot of content's text, refreshed before each rewrite; show uses it to detect an empty
     * target.
     */
    private String str_text;
    
    /**
     * Provinces for the left tab; proList holds their names at the same indexes, so one wheel
     * index selects both the entry and its label.
     */
    private List<Province> pList;
    
    /**
     * Provinces for the center tab from getProvinceList(1); proListHK mirrors their names by
     * index.
     */
    private List<Province> pListHK;
    
    /**
     * Cities of the province under left_left, replaced on each change of that wheel; ctyList
     * mirrors their names by index.
     */
    private List<City> cityList = null;
    
    /**
     * Cities of the province under center_left; ctyListHK mirrors their names by index.
     */
    private List<City> cListHK;
    
    private List<String> proList = new ArrayList<String>();
    
    private List<String> ctyList = new ArrayList<String>();
    
    private List<String> proListHK = new ArrayList<String>();
    
    private List<String> ctyListHK = new ArrayList<String>();
    
    /**
     * Built from strId and strName; itnList holds the same names in the same order.
     */
    private List<International> internationList = null;
    
    private List<String> itnList = new ArrayList<String>();
    
    private View view;
    
    /**
     * Stays null until initWheel reaches its end, so each show overload checks it and returns
     * early while the database is still being written or a query came back empty.
     */
    private PopupWindow popup;
    
    private LinearLayout goodslay;
    
    /**
     * Output object from show, or created there when show gets null; click and the listeners
     * overwrite its id and name fields.
     */
    private AddressConstent addressConstent;
    
    /**
     * Only its country id is read, in initWheel, to choose the Singapore variant of the
     * international arrays.
     */
    private AddressConstent sendConstent;
    
    private OnWheelChangedListener wheelListener_left_left, wheelListener_left_center, wheelListener_center_left,
            wheelListener_center_right, wheelListener_right;
    
    /**
     * Language preferences; the listeners read language_id again on each wheel change rather than
     * caching it.
     */
    private SharedPreferences spf;
    
    /**
     * strName and strId are parallel: strId[i] is the id for strName[i].
     */
    private String[] strName;
    
    private String[] strId;
    
    private International international;
    
    private RelativeLayout zipLay;
    
    /**
     * Last tab chosen by click: 0 left, 1 center, 2 right.
     */
    private int tabConfig = 0;
    
    /**
     * Copied from the flag argument of the seven-argument show.
     */
    private boolean flag = true;
    
    /**
     * Static, like weight, argsRight and weightSelect: set through WeightSelect on any instance
     * and read by every instance.
     */
    private static WeightBean weightBean;
    
    private CarrigeShowBean carrigeShowBean;
    
    private static TextView weight;
    
    /**
     * Entries of R.array.weightUnit; this class only shows the entry at index 0.
     */
    private static String[] argsRight;
    
    /**
     * While true, childHandler ignores every message; the field has package access, so other
     * classes in this package can set it.
     */
    boolean isExit = false;
    
    /**
     * Wheel text size and popup height, chosen from the screen width in the constructor.
     */
    private int TEXTSIZE, HEIGHT;
    
    /**
     * When true, tab switches and right-wheel changes reset weightBean's unit to "0" and rewrite
     * the weight text.
     */
    private static boolean weightSelect = false; 
    
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * constructing this object; handleMessage runs there, which keeps inflation and view setup on
     * that thread.
     */
    public Handler childHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (!isExit)
            {
                switch (msg.what)
                {
                    // 地址数据库写入完成
                    case 1111:
                        // Same steps as the constructor's synchronous path; initTab and initWheel
                        // both read view, so inflation must come first.
                        view = ((Activity)context).getLayoutInflater().inflate(R.layout.addresselect, null);
                        initTab();
                        initWheel();
                        break;
                }
            }
        }
    };
    
    /**
     * context must be an Activity: it is cast for display metrics, inflation and findViewById. If
     * the database still has to be written, the constructor returns before any view exists and
     * popup stays null until message 1111 is handled.
     */
    public AddreddSelectSG(Context context, AddressConstent sendConstent)
    {
        this.context = context;
        
        this.sendConstent = sendConstent;
    
        /*判断分辨率*/
        if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480)
        {
            // Width 720 px exceeds 480, giving text size 45 and height 450; exactly 480 falls to
            // the next branch (20 and 320), and 240 or less ends at 8 and 150.
            TEXTSIZE = 45;
            HEIGHT = 450;
        }
        else if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 320)
        {
            TEXTSIZE = 20;
            HEIGHT = 320;
        }
        else if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 240)
        {
            TEXTSIZE = 13;
            HEIGHT = 250;
        }
        else
        {
            TEXTSIZE = 8;
            HEIGHT = 150;
        }
        // A missing "unLoadAddress" key reads as true, which takes the background write path.
        preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
        boolean load = preferences.getBoolean("unLoadAddress", true);
        if (load)
        {
            writeAddressDatabase();
        }
        else
        {
            // Database already present: views are built before the constructor returns, so popup
            // exists at once unless initWheel hits an empty query.
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.addresselect, null);
            initTab();
            initWheel();
        }
    }
    
    /**
     * Starts the write on a new thread and returns at once; the views are built later through
     * childHandler, so show calls made before then do nothing beyond binding their arguments.
     */
    private void writeAddressDatabase()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Passes the raw resource sf_syt_address as the data source and childHandler as
                // the handler for the result.
                AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity)context,
                        R.raw.sf_syt_address,
                        childHandler);
            }
        }).start();
    }
    
    /**
     * Binds each tab to click with index 0, 1 or 2. The tabs sit inside the popup, so they can
     * only be tapped after a show call has set content and addressConstent, which click needs.
     */
    private void initTab()
    {
        tabLeft = (TextView)view.findViewById(R.id.tab_left);
        tabCenter = (TextView)view.findViewById(R.id.tab_center);
        tabRight = (TextView)view.findViewById(R.id.tab_right);
        
        tabLeft.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                click(0);
                
            }
        });
        tabCenter.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                click(1);
            }
        });
        tabRight.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                click(2);
            }
        });
    }
    
    /**
     * Switches to tab which (0 left, 1 center, 2 right; any other value does nothing), restyles
     * the tab backgrounds and copies the current wheel selection into content and addressConstent.
     * No wheel is moved, so each tab shows what its wheels last held: after picking the third
     * center province, going left and back to center shows that province again.
     */
    private void click(int which)
    {
        switch (which)
        {
            case 0:
                left_lay.setVisibility(View.VISIBLE);
                center_lay.setVisibility(View.GONE);
                right_lay.setVisibility(View.GONE);
                tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
                tabCenter.setBackgroundResource(R.drawable.pick_center_normal);
                tabRight.setBackgroundResource(R.drawable.pick_right_normal);
                // The left tab hides the goods layout through setGoodsShow(false); the other two
                // tabs pass true.
                setGoodsShow(false);
                
                if (zipLay != null)
                {
                    zipLay.setVisibility(View.GONE);
                }
                
                tabConfig = 0;
                
                // The unit is set to "0" either way, but the weight text is rebuilt only for a
                // non-empty weight.
                if (weightSelect)
                {
                    weightBean.setUint("0");
                    if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
                    {
                        weight.setText(weightBean.getWeight() + " " + argsRight[0]);
                    }
                }
                
                str_text = content.getText().toString();
                if (str_text != null)
                {
                    if (flag)
                    {
                        content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
                                + ctyList.get(left_center.getCurrentItem()).toString());
                    }
                    else
                    {
                        content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
                                + ctyList.get(left_center.getCurrentItem()).toString());
                    }
                    // Left-tab picks are stored with country CN and an empty county; with wheel
                    // positions 2 and 0, ids and names come from pList[2] and cityList[0].
                    addressConstent.setCountryId("CN");
                    addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_id());
                    addressConstent.setProvince_name(pList.get(left_left.getCurrentItem()).getProvince_name());
                    addressConstent.setCityId(cityList.get(left_center.getCurrentItem()).getCity_id());
                    addressConstent.setCity_name(cityList.get(left_center.getCurrentItem()).getCity_name());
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
                
                if (weightSelect)
                {
                    weightBean.setUint("0");
                    if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
                    {
                        weight.setText(weightBean.getWeight() + " " + argsRight[0]);
                    }
                }
                
                if (zipLay != null)
                {
                    zipLay.setVisibility(View.GONE);
                }
                
                tabConfig = 1;
                
                str_text = content.getText().toString();
                // Only HK, TW and MA entries update the text and the country id; for any other
                // country id the text and country field keep their previous values, while province
                // and city below are still overwritten.
                if ("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
                        || "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
                        || "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString()))
                {
                    if (flag)
                    {
                        content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
                                + ctyListHK.get(center_right.getCurrentItem()).toString());
                    }
                    else
                    {
                        content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
                                + ctyListHK.get(center_right.getCurrentItem()).toString());
                    }
                    addressConstent.setCountryId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
                }
                
                addressConstent.setProvinceId(pListHK.get(center_left.getCurrentItem()).getProvince_id());
                addressConstent.setCityId(cListHK.get(center_right.getCurrentItem()).getCity_id());
                
                addressConstent.setProvince_name(pListHK.get(center_left.getCurrentItem()).getProvince_name());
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
                
                // The right tab is the only one that shows zipLay; the other two hide it when one
                // was given.
                if (zipLay != null)
                {
                    zipLay.setVisibility(View.VISIBLE);
                }
                tabConfig = 2;
                
                str_text = content.getText().toString();
                
                str_text = content.getText().toString();
                if (flag)
                {
                    content.setText(itnList.get(right_right.getCurrentItem()).toString());
                }
                else
                {
                    content.setText(itnList.get(right_right.getCurrentItem()).toString());
                }
                // An international pick has no province or city, so its id fills all three id
                // fields: the entry with id "US" sets country, province and city id to "US". The
                // province and city names keep their earlier values.
                addressConstent.setCountryId(internationList.get(right_right.getCurrentItem()).getInternationId());
                addressConstent.setProvinceId(internationList.get(right_right.getCurrentItem()).getInternationId());
                addressConstent.setCityId(internationList.get(right_right.getCurrentItem()).getInternationId());
                addressConstent.setCountyId("");
                
                // Both branches reset the unit to "0" and label the weight with argsRight[0].
                if (weightSelect)
                {
                    if ("US".equals(addressConstent.getCountryId()))
                    {
                        weightBean.setUint("0");
                        if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
                        {
                            weight.setText(weightBean.getWeight() + " " + argsRight[0]);
                        }
                    }
                    else
                    {
                        weightBean.setUint("0");
                        if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
                        {
                            weight.setText(weightBean.getWeight() + " " + argsRight[0]);
                        }
                    }
                }
                
                break;
        }
    }
    
    /**
     * Loads the three wheel data sets, then configures the wheels, the flipper and the popup, then
     * attaches the listeners. Any null or empty province or city query returns before the popup is
     * created, as does a null strName or strId, leaving popup null so each show call returns
     * early.
     */
    private void initWheel()
    {
        
        // The in and out animations apply when the flipper changes its displayed child.
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
        
        left_lay = (LinearLayout)view.findViewById(R.id.left_lay);
        center_lay = (LinearLayout)view.findViewById(R.id.center_lay);
        right_lay = (LinearLayout)view.findViewById(R.id.right_lay);
        left_left = (WheelView)view.findViewById(R.id.left_left);
        left_center = (WheelView)view.findViewById(R.id.left_center);
        center_left = (WheelView)view.findViewById(R.id.center_left);
        center_right = (WheelView)view.findViewById(R.id.center_right);
        right_right = (WheelView)view.findViewById(R.id.right_right);
        
        // The language comes from "language_id" in the "current_lang" preferences. A missing key
        // reads as zh_CN, so with no stored language both wheel pairs read from "region".
        spf = context.getSharedPreferences("current_lang", context.MODE_PRIVATE);
        
        //初始化
        if ("zh_CN".equals(spf.getString("language_id",
                "zh_CN")))
        {
            // Left-tab data is province list 0 plus the cities of its first province, so
            // left_center starts consistent with left_left at index 0.
            pList = getResolver().getProvinceList(0);
            if (pList == null || pList.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = pList.size(); i < size; i++)
            {
                proList.add(pList.get(i).getProvince_name().toString());
            }
            cityList = getResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
            if (cityList == null || cityList.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = cityList.size(); i < size; i++)
            {
                ctyList.add(cityList.get(i).getCity_name().toString());
            }
            
        }
        else if ("zh_TW".equals(spf.getString("language_id",
                "zh_TW")))
        {
            
            // Reached only for a stored "zh_TW"; a missing key already matched the zh_CN test, so
            // the "zh_TW" default here never takes effect.
            pList = getHKResolver().getProvinceList(0);
            if (pList == null || pList.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = pList.size(); i < size; i++)
            {
                proList.add(pList.get(i).getProvince_name().toString());
            }
            cityList = getHKResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
            if (cityList == null || cityList.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = cityList.size(); i < size; i++)
            {
                ctyList.add(cityList.get(i).getCity_name().toString());
            }
        }
        else
        {
            
            // Every other language, en_US or ja_JP for instance, reads the left tab from
            // region_en.
            pList = getENResolver().getProvinceList(0);
            if (pList == null || pList.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = pList.size(); i < size; i++)
            {
                proList.add(pList.get(i).getProvince_name().toString());
            }
            cityList = getENResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
            if (cityList == null || cityList.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = cityList.size(); i < size; i++)
            {
                ctyList.add(cityList.get(i).getCity_name().toString());
            }
            
        }
        // The center tab chooses its resolver by a different rule: the five listed languages use
        // region_en, zh_CN (also the default) uses region, and anything else, zh_TW included, uses
        // region_hk. A language outside these lists, such as fr_FR, therefore gives region_en on
        // the left but region_hk in the center.
        if ("en_US".equals(spf.getString("language_id", "zh_CN"))
                || "ja_JP".equals(spf.getString("language_id",
                        "zh_CN"))
                || "ko_KR".equals(spf.getString("language_id",
                        "zh_CN"))
                || "zh_JP".equals(spf.getString("language_id",
                        "zh_CN"))
                || "zh_KR".equals(spf.getString("language_id",
                        "zh_CN")))
        {
            
            pListHK = getENResolver().getProvinceList(1);
            if (pListHK == null || pListHK.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = pListHK.size(); i < size; i++)
            {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
            }
            // Unlike the left tab, the center city list is checked once after all three branches.
            cListHK = getENResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
            
        }
        else if ("zh_CN".equals(spf.getString("language_id",
                "zh_CN")))
        {
            pListHK = getResolver().getProvinceList(1);
            if (pListHK == null || pListHK.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = pListHK.size(); i < size; i++)
            {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
            }
            cListHK = getResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }
        else
        {
            pListHK = getHKResolver().getProvinceList(1);
            if (pListHK == null || pListHK.size() <= 0)
            {
                return;
            }
            for (int i = 0, size = pListHK.size(); i < size; i++)
            {
                proListHK.add(pListHK.get(i).getProvince_name().toString());
            }
            cListHK = getHKResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }
        
        if (cListHK == null || cListHK.size() <= 0)
        {
            return;
        }
        for (int i = 0, size = cListHK.size(); i < size; i++)
        {
            ctyListHK.add(cListHK.get(i).getCity_name().toString());
        }
        
        // The Singapore arrays are used only when both the app locale and the sender's country are
        // SG; sendConstent must be non-null at this point.
        if ("SG".equals(LocaleHelper.getSFLocale(context).toString())
                && "SG".equals(sendConstent.getCountryId()))
        {
            strName = context.getResources().getStringArray(R.array.internationalArrayNamesg);
            strId = context.getResources().getStringArray(R.array.internationalArrayIdsg);
        }
        else
        {
            strName = context.getResources().getStringArray(R.array.internationalArrayName);
            strId = context.getResources().getStringArray(R.array.internationalArrayId);
        }
        if (strName == null || strId == null)
        {
            return;
        }
        
        internationList = new ArrayList<International>();
        // The loop runs over strName's length, so strId needs at least as many entries or the
        // index lookup throws.
        for (int i = 0; i < strName.length; i++)
        {
            international = new International();
            international.setInternationId(strId[i]);
            international.setInternationName(strName[i]);
            itnList.add(strName[i]);
            internationList.add(international);
        }
        
        // Each wheel starts at index 0, matching the city lists, which were loaded for the first
        // province of each tab.
        left_left.setAdapter(new StringAdapter(proList));
        left_left.setCyclic(false);
        left_left.setTEXT_SIZE(TEXTSIZE);
        left_left.setCurrentItem(0);
        left_center.setAdapter(new StringAdapter(ctyList));
        left_center.setCyclic(false);
        left_center.setTEXT_SIZE(TEXTSIZE);
        left_center.setCurrentItem(0);
        center_left.setAdapter(new StringAdapter(proListHK));
        center_left.setCyclic(false);
        center_left.setTEXT_SIZE(TEXTSIZE);
        center_left.setCurrentItem(0);
        center_right.setAdapter(new StringAdapter(ctyListHK));
        center_right.setCyclic(false);
        center_right.setTEXT_SIZE(TEXTSIZE);
        center_right.setCurrentItem(0);
        right_right.setAdapter(new StringAdapter(itnList));
        right_right.setCyclic(false);
        right_right.setTEXT_SIZE(TEXTSIZE);
        right_right.setCurrentItem(0);
        
        mViewFlipper.addView(view);
        // The interval is in milliseconds, so 3600000 is one hour between flips.
        mViewFlipper.setFlipInterval(3600000);
        
        // Full width and the width-based HEIGHT; being focusable, the popup takes focus while it
        // is shown.
        popup = new PopupWindow(mViewFlipper, ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popup.setFocusable(true);
        popup.update();
        
        // On a province change: re-query cities with the same language rule as the left-tab load,
        // rebuild ctyList, show the province with its first city, update addressConstent and reset
        // left_center to index 0.
        wheelListener_left_left = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (pList != null && pList.size() >= 0)
                {
                    if ("zh_CN".equals(spf.getString("language_id",
                            "zh_CN")))
                    {
                        cityList = getResolver().getCityList("province_id='"
                                + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
                    }
                    else if ("zh_TW".equals(spf.getString("language_id",
                            "zh_TW")))
                    {
                        cityList = getHKResolver().getCityList("province_id='"
                                + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
                    }
                    else
                    {
                        cityList = getENResolver().getCityList("province_id='"
                                + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
                    }
                    
                    // ctyList is cleared before the empty check, so an empty result leaves ctyList
                    // empty and returns before content or addressConstent change.
                    ctyList.clear();
                    if (cityList == null || cityList.size() <= 0)
                    {
                        return;
                    }
                    for (int i = 0, size = cityList.size(); i < size; i++)
                    {
                        ctyList.add(cityList.get(i).getCity_name().toString());
                    }
                    
                    str_text = content.getText().toString();
                    if (flag)
                    {
                        content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
                                + ctyList.get(0).toString());
                    }
                    else
                    {
                        content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
                                + ctyList.get(0).toString());
                    }
                    // The country id is not written here; it keeps whatever click or show last
                    // set.
                    addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_id());
                    addressConstent.setCityId(cityList.get(0).getCity_id());
                    addressConstent.setProvince_name(pList.get(left_left.getCurrentItem()).getProvince_name());
                    addressConstent.setCity_name(cityList.get(0).getCity_name());
                    addressConstent.setCountyId("CN");
                    addressConstent.setCountyId("");
                    
                    // A new adapter is set because ctyList now holds another province's cities;
                    // index 0 matches the city just written to content.
                    left_center.setAdapter(new StringAdapter(ctyList));
                    left_center.setCurrentItem(0);
                }
            }
        };
        
        // City change only: the province comes from left_left's current index, and the city from
        // the same index in both ctyList and cityList, which stay aligned because they are rebuilt
        // together.
        wheelListener_left_center = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                str_text = content.getText().toString();
                if (flag)
                {
                    content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
                            + ctyList.get(left_center.getCurrentItem()).toString());
                }
                else
                {
                    content.setText(proList.get(left_left.getCurrentItem()).toString() + "/"
                            + ctyList.get(left_center.getCurrentItem()).toString());
                }
                addressConstent.setProvinceId(pList.get(left_left.getCurrentItem()).getProvince_id());
                addressConstent.setProvince_name(pList.get(left_left.getCurrentItem()).getProvince_name());
                addressConstent.setCityId(cityList.get(left_center.getCurrentItem()).getCity_id());
                addressConstent.setCity_name(cityList.get(left_center.getCurrentItem()).getCity_name());
                addressConstent.setCountyId("CN");
                addressConstent.setCountyId("");
            }
        };
        
        // Same pattern as the left province listener, but over pListHK and cListHK with the center
        // tab's resolver rule; the HK/TW/MA test decides whether content and the country id
        // change.
        wheelListener_center_left = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (pListHK != null && pListHK.size() >= 0)
                {
                    if ("en_US".equals(spf.getString("language_id",
                            "zh_CN"))
                            || "ja_JP".equals(spf.getString("language_id",
                                    "zh_CN"))
                            || "ko_KR".equals(spf.getString("language_id",
                                    "zh_CN"))
                            || "zh_JP".equals(spf.getString("language_id",
                                    "zh_CN"))
                            || "zh_KR".equals(spf.getString("language_id",
                                    "zh_CN")))
                    {
                        cListHK = getENResolver().getCityList("province_id='"
                                + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
                    }
                    else
                    {
                        if ("zh_CN".equals(spf.getString("language_id",
                                "zh_CN")))
                        {
                            cListHK = getResolver().getCityList("province_id='"
                                    + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
                        }
                        else
                        {
                            cListHK = getHKResolver().getCityList("province_id='"
                                    + pListHK.get(center_left.getCurrentItem()).getProvince_id() + "'");
                        }
                    }
                    
                    // As on the left, clearing comes first, and an empty result returns before any
                    // output changes.
                    ctyListHK.clear();
                    if (cListHK == null || cListHK.size() <= 0)
                    {
                        return;
                    }
                    for (int i = 0, size = cListHK.size(); i < size; i++)
                    {
                        ctyListHK.add(cListHK.get(i).getCity_name().toString());
                    }
                    
                    str_text = content.getText().toString();
                    if ("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
                            || "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString())
                            || "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id().toString()))
                    {
                        if (flag)
                        {
                            content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
                                    + ctyListHK.get(0).toString());
                        }
                        else
                        {
                            content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
                                    + ctyListHK.get(0).toString());
                        }
                        addressConstent.setCountryId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
                    }
                    addressConstent.setProvinceId(pListHK.get(center_left.getCurrentItem()).getProvince_id());
                    addressConstent.setCityId(cListHK.get(0).getCity_id());
                    addressConstent.setProvince_name(pListHK.get(center_left.getCurrentItem()).getProvince_name());
                    addressConstent.setCity_name(cListHK.get(0).getCity_name());
                    addressConstent.setCountyId("");
                    
                    center_right.setAdapter(new StringAdapter(ctyListHK));
                    center_right.setCurrentItem(0);
                    
                }
            }
        };
        
        // Center city change, using one index on both ctyListHK and cListHK; unlike center_left
        // and click, it writes content whatever the selected province's country id is.
        wheelListener_center_right = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                str_text = content.getText().toString();
                if (flag)
                {
                    content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
                            + ctyListHK.get(center_right.getCurrentItem()).toString());
                }
                else
                {
                    content.setText(proListHK.get(center_left.getCurrentItem()).toString() + "/"
                            + ctyListHK.get(center_right.getCurrentItem()).toString());
                }
                addressConstent.setProvinceId(pListHK.get(center_left.getCurrentItem()).getProvince_id());
                addressConstent.setCityId(cListHK.get(center_right.getCurrentItem()).getCity_id());
                
                addressConstent.setProvince_name(pListHK.get(center_left.getCurrentItem()).getProvince_name());
                addressConstent.setCity_name(cListHK.get(center_right.getCurrentItem()).getCity_name());
                addressConstent.setCountyId(pListHK.get(center_left.getCurrentItem()).getCountry_id());
                addressConstent.setCountyId("");
            }
        };
        
        // International change: content shows the country name, the chosen id fills country,
        // province and city id, and the weight handling matches click's right tab.
        wheelListener_right = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                str_text = content.getText().toString();
                if (flag)
                {
                    content.setText(itnList.get(right_right.getCurrentItem()).toString());
                }
                else
                {
                    content.setText(itnList.get(right_right.getCurrentItem()).toString());
                }
                addressConstent.setCountryId(internationList.get(right_right.getCurrentItem()).getInternationId());
                addressConstent.setProvinceId(internationList.get(right_right.getCurrentItem()).getInternationId());
                addressConstent.setCityId(internationList.get(right_right.getCurrentItem()).getInternationId());
                addressConstent.setCountyId("");
                
                if (weightSelect)
                {
                    if ("US".equals(addressConstent.getCountryId()))
                    {
                        weightBean.setUint("0");
                        if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
                        {
                            weight.setText(weightBean.getWeight() + " " + argsRight[0]);
                        }
                    }
                    else
                    {
                        weightBean.setUint("0");
                        if (weightBean.getWeight() != null && !"".equals(weightBean.getWeight()))
                        {
                            weight.setText(weightBean.getWeight() + " " + argsRight[0]);
                        }
                    }
                }
                
            }
        };
        
        left_left.addChangingListener(wheelListener_left_left);
        left_center.addChangingListener(wheelListener_left_center);
        center_left.addChangingListener(wheelListener_center_left);
        center_right.addChangingListener(wheelListener_center_right);
        right_right.addChangingListener(wheelListener_right);
    }
    
    /**
     *
     * 显示省市区
     *
     * @param tv
     *            显示所选地址的控件
     * @param addressConstent
     *            已选省市
     * @param locationId
     *            显示位置
     * @param flag
     * @param zipLay
     * 
     * @param pos
     *            已选元素
     * @param needChange
     *            控件是否需要重新选择（点击进入重新选择）
     */
    public void show(TextView tv, AddressConstent addressConstent, int locationId, boolean flag,
            RelativeLayout zipLay, int pos, boolean needChange)
    {
        // Content, zipLay and addressConstent are stored before the popup check, so even a call
        // that returns early rebinds the target.
        this.flag = flag;
        
        content = tv;
        this.zipLay = zipLay;
        
        if (addressConstent != null)
        {
            this.addressConstent = addressConstent;
        }
        else
        {
            this.addressConstent = new AddressConstent();
        }
        str_text = content.getText().toString();
        if (popup == null)
        {
            return;
        }
        // An empty TextView gets the left-tab default of first province and first city with
        // country CN; zipLay must be non-null in that case. click(pos) then applies tab pos, and
        // needChange runs it a second time with the same result.
        if (str_text != null)
        {
            if ("".equals(str_text) && !str_text.contains("/"))
            {
                content.setText(proList.get(0).toString() + "/" + ctyList.get(0).toString());
                this.zipLay.setVisibility(View.GONE);
                this.addressConstent.setCountryId("CN");
                this.addressConstent.setProvinceId(pList.get(0).getProvince_id());
                this.addressConstent.setCityId(cityList.get(0).getCity_id());
                this.addressConstent.setProvince_name(pList.get(0).getProvince_name());
                this.addressConstent.setCity_name(cityList.get(0).getCity_name());
                this.addressConstent.setCountyId("");
            }
            
            click(pos);
        }
        
        if (needChange)
        {
            click(pos);
        }
        
        // Each call toggles: a showing popup is dismissed, otherwise it opens at the bottom of the
        // Activity over the view with id locationId, which must exist there.
        if (popup.isShowing())
        {
            popup.dismiss();
        }
        else
        {
            popup.showAtLocation((View) ((Activity)context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
            mViewFlipper.startFlipping();
        }
    }
    
    /**
     * Opens or dismisses through the four-argument show, then switches to tab what; the tab switch
     * runs even when the call only dismissed the popup.
     */
    public void show(TextView tv, AddressConstent addressConstent, int locationId, LinearLayout goodslay, int what)
    {
        show(tv, addressConstent, locationId, goodslay);
        if (popup == null)
        {
            return;
        }
        
        click(what);
        
    }
    
    /**
     * Same as the five-argument overload, also storing carrigeShowBean before the tab switch.
     */
    public void show(TextView tv, AddressConstent addressConstent, int locationId, LinearLayout goodslay, int what,
            CarrigeShowBean carrigeShowBean)
    {
        show(tv, addressConstent, locationId, goodslay);
        
        this.carrigeShowBean = carrigeShowBean;
        if (popup == null)
        {
            return;
        }
        
        click(what);
        
    }
    
    /**
     *
     * @param tv
     *            显示所选地址的控件
     * @param addressConstent
     *            已选省市
     * @param locationId
     *            显示位置
     * @param goodslay
     *            当前物品
     */
    public void show(TextView tv, AddressConstent addressConstent, int locationId, LinearLayout goodslay)
    {
        // This overload leaves zipLay and flag as earlier calls set them and does not switch tabs
        // itself.
        content = tv;
        if (addressConstent != null)
        {
            this.addressConstent = addressConstent;
        }
        else
        {
            this.addressConstent = new AddressConstent();
        }
        this.goodslay = goodslay;
        str_text = content.getText().toString();
        if (popup == null)
        {
            return;
        }
        // Empty text gets the left-tab default; unlike the seven-argument show, this does not hide
        // zipLay.
        if (str_text != null && "".equals(str_text) && !str_text.contains("/"))
        {
            content.setText(proList.get(0).toString() + "/" + ctyList.get(0).toString());
            
            this.addressConstent.setCountryId("CN");
            this.addressConstent.setProvinceId(pList.get(0).getProvince_id());
            this.addressConstent.setCityId(cityList.get(0).getCity_id());
            this.addressConstent.setCountyId("");
            this.addressConstent.setProvince_name(pList.get(0).getProvince_name());
            this.addressConstent.setCity_name(cityList.get(0).getCity_name());
            
        }
        
        if (popup.isShowing())
        {
            popup.dismiss();
        }
        else
        {
            popup.showAtLocation((View) ((Activity)context).findViewById(locationId), Gravity.BOTTOM, 0, 0);
            mViewFlipper.startFlipping();
        }
    }
    
    /**
     * The three getters differ only in the name passed to AddressResolverOS.getInstance: "region"
     * here, "region_hk" and "region_en" below, chosen per language in initWheel and the listeners.
     */
    private AddressResolverOS getResolver()
    {
        return AddressResolverOS.getInstance(context, "region");
    }
    
    private AddressResolverOS getHKResolver()
    {
        return AddressResolverOS.getInstance(context, "region_hk");
    }
    
    private AddressResolverOS getENResolver()
    {
        return AddressResolverOS.getInstance(context, "region_en");
    }
    
    /**
     * CarrigeShowBean keeps two static flags; isChoose decides which one this call sets, and
     * goodslay is hidden only when both are false. With isChoose true, ishow false and the second
     * flag true, goodslay stays visible.
     */
    private void setGoodsShow(boolean ishow)
    {
        if (CarrigeShowBean.isChoose())
        {
            CarrigeShowBean.setFirst(ishow);
            if (!CarrigeShowBean.isFirst() && !CarrigeShowBean.isSecond())
            {
                if (goodslay != null)
                    goodslay.setVisibility(View.GONE);
            }
            else
            {
                if (goodslay != null)
                    goodslay.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            CarrigeShowBean.setSecond(ishow);
            
            if (!CarrigeShowBean.isFirst() && !CarrigeShowBean.isSecond())
            {
                if (goodslay != null)
                    goodslay.setVisibility(View.GONE);
            }
            else
            {
                if (goodslay != null)
                    goodslay.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Null arguments return before anything changes, keeping the previous static state. Otherwise
     * both objects are stored statically and the unit labels loaded; tab switches update the
     * weight only after a call with isSelect true.
     */
    public void WeightSelect(boolean isSelect, WeightBean weightBean, TextView weight)
    {
        
        if (weightBean == null || weight == null)
        {
            return;
        }
        
        weightSelect = isSelect;
        
        AddreddSelectSG.weightBean = weightBean;
        AddreddSelectSG.weight = weight;
        
        // Needs this instance's context; the labels are then shared with every instance through
        // the static argsRight.
        argsRight = context.getResources().getStringArray(R.array.weightUnit);
    }
    
}
