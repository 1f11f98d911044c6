/*
 * Wires up the bottom tab bar of an activity and highlights the current tab. setTableBar must run
 * after the activity's layout is set, because initTableBar looks the four buttons up by id. It
 * stores them, with the activity, in static fields that the highlighting methods and click
 * listeners read. A "CN" locale shows the store tab and uses the four-tab listener, while any
 * other locale hides it and uses the three-tab listener. Each call overwrites the shared fields,
 * so clicks start activities from the most recently initialized activity.
 */
package com.sf.tools;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sf.activity.HomeActivity;
import com.sf.activity.HomeOSActivity;
import com.sf.activity.MySFActivity;
import com.sf.activity.MySFOSActivity;
import com.sf.activity.R;
import com.sf.activity.SFServiceStore;
import com.sf.activity.ToolActivity;
import com.sf.activity.ToolOSActivity;

public class TableBar {

    /**
     * Static references to the current activity and its views, replaced on every setTableBar call.
     */
    private static Button homeButton;
    private static Button mySFButton;
    private static Button toolButton;
    private static Button storeButton;
    private static Activity activity;

    /**
     * page is the tab position counted from the left in the visible bar. A number outside the
     * locale's range leaves every tab unhighlighted. Only the selected tab is styled, and the
     * others keep whatever the layout gives them.
     */
    public static void setTableBar(int page, Activity activity) {
        initTableBar(activity);
        String lang = LocaleHelper.getSFLocale(activity).toString();
        if ("CN".equals(lang)) {
            screenTabarCN(page);
        } else {
            screenTabarHK(page);
        }
    }

    private static void screenTabarCN(int page) {
        switch (page) {
        case 1:
            // The selected colour is an opaque ARGB value shared by every tab.
            homeButton.setTextColor(0XFFD30E30);
            homeButton.setBackgroundResource(R.drawable.bar_home_selected);
            break;
        case 2:
            storeButton.setTextColor(0XFFD30E30);
            storeButton.setBackgroundResource(R.drawable.bar_sf_store_selected);
            break;
        case 3:
            mySFButton.setTextColor(0XFFD30E30);
            mySFButton.setBackgroundResource(R.drawable.bar_my_sf_selected);
            break;
        case 4:
            toolButton.setTextColor(0XFFD30E30);
            toolButton.setBackgroundResource(R.drawable.bar_tool_selected);
            break;
        default:
        }
    }

    // Without the store tab the positions shift: 2 is My SF and 3 is Tools.
    private static void screenTabarHK(int page) {
        switch (page) {
        case 1:
            homeButton.setTextColor(0XFFD30E30);
            homeButton.setBackgroundResource(R.drawable.bar_home_selected);
            break;
        case 2:
            mySFButton.setTextColor(0XFFD30E30);
            mySFButton.setBackgroundResource(R.drawable.bar_my_sf_selected);
            break;
        case 3:
            toolButton.setTextColor(0XFFD30E30);
            toolButton.setBackgroundResource(R.drawable.bar_tool_selected);
            break;
        default:
        }
    }

    private static void initTableBar(Activity activity) {
        TableBar.activity = activity;
        homeButton = (Button) activity.findViewById(R.id.homeButton);
        mySFButton = (Button) activity.findViewById(R.id.mySFButton);
        toolButton = (Button) activity.findViewById(R.id.toolButton);
        storeButton = (Button) activity.findViewById(R.id.storeButton);
        Log.i("tabbar", LocaleHelper.getSFLocale(activity).toString());
        if (LocaleHelper.getSFLocale(activity).toString().equals("CN")) {
            storeButton.setVisibility(View.VISIBLE);
            mySFButton.setOnClickListener(clickListenerCN);
            storeButton.setOnClickListener(clickListenerCN);
            homeButton.setOnClickListener(clickListenerCN);
            toolButton.setOnClickListener(clickListenerCN);
        } else {
            // GONE removes the store tab from the layout so the remaining three tabs take its
            // space. It still gets the HK listener, which has no case for it, so a tap on it does
            // nothing.
            storeButton.setVisibility(View.GONE);
            mySFButton.setOnClickListener(clickListenerHK);
            storeButton.setOnClickListener(clickListenerHK);
            homeButton.setOnClickListener(clickListenerHK);
            toolButton.setOnClickListener(clickListenerHK);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the target activity to the top of the task
     * instead of creating another. This keeps repeated tab taps from stacking copies.
     */
    static View.OnClickListener clickListenerCN = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
            case R.id.homeButton:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(activity, HomeActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.storeButton:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(activity, SFServiceStore.class);
                activity.startActivity(intent);
                break;
            case R.id.mySFButton:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(activity, MySFActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.toolButton:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(activity, ToolActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    };

    static View.OnClickListener clickListenerHK = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
            case R.id.homeButton:
                // Home in this layout instead clears every activity above an existing
                // HomeOSActivity. With SINGLE_TOP it reuses that instance instead of recreating
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(activity, HomeOSActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.mySFButton:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(activity, MySFOSActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.toolButton:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(activity, ToolOSActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    };
}
