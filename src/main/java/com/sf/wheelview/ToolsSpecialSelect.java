/*
 * Drives a three-wheel province, city and county picker shown in a popup at the bottom of an
 * activity, and writes the choice into a TextView and a SpecialAddressBean. Each constructor sizes
 * the wheels from screen width. It then either calls init directly or, when the "unLoadAddress"
 * preference is true or missing, first runs AddressDBHelper on a background thread with
 * childHandler, whose message 1111 re-inflates the layout and runs init. init fills the wheels
 * from AddressResolver and registers one listener per wheel; each listener reloads the wheels
 * below it and refreshes the text and bean. show toggles the popup and prefills from the first
 * entries.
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

public class ToolsSpecialSelect {

    /**
     * When true, childHandler drops every message, so a late 1111 message no longer rebuilds the
     * picker.
     */
    boolean isExit = false;
    /**
     * Inflated triblewheel layout holding the three wheels. childHandler replaces it with a fresh
     * inflation before its init looks the wheels up in it.
     */
    private View view;
    /**
     * Province wheel; its current item indexes both pList and proList.
     */
    private WheelView left_left;
    /**
     * City wheel, indexed into cList and ctyList, which are reloaded whenever the province wheel
     * changes.
     */
    private WheelView left_center;
    /**
     * County wheel, indexed into cnList and conList.
     */
    private WheelView left_right;
    /**
     * Stays null until init gets past every early return; show does nothing while it is null.
     */
    private PopupWindow popup;
    private Context context;
    /**
     * Target of every setTextView call, set by show, so the listeners write into whichever
     * TextView the last show call passed.
     */
    private TextView tv;
    /**
     * Holds view as its only child and serves as the popup's content.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Text size for all three wheels, and the popup height in pixels below, picked in the
     * constructor from screen width and lang.
     */
    private int TEXTSIZE;
    private int HEIGHT;
    private SharedPreferences preferences;
    private String lang;
    private String locale;
    private String table;
    private FillOrderListAdapter fillorderListAdapter;
    /**
     * When true and locale is "CN", wheel changes look up delivery entries and may remove row 1
     * through fillorderListAdapter.
     */
    private boolean isSenderRow;
    /**
     * Set to 0 by the listeners whenever they remove row 1.
     */
    private int hiht;
    /**
     * Passed with specialAddressBean to getAddressContent on every setContent; show replaces a
     * null argument with a new instance.
     */
    private AddressConstent addressConstent;
    /**
     * Receives the ids and names of the current selection in setContent; created lazily there, or
     * fresh in show.
     */
    private SpecialAddressBean specialAddressBean;
    LinearLayout itemZipCodeLayout;
    /**
     * Only its size is read here: row 1 is removed only while it holds two or more entries.
     */
    List<FillOrderBean> list;

    // 地市数据
    private List<Province> pList;
    /**
     * pList holds province records and proList their display strings at the same indexes, and the
     * wheel's current item indexes both, so they must stay in step. The same pairing holds for
     * cList with ctyList and cnList with conList.
     */
    private List<String> proList;
    private List<City> cList;
    private List<String> ctyList;
    private List<County> cnList;
    private List<String> conList;
    // 事件监听
    private OnWheelChangedListener wheelListener_left_left;
    /**
     * Created at the end of init, which returns first for any lang other than "zh_CN". These
     * listeners therefore only exist under zh_CN, and their lang checks always pass.
     */
    private OnWheelChangedListener wheelListener_left_center;
    private OnWheelChangedListener wheelListener_left_right;

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that constructed this object. It is passed to writeDatabaseToSqlite, and on that path
     * a 1111 message arriving here is what builds the picker.
     */
    public Handler childHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isExit) {
                switch (msg.what) {
                // Re-inflates before init so the wheels are looked up in a fresh view rather than
                // the one the constructor inflated.
                case 1111:
                    view = ((Activity) context).getLayoutInflater().inflate(
                            R.layout.triblewheel, null);
                    init();
                    break;
                default:
                    break;
                }
            }
        }
    };
    /**
     * Sizes the wheels, then builds the picker now or loads the address database first. For
     * example, a 720-pixel-wide screen passes the first test (over 480) in either lang branch and
     * gets TEXTSIZE 45 and HEIGHT 450. A 300-pixel screen gets 15 and 200 under zh_CN but 13 and
     * 200 otherwise.
     */
    public ToolsSpecialSelect(final Context context, final String table, EditText new_et){
        this.context = context;
        lang = LocaleHelper.getSFLang(context).toString();
        locale = LocaleHelper.getSFLocale(context).toString();
        // A null or empty table falls back to "region".
        if (table != null && !"".equals(table)) {
            this.table = table;
        } else {
            this.table = "region";
        }
        // The comparisons are strict: a width of exactly 480 falls to the second branch, giving
        // TEXTSIZE 20 and HEIGHT 250.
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
        // Inflated here so the view exists on both paths; on the database path childHandler
        // inflates again before its init.
        view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.triblewheel, null);
        preferences = context.getSharedPreferences("sf_syt_address",
                Context.MODE_PRIVATE);
        // A missing preference reads as true, so the database path is taken and init waits for
        // childHandler. With false, init runs synchronously here, and the popup exists when the
        // constructor returns.
        boolean unLoadAddress = preferences.getBoolean("unLoadAddress", true);
        if (unLoadAddress) {
            writeAddressDatabase();
        } else {
            init();
        }
    }

    /**
     * Same flow as the other constructor, but it also stores the adapter, rows, hiht and
     * isSenderRow that the listeners' delivery checks read. Its zh_CN widths add a step above 800
     * pixels: a 1080-pixel screen gets TEXTSIZE 42 and HEIGHT 600, and a 720-pixel one 42 and 450,
     * against 45 and 450 outside zh_CN.
     */
    public ToolsSpecialSelect(final Context context, final String table,
                              FillOrderListAdapter fillorderListAdapter, List<FillOrderBean> list, int hiht, LinearLayout itemZipCodeLayout, boolean isSenderRow) {
        this.fillorderListAdapter = fillorderListAdapter;
        this.itemZipCodeLayout = itemZipCodeLayout;
        this.context = context;
        this.list = list;
        this.hiht = hiht;
        this.isSenderRow = isSenderRow;
        lang = LocaleHelper.getSFLang(context).toString();
        locale = LocaleHelper.getSFLocale(context).toString();
        if (table != null && !"".equals(table)) {
            this.table = table;
        } else {
            this.table = "region";
        }
        if ("zh_CN".equals(lang)) {
            if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 800) {
                TEXTSIZE = 42;
                HEIGHT = 600;
            } else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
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
                R.layout.triblewheel, null);
        preferences = context.getSharedPreferences("sf_syt_address",
                Context.MODE_PRIVATE);
        boolean unLoadAddress = preferences.getBoolean("unLoadAddress", true);
        if (unLoadAddress) {
            writeAddressDatabase();
        } else {
            init();
        }
    }
    /**
     * Runs writeDatabaseToSqlite on a new thread with the raw sf_syt_address resource and
     * childHandler, keeping the import off the calling thread. Nothing here calls init, so on this
     * path the picker is built only once a 1111 message reaches childHandler.
     */
    private void writeAddressDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AddressDBHelper.getInstance(context).writeDatabaseToSqlite(
                        (Activity) context, R.raw.sf_syt_address, childHandler);
            }

        }).start();
    }

    /**
     * Builds the wheels and the popup. Data is only loaded when lang is "zh_CN". Another lang, or an
     * empty province or city list, returns before the popup is made, which leaves popup null and
     * turns show() into a no-op.
     */
    private void init() {
        // init builds the flipper, adapters, popup and listeners afresh each time it runs.
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.menu_out));
        left_left = (WheelView) view.findViewById(R.id.left);
        left_center = (WheelView) view.findViewById(R.id.center);
        left_right = (WheelView) view.findViewById(R.id.right);
        // 加载地市
        if ("zh_CN".equals(lang)) {
            // Level 0 of getProvinceList supplies the first wheel, and its first entry decides
            // which cities and counties are loaded at the start.
            pList = getResolver().getProvinceList(0);
            if (pList == null || pList.size() <= 0) {
                return;
            }
            proList = new ArrayList<String>();
            // Under zh_CN, names are added in full; the shortening branches apply only outside
            // zh_CN.
            for (int x = 0, y = pList.size(); x < y; x++) {
                if ("zh_CN".equals(lang)) {
                    proList.add(pList.get(x).getProvince_name().toString());
                } else {
                    if(pList.get(x).getProvince_name().toString().length()>=8){
                        proList.add(pList.get(x).getProvince_name().substring(0,8));
                    }else{
                        proList.add(pList.get(x).getProvince_name().toString());
                    }
                }
            }
            // Only the first province's cities are loaded now; the province listener reloads them
            // when that wheel moves.
            cList = getResolver().getCityList(
                    "province_id='" + pList.get(0).getProvince_id() + "'");
            if (cList == null || cList.size() <= 0) {
                return;
            }
            ctyList = new ArrayList<String>();
            for (int x = 0, y = cList.size(); x < y; x++) {
                if ("zh_CN".equals(lang)) {
                    ctyList.add(cList.get(x).getCity_name().toString());
                } else {
                    if(cList.get(x).getCity_name().toString().length()>6){
                        ctyList.add(cList.get(x).getCity_name().toString().substring(0, 6)
                                + "..");
                    }else{
                        ctyList.add(cList.get(x).getCity_name().toString());
                    }

                }
            }
            // Counties are looked up by the first city's trimmed name, not by its id.
            cnList = getResolver().getCountyList(
                    "city_name='" + cList.get(0).getCity_name().trim() + "'");
        } else {
            return;
        }
        // If the first city has no counties, conList is not rebuilt here.
        if(cnList!=null&&cnList.size() > 0){
            conList = new ArrayList<String>();
            for (int x = 0, y = cnList.size(); x < y; x++) {
                if ("zh_CN".equals(lang)) {
                    conList.add(cnList.get(x).getCounty_name().toString());
                } else {
                    if(cnList.get(x).getCounty_name().toString().length()> 6){
                        conList.add(cnList.get(x).getCounty_name().toString().substring(0, 6));
                    }else{
                        conList.add(cnList.get(x).getCounty_name().toString());
                    }
                }
            }
        }


        // 设置adapter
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
        left_right.setCurrentItem(0);// 初始化为0
        mViewFlipper.addView(view);
        mViewFlipper.setFlipInterval(1000 * 60 * 60);// 设置不自动滚动
        // Spans the full width with the height chosen in the constructor. It is focusable so it
        // takes touch and key input.
        popup = new PopupWindow(mViewFlipper, ViewGroup.LayoutParams.FILL_PARENT,
                HEIGHT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent));
        popup.setFocusable(true);
        popup.update();

        wheelListener_left_left = new OnWheelChangedListener() {// 地市选择
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if ("zh_CN".equals(lang)) {
                    // Reloads cities for the province now under the wheel and, further down,
                    // counties for that province's first city, so both lower wheels restart at
                    // their first entry.
                    cList = getResolver().getCityList(
                            "province_id='"
                                    + pList.get(left_left.getCurrentItem())
                                    .getProvince_id() + "'");
                    // ctyList is cleared before the empty check, so a province with no cities
                    // empties the right wheel too and returns here, skipping the text and content
                    // update.
                    ctyList.clear();
                    if (cList == null || cList.size() <= 0) {
                        conList.clear();
                        left_right.setAdapter(new StringAdapter(conList));
                        return;
                    }
                    // Display names longer than 7 characters become their first 6 plus "..": an
                    // 8-character name shows as 6 characters and "..", while a 7-character one is
                    // kept whole. Only ctyList is shortened, and cList keeps the full names for
                    // the text and bean.
                    for (int x = 0, y = cList.size(); x < y; x++) {
                        if ("zh_CN".equals(lang)) {
                            if(cList.get(x).getCity_name().toString().length()>7){
                                ctyList.add(cList.get(x).getCity_name().toString().substring(0, 6)
                                        + "..");
                            }else{
                                ctyList.add(cList.get(x).getCity_name().toString());
                            }

                        } else {
                            if(cList.get(x).getCity_name().toString().length()>6){
                                ctyList.add(cList.get(x).getCity_name().toString().substring(0, 6));
                            }else{
                                ctyList.add(cList.get(x).getCity_name().toString());
                            }

                        }
                    }// 改变地址
                    // Unlike in init, the city name is not trimmed here.
                    cnList = getResolver().getCountyList(
                            "city_name='" + (cList.get(0)).getCity_name()
                                    + "'");
                }
                // Cleared, then replaced by a new list when counties exist. When none exist, the
                // empty list stays and the county wheel shows nothing.
                conList.clear();
                if (cnList != null&&cnList.size() > 0) {
                    conList = new ArrayList<String>();
                    for (int x = 0, y = cnList.size(); x < y; x++) {
                        if ("zh_CN".equals(lang)) {
                            conList.add(cnList.get(x).getCounty_name()
                                    .toString());
                        } else {

                            if(cnList.get(x).getCounty_name().toString().length()>6){
                                conList.add(cnList.get(x).getCounty_name().toString().substring(0, 6));
                            }else{
                                conList.add(cnList.get(x).getCounty_name().toString());
                            }

                        }
                    }// 改变地址
                }
                left_center.setAdapter(new StringAdapter(ctyList));
                left_center.setCurrentItem(0);
                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                // With no counties the wheels are reset, but the TextView and bean keep the
                // previous selection.
                if (cnList==null||cnList.size() <= 0) {
                    return;
                }
                // The delivery check runs only with isSenderRow set and locale "CN". When no delivery entry
                // exists for the selected place and the list has at least two rows, row 1 is
                // removed and hiht is set to 0.
                if(isSenderRow&&"CN".equals(locale)){
                    List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(0).getCity_id().toString(), cnList.get(0).getCounty_id().toString(), "0");
                    if(dlist.size()<=0){
                        if(list.size()>=2){
                            hiht=0;
                            fillorderListAdapter.removeView(1);
                        }
                    }
                }
                // Takes full names from pList, cList and cnList, so the text carries no ".." even
                // when the wheel does.
                setTextView(pList.get(left_left.getCurrentItem())
                                .getProvince_name().toString(), cList
                        .get(0).getCity_name().toString(), cnList
                        .get(0).getCounty_name()
                        .toString());
                setContent("CN", context.getResources().getString(R.string.mainland), pList
                        .get(left_left.getCurrentItem()).getProvince_id(), pList
                        .get(left_left.getCurrentItem()).getProvince_name(), cList
                        .get(0).getCity_id(), cList.get(0)
                        .getCity_name(), cnList.get(0).getCounty_id(),
                        cnList.get(0).getCounty_name());
            }
        };
        wheelListener_left_center = new OnWheelChangedListener() {// 地市选择
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if ("zh_CN".equals(lang)) {
                    // Reloads counties for the city now under the city wheel; the province and its
                    // city list stay as they are.
                    cnList = getResolver().getCountyList(
                            "city_name='"
                                    + cList.get(left_center.getCurrentItem())
                                    .getCity_name() + "'");
                }
                conList.clear();
                if (cnList != null&&cnList.size() > 0) {
                    // Here county names longer than 8 characters become their first 7 plus "..",
                    // so a 9-character name shows as 7 characters and "..".
                    for (int x = 0, y = cnList.size(); x < y; x++) {
                        if ("zh_CN".equals(lang)) {
                            if(cnList.get(x).getCounty_name().toString().length()>8){
                                conList.add(cnList.get(x).getCounty_name().toString().substring(0, 7)+ "..");
                            }else{
                                conList.add(cnList.get(x).getCounty_name().toString());
                            }
                        } else {
                            if(cnList.get(x).getCounty_name().toString().length()> 6){
                                conList.add(cnList.get(x).getCounty_name().toString().substring(0, 6));
                            }else{
                                conList.add(cnList.get(x).getCounty_name().toString());
                            }
                        }
                    }// 改变地址
                }

                // conList was refilled in place, so the adapter wraps the same list object; the
                // county wheel restarts at its first entry.
                left_right.setAdapter(new StringAdapter(conList));
                left_right.setCurrentItem(0);
                if (cnList != null&&cnList.size() > 0) {
                    // Unlike the province listener, this text comes from the display lists
                    // proList, ctyList and conList. A shortened city or county therefore reaches
                    // the TextView with its "..", while setContent below still gets full names.
                    setTextView(proList.get(left_left.getCurrentItem())
                                    .toString(), ctyList.get(
                            left_center.getCurrentItem()).toString(), conList
                            .get(0).toString());

                    setContent("CN", context.getResources().getString(R.string.mainland), pList
                            .get(left_left.getCurrentItem()).getProvince_id(), pList
                            .get(left_left.getCurrentItem()).getProvince_name(), cList
                            .get(left_center.getCurrentItem()).getCity_id(), cList.get(
                            left_center.getCurrentItem()).getCity_name(), cnList
                            .get(0).getCounty_id(), cnList
                            .get(0).getCounty_name());
                    // Same delivery check as in the province listener, but with the current city
                    // and the first county.
                    if(isSenderRow&&"CN".equals(locale)){
                        List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center.getCurrentItem()).getCity_id().toString(), cnList.get(0).getCounty_id().toString(), "0");
                        if(dlist.size()<=0){
                            if(list.size()>=2){
                                hiht=0;
                                fillorderListAdapter.removeView(1);
                            }
                        }
                    }

                }
            }
        };


        wheelListener_left_right = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the current item of all three wheels, so cList and cnList must still match
                // what the city and county wheels show. Full names go to both text and bean.
                setTextView(pList.get(left_left.getCurrentItem())
                                .getProvince_name().toString(),
                        cList.get(left_center.getCurrentItem()).getCity_name().toString(),
                        cnList.get(left_right.getCurrentItem()).getCounty_name()
                                .toString());
                setContent("CN", context.getResources().getString(R.string.mainland), pList
                        .get(left_left.getCurrentItem()).getProvince_id(), pList
                        .get(left_left.getCurrentItem()).getProvince_name(), cList
                        .get(left_center.getCurrentItem()).getCity_id(), cList.get(
                        left_center.getCurrentItem()).getCity_name(), cnList
                        .get(left_right.getCurrentItem()).getCounty_id(), cnList
                        .get(left_right.getCurrentItem()).getCounty_name());
                if(isSenderRow&&"CN".equals(locale)){
                    // Checks delivery for the county actually selected rather than the first one.
                    List<DeliveryE> dlist = getResolverOS().getDelivers(pList.get(left_left.getCurrentItem()).getProvince_name(), cList.get(left_center.getCurrentItem()).getCity_id().toString(), cnList.get(left_right.getCurrentItem()).getCounty_id(), "0");
                    if(dlist.size()<=0){
                        if(list.size()>=2){
                            hiht=0;
                            fillorderListAdapter.removeView(1);
                        }
                    }
                }
            }
        };
        // Listeners are attached only after every wheel has its adapter and start position, so
        // none of the setup above triggers them.
        left_left.addChangingListener(wheelListener_left_left);
        left_center.addChangingListener(wheelListener_left_center);
        left_right.addChangingListener(wheelListener_left_right);
    }

    /**
     * Toggles the popup, so a call while it is showing dismisses it. tv becomes the target of all
     * later wheel changes. Returns without showing when init never created the popup.
     */
    public void show(TextView tv, int layout_id,
                     AddressConstent addressConstent, Foreign mForeign, int forType) {
        this.tv = tv;
        String str = tv.getText().toString();
        if (addressConstent != null) {
            this.addressConstent = addressConstent;
        } else {
            this.addressConstent = new AddressConstent();
        }
        if (popup != null) {
            // setTextView joins levels with "/", so a text without one is taken as having no
            // earlier selection. It is overwritten with the first province, city and county and a
            // fresh bean. A full earlier pick like "A/B/C" is kept, but a province-only text has
            // no "/" and is replaced.
            if ((str != null && !str.contains("/"))) {
                setTextView(proList.get(0).toString(), ctyList.get(0)
                        .toString(), conList.get(0).toString());

                specialAddressBean = new SpecialAddressBean();
                setContent("CN", context.getResources().getString(R.string.mainland), pList
                        .get(0).getProvince_id(), pList
                        .get(0).getProvince_name(), cList
                        .get(0).getCity_id(), cList.get(
                        0).getCity_name(), cnList
                        .get(0).getCounty_id(), cnList
                        .get(0).getCounty_name());
            }

            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                // Anchored to the bottom of the view that layout_id finds in the activity, with
                // zero offsets.
                popup.showAtLocation((View) ((Activity) context).findViewById(layout_id),
                        Gravity.BOTTOM, 0, 0);
                mViewFlipper.startFlipping();
            }
        }
    }
    /**
     * Joins the parts with "/". An empty city writes the province alone, even if a county is
     * given; an empty county writes province and city. Example: ("P","C","") gives "P/C", and
     * ("P","","X") gives "P".
     */
    private void setTextView(String strProvince, String strCity,
                             String strCounty) {
        if("".equals(strCity)) {
            tv.setText(String.valueOf(strProvince));
        } else if("".equals(strCounty)){
            tv.setText(strProvince + "/" + strCity);
        } else {
            tv.setText(strProvince + "/" + strCity + "/"
                    + strCounty);
        }
    }

    /**
     * Every call here passes "CN" and the mainland string as the country. Creates the bean on
     * first use, overwrites all eight fields, then hands the bean and addressConstent to
     * getAddressContent; show sets addressConstent before the popup can appear.
     */
    private void setContent(String Country_ID, String Country_Name,
                            String Province_ID, String Province_Name, String City_ID,
                            String City_Name, String County_ID, String County_Name) {
        if (specialAddressBean == null) {
            specialAddressBean = new SpecialAddressBean();
        }
        specialAddressBean.setCountry_id(Country_ID);
        specialAddressBean.setCountry_name(Country_Name);
        specialAddressBean.setProvince_id(Province_ID);
        specialAddressBean.setProvince_name(Province_Name);
        specialAddressBean.setCity_id(City_ID);
        specialAddressBean.setCity_name(City_Name);
        specialAddressBean.setCounty_id(County_ID);
        specialAddressBean.setCounty_name(County_Name);
        specialAddressBean.getAddressContent(specialAddressBean, addressConstent);
    }

    /**
     * Fetches the resolver for the "electronic_delivery" table on each call; only the listeners'
     * delivery checks use it.
     */
    public ElectronicDeliverResolver getResolverOS() {
        return ElectronicDeliverResolver.getInstance(context, "electronic_delivery");
    }
    /**
     *
     * 得到地址资源管理对象
     *
     *
     * @return AddressResolver 地址资源管理对象
     */
    private AddressResolver getResolver() {
        // Every province, city and county query in init and the listeners goes through here, with
        // the "region" table.
        return AddressResolver.getInstance(context, "region");
    }
}
