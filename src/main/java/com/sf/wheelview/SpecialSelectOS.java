/*
 * Builds a bottom popup of wheel pickers for choosing a region under three tabs: mainland
 * province/city/county, a second province/city set whose entries carry country ids such as HK, MA
 * or TW, and international destinations from string arrays. The constructor sizes text and popup
 * by screen width, then sets up at once or after a worker-thread database import reports back to
 * the handler. init loads cascading lists through AddressResolver per locale and wires listeners
 * that re-query lower levels when an upper wheel moves. Each change goes through setTextView and
 * setContent, which write to the TextView, AddressConstent and callback that show supplies, so
 * show must come first.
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

public class SpecialSelectOS {

    /**
     * Containers for the three tabs' wheel groups; each branch of click makes exactly one of them
     * VISIBLE and the other two GONE.
     */
    private LinearLayout left_lay, center_lay, right_lay;
    /**
     * Supplied by show from the caller; the mainland tab hides it, the international tab shows it,
     * and the centre tab hides it only for country ids HK, MA and TW.
     */
    private RelativeLayout zip_code_layout;
    /**
     * Holds the inflated view as the popup's only child; init creates it afresh with slide-in and
     * slide-out animations.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Popup height in pixels, chosen together with TEXTSIZE in the constructor from the screen
     * width.
     */
    private int HEIGHT;
    private PopupWindow popup;
    private int TEXTSIZE;
    private TextView tabLeft, tabCenter, tabRight, tv;
    private WheelView center_left, center_center, center_right, right;
    private WheelView left_left, left_center, left_right;
    /**
     * Active tab: 0 mainland, 1 the HK/MA/TW set, 2 international. It starts at 0 and click
     * ignores a request for the tab already recorded, so click(0) on a first show changes nothing.
     */
    private int tabConfig = 0;
    private Context context;
    /**
     * pList/proList, cList/ctyList, cnList/conList, pListHK/proListHK, cListHK/ctyListHK and
     * internationList/itnList are built in the same order, so a wheel's current index picks the
     * matching record from the bean list while the string list feeds that wheel's adapter.
     */
    private List<Province> pList;
    private List<City> cList;
    private List<County> cnList;
    private List<Province> pListHK;
    private List<City> cListHK;
    private List<International> internationList = null;
    /**
     * Only itnList is created here; the other string lists stay null until init builds them, and
     * itnList is only ever appended to.
     */
    private List<String> proList, ctyList, conList, proListHK, ctyListHK,
            conListHK, itnList = new ArrayList<String>();
    private Foreign foreign;
    private String lang;
    /**
     * Scratch reference for init's loop; each iteration assigns a new International before adding
     * it, so the list holds distinct objects.
     */
    private International international;
    /**
     * Created lazily by setContent, or replaced by show when the label holds no slash; it receives
     * the full id and name set of each selection.
     */
    private SpecialAddressBean specialAddressBean;
    private AddressConstent addressConstent;
    private SharedPreferences preferences;
    private View view;
    private String table;
    private String[] strName, strId;
    /**
     * One listener per wheel except center_right; all are created in init and registered at its
     * very end.
     */
    private OnWheelChangedListener wheelListener_center_center, wheelListener_right,
            wheelListener_center_left, wheelListener_left_left,
            wheelListener_left_center, wheelListener_left_right;

    /**
     * The context must be an Activity, since it is cast to inflate the layout and to read display
     * metrics. When the preference says the address data is not yet loaded, init and initTab wait
     * for the import's handler message; otherwise they run here. Either way popup ends up non-null
     * only if init reaches its end.
     */
    public SpecialSelectOS(Context context, String table) {
        this.context = context;
        if (table == null || "".equals(table)) {
            this.table = "region";
        } else {
            this.table = table;
        }
        // The locale string picks both the size table below and, in init, which region table each
        // list is read from.
        lang = LocaleHelper.getSFLang(context).toString();
        // Widths use strict greater-than: 720 px gives text 45 and height 450 in any locale, while
        // exactly 480 px drops to the next step, 25/250 here and 20/250 otherwise. Below the top
        // step other locales get smaller text, and below 241 px also a height of 140 instead of
        // 150.
        if ("zh_CN".equals(lang)) {
            if (DeviceHelper.getDisplayMetrics(((Activity) context))
                    .widthPixels > 480) {
                TEXTSIZE = 45;
                HEIGHT = 450;
            } else if (DeviceHelper.getDisplayMetrics(((Activity) context))
                    .widthPixels > 320) {
                TEXTSIZE = 25;
                HEIGHT = 250;
            } else if (DeviceHelper.getDisplayMetrics(((Activity) context))
                    .widthPixels > 240) {
                TEXTSIZE = 15;
                HEIGHT = 200;
            } else {
                TEXTSIZE = 11;
                HEIGHT = 150;
            }
        } else {
            if (DeviceHelper.getDisplayMetrics(((Activity) context))
                    .widthPixels > 480) {
                TEXTSIZE = 45;
                HEIGHT = 450;
            } else if (DeviceHelper.getDisplayMetrics(((Activity) context))
                    .widthPixels > 320) {
                TEXTSIZE = 20;
                HEIGHT = 250;
            } else if (DeviceHelper.getDisplayMetrics(((Activity) context))
                    .widthPixels > 240) {
                TEXTSIZE = 13;
                HEIGHT = 200;
            } else {
                TEXTSIZE = 8;
                HEIGHT = 140;
            }
        }
        // On the import path this view is replaced in the handler, so initTab and init there bind
        // to the freshly inflated one.
        view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.specialaddress, null);

        preferences = context.getSharedPreferences("sf_syt_address",
                Context.MODE_PRIVATE);
        // The flag defaults to true when the preference has never been written, so that case takes
        // the import path.
        boolean load = preferences.getBoolean("unLoadAddress", true);
        if (load) {
            writeAddressDatabase();
        } else {
            init();
            initTab();
        }
    }

    /**
     * Runs the import from the raw resource off the main thread and passes childHandler to the
     * helper so completion can be signalled through it; all view setup waits for that message.
     */
    private void writeAddressDatabase() {
        new Thread(new Runnable() {
            public void run() {
                AddressDBHelper.getInstance(context)
                        .writeDatabaseToSqlite(
                                (Activity) context,
                                R.raw.sf_syt_address,
                                childHandler);
            }
        }).start();
    }

    /**
     * While true, childHandler drops every message, so a late import signal does no view work.
     */
    boolean isExit = false;
    /**
     * Created as part of construction, so the no-argument Handler binds to the constructing
     * thread's Looper and handleMessage runs there, not on the import thread.
     */
    public Handler childHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isExit)
                switch (msg.what) {
                    // address database import finished
                    case 1111:
                        // Re-inflating gives init a fresh view; initTab runs before init here, the
                        // reverse of the constructor path, which works because init touches no tab
                        // views.
                        view = ((Activity) context).getLayoutInflater()
                                .inflate(R.layout.specialaddress, null);
                        initTab();
                        init();
                        break;
                }
        }
    };

    /**
     * Binds the three tab labels and the wheel containers from the current view and routes each
     * tab's tap to click with its index. The containers found here are the ones click toggles, so
     * this must run on the same view init uses.
     */
    private void initTab() {
        tabLeft = (TextView) view.findViewById(R.id.tab_left);
        tabCenter = (TextView) view.findViewById(R.id.tab_center);
        tabRight = (TextView) view.findViewById(R.id.tab_right);
        left_lay = (LinearLayout) view.findViewById(R.id.left_lay);
        center_lay = (LinearLayout) view.findViewById(R.id.center_lay);
        right_lay = (LinearLayout) view.findViewById(R.id.right_lay);
        tabLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click(0);
            }
        });
        tabCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click(1);
            }
        });
        tabRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click(2);
            }
        });
    }

    /**
     * Switches the visible wheel group and tab backgrounds, then pushes the new tab's current
     * wheel positions into the label and address objects and tells the Foreign callback 0 for
     * either Chinese-region tab or 1 for international. A tap on the tab already active does
     * nothing. It reads zip_code_layout, foreign, tv and addressConstent, so show must have run.
     */
    private void click(int which) {
        switch (which) {
            case 0:
                // 修改tab
                if (tabConfig != 0) {
                    // 修改WheelView
                    left_lay.setVisibility(View.VISIBLE);
                    center_lay.setVisibility(View.GONE);
                    right_lay.setVisibility(View.GONE);

                    // 修改背景色
                    tabLeft.setBackgroundResource(R.drawable.pick_left_selected);
                    tabCenter
                            .setBackgroundResource(R.drawable.pick_center_normal);
                    tabRight
                            .setBackgroundResource(R.drawable.pick_right_normal);
                    tabConfig = 0;
                    // 修改提交的文字
                    setTextView(pList.get(left_left.getCurrentItem())
                            .getProvince_name().toString(), cList.get(
                            left_center.getCurrentItem()).getCity_name()
                            .toString(), cnList.get(left_right.getCurrentItem())
                            .getCounty_name().toString());
                    zip_code_layout.setVisibility(View.GONE);
                    // The mainland tab always reports country CN with the localised mainland name
                    // and all three levels filled.
                    setContent(
                            "CN",
                            context.getResources().getString(R.string.mainland),
                            pList.get(left_left.getCurrentItem())
                                    .getProvince_id(), pList.get(
                            left_left.getCurrentItem()).getProvince_name(),
                            cList.get(left_center.getCurrentItem())
                                    .getCity_id(),
                            cList.get(left_center.getCurrentItem())
                                    .getCity_name(), cnList.get(
                                    left_right.getCurrentItem()).getCounty_id(),
                            cnList.get(left_right.getCurrentItem())
                                    .getCounty_name());
                    foreign.OnClick(0);
                }
                break;
            case 1:
                // 修改tab
                if (tabConfig != 1) {
                    // 修改WheelView
                    left_lay.setVisibility(View.GONE);
                    center_lay.setVisibility(View.VISIBLE);
                    right_lay.setVisibility(View.GONE);
                    // 修改背景色
                    tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
                    tabCenter.setBackgroundResource(R.drawable.pick_center_select);
                    tabRight
                            .setBackgroundResource(R.drawable.pick_right_normal);
                    tabConfig = 1;
                    // 修改邮编
                    Log.i("sos", pListHK.get(center_left.getCurrentItem())
                            .getCountry_id());
                    // Zip is hidden only for country ids HK, MA and TW; any other id in the centre
                    // list shows it.
                    if ("HK".equals(pListHK.get(center_left.getCurrentItem())
                            .getCountry_id())
                            || "MA".equals(pListHK.get(
                            center_left.getCurrentItem()).getCountry_id())
                            || "TW".equals(pListHK.get(
                            center_left.getCurrentItem()).getCountry_id())) {
                        zip_code_layout.setVisibility(View.GONE);
                    } else {
                        zip_code_layout.setVisibility(View.VISIBLE);
                    }
                    // 修改提交的文字
                    setTextView(proListHK.get(center_left.getCurrentItem())
                            .toString(), ctyListHK.get(
                            center_center.getCurrentItem()).toString(), "");
                    // The country id comes from the selected entry while the country name is the
                    // one fixed string shared by this tab.
                    setContent(
                            pListHK.get(center_left.getCurrentItem())
                                    .getCountry_id(),
                            context.getResources()
                                    .getString(R.string.hkmactw),
                            pListHK.get(center_left.getCurrentItem())
                                    .getProvince_id(), pListHK.get(
                            center_left.getCurrentItem()).getProvince_name(),
                            cListHK.get(center_center.getCurrentItem())
                                    .getCity_id(),
                            cListHK.get(center_center.getCurrentItem())
                                    .getCity_name(), "", "");
                    foreign.OnClick(0);
                }
                break;
            case 2:
                // 修改tab
                if (tabConfig != 2) {
                    // 修改WheelView
                    left_lay.setVisibility(View.GONE);
                    center_lay.setVisibility(View.GONE);
                    right_lay.setVisibility(View.VISIBLE);
                    // 修改背景色
                    tabLeft.setBackgroundResource(R.drawable.pick_left_normal);
                    tabCenter
                            .setBackgroundResource(R.drawable.pick_center_normal);
                    tabRight.setBackgroundResource(R.drawable.pick_right_selected);
                    tabConfig = 2;
                    // 修改邮编
                    zip_code_layout.setVisibility(View.VISIBLE);
                    // 修改提交的文字
                    setTextView(internationList.get(right.getCurrentItem())
                            .getInternationName(), "", "");
                    setContent(internationList.get(right.getCurrentItem())
                            .getInternationId(), internationList.get(
                            right.getCurrentItem()).getInternationName(), "",
                            "", "", "", "", "");
                    foreign.OnClick(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads every list, fills the six wheels, builds the popup and registers listeners, in that
     * order. A null or empty province or city list on the way, or a missing international array,
     * returns early before the popup exists, leaving popup null so show does nothing; lists
     * already built stay as they are.
     */
    private void init() {
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.menu_out));
        // Wheel ids resolve against whichever view is current when init runs.
        left_left = (WheelView) view.findViewById(R.id.left_left);
        left_center = (WheelView) view.findViewById(R.id.left_center);
        left_right = (WheelView) view.findViewById(R.id.left_right);
        center_left = (WheelView) view.findViewById(R.id.center_left);
        center_center = (WheelView) view.findViewById(R.id.center_center);
        center_right = (WheelView) view.findViewById(R.id.center_right);
        right = (WheelView) view.findViewById(R.id.right);

        // Mainland lists come from region for zh_CN, region_hk for zh_TW and region_en for any
        // other locale; provinces and cities each need at least one entry or init stops.
        if ("zh_CN".equals(lang)) {
            // The 0 argument fetches the list shown on the mainland tab; the 1 used later fetches
            // the centre tab's entries, which carry country ids.
            pList = getResolver().getProvinceList(0);
            if (pList != null && pList.size() > 0) {
                proList = new ArrayList<String>();
                for (int i = 0, size = pList.size(); i < size; i++) {
                    // Inside this branch lang is zh_CN, so names go in at full length.
                    if ("zh_CN".equals(lang)) {
                        proList.add(pList.get(i).getProvince_name().toString());
                    } else {
                        if (pList.get(i).getProvince_name().toString().length() > 8) {
                            proList.add(pList.get(i).getProvince_name()
                                    .substring(0, 8));
                        } else {
                            proList.add(pList.get(i).getProvince_name()
                                    .toString());
                        }
                    }
                }
                // Cities start as those of the first province, matching the province wheel's start
                // at index 0; the id is embedded as a quoted SQL literal.
                cList = getResolver().getCityList(
                        "province_id='" + pList.get(0).getProvince_id() + "'");
                if (cList != null && cList.size() > 0) {
                    ctyList = new ArrayList<String>();
                    for (int i = 0, size = cList.size(); i < size; i++) {
                        if ("zh_CN".equals(lang)) {
                            ctyList.add(cList.get(i).getCity_name().toString());
                        } else {
                            if (cList.get(i).getCity_name().toString().length() > 16) {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString().substring(0, 16));
                            } else {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString());
                            }
                        }
                    }
                    // Counties are looked up by the first city's name, not its id.
                    cnList = getResolver().getCountyList(
                            "city_name='" + cList.get(0).getCity_name() + "'");
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if ("zh_TW".equals(lang)) {
            pList = getHKResolver().getProvinceList(0);
            if (pList != null && pList.size() > 0) {
                proList = new ArrayList<String>();
                for (int i = 0, size = pList.size(); i < size; i++) {
                    if ("zh_CN".equals(lang)) {
                        proList.add(pList.get(i).getProvince_name().toString());
                    } else {
                        // Outside zh_CN, province names longer than 8 characters show only their
                        // first 8, e.g. a 12-character name keeps characters 0 to 7; the bean in
                        // pList still holds the full name.
                        if (pList.get(i).getProvince_name().toString().length() > 8) {
                            proList.add(pList.get(i).getProvince_name()
                                    .substring(0, 8));
                        } else {
                            proList.add(pList.get(i).getProvince_name()
                                    .toString());
                        }
                    }
                }
                cList = getHKResolver().getCityList(
                        "province_id='" + pList.get(0).getProvince_id() + "'");
                if (cList != null && cList.size() > 0) {
                    ctyList = new ArrayList<String>();
                    for (int i = 0, size = cList.size(); i < size; i++) {
                        if ("zh_CN".equals(lang)) {
                            ctyList.add(cList.get(i).getCity_name().toString());
                        } else {
                            // City and county names are cut at 16 characters outside zh_CN, twice
                            // the province limit.
                            if (cList.get(i).getCity_name().toString().length() > 16) {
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
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            pList = getENResolver().getProvinceList(0);
            if (pList != null && pList.size() > 0) {
                proList = new ArrayList<String>();
                for (int i = 0, size = pList.size(); i < size; i++) {
                    if ("zh_CN".equals(lang)) {
                        proList.add(pList.get(i).getProvince_name().toString());
                    } else {
                        if (pList.get(i).getProvince_name().toString().length() > 8) {
                            proList.add(pList.get(i).getProvince_name()
                                    .substring(0, 8));
                        } else {
                            proList.add(pList.get(i).getProvince_name()
                                    .toString());
                        }
                    }
                }
                cList = getENResolver().getCityList(
                        "province_id='" + pList.get(0).getProvince_id() + "'");
                if (cList != null && cList.size() > 0) {
                    ctyList = new ArrayList<String>();
                    for (int i = 0, size = cList.size(); i < size; i++) {
                        if ("zh_CN".equals(lang)) {
                            ctyList.add(cList.get(i).getCity_name().toString());
                        } else {
                            if (cList.get(i).getCity_name().toString().length() > 16) {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString().substring(0, 16));
                            } else {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString());
                            }
                        }
                    }
                    // This query doubles each single quote in the city name so an apostrophe stays
                    // inside the SQL literal, e.g. one quote becomes two.
                    cnList = getENResolver().getCountyList(
                            "city_name='" + cList.get(0).getCity_name().replace("'", "''") + "'");
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // A null or empty county result does not stop init, unlike the province and city levels
        // above.
        if (cnList != null && cnList.size() > 0) {
            conList = new ArrayList<String>();
            for (int i = 0, size = cnList.size(); i < size; i++) {
                if ("zh_CN".equals(lang)) {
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

        // The centre tab's table mapping differs from the mainland one: en_US, zh_JP and zh_KR
        // read region_en, zh_CN reads region, and every other locale, zh_TW included, reads
        // region_hk. So a locale outside these four reads mainland names from region_en but these
        // from region_hk.
        if ("en_US".equals(lang) || "zh_JP".equals(lang)
                || "zh_KR".equals(lang)) {
            pListHK = getENResolver().getProvinceList(1);
            if (pListHK != null && pListHK.size() > 0) {
                proListHK = new ArrayList<String>();
                for (int i = 0, size = pListHK.size(); i < size; i++) {
                    // Centre-tab names are never truncated, in any locale.
                    proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
                cListHK = getENResolver().getCityList(
                        "province_id='" + pListHK.get(0).getProvince_id() + "'");
            } else {
                return;
            }
        } else if ("zh_CN".equals(lang)) {
            pListHK = getResolver().getProvinceList(1);
            if (pListHK != null && pListHK.size() > 0) {
                proListHK = new ArrayList<String>();
                for (int i = 0, size = pListHK.size(); i < size; i++) {
                    proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
                cListHK = getResolver().getCityList(
                        "province_id='" + pListHK.get(0).getProvince_id() + "'");
            } else {
                return;
            }
        } else {
            pListHK = getHKResolver().getProvinceList(1);
            if (pListHK != null && pListHK.size() > 0) {
                proListHK = new ArrayList<String>();
                for (int i = 0, size = pListHK.size(); i < size; i++) {
                    proListHK.add(pListHK.get(i).getProvince_name().toString());
                }
                cListHK = getHKResolver().getCityList(
                        "province_id='" + pListHK.get(0).getProvince_id() + "'");
            } else {
                return;
            }
        }
        // Only cities are loaded for the centre tab; no county list is built for it here.
        if (cListHK != null && cListHK.size() > 0) {
            ctyListHK = new ArrayList<String>();
            for (int i = 0, size = cListHK.size(); i < size; i++) {
                ctyListHK.add(cListHK.get(i).getCity_name());
            }
        } else {
            return;
        }
        // International entries come from two parallel resource arrays; the name array sets the
        // loop count, so the id array needs at least as many items.
        strName = context.getResources()
                .getStringArray(R.array.internationalArrayName);
        strId = context.getResources()
                .getStringArray(R.array.internationalArrayId);
        if (strName != null && strId != null) {
            internationList = new ArrayList<International>();
            for (int i = 0; i < strName.length; i++) {
                international = new International();
                international.setInternationId(strId[i]);
                international.setInternationName(strName[i]);
                itnList.add(strName[i]);
                internationList.add(international);
            }
        } else {
            return;
        }
        // Every wheel starts non-cyclic at index 0, in step with the lists above being built from
        // the first province and first city.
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
        // 60 * 60 * 1000 ms puts one hour between flips, and the flipper holds a single child.
        mViewFlipper.setFlipInterval(60 * 60 * 1000);
        // Width fills the parent and height is the pixel value picked from screen width in the
        // constructor.
        popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
        // A non-null background together with focus lets the popup close on an outside touch or
        // the back key.
        popup.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent)); // 设置背景
        popup.setFocusable(true);
        popup.update();

        // On a province change, re-queries cities for the new province and counties for its first
        // city, refills the display lists, resets the two lower wheels to 0 and reports province,
        // first city and first county. An empty city result returns after clearing ctyList and
        // before the wheels are re-adapted.
        wheelListener_left_left = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if ("zh_CN".equals(lang)) {
                    cList = getResolver().getCityList(
                            "province_id='"
                                    + pList.get(left_left.getCurrentItem())
                                    .getProvince_id() + "'");
                    // ctyList is refilled in place rather than replaced.
                    ctyList.clear();
                    if (cList != null && cList.size() > 0) {
                        for (int i = 0, size = cList.size(); i < size; i++) {
                            if ("zh_CN".equals(lang)) {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString());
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
                        cnList = getResolver().getCountyList(
                                "city_name='" + cList.get(0).getCity_name()
                                        + "'");
                    } else {
                        return;
                    }
                } else if ("zh_TW".equals(lang)) {
                    cList = getHKResolver().getCityList(
                            "province_id='"
                                    + pList.get(left_left.getCurrentItem())
                                    .getProvince_id() + "'");
                    ctyList.clear();
                    if (cList != null && cList.size() > 0) {
                        for (int i = 0, size = cList.size(); i < size; i++) {
                            if ("zh_CN".equals(lang)) {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString());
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
                                "city_name='" + cList.get(0).getCity_name()
                                        + "'");
                    } else {
                        return;
                    }
                } else {
                    cList = getENResolver().getCityList(
                            "province_id='"
                                    + pList.get(left_left.getCurrentItem())
                                    .getProvince_id() + "'");
                    ctyList.clear();
                    if (cList != null && cList.size() > 0) {
                        for (int i = 0, size = cList.size(); i < size; i++) {
                            if ("zh_CN".equals(lang)) {
                                ctyList.add(cList.get(i).getCity_name()
                                        .toString());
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
                                "city_name='" + cList.get(0).getCity_name().replace("'", "''")
                                        + "'");
                    } else {
                        return;
                    }
                }
                // conList is cleared, then replaced by a new list only when counties exist; with
                // none, the county wheel gets the empty list and the label and bean are left as
                // they were.
                conList.clear();
                if (cnList != null && cnList.size() > 0) {
                    conList = new ArrayList<String>();
                    for (int i = 0, size = cnList.size(); i < size; i++) {
                        if ("zh_CN".equals(lang)) {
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
                // The lower wheels go back to index 0 so their positions line up with the first
                // city and county reported below.
                left_center.setAdapter(new StringAdapter(ctyList));
                left_center.setCurrentItem(0);
                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                if (cnList != null && cnList.size() > 0) {
                    setTextView(pList.get(left_left.getCurrentItem())
                            .getProvince_name().toString(), cList.get(0)
                            .getCity_name().toString(),
                            cnList.get(0).getCounty_name().toString());
                    setContent(
                            "CN",
                            context.getResources().getString(R.string.mainland),
                            pList.get(left_left.getCurrentItem())
                                    .getProvince_id(), pList.get(
                            left_left.getCurrentItem()).getProvince_name(),
                            cList.get(0).getCity_id(),
                            cList.get(0).getCity_name(), cnList.get(0)
                                    .getCounty_id(), cnList.get(0)
                                    .getCounty_name());
                }
            }
        };

        // On a city change, re-queries counties for the selected city, doubling quotes in every
        // table, resets the county wheel and reports either the first county or, when there is
        // none, province and city alone.
        wheelListener_left_center = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if ("zh_CN".equals(lang)) {
                    cnList = getResolver().getCountyList(
                            "city_name='"
                                    + cList.get(left_center.getCurrentItem())
                                    .getCity_name().replace("'", "''") + "'");
                } else if ("zh_TW".equals(lang)) {
                    cnList = getHKResolver().getCountyList(
                            "city_name='"
                                    + cList.get(left_center.getCurrentItem())
                                    .getCity_name().replace("'", "''") + "'");
                } else {
                    cnList = getENResolver().getCountyList(
                            "city_name='"
                                    + cList.get(left_center.getCurrentItem())
                                    .getCity_name().replace("'", "''") + "'");
                }
                conList.clear();
                if (cnList != null && cnList.size() > 0) {
                    for (int i = 0, size = cnList.size(); i < size; i++) {
                        if ("zh_CN".equals(lang)) {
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
                if (cnList != null && cnList.size() > 0) {
                    // This arm labels from the display lists, so outside zh_CN the shown names can
                    // be the truncated forms, while the other arm and setContent use full names.
                    setTextView(proList.get(left_left.getCurrentItem())
                            .toString(), ctyList
                            .get(left_center.getCurrentItem()).toString(),
                            (conList.get(0).toString()));
                    setContent(
                            "CN",
                            context.getResources().getString(R.string.mainland),
                            pList.get(left_left.getCurrentItem())
                                    .getProvince_id(), pList.get(
                            left_left.getCurrentItem()).getProvince_name(),
                            cList.get(left_center.getCurrentItem())
                                    .getCity_id(),
                            cList.get(left_center.getCurrentItem())
                                    .getCity_name(), cnList.get(0)
                                    .getCounty_id(), cnList.get(0)
                                    .getCounty_name());
                } else {
                    setTextView(pList.get(left_left.getCurrentItem())
                            .getProvince_name().toString(), cList.get(
                            left_center.getCurrentItem()).getCity_name()
                            .toString(), "");
                    setContent(
                            "CN",
                            context.getResources().getString(R.string.mainland),
                            pList.get(left_left.getCurrentItem())
                                    .getProvince_id(), pList.get(
                            left_left.getCurrentItem()).getProvince_name(),
                            cList.get(left_center.getCurrentItem())
                                    .getCity_id(),
                            cList.get(left_center.getCurrentItem())
                                    .getCity_name(),
                            "", "");
                }
            }
        };

        // Reads all three mainland wheels and reports that exact combination; it re-queries
        // nothing.
        wheelListener_left_right = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setTextView(pList.get(left_left.getCurrentItem())
                        .getProvince_name().toString(), cList.get(
                        left_center.getCurrentItem()).getCity_name().toString(),
                        cnList.get(left_right.getCurrentItem()).getCounty_name()
                                .toString());
                setContent(
                        "CN",
                        context.getResources().getString(R.string.mainland),
                        pList.get(left_left.getCurrentItem()).getProvince_id(),
                        pList.get(left_left.getCurrentItem()).getProvince_name(),
                        cList.get(left_center.getCurrentItem()).getCity_id(),
                        cList.get(left_center.getCurrentItem()).getCity_name(),
                        cnList.get(left_right.getCurrentItem()).getCounty_id(),
                        cnList.get(left_right.getCurrentItem()).getCounty_name());
            }
        };

        // On a centre-province change, toggles the zip field by country id, re-queries that
        // entry's cities, reports the province with its first city and resets the centre wheels.
        // With no cities it returns right after clearing ctyListHK, before any adapter is reset.
        wheelListener_center_left = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if ("HK".equals(pListHK.get(center_left.getCurrentItem())
                        .getCountry_id())
                        || "MA".equals(pListHK.get(center_left.getCurrentItem())
                        .getCountry_id())
                        || "TW".equals(pListHK.get(
                        center_left.getCurrentItem()).getCountry_id())) {
                    zip_code_layout.setVisibility(View.GONE);
                } else {
                    zip_code_layout.setVisibility(View.VISIBLE);
                }
                // Same locale-to-table mapping init uses for this tab.
                if ("en_US".equals(lang) || "zh_JP".equals(lang)
                        || "zh_KR".equals(lang)) {
                    cListHK = getENResolver().getCityList(
                            "province_id='"
                                    + pListHK.get(center_left.getCurrentItem())
                                    .getProvince_id() + "'");
                } else if ("zh_CN".equals(lang)) {
                    cListHK = getResolver().getCityList(
                            "province_id='"
                                    + pListHK.get(center_left.getCurrentItem())
                                    .getProvince_id() + "'");
                } else {
                    cListHK = getHKResolver().getCityList(
                            "province_id='"
                                    + pListHK.get(center_left.getCurrentItem())
                                    .getProvince_id() + "'");
                }
                ctyListHK.clear();
                if (cListHK != null && cListHK.size() > 0) {
                    for (int i = 0, size = cListHK.size(); i < size; i++) {
                        ctyListHK.add(cListHK.get(i).getCity_name());
                    }
                    // Both arms report the first city, so index 0 of the reset city wheel matches
                    // the bean.
                    if (cListHK.size() > 0) {
                        setTextView(proListHK.get(center_left.getCurrentItem())
                                .toString(), ctyListHK.get(0).toString(), "");
                        setContent(
                                pListHK.get(center_left.getCurrentItem())
                                        .getCountry_id(), context
                                        .getResources().getString(
                                                R.string.hkmactw),
                                pListHK.get(center_left.getCurrentItem())
                                        .getProvince_id(), pListHK.get(
                                        center_left.getCurrentItem())
                                        .getProvince_name(), cListHK.get(0)
                                        .getCity_id(), cListHK.get(0)
                                        .getCity_name(), "", "");
                    } else {
                        setTextView(proListHK.get(center_left.getCurrentItem())
                                .toString(), ctyListHK.get(0).toString(), "");
                        setContent(
                                pListHK.get(center_left.getCurrentItem())
                                        .getCountry_id(), context
                                        .getResources().getString(
                                                R.string.hkmactw),
                                pListHK.get(center_left.getCurrentItem())
                                        .getProvince_id(), pListHK.get(
                                        center_left.getCurrentItem())
                                        .getProvince_name(), cListHK.get(0)
                                        .getCity_id(), cListHK.get(0)
                                        .getCity_name(), "", "");
                    }
                } else {
                    return;
                }
                // Adapters are reset after label and bean were updated; index 0 matches the first
                // city already reported.
                center_center.setAdapter(new StringAdapter(ctyListHK));
                center_center.setCurrentItem(0);
                center_right.setAdapter(new StringAdapter(conListHK));
                center_right.setCurrentItem(0);
            }
        };

        // On a centre-city change, reports the selected province and city with no county, then
        // re-points center_right at conListHK and resets it to index 0.
        wheelListener_center_center = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setTextView(
                        proListHK.get(center_left.getCurrentItem()).toString(),
                        ctyListHK.get(center_center.getCurrentItem()).toString(),
                        "");
                setContent(pListHK.get(center_left.getCurrentItem())
                        .getCountry_id(), context.getResources().getString(
                        R.string.hkmactw), pListHK.get(
                        center_left.getCurrentItem()).getProvince_id(), pListHK
                        .get(center_left.getCurrentItem()).getProvince_name(),
                        cListHK.get(center_center.getCurrentItem())
                                .getCity_id(), cListHK.get(
                        center_center.getCurrentItem()).getCity_name(), "", "");
                center_right.setAdapter(new StringAdapter(conListHK));
                center_right.setCurrentItem(0);
            }
        };

        // Reports only the selected destination's id and name; province, city and county fields
        // become empty strings.
        wheelListener_right = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setTextView(internationList.get(right.getCurrentItem())
                        .getInternationName(), "", "");
                setContent(internationList.get(right.getCurrentItem())
                        .getInternationId(), internationList.get(
                        right.getCurrentItem()).getInternationName(), "", "",
                        "", "", "", "");
            }
        };

        // Listeners are added only after every wheel was set to index 0, so that initial
        // positioning triggers no re-queries.
        left_left.addChangingListener(wheelListener_left_left);
        left_center.addChangingListener(wheelListener_left_center);
        left_right.addChangingListener(wheelListener_left_right);
        center_left.addChangingListener(wheelListener_center_left);
        center_center.addChangingListener(wheelListener_center_center);
        right.addChangingListener(wheelListener_right);
    }

    /**
     * Toggles the popup: a call while it is showing dismisses it, otherwise it is shown at the
     * bottom over the view with id lay and the choose tab is activated. The arguments are stored
     * first because click and all listeners write to them; when init did not finish, popup is null
     * and only these fields change.
     */
    public void show(TextView tv, int lay, AddressConstent addressConstent,
                     RelativeLayout zip_code_layout, Foreign foreign, int choose) {
        this.foreign = foreign;
        this.tv = tv;
        this.zip_code_layout = zip_code_layout;
        // A label without a slash counts as no earlier choice, since setTextView puts a slash
        // between every two parts it joins.
        String str = tv.getText().toString();
        if (addressConstent != null) {
            this.addressConstent = addressConstent;
        } else {
            this.addressConstent = new AddressConstent();
        }
        if (popup != null) {
            if (str != null && !str.contains("/")) {
                // Defaults to the first mainland province, city and county, so proList, ctyList
                // and conList each need a first entry; the fresh bean drops values from any
                // earlier selection.
                setTextView(proList.get(0).toString(), ctyList.get(0)
                        .toString(), conList.get(0).toString());
                specialAddressBean = new SpecialAddressBean();
                setContent("CN", context.getResources().getString(
                        R.string.mainland), pList.get(0).getProvince_id(), pList
                        .get(0).getProvince_name(), cList.get(0).getCity_id(),
                        cList.get(0).getCity_name(), cnList.get(0)
                                .getCounty_id(), cnList.get(0).getCounty_name());
            }
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.showAtLocation((View) ((Activity) context).findViewById(lay),
                        Gravity.BOTTOM, 0, 0);
                mViewFlipper.startFlipping();
                // Runs after showing so the requested tab's wheels are visible; a choose equal to
                // the recorded tab changes nothing, and tabConfig carries over between shows.
                click(choose);
            }
        }
    }

    /**
     * Joins non-empty parts with a slash, checking the city first: an empty city gives the
     * province alone even when a county is passed, so (A, "", C) gives A, (A, B, "") gives A/B and
     * (A, B, C) gives A/B/C.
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
     * Overwrites all eight bean fields on each call, copies only province and city names to
     * addressConstent, then passes both to getAddressContent. addressConstent is set only in show,
     * so this needs show to have run.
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
        addressConstent.setProvince_name(provinceName);
        addressConstent.setCity_name(cityName);
        specialAddressBean.getAddressContent(specialAddressBean,
                addressConstent);
    }

    /**
     * Each lookup in this class asks AddressResolver.getInstance again per call instead of keeping
     * a resolver in a field; the three helpers differ only in table name.
     */
    private AddressResolver getResolver() {
        return AddressResolver.getInstance(context, "region");
    }

    private AddressResolver getHKResolver() {
        return AddressResolver.getInstance(context, "region_hk");
    }

    private AddressResolver getENResolver() {
        return AddressResolver.getInstance(context, "region_en");
    }
}
