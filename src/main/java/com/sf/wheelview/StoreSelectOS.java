/*
 * Builds a bottom popup of wheel pickers for choosing a store-search location under three tabs:
 * mainland province, city and county; a second province and city list; and a flat international
 * list. The constructor sizes text and popup height from screen width and locale. It then either
 * fills the address database on a worker thread and builds the wheels when childHandler receives
 * message 1111, or builds them at once. init reads lists from one of three AddressResolver tables
 * chosen by locale, binds them to wheels and registers change listeners that reload child lists.
 * Each listener writes the choice both as slash-joined text into the TextView given to show and,
 * through setContent, into specialAddressBean and addressConstent.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.AddressConstent;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.International;
import com.sf.bean.Province;
import com.sf.bean.SpecialAddressBean;
import com.sf.db.AddressDBHelper;
import com.sf.db.AddressResolver;
import com.sf.tools.DeviceHelper;
import com.sf.tools.Foreign;
import com.sf.tools.LocaleHelper;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/*
 * 营业厅查询弹出选择 
 */
public class StoreSelectOS
{
    /**
     * Wheels of the mainland tab, in order province, city, county; their current rows index pList,
     * cList and cnList and the matching display lists.
     */
    private WheelView left_left;
    private WheelView left_center;
    private WheelView left_right;
    /**
     * Single wheel of the international tab; its row indexes both itnList for display and
     * internationList for the stored id and name.
     */
    private WheelView right;
    /**
     * Wheels of the second tab: province and city rows index pListHK and cListHK, and center_right
     * is given conListHK.
     */
    private WheelView center_left;
    private WheelView center_center;
    private WheelView center_right;
    /**
     * Address object filled by setContent, which creates it when absent; show and selectInitData
     * replace it with a new one when they apply the default choice.
     */
    private SpecialAddressBean specialAddressBean;
    private Foreign foreign;
    /**
     * Holder passed in through show; setContent copies the province and city names into it, so it
     * must be set before any wheel changes.
     */
    private AddressConstent addressConstent;
    private Context context;
    /**
     * Target of setTextView, set by show; every listener and tab switch writes into it.
     */
    private TextView tv;
    /**
     * Root inflated from the storeaddress layout; wheels and tab containers are looked up in it,
     * and it becomes the only child of mViewFlipper.
     */
    private View view;

    private LinearLayout left_lay;
    private LinearLayout right_lay;
    private LinearLayout center_lay;

    /**
     * Id and name pairs built in init from the two international string arrays; null until init
     * reaches that step.
     */
    private List<International> internationList = null;
    /**
     * Mainland tab data: pList, cList and cnList hold the records, while proList, ctyList and
     * conList hold the display names at the same indexes, shortened outside zh_CN.
     */
    private List<Province> pList;
    private List<City> cList;
    private List<County> cnList;
    private List<String> proList;
    private List<String> ctyList;
    private List<String> conList;
    /**
     * Second tab data from getProvinceList(1) and the selected province's cities; proListHK and
     * ctyListHK mirror them index for index and are never shortened.
     */
    private List<Province> pListHK;
    private List<City> cListHK;
    private List<String> ctyListHK;
    private List<String> proListHK;
    private List<String> conListHK;
    /**
     * Names shown on the international wheel; init appends to it and nothing in this class clears
     * it.
     */
    private List<String> itnList = new ArrayList<String>();

    /**
     * Parallel resource arrays: strName[i] is the row shown and strId[i] is the id stored for that
     * row.
     */
    private String strName[];
    private String strId[];
    private RelativeLayout zip_code_layout;
    private PopupWindow popup;
    /**
     * Content of the popup; holds view as its only child and animates with menu_in and menu_out.
     */
    private ViewFlipper mViewFlipper;
    private International international;

    /**
     * Visible tab: 0 mainland, 1 second tab, 2 international. click ignores a request for the tab
     * already shown.
     */
    private int tabConfig = 0;

    /**
     * Table name given to the constructor, or region when that name is null or empty.
     */
    private String table;

    /**
     * Wheel text size chosen once in the constructor from screen width and locale, then applied to
     * every wheel in init.
     */
    private int TEXTSIZE;

    /**
     * Popup height in pixels passed to the PopupWindow constructor, chosen by the same width tiers
     * as the text size.
     */
    private int HEIGHT;

    /**
     * Private store sf_syt_address; its unLoadAddress flag, true when absent, decides whether the
     * database is written before the wheels are built.
     */
    private SharedPreferences preferences;

    /**
     * Requires an Activity as context: it is cast for the display metrics, the layout inflater and
     * later the popup anchor, and any other Context throws ClassCastException.
     */
    public StoreSelectOS(Context context, String tableName)
    {
        this.context = context;
        // The store search has no zip code row, so the tabs and wheels toggle a detached one.
        this.zip_code_layout = new RelativeLayout(context);
        if (tableName != null && !"".equals(tableName))
        {
            this.table = tableName;
        }
        else
        {
            this.table = "region";
        }

        // Width tiers are above 480, above 320, above 240, and the rest. For a width of 300 the
        // zh_CN branch picks size 15 and height 180 while other locales pick 13 and 180; above 480
        // both pick 45 and 450. The smallest tier also differs in height, 150 against 140.
        if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
        {
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480)
            {
                TEXTSIZE = 45;
                HEIGHT = 450;
            }
            else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320)
            {
                TEXTSIZE = 25;
                HEIGHT = 230;
            }
            else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240)
            {
                TEXTSIZE = 15;
                HEIGHT = 180;
            }
            else
            {
                TEXTSIZE = 11;
                HEIGHT = 150;
            }
        }
        else
        {
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480)
            {
                TEXTSIZE = 45;
                HEIGHT = 450;
            }
            else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320)
            {
                TEXTSIZE = 20;
                HEIGHT = 230;
            }
            else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240)
            {
                TEXTSIZE = 13;
                HEIGHT = 180;
            }
            else
            {
                TEXTSIZE = 8;
                HEIGHT = 140;
            }
        }

        // Inflated now so initTab and init can find views on the direct path; the database path
        // inflates again in childHandler before building anything.
        view = ((Activity) context).getLayoutInflater().inflate(R.layout.storeaddress, null);
        // 写入数据
        preferences = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
        // Defaults to true, so a store without the key takes the database path; the flag is only
        // read in this class.
        boolean unLoadAddress = preferences.getBoolean("unLoadAddress", true);
        if (unLoadAddress)
        {
            // Returns at once; the wheels and popup are built later on the handler's thread, so
            // until message 1111 arrives popup stays null and show does nothing.
            writeAddressDatabase();
        }
        else
        {
            // Order does not matter here, because initTab only looks up the three tab containers
            // in the same view.
            init();
            initTab();
        }
    }

    /**
     * Copies the raw sf_syt_address resource into SQLite off the calling thread, handing
     * childHandler to the helper so it can report back when the copy is done.
     */
    private void writeAddressDatabase()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AddressDBHelper.getInstance(context).writeDatabaseToSqlite((Activity) context, R.raw.sf_syt_address, childHandler);
            }
        }).start();
    }

    /**
     * The field initializer runs before the constructor body, so this handler already exists when
     * writeAddressDatabase passes it on. Made with the no-argument constructor, it delivers
     * messages on the looper of the thread that constructed this object, where building views is
     * allowed.
     */
    public Handler childHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // While isExit is true every message is dropped, so no views are built for a picker
            // marked as finished.
            if (!isExit)
            {
                switch (msg.what)
                {
                    // Message 1111 is taken as the signal that the database is ready: a fresh view
                    // replaces the constructor's one, and tabs and wheels are then built from it.
                    case 1111:
                    {
                        view = ((Activity) context).getLayoutInflater().inflate(R.layout.storeaddress, null);
                        initTab();
                        init();
                    }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Starts false and is read only by childHandler.
     */
    boolean isExit = false;

    /**
     * Finds the three tab containers that click shows and hides; init must also have run on the
     * same view for click to reach the wheels.
     */
    private void initTab()
    {
        left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
        center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
        right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
    }

    /**
     * Switches to tab 0, 1 or 2 only when it is not already current: shows that tab's container,
     * hides the other two, and rewrites the text and address from that tab's current wheel rows.
     * It then calls foreign.OnClick with 0 for the first two tabs and 1 for the international one.
     * Any other value does nothing.
     */
    private void click(int which)
    {
        switch (which)
        {
            case 0:
                if (tabConfig != 0)
                {
                    left_lay.setVisibility(View.VISIBLE);
                    center_lay.setVisibility(View.GONE);
                    right_lay.setVisibility(View.GONE);
                    tabConfig = 0;
                    // Restores the text from the mainland wheels' current rows, the same way
                    // wheelListener_left_right does, so switching back shows what was last picked
                    // there.
                    setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), cList.get(left_center
                            .getCurrentItem()).getCity_name().toString(), cnList.get(left_right.getCurrentItem()).getCounty_name()
                            .toString());
                    // The mainland tab hides the zip code row.
                    zip_code_layout.setVisibility(View.GONE);
                    setContent("CN", context.getResources().getString(R.string.mainland), pList.get(left_left.getCurrentItem())
                            .getProvince_id(), pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center
                            .getCurrentItem()).getCity_id(), cList.get(left_center.getCurrentItem()).getCity_name(), cnList
                            .get(left_right.getCurrentItem()).getCounty_id(), cnList.get(left_right.getCurrentItem())
                            .getCounty_name());
                    foreign.OnClick(0);
                }

                break;
            case 1:
                if (tabConfig != 1)
                {
                    left_lay.setVisibility(View.GONE);
                    center_lay.setVisibility(View.VISIBLE);
                    right_lay.setVisibility(View.GONE);
                    tabConfig = 1;

                    // Logs the country id of the selected second-tab province under the tag sos.
                    Log.i("sos", pListHK.get(center_left.getCurrentItem()).getCountry_id());

                    // Country ids HK, MA and TW hide the zip code row and any other id on this tab
                    // shows it; wheelListener_center_left applies the same rule when the province
                    // wheel moves.
                    if ("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id()) || "MA".equals(pListHK.get(center_left
                            .getCurrentItem()).getCountry_id()) || "TW".equals(pListHK.get(center_left.getCurrentItem())
                            .getCountry_id()))
                    {
                        zip_code_layout.setVisibility(View.GONE);
                    }
                    else
                    {
                        zip_code_layout.setVisibility(View.VISIBLE);
                    }

                    // An empty county makes setTextView produce two-part text such as A/B, and the
                    // county fields of the address stay empty.
                    setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(center_center
                            .getCurrentItem()).toString(), "");
                    // The selected province's country id is stored as the country id, with the
                    // hkmactw string as the country name.
                    setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK.get(center_left
                            .getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem()).getProvince_name(),
                            cListHK.get(center_center.getCurrentItem()).getCity_id(), cListHK.get(center_center.getCurrentItem()).getCity_name(),
                            "", "");
                    foreign.OnClick(0);
                }

                break;
            case 2:
                if (tabConfig != 2)
                {
                    left_lay.setVisibility(View.GONE);
                    center_lay.setVisibility(View.GONE);
                    right_lay.setVisibility(View.VISIBLE);
                    tabConfig = 2;
                    // The international tab always shows the zip code row.
                    zip_code_layout.setVisibility(View.VISIBLE);
                    // Only the country name is shown, with no slash; the stored address carries
                    // the country id and name with empty province, city and county fields.
                    setTextView(internationList.get(right.getCurrentItem()).getInternationName(), "", "");
                    setContent(internationList.get(right.getCurrentItem()).getInternationId(), internationList.get(
                            right.getCurrentItem()).getInternationName(), "", "", "", "", "", "");
                    foreign.OnClick(1);
                }
                break;
        }
    }

    /**
     * Loads all picker data, binds it to the wheels, creates the popup and wires the change
     * listeners. Any empty province or city list returns early, before the popup exists, which
     * leaves popup null and makes show a no-op.
     */
    private void init()
    {
        // The flipper is the popup's content, so the menu_in and menu_out animations are attached
        // to it.
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
        // All seven wheels are looked up in view, so init must run after view is inflated; on the
        // database path that is the view inflated in childHandler.
        left_left = (WheelView) view.findViewById(R.id.left_left);
        left_center = (WheelView) view.findViewById(R.id.left_center);
        left_right = (WheelView) view.findViewById(R.id.left_right);
        center_left = (WheelView) view.findViewById(R.id.center_left);
        center_center = (WheelView) view.findViewById(R.id.center_center);
        center_right = (WheelView) view.findViewById(R.id.center_right);
        right = (WheelView) view.findViewById(R.id.right);

        // The mainland data source depends on locale: zh_CN reads region, zh_TW reads region_hk,
        // and any other locale reads region_en.
        if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
        {
            // Argument 0 asks for the province list of the first tab; the second tab below passes
            // 1.
            pList = getResolver().getProvinceList(0);
            if (pList != null && pList.size() > 0)
            {
                proList = new ArrayList<String>();
                for (int i = 0, l = pList.size(); i < l; i++)
                {
                    // Inside this zh_CN branch the check holds, so names are kept whole here.
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        proList.add(pList.get(i).getProvince_name().toString());
                    }
                    else
                    {
                        // Outside zh_CN, provinces are cut to 8 characters and cities and counties
                        // to 16; a 20 character name keeps characters 0 to 7. Only the display
                        // lists are cut, so setContent still receives full names from the records.
                        if (pList.get(i).getProvince_name().toString().length() > 8)
                        {
                            proList.add(pList.get(i).getProvince_name().substring(0, 8));
                        }
                        else
                        {
                            proList.add(pList.get(i).getProvince_name().toString());
                        }
                    }
                }
            }
            else
            {
                return;
            }

            // Only the first province's cities are loaded, matching the wheels starting at row 0;
            // the filter is a where clause built by joining strings.
            cList = getResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
            if (cList != null && cList.size() > 0)
            {
                ctyList = new ArrayList<String>();
                for (int i = 0, l = cList.size(); i < l; i++)
                {
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        ctyList.add(cList.get(i).getCity_name().toString());
                    }
                    else
                    {
                        if (cList.get(i).getCity_name().toString().length() > 16)
                        {
                            ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
                        }
                        else
                        {
                            ctyList.add(cList.get(i).getCity_name().toString());
                        }
                    }
                }
            }
            else
            {
                return;
            }
            // Counties are looked up by the first city's name rather than its id.
            cnList = getResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
        }
        else if ("zh_TW".equals(LocaleHelper.getSFLang(context).toString()))
        {
            // Same steps as the zh_CN branch, reading the region_hk table.
            pList = getHKResolver().getProvinceList(0);
            if (pList != null && pList.size() > 0)
            {
                proList = new ArrayList<String>();
                for (int i = 0, l = pList.size(); i < l; i++)
                {
                    // The locale here is zh_TW, so this check fails and names are shortened by the
                    // 8 and 16 character limits.
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        proList.add(pList.get(i).getProvince_name().toString());
                    }
                    else
                    {
                        if (pList.get(i).getProvince_name().toString().length() > 8)
                        {
                            proList.add(pList.get(i).getProvince_name().substring(0, 8));
                        }
                        else
                        {
                            proList.add(pList.get(i).getProvince_name().toString());
                        }
                    }
                }
            }
            else
            {
                return;
            }

            cList = getHKResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
            if (cList != null && cList.size() > 0)
            {
                ctyList = new ArrayList<String>();
                for (int i = 0, l = cList.size(); i < l; i++)
                {
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        ctyList.add(cList.get(i).getCity_name().toString());
                    }
                    else
                    {
                        if (cList.get(i).getCity_name().toString().length() > 16)
                        {
                            ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
                        }
                        else
                        {
                            ctyList.add(cList.get(i).getCity_name().toString());
                        }
                    }
                }
            }
            else
            {
                return;
            }
            cnList = getHKResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
        }
        else
        {
            // Same steps against region_en, used for every locale other than zh_CN and zh_TW.
            pList = getENResolver().getProvinceList(0);
            if (pList != null && pList.size() > 0)
            {
                proList = new ArrayList<String>();
                for (int i = 0, l = pList.size(); i < l; i++)
                {
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        proList.add(pList.get(i).getProvince_name().toString());
                    }
                    else
                    {
                        if (pList.get(i).getProvince_name().toString().length() > 8)
                        {
                            proList.add(pList.get(i).getProvince_name().substring(0, 8));
                        }
                        else
                        {
                            proList.add(pList.get(i).getProvince_name().toString());
                        }
                    }
                }
            }
            else
            {
                return;
            }
            cList = getENResolver().getCityList("province_id='" + pList.get(0).getProvince_id() + "'");
            if (cList != null && cList.size() > 0)
            {
                ctyList = new ArrayList<String>();
                for (int i = 0, l = cList.size(); i < l; i++)
                {
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        ctyList.add(cList.get(i).getCity_name().toString());
                    }
                    else
                    {
                        if (cList.get(i).getCity_name().toString().length() > 16)
                        {
                            ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
                        }
                        else
                        {
                            ctyList.add(cList.get(i).getCity_name().toString());
                        }
                    }
                }
            }
            else
            {
                return;
            }
            // Single quotes in the city name are doubled so the quoted where clause stays intact;
            // a name A'B is sent as A''B.
            cnList = getENResolver().getCountyList("city_name='" + cList.get(0).getCity_name().replace("'", "''") + "'");
        }

        // Unlike provinces and cities, an empty county result does not return early; conList is
        // then not built in this step.
        if (cnList != null && cnList.size() > 0)
        {
            conList = new ArrayList<String>();
            for (int i = 0, l = cnList.size(); i < l; i++)
            {
                if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                {
                    conList.add(cnList.get(i).getCounty_name().toString());
                }
                else
                {
                    if (cnList.get(i).getCounty_name().toString().length() > 16)
                    {
                        conList.add(cnList.get(i).getCounty_name().toString().substring(0, 16));
                    }
                    else
                    {
                        conList.add(cnList.get(i).getCounty_name().toString());
                    }
                }
            }
        }

        // Second-tab source by locale: en_US, zh_JP and zh_KR read region_en, zh_CN reads region,
        // and every other locale, zh_TW included, reads region_hk. A locale in none of these lists
        // thus uses region_en for the mainland tab but region_hk here.
        if ("en_US".equals(LocaleHelper.getSFLang(context).toString()) || "zh_JP"
                .equals(LocaleHelper.getSFLang(context).toString()) || "zh_KR".equals(LocaleHelper.getSFLang(context).toString()))
        {
            // Argument 1 asks for the second tab's province list.
            pListHK = getENResolver().getProvinceList(1);
            if (pListHK != null && pListHK.size() > 0)
            {
                proListHK = new ArrayList<String>();
                for (int i = 0, l = pListHK.size(); i < l; i++)
                {
                    proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
            }
            else
            {
                return;
            }

            cListHK = getENResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }
        else if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
        {
            pListHK = getResolver().getProvinceList(1);
            if (pListHK != null && pListHK.size() > 0)
            {
                proListHK = new ArrayList<String>();
                for (int i = 0, l = pListHK.size(); i < l; i++)
                {
                    proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
            }
            else
            {
                return;
            }
            cListHK = getResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }
        else
        {
            pListHK = getHKResolver().getProvinceList(1);
            if (pListHK != null && pListHK.size() > 0)
            {
                proListHK = new ArrayList<String>();
                for (int i = 0, l = pListHK.size(); i < l; i++)
                {
                    proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
            }
            else
            {
                return;
            }
            cListHK = getHKResolver().getCityList("province_id='" + pListHK.get(0).getProvince_id() + "'");
        }

        // Second-tab city names are kept whole in every locale.
        if (cListHK != null && cListHK.size() > 0)
        {
            ctyListHK = new ArrayList<String>();
            for (int i = 0, l = cListHK.size(); i < l; i++)
            {
                ctyListHK.add(cListHK.get(i).getCity_name());
            }
        }
        else
        {
            return;
        }

        // The two resource arrays are read in step by index, so strId needs at least as many items
        // as strName.
        strName = context.getResources().getStringArray(R.array.internationalArrayName);
        strId = context.getResources().getStringArray(R.array.internationalArrayId);

        if (strName == null || strId == null)
        {
            return;
        }

        // strName[0] and strId[0] become the first International and the first wheel row; the
        // wheel shows itnList while listeners read the id from internationList at the same row.
        internationList = new ArrayList<International>();
        for (int i = 0; i < strName.length; i++)
        {
            international = new International();
            international.setInternationId(strId[i]);
            international.setInternationName(strName[i]);
            itnList.add(strName[i]);
            internationList.add(international);
        }

        // Each wheel gets its display list, no wraparound, the constructor's text size, and row 0,
        // the row the first-level lookups above were based on.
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

        // The flip interval is 60*10*1000*6 = 3,600,000 ms, one hour; the flipper holds only this
        // one view.
        mViewFlipper.addView(view);
        mViewFlipper.setFlipInterval(60 * 10 * 1000 * 6);
        // Full width and HEIGHT pixels tall; the background drawable and focus setting let the
        // PopupWindow take key input and close on an outside touch.
        popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popup.setFocusable(true);
        popup.update();

        // On a province change: reload that province's cities, then the first city's counties,
        // rebuild both lower wheels at row 0, and write the text and address with the first city
        // and county. The locale branches match init's mainland choices.
        wheelListener_left_left = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                {
                    List<City> cities = getResolver()
                            .getCityList("province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
                    // When the province has no cities, this returns before touching the city
                    // names. The wheels, text and address are then left as they were.
                    if (cities == null || cities.size() <= 0)
                    {
                        return;
                    }
                    else
                    {
                        cList = cities;
                        ctyList.clear();
                        for (int i = 0, l = cList.size(); i < l; i++)
                        {
                            if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                            {
                                ctyList.add(cList.get(i).getCity_name().toString());
                            }
                            else
                            {
                                if (cList.get(i).getCity_name().toString().length() > 16)
                                {
                                    ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
                                }
                                else
                                {
                                    ctyList.add(cList.get(i).getCity_name().toString());
                                }
                            }
                        }
                    }

                    // Counties follow the first city because the city wheel is reset to row 0
                    // below.
                    cnList = getResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");

                }
                else if ("zh_TW".equals(LocaleHelper.getSFLang(context).toString()))
                {

                    List<City> cities = getHKResolver().getCityList("province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
                    if (cities == null || cities.size() <= 0)
                    {
                        return;
                    }
                    else
                    {
                        cList = cities;
                        ctyList.clear();
                        for (int i = 0, l = cList.size(); i < l; i++)
                        {
                            if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                            {
                                ctyList.add(cList.get(i).getCity_name().toString());
                            }
                            else
                            {
                                if (cList.get(i).getCity_name().toString().length() > 16)
                                {
                                    ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
                                }
                                else
                                {
                                    ctyList.add(cList.get(i).getCity_name().toString());
                                }
                            }
                        }
                    }
                    cnList = getHKResolver().getCountyList("city_name='" + cList.get(0).getCity_name() + "'");
                }
                else
                {
                    List<City> cities = getENResolver()
                            .getCityList("province_id='" + pList.get(left_left.getCurrentItem()).getProvince_id() + "'");
                    if (cities == null || cities.size() <= 0)
                    {
                        return;
                    }
                    else
                    {
                        cList = cities;
                        ctyList.clear();
                        for (int i = 0, l = cList.size(); i < l; i++)
                        {
                            if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                            {
                                ctyList.add(cList.get(i).getCity_name().toString());
                            }
                            else
                            {
                                if (cList.get(i).getCity_name().toString().length() > 16)
                                {
                                    ctyList.add(cList.get(i).getCity_name().toString().substring(0, 16));
                                }
                                else
                                {
                                    ctyList.add(cList.get(i).getCity_name().toString());
                                }
                            }
                        }
                    }
                    cnList = getENResolver().getCountyList("city_name='" + cList.get(0).getCity_name().replace("'", "''") + "'");
                }
                // Clearing first leaves an empty county wheel when the new city has no counties;
                // otherwise a fresh list takes its place.
                conList.clear();
                if (cnList != null && cnList.size() > 0)
                {
                    conList = new ArrayList<String>();
                    for (int i = 0, l = cnList.size(); i < l; i++)
                    {

                        if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                        {
                            conList.add(cnList.get(i).getCounty_name().toString());
                        }
                        else
                        {
                            if (cnList.get(i).getCounty_name().toString().length() > 16)
                            {
                                conList.add(cnList.get(i).getCounty_name().toString().substring(0, 16));
                            }
                            else
                            {
                                conList.add(cnList.get(i).getCounty_name().toString());
                            }
                        }
                    }
                }

                // New adapters are set because the city and county lists changed, and resetting to
                // row 0 keeps each wheel within its list.
                left_center.setAdapter(new StringAdapter(ctyList));
                left_center.setCurrentItem(0);

                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                // When the first city has no counties, the text and address keep their previous
                // values although the wheels moved.
                if (cnList != null && cnList.size() > 0)
                {
                    setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), cList.get(0).getCity_name()
                            .toString(), cnList.get(0).getCounty_name().toString());
                    setContent("CN", context.getResources().getString(R.string.mainland), pList.get(left_left.getCurrentItem())
                            .getProvince_id(), pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(0).getCity_id(), cList
                            .get(0).getCity_name(), cnList.get(0).getCounty_id(), cnList.get(0).getCounty_name());
                }
            }
        };

        // On a city change: reload counties for the selected city, refill conList in place and
        // reset the county wheel to row 0.
        wheelListener_left_center = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                {
                    cnList = getResolver().getCountyList("city_name='" + cList.get(left_center.getCurrentItem()).getCity_name() + "'");
                }
                else if ("zh_TW".equals(LocaleHelper.getSFLang(context).toString()))
                {
                    cnList = getHKResolver().getCountyList("city_name='" + cList.get(left_center.getCurrentItem()).getCity_name() + "'");
                }
                else
                {
                    cnList = getENResolver().getCountyList("city_name='" + cList.get(left_center.getCurrentItem()).getCity_name().replace("'", "''") + "'");
                }
                conList.clear();
                if (cnList != null && cnList.size() > 0)
                {
                    for (int i = 0, l = cnList.size(); i < l; i++)
                    {
                        if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                        {
                            conList.add(cnList.get(i).getCounty_name().toString());
                        }
                        else
                        {
                            if (cnList.get(i).getCounty_name().toString().length() > 16)
                            {
                                conList.add(cnList.get(i).getCounty_name().toString().substring(0, 16));
                            }
                            else
                            {
                                conList.add(cnList.get(i).getCounty_name().toString());
                            }
                        }
                    }
                }
                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                if (cnList != null && cnList.size() > 0)
                {
                    // The text uses the display lists, which may be shortened, while setContent
                    // takes full names from the records at the same rows.
                    setTextView(proList.get(left_left.getCurrentItem()).toString(), ctyList.get(left_center.getCurrentItem())
                            .toString(), conList.get(0).toString());
                    setContent("CN", context.getResources().getString(R.string.mainland), pList.get(left_left.getCurrentItem())
                            .getProvince_id(), pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center
                            .getCurrentItem()).getCity_id(), cList.get(left_center.getCurrentItem()).getCity_name(), cnList.get(0)
                            .getCounty_id(), cnList.get(0).getCounty_name());
                }
            }
        };

        // A county change needs no lookup: it rewrites the text and address from the three wheel
        // rows.
        wheelListener_left_right = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                setTextView(pList.get(left_left.getCurrentItem()).getProvince_name().toString(), cList.get(left_center
                        .getCurrentItem()).getCity_name().toString(), cnList.get(left_right.getCurrentItem()).getCounty_name()
                        .toString());
                setContent("CN", context.getResources().getString(R.string.mainland), pList.get(left_left.getCurrentItem())
                        .getProvince_id(), pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center
                        .getCurrentItem()).getCity_id(), cList.get(left_center.getCurrentItem()).getCity_name(), cnList.get(left_right
                        .getCurrentItem()).getCounty_id(), cnList.get(left_right.getCurrentItem()).getCounty_name());
            }
        };

        // On a second-tab province change: set the zip code row by country id, reload the
        // province's cities from the table init used for this tab, and reset the city wheel to row
        // 0 with text and address for the first city.
        wheelListener_center_left = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if ("HK".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())
                        || "MA".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id())
                        || "TW".equals(pListHK.get(center_left.getCurrentItem()).getCountry_id()))
                {
                    zip_code_layout.setVisibility(View.GONE);
                }
                else
                {
                    zip_code_layout.setVisibility(View.VISIBLE);
                }
                if ("en_US".equals(LocaleHelper.getSFLang(context).toString()) || "zh_JP".equals(LocaleHelper.getSFLang(context)
                        .toString()) || "zh_KR".equals(LocaleHelper.getSFLang(context).toString()))
                {
                    cListHK = getENResolver().getCityList("province_id='" + pListHK.get(center_left.getCurrentItem()).getProvince_id()
                            + "'");
                }
                else
                {
                    if ("zh_CN".equals(LocaleHelper.getSFLang(context).toString()))
                    {
                        cListHK = getResolver().getCityList("province_id='" + pListHK.get(center_left.getCurrentItem())
                                .getProvince_id() + "'");
                    }
                    else
                    {
                        cListHK = getHKResolver().getCityList("province_id='" + pListHK.get(center_left.getCurrentItem())
                                .getProvince_id() + "'");
                    }

                }
                // ctyListHK is cleared before the empty check, so a province with no cities leaves
                // it empty and skips the text, address and adapter updates.
                ctyListHK.clear();
                if (cListHK == null || cListHK.size() <= 0)
                {
                    return;
                }
                else
                {
                    for (int i = 0, l = cListHK.size(); i < l; i++)
                    {
                        ctyListHK.add(cListHK.get(i).getCity_name());
                    }
                    if (cListHK.size() > 0)
                    {
                        setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(0).toString(), "");
                        setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK
                                .get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem())
                                .getProvince_name(), cListHK.get(0).getCity_id(), cListHK.get(0).getCity_name(), "", "");
                    }
                    else
                    {
                        setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(0).toString(), "");
                        setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK
                                .get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem())
                                .getProvince_name(), cListHK.get(0).getCity_id(), cListHK.get(0).getCity_name(), "", "");
                    }
                    // Adapters are set after the text, so both reflect the first city of the new
                    // province.
                    center_center.setAdapter(new StringAdapter(ctyListHK));
                    center_center.setCurrentItem(0);
                    center_right.setAdapter(new StringAdapter(conListHK));
                    center_right.setCurrentItem(0);
                }

            }
        };

        // On a second-tab city change: the text becomes province/city and the address carries the
        // country id with empty county fields; center_right is reset to row 0 as well.
        wheelListener_center_center = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                setTextView(proListHK.get(center_left.getCurrentItem()).toString(), ctyListHK.get(center_center.getCurrentItem())
                        .toString(), "");
                setContent(pListHK.get(center_left.getCurrentItem()).getCountry_id(), context.getResources().getString(R.string.hkmactw), pListHK
                        .get(center_left.getCurrentItem()).getProvince_id(), pListHK.get(center_left.getCurrentItem()).getProvince_name(),
                        cListHK.get(center_center.getCurrentItem()).getCity_id(), cListHK.get(center_center.getCurrentItem())
                                .getCity_name(), "", "");
                center_right.setAdapter(new StringAdapter(conListHK));
                center_right.setCurrentItem(0);
            }
        };

        // On an international change: the text is the country name alone and the address carries
        // only its id and name.
        wheelListener_right = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                setTextView(internationList.get(right.getCurrentItem()).getInternationName(), "", "");
                setContent(internationList.get(right.getCurrentItem()).getInternationId(), internationList.get(right.getCurrentItem())
                        .getInternationName(), "", "", "", "", "", "");

            }
        };

        // Listeners are attached last, after every wheel has an adapter and a start row.
        left_left.addChangingListener(wheelListener_left_left);
        left_center.addChangingListener(wheelListener_left_center);
        left_right.addChangingListener(wheelListener_left_right);
        center_left.addChangingListener(wheelListener_center_left);
        center_center.addChangingListener(wheelListener_center_center);
        right.addChangingListener(wheelListener_right);
    }

    private OnWheelChangedListener wheelListener_left_left;

    private OnWheelChangedListener wheelListener_left_center;

    private OnWheelChangedListener wheelListener_left_right;

    private OnWheelChangedListener wheelListener_center_left;

    private OnWheelChangedListener wheelListener_center_center;

    private OnWheelChangedListener wheelListener_right;

    /**
     * Toggles the popup for tv: a call while it is showing dismisses it, otherwise it opens at the
     * bottom of the view with id layId. It stores tv and addressConstent first, using a new
     * AddressConstent when null is passed, so later wheel changes write there. Does nothing while
     * popup is null.
     */
    public void show(TextView tv, int layId, AddressConstent addressConstent)
    {
        this.tv = tv;
        String content = tv.getText().toString();
        if (addressConstent != null)
        {
            this.addressConstent = addressConstent;
        }
        else
        {
            this.addressConstent = new AddressConstent();
        }
        if (popup != null)
        {
            // Text without a slash counts as not yet picked and is replaced by the first province,
            // city and county. Text from the international tab has no slash, so reopening after
            // that choice resets to the mainland defaults.
            if (content != null && !content.contains("/"))
            {
                left_left.setCurrentItem(0);
                setTextView(proList.get(0).toString(), ctyList.get(0).toString(), conList.get(0).toString());
                specialAddressBean = new SpecialAddressBean();
                setContent("CN", context.getResources().getString(R.string.mainland), pList.get(0).getProvince_id(), pList.get(0)
                        .getProvince_name(), cList.get(0).getCity_id(), cList.get(0).getCity_name(), cnList.get(0).getCounty_id(), cnList
                        .get(0).getCounty_name());
            }
            if (popup.isShowing())
            {
                popup.dismiss();
            }
            else
            {
                // The anchor is looked up in the Activity on each call, so layId must belong to
                // its current layout.
                popup.showAtLocation((View) ((Activity) context).findViewById(layId), Gravity.BOTTOM, 0, 0);
                mViewFlipper.startFlipping();
            }
        }
    }

    /**
     * Joins the non-empty parts with slashes: an empty city gives just the province, an empty
     * county gives A/B, otherwise A/B/C. The city is checked first, so a county given without a
     * city is dropped.
     */
    private void setTextView(String strProvince, String strCity, String strCounty)
    {
        if ("".equals(strCity))
        {
            tv.setText(strProvince);
        }
        else if ("".equals(strCounty))
        {
            tv.setText(strProvince + "/" + strCity);
        }
        else
        {
            tv.setText(strProvince + "/" + strCity + "/" + strCounty);
        }
    }

    /**
     * Copies all eight values into specialAddressBean, creating it when absent, mirrors the
     * province and city names into addressConstent, then hands both objects to getAddressContent.
     * addressConstent must already be set by show.
     */
    private void setContent(String countryId, String countryName, String provinceId, String provinceName, String cityId,
            String cityName, String countyId, String countyName)
    {
        if (specialAddressBean == null)
        {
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
        // Only province and city names reach addressConstent; country and county stay in
        // specialAddressBean alone.
        addressConstent.setProvince_name(provinceName);
        addressConstent.setCity_name(cityName);
        specialAddressBean.getAddressContent(specialAddressBean, addressConstent);
    }

    /**
     * Resolver for the region table; the three resolver getters differ only in table name and call
     * getInstance each time.
     */
    private AddressResolver getResolver()
    {
        return AddressResolver.getInstance(context, "region");
    }

    private AddressResolver getHKResolver()
    {
        return AddressResolver.getInstance(context, "region_hk");
    }

    private AddressResolver getENResolver()
    {
        return AddressResolver.getInstance(context, "region_en");
    }

    /**
     * Resets the text and address to the first province, city and county, the same defaults show
     * applies, with a new specialAddressBean.
     */
    private void selectInitData(String proCityStr)
    {
        setTextView(proList.get(0).toString(), ctyList.get(0).toString(), conList.get(0).toString());
        specialAddressBean = new SpecialAddressBean();
        setContent("CN", context.getResources().getString(R.string.mainland), pList.get(0).getProvince_id(), pList.get(0)
                .getProvince_name(), cList.get(0).getCity_id(), cList.get(0).getCity_name(), cnList.get(0).getCounty_id(), cnList.get(0)
                .getCounty_name());
    }

}
