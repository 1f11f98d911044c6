/*
 * Base screen listing contacts in sorted order, with a SideBar index and a floating letter
 * overlay. initPageView binds the list and side bar and passes the display metrics to the bar.
 * process attaches the overlay TextView to the window in a posted runnable. onScroll shows the
 * first letter of the top visible name and schedules RemoveWindow to hide it after 2 seconds.
 * mReady gates onScroll: it is set when the overlay is added and in onResume, and cleared in
 * onPause and onDestroy. Data arrives through either onRetrieveSuccess overload, which sort the
 * list and install a new PeopleAdapter.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.PeopleAdapter;
import com.sf.parse.PeopleListParser;
import com.sf.widget.SideBar;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PeopleListActivity extends BaseActivity implements
        AbsListView.OnScrollListener {
    protected PeopleAdapter adapter;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    protected SideBar sideBar;
    /**
     * True while the overlay is visible; removeWindow hides it only when this is set.
     */
    private boolean mShowing;
    private boolean mReady;
    /**
     * A single instance, so that removeCallbacks can cancel the hide already pending before a new
     * one is posted.
     */
    private RemoveWindow mRemoveWindow = new RemoveWindow();
    Handler mHandler = new Handler();
    /**
     * MIN_VALUE means no letter has been shown yet, so the first named item always counts as a
     * letter change.
     */
    private char mPrevLetter = Character.MIN_VALUE;
    protected ListView people;
    protected TextView back, title, add;
    protected DisplayMetrics dm;

    @Override
    protected int initPageLayoutID() {
        return R.layout.people_list_layout;
    }

    @Override
    protected void initPageView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        add = (TextView) findViewById(R.id.add);
        people = (ListView) findViewById(R.id.people);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setListView(people);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        sideBar.setDisplayMetrics(dm);
    }

    @Override
    protected void initPageViewListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Enables long-press context menus on the rows; this class builds no menu itself.
        this.registerForContextMenu(people);
    }

    @Override
    protected void process(Bundle arg0) {
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        people.setOnScrollListener(this);

        LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is attached straight to the window, not to the
        // activity's view tree.
        mDialogText = (TextView) inflate.inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        // The overlay is added in a later main-thread message, after process returns, and mReady
        // is set at the same moment.
        mHandler.post(new Runnable() {
            public void run() {
                mReady = true;
                // NOT_FOCUSABLE and NOT_TOUCHABLE keep the overlay from taking keys or touches, so
                // scrolling the list underneath still works.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                mWindowManager.addView(mDialogText, lp);
            }
        });
    }

    public void go(Class<? extends Activity> clazz) {
        Intent i = new Intent(getApplicationContext(), clazz);
        startActivity(i);
    }

    /**
     * Only hides the overlay; the view stays attached to the window until onDestroy removes it.
     */
    private void removeWindow() {
        if (mShowing) {
            mShowing = false;
            mDialogText.setVisibility(View.INVISIBLE);
        }
    }

    private final class RemoveWindow implements Runnable {
        @Override
        public void run() {
            removeWindow();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (mReady && people.getCount() > 0) {
            // The adapter's items are cast to People. A top item with an empty name leaves the
            // overlay and mPrevLetter untouched.
            if (!TextUtils.isEmpty(((PeopleListParser.Result.People) people
                    .getItemAtPosition(firstVisibleItem)).getName())) {
                char firstLetter = ((PeopleListParser.Result.People) people
                        .getItemAtPosition(firstVisibleItem)).getName().charAt(
                        0);
                // The overlay is re-shown only when the letter changes. For example, after
                // scrolling from an "A…" row to a "B…" row, B differs from A and the overlay
                // appears. If it then hides after 2 s, further scrolling among B rows keeps it
                // hidden until a new letter reaches the top.
                if (!mShowing && firstLetter != mPrevLetter) {
                    mShowing = true;
                    mDialogText.setVisibility(View.VISIBLE);
                }
                mDialogText.setText(((Character) firstLetter).toString());
                // Each qualifying scroll event pushes the hide back to 2000 ms after the latest
                // event.
                mHandler.removeCallbacks(mRemoveWindow);
                mHandler.postDelayed(mRemoveWindow, 2000);
                mPrevLetter = firstLetter;
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReady = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the overlay and stops onScroll from updating it while the screen is in the
        // background.
        removeWindow();
        mReady = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addView posted in process; mWindowManager is only assigned there.
        mWindowManager.removeView(mDialogText);
        mReady = false;
    }

    public void onRetrieveSuccess(PeopleListParser parser) {
        if (parser.getResponse().isSuccess()) {
            // A null address list becomes an empty one, so the adapter is still replaced and the
            // list shows no rows.
            List<PeopleListParser.Result.People> items = parser.getResult().getAddresses();
            if (items == null) {
                items = new ArrayList<PeopleListParser.Result.People>();
            }
            // Sorted in place using People's natural ordering before it is handed to the adapter.
            Collections.sort(items);
            adapter = new PeopleAdapter(getApplicationContext(), items);
            people.setAdapter(adapter);
        } else {
            showSimpleAlertDialog(parser.getResponse().getMessage());
        }
    }

    /**
     * A null or empty list clears the adapter. A non-empty list is sorted in place, which reorders
     * the caller's own list.
     */
    public void onRetrieveSuccess(List<PeopleListParser.Result.People> peopleList) {
        if (peopleList != null && peopleList.size() > 0) {
            if (peopleList == null) {
                peopleList = new ArrayList<PeopleListParser.Result.People>();
            }
            Collections.sort(peopleList);
            adapter = new PeopleAdapter(getApplicationContext(), peopleList);
            people.setAdapter(adapter);
        } else {
            people.setAdapter(null);
        }
    }
}
