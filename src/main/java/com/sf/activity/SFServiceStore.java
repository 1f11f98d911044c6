/*
 * Shows the store home screen: a rotating banner of three local images with a dot indicator, a
 * block of up to two followed ("attention") stores, and a block of up to two stores near the
 * device location. onResume and both refresh controls go through showStoreList. For a logged-in
 * user it starts SearchByAttentionTask. For nearby stores it either starts SearchByLocationTask
 * with a known location or calls enableLocation, in which case the location listener's
 * doOnLocationFinish starts that task. Each task queries the network off the UI thread, keeps the
 * full store list in a static field and the first two stores in an instance list, and rebinds that
 * list's adapter. The flags isSearchAttention and isLocationTaskis mark each half as done, and
 * onRefreshComplete ends the pull-to-refresh only when both are set.
 */
package com.sf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.GalleryAdapter;
import com.sf.adapter.SFStoreListviewAdatper;
import com.sf.bean.City;
import com.sf.bean.ImageInfo;
import com.sf.db.AddressResolver;
import com.sf.map.MapABCLocationUtil;
import com.sf.net.HttpHeader;
import com.sf.net.SFStoreSearchByAttentionNetHelper;
import com.sf.net.SFStoreSearchByLatitudeAndLongitudeNetHelper;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.SFStoreMyAttentionParser;
import com.sf.tools.CustomHomeGallery;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.tools.TableBar;
import com.sf.wheelview.ElasticScrollView;
import com.britenix.android.tools.GetPhoneState;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店主界面
 */
public class SFServiceStore extends LocationBaseActivity implements View.OnClickListener {
    private static final int LOCATION_FAIL = 1;
    private static final int LOCATION = 2;
    /**
     * Set true in process and cleared only after a successful attention query, so a failed fetch
     * is retried on the next onResume; being static, it is shared by every instance of the
     * activity.
     */
    public static boolean isNeedUpdateAttention = false;
    /**
     * Full attention list from the last successful query, handed to SFMyStoreActivity by the
     * view-all button; reset to null when the query fails.
     */
    public static ArrayList<SFStoreListParser.Result.Store> attentionStoreAllList = null;
    /**
     * Full nearby list from the last successful query, passed to SFNearStoreActivity; set to null
     * after a failed query or one whose store list is null.
     */
    public static ArrayList<SFStoreListParser.Result.Store> nearStoreAllList = null;
    /**可下拉刷新的滚动视图**/
    private ElasticScrollView scrollView;
    /**
     * 圆点图片
     ****/
    private ImageView point;

    /**
     * Unselected indicator dot, drawn by drawPoint at every position except the current one.
     */
    private Bitmap normal;

    /**
     * Highlighted dot, drawn by drawPoint at the current banner position.
     */
    private Bitmap select;

    /**
     * Width and height in pixels of one dot cell; the indicator bitmap is size pixels wide per
     * dot, so three ads give a 60 by 20 bitmap.
     */
    private int size = 20;

    /**
     * 广告显示
     **/
    private CustomHomeGallery adGallery;

    /**
     * Banner items built in showAD; its size is the modulus that maps gallery positions to dots.
     */
    private ArrayList<ImageInfo> adList;

    /**
     * Last ImageInfo built in showAD's loop; each pass of the loop replaces it with a new object.
     */
    private ImageInfo info;

    /**
     * 搜索
     **/
    private TextView BtnLeft;
    /**
     * 刷新
     **/
    private TextView btnRight;
    /**
     * 没有登录就显示
     */
    private LinearLayout llNoginAttention;
    /**
     * 查看全部
     **/
    private LinearLayout btnAttentionAll;
    private LinearLayout btnNearAll;
    /**
     * 去登录
     **/
    private TextView tvClickLogin;
    /**
     * Display lists holding at most the first two stores of the matching full list; the item click
     * handlers index into these, so row positions map straight to them.
     */
    private ArrayList<SFStoreListParser.Result.Store> attentionStoreList = null;
    private ArrayList<SFStoreListParser.Result.Store> nearStoreList = null;
    /**
     * 周边门店
     **/
    private ListView lvNear;
    private SFStoreListviewAdatper nearAdapter;
    /**
     * 我的关注
     **/
    private ListView lvAttention;
    private SFStoreListviewAdatper attentionAdapter;
    /**
     * 关注为空时提示
     **/
    private TextView tvtNoAttentionTip;
    /**
     * 周边为空时的提示
     **/
    private TextView tvNoNearTip;

    /**
     * Completion flags for the pull-to-refresh. isSearchAttention is set when the attention half
     * is done, or skipped for a logged-out user. isLocationTaskis is set when the nearby half
     * finishes or fails. onRefreshComplete needs both.
     */
    private boolean isSearchAttention = false;
    private boolean isLocationTaskis = false;
    //门店网络请求部分
    private SFStoreSearchByLatitudeAndLongitudeNetHelper searchByLatitudeAndLongitudeNetHelper;
    private SFStoreSearchByAttentionNetHelper sfStoreSearchByAttentionNetHelper;
    //分页信息
    private int nearCurPage;
    private int nearPageSize;
    private int nearPageCount;

    /**
     * Same paging data for the attention list, forwarded to SFMyStoreActivity.
     */
    private int attentionCurPage, attentionPageCount, attentionPageSize;

    @Override
    protected void process(Bundle savedInstanceState) {
        // 显示广告数据
        showAD();
        // Forces the next showStoreList call to query the attention list even when it is not a
        // full refresh.
        isNeedUpdateAttention = true;
        //开始滚动
        if (adGallery != null) {
            adGallery.startTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the location when the base class reports it stale, then reloads without a full
        // refresh. That reload queries attention stores only when needed and nearby stores only
        // when none are shown yet.
        if (isNeedUpdateLocation()) {
            updateLocationWhenNeedUpdateLocation();
        }
        showStoreList(false);
    }

    @Override
    protected void initPageView() {
        // The bottom tab bar is set up only for the CN locale, with tab index 2 for this screen.
        if (LocaleHelper.getSFLocale(this).toString().equals("CN")) {
            TableBar.setTableBar(2, this);
        }
        scrollView = (ElasticScrollView) findViewById(R.id.sv_content);
        // The scroll content is inflated without a parent and attached through addChild before the
        // list and tip views inside it are looked up below.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_sf_service_store_item,
                null);
        scrollView.addChild(contentView);

        BtnLeft = (TextView) findViewById(R.id.btn_bar_left);
        BtnLeft.setVisibility(View.VISIBLE);
        btnRight = (TextView) findViewById(R.id.btn_bar_right);
        btnAttentionAll = (LinearLayout) findViewById(R.id.ll_attention_all);
        btnNearAll = (LinearLayout) findViewById(R.id.ll_near_all);
        tvClickLogin = (TextView) findViewById(R.id.tv_click_login);
        llNoginAttention = (LinearLayout) findViewById(R.id.ll_noglin_attention);
        lvNear = (ListView) findViewById(R.id.lv_store_near);
        lvAttention = (ListView) findViewById(R.id.lv_store_attention);
        tvtNoAttentionTip = (TextView) findViewById(R.id.tv_attention_tip);
        tvNoNearTip = (TextView) findViewById(R.id.tv_near_tip);
        adGallery = (CustomHomeGallery) findViewById(R.id.ad_gallery);

        initTitleBar();
    }

    /**
     * Sets the title text and button backgrounds; BtnLeft and btnRight must already be found,
     * which is why this runs at the end of initPageView.
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.bar_title);
        tvTitle.setText(getString(R.string.sf_service_store));
        BtnLeft.setText(getString(R.string.search_service_store));
        BtnLeft.setBackgroundResource(R.drawable.title_right_btn_bg_selector);
        btnRight.setBackgroundResource(R.drawable.home_refresh_selector);// 设置刷新背景图像
    }

    /**
     * @param isShowNearListView 是否显示列表
     * @param isShowTip          是否显示提示
     * @param tipContent         提示的内容
     */
    private void showNearListOrTip(boolean isShowNearListView, boolean isShowTip, String tipContent) {
        // Each flag sets its view to VISIBLE or GONE on its own, so callers can show the list and
        // a loading tip together; a null tipContent keeps the previous tip text.
        if (isShowNearListView) {
            lvNear.setVisibility(View.VISIBLE);
        } else {
            lvNear.setVisibility(View.GONE);
        }
        if (isShowTip) {
            tvNoNearTip.setVisibility(View.VISIBLE);
        } else {
            tvNoNearTip.setVisibility(View.GONE);
        }
        if (tipContent != null) {
            tvNoNearTip.setText(tipContent);
        }
    }

    private void showAttentionListOrTip(boolean isShowAttentionListView, boolean isShowTip, String
            tipContent) {
        // Same pattern as showNearListOrTip, applied to the attention list and its tip.
        if (isShowAttentionListView) {
            lvAttention.setVisibility(View.VISIBLE);
        } else {
            lvAttention.setVisibility(View.GONE);
        }
        if (isShowTip) {
            tvtNoAttentionTip.setVisibility(View.VISIBLE);
        } else {
            tvtNoAttentionTip.setVisibility(View.GONE);
        }
        if (tipContent != null) {
            tvtNoAttentionTip.setText(tipContent);
        }
    }

    @Override
    protected void initPageViewListener() {
        BtnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnAttentionAll.setOnClickListener(this);
        btnNearAll.setOnClickListener(this);
        tvClickLogin.setOnClickListener(this);

        lvNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SFServiceStore.this, SFStoreDetailActivity.class);
                // position indexes nearStoreList, the display list of at most two stores, which is
                // the list the adapter was built on.
                intent.putExtra("store", (Serializable) nearStoreList.get(position));
                startActivity(intent);
            }
        });

        lvAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SFServiceStore.this, SFStoreDetailActivity.class);
                intent.putExtra("store", (Serializable) attentionStoreList.get(position));
                startActivity(intent);
            }
        });

        // The gallery reports raw positions that can run past the ad count, so the dot is chosen
        // as position modulo adList.size(); for example, position 7 with three ads highlights dot
        // 1.
        adGallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {

            @Override
            public void change(final int position) {
                // A worker thread waits 100 ms, then redraws the indicator through runOnUiThread,
                // since point is a view and must be updated on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both checks keep the modulo from running on a missing or empty
                                // ad list, where it would divide by zero.
                                if (adList != null) {
                                    if (adList.size() > 0) {
                                        point.setImageBitmap(drawPoint(adList.size(),
                                                position % adList.size()));
                                    }
                                }
                            }
                        });
                    }
                }).start();

            }
        });

        adGallery.setOnItemClick(new CustomHomeGallery.OnItemClick() {

            @Override
            public void click(int position) {
                Intent sotreImgIntent = new Intent(SFServiceStore.this, SFServiceStoreHomeImgActivity.class);
                // Only the tapped banner position is passed to the image screen.
                sotreImgIntent.putExtra("imgposition", position);
                startActivity(sotreImgIntent);
            }
        });
        setOnLocationListener(new OnLocationListener() {

            @Override
            public void doOnLocationFinish() {

                Log.e("doOnLocationFinish");
                // A location fix starts the nearby query with the base class location field; that
                // task's onPostExecute later sets isLocationTaskis.
                new SearchByLocationTask().execute(location);

            }

            @Override
            public void doOnLocationFail() {
                Log.e("doOnLocationFail");
                // On failure no task runs, so the nearby half is marked done here and
                // onRefreshComplete can end a pending refresh.
                showNearListOrTip(true, true, getString(R.string.fill_order_locate_fail));
                isLocationTaskis = true;
                onRefreshComplete();
            }

        });
        scrollView.setOnRefreshListener(new ElasticScrollView.OnRefreshListener() {
            public void onRefresh() {
                // Pull-to-refresh forces both queries, whatever the value of
                // isNeedUpdateAttention.
                showStoreList(true);// 下拉刷新时重新加载所有门店数据
            }
        });
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_sf_service_store;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_attention_all:
                Intent intent = new Intent(this, SFMyStoreActivity.class);
                // The static full list is passed even when null; with no stores, the paging extras
                // are zeroed so the next screen gets no paging state.
                intent.putExtra("attention_list", attentionStoreAllList);
                if (attentionStoreAllList != null && attentionStoreAllList.size() > 0) {
                    intent.putExtra("page_count", attentionPageCount);
                    intent.putExtra("page_size", attentionPageSize);
                    intent.putExtra("curPage", attentionCurPage);
                } else {
                    intent.putExtra("page_count", 0);
                    intent.putExtra("page_size", 0);
                    intent.putExtra("curPage", 0);
                }

                startActivity(intent);
                break;
            case R.id.tv_click_login:
                Intent goLoginIntent = new Intent(this, LoginActivity.class);
                startActivity(goLoginIntent);
                break;
            case R.id.ll_near_all:
                Intent nearIntent = new Intent(this, SFNearStoreActivity.class);
                nearIntent.putExtra("near_list", nearStoreAllList);
                if (nearStoreAllList != null && nearStoreAllList.size() > 0) {
                    nearIntent.putExtra("page_count", nearPageCount);
                    nearIntent.putExtra("page_size", nearPageSize);
                    nearIntent.putExtra("curPage", nearCurPage);
                } else {
                    nearIntent.putExtra("page_count", 0);
                    nearIntent.putExtra("page_size", 0);
                    nearIntent.putExtra("curPage", 0);
                }
                startActivity(nearIntent);
                break;
            case R.id.btn_bar_left:
                Intent bt = new Intent(this, SFStoreSearchActivity.class);
                startActivity(bt);
                break;
            case R.id.btn_bar_right:
                // The title bar refresh button runs the same full reload as pull-to-refresh.
                showStoreList(true);
                break;
            default:
                break;
        }
    }

    /**
     * 附近门店网络请求
     *
     * @param mLocation
     * @return SFStoreListParser
     */
    public SFStoreListParser doSearch(Location mLocation) {
        SFStoreListParser response = null;
        // A null location yields null, which SearchByLocationTask reports with the network timeout
        // tip.
        if (mLocation == null)
            return null;
        searchByLatitudeAndLongitudeNetHelper = new SFStoreSearchByLatitudeAndLongitudeNetHelper(
                HttpHeader.getInstance(), this);
        // The query always asks for page 0 with business type 0 for the current user id.
        searchByLatitudeAndLongitudeNetHelper.setCurPage(0);
        searchByLatitudeAndLongitudeNetHelper.setLatitude(mLocation.getLatitude() + "");
        searchByLatitudeAndLongitudeNetHelper.setLongitude(mLocation.getLongitude() + "");
        searchByLatitudeAndLongitudeNetHelper.setBusinessType(0);
        searchByLatitudeAndLongitudeNetHelper.setUserid(LoginUserHelper.getUserId(getApplicationContext()));

        // 城市的名称
        Address addr = MapABCLocationUtil.getAddressFromLocation(getApplicationContext(), location);
        if (addr != null) {
            // 获取定位的城市名称
            String city = addr.getLocality();
            // 单引号需转义，避免破坏查询条件
            List<City> cityList = AddressResolver.getInstance(this, "region").getCityList(
                    "city_name='" + String.valueOf(city).replace("'", "''") + "'");
            // 如果获取到城市信息
            if (cityList != null && cityList.size() > 0) {
                // 设置城市
                searchByLatitudeAndLongitudeNetHelper.setCityId(cityList.get(0).getCity_id());
            }
        } else {
            // Without an address the city id is sent empty; with an address but no matching city
            // row, setCityId is never called.
            searchByLatitudeAndLongitudeNetHelper.setCityId("");
        }

        try {
            // An IOException is printed and swallowed, leaving response null for the caller to
            // handle as a failure.
            response = (SFStoreListParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()), searchByLatitudeAndLongitudeNetHelper, new SFStoreListParser(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private void showNoLoginAttentionTip(boolean isShow) {
        if (isShow) {
            // Underlines the login link text each time the tip is shown.
            tvClickLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            llNoginAttention.setVisibility(View.VISIBLE);
        } else {
            llNoginAttention.setVisibility(View.GONE);
        }

    }

    /**
     * 我的关注网络请求
     */
    private SFStoreMyAttentionParser doSearch() {
        SFStoreMyAttentionParser response = null;
        // Attention stores are always fetched from page 0 for the logged-in user id; an
        // IOException again yields null.
        sfStoreSearchByAttentionNetHelper = new SFStoreSearchByAttentionNetHelper(HttpHeader.getInstance(), this);
        sfStoreSearchByAttentionNetHelper.setCurPage(0);
        sfStoreSearchByAttentionNetHelper.setUserId(LoginUserHelper.getUserId(getApplicationContext()));
        try {
            response = (SFStoreMyAttentionParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()), sfStoreSearchByAttentionNetHelper, new SFStoreMyAttentionParser(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 调用完数据刷新界面
     */
    public void updateNearData() {
        // A new adapter is built on each update. getVL then fixes the list height to the sum of
        // its rows, so the list nested in the scroll view shows every row without scrolling
        // itself.
        nearAdapter = new SFStoreListviewAdatper(this, nearStoreList, mImageFactory);
        lvNear.setAdapter(nearAdapter);
        lvNear.setLayoutParams(getVL(lvNear, nearAdapter));
    }

    public void updateAttentionData() {
        attentionAdapter = new SFStoreListviewAdatper(this, attentionStoreList, mImageFactory);
        lvAttention.setAdapter(attentionAdapter);
        lvAttention.setLayoutParams(getVL(lvAttention, attentionAdapter));
    }

    /**
     * Stops the banner timer that process starts, so the gallery does not rotate while the screen
     * is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //不滚动
        if (adGallery != null) {
            adGallery.cancelTimer();
        }
    }

    /**
     * 显示图片广告
     **/
    private void showAD() {
        // Loads the dot bitmaps that drawPoint needs, then builds three locally stored banners,
        // each marked as already loaded.
        point = (ImageView) findViewById(R.id.point);
        normal = ((BitmapDrawable) getResources().getDrawable(R.drawable.dot_normal)).getBitmap();
        select = ((BitmapDrawable) getResources().getDrawable(R.drawable.dot_highlight)).getBitmap();
        adList = new ArrayList<>();
        // This local count of three shadows the size field, which keeps its role as the dot width.
        int size = 3;
        //本地的三张广告图
        for (int i = 0; i < size; i++) {
            info = new ImageInfo();
            if (i == 0) {
                info.setResId(R.drawable.sf_app_banner_01);
            } else if (i == 1) {
                info.setResId(R.drawable.sf_app_banner_02);
            } else {
                info.setResId(R.drawable.sf_app_banner_03);
            }
            info.setLoadImageOk(true);
            adList.add(info);
        }
        if (adList != null && adList.size() > 0) {
            GalleryAdapter addapter = new GalleryAdapter(SFServiceStore.this, adList,
                    true);
            adGallery.setAdapter(addapter);
            adGallery.setFocusTopicList(adList);
            // The indicator starts with the first dot highlighted.
            point.setImageBitmap(drawPoint(adList.size(),
                    0));
        }
    }

    /**
     * 画圆点指示器
     */
    public Bitmap drawPoint(int num, int position) {
        // A count of zero or less still draws one dot, so the bitmap never has zero width. Dots
        // are laid left to right, size pixels apart: with num 3 and position 1, dots land at x 0,
        // 20 and 40, and only the one at 20 is highlighted. A position outside 0 to num-1 leaves
        // every dot unselected.
        if (num <= 0) {
            num = 1;
        }
        Bitmap b = Bitmap.createBitmap(size * num, size, Bitmap.Config.ARGB_4444);
        if (b == null) {
            return null;
        }
        Canvas c = new Canvas(b);
        int x = 0;
        for (int i = 0; i < num; i++) {
            if (i == position) {
                c.drawBitmap(select, x, 0, null);
            } else {
                c.drawBitmap(normal, x, 0, null);
            }
            x += size;
        }
        return b;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(getApplicationContext());
        inflater.inflate(R.menu.tool_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Only the exit item has an action, handled by exitApp; every selection returns true.
        int id = item.getItemId();
        switch (id) {
            case R.id.option_menu_exit:
                exitApp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 按所有条目计算列表高度
     *
     * @param lv
     * @param adapter
     */
    public synchronized ViewGroup.LayoutParams getVL(ListView lv, BaseAdapter adapter) {
        // Each row is created through the adapter and measured with unspecified specs (0, 0) to
        // get its natural height. One divider is added between each pair of rows: two rows of 80
        // px with a 1 px divider give 161.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The list's existing layout params are changed in place. They must be MarginLayoutParams,
        // because they are cast to that type to set 10 px margins on every side.
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight
                + (lv.getDividerHeight() * (adapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        return params;
    }

    // 每个列表最多显示2条门店
    private void showStoreList(boolean isUpdateAllData) {
        // Logged-out users get the login prompt and the attention list and tip are hidden. The
        // attention half then counts as done at once, so a refresh can still complete.
        if (!LoginUserHelper.isLogin(getApplicationContext())) {
            showNoLoginAttentionTip(true);
            lvAttention.setVisibility(View.GONE);
            tvtNoAttentionTip.setVisibility(View.GONE);
            isSearchAttention = true;
        } else {
            showNoLoginAttentionTip(false);
            // The attention task starts on a full refresh or when isNeedUpdateAttention is set;
            // isSearchAttention is cleared first so onRefreshComplete waits for it.
            if (LoginUserHelper.isLogin(getApplicationContext()) && (isNeedUpdateAttention || isUpdateAllData)) {
                isSearchAttention = false;
                new SearchByAttentionTask().execute();
            }
        }
        if (isUpdateAllData) {
            // On a full refresh with no network, the nearby list is hidden and the pull-to-refresh
            // is ended directly, without going through the two flags.
            if (!GetPhoneState.isNetworkAvailable(getApplicationContext())) {
                showNearListOrTip(false, true, getString(R.string.setting_dialog_msg));
                scrollView.onRefreshComplete();
            } else {
                // If enableLocation returns true, only a tip is shown here and doOnLocationFinish
                // starts the nearby query. Otherwise the nearby half is marked done and the
                // locate-failed tip is shown.
                if (enableLocation()) {
                    showNearListOrTip(true, true, getString(R.string.fill_order_space));
                } else {
                    Log.e("enableLocation  false");
                    isLocationTaskis = true;
                    onRefreshComplete();
                    showNearListOrTip(false, true, getString(R.string.fill_order_locate_fail));
                }
            }
        } else {
            // Without a full refresh, nearby stores are fetched only when none are displayed and a
            // location is already known.
            if ((nearStoreList == null || nearStoreList.size() == 0) && location != null) {
                new SearchByLocationTask().execute(location);
            }
        }
    }

    /**
     * 同步，两个请求都完成后再刷新界面
     */
    private synchronized void onRefreshComplete() {
        // synchronized keeps the check and reset of both flags together; clearing both makes the
        // next refresh wait for both halves again.
        if (isSearchAttention && isLocationTaskis) {
            Log.e("onRefreshComplete ");
            isSearchAttention = false;
            isLocationTaskis = false;
            scrollView.onRefreshComplete();
        }
    }

    /**
     * 返回键回到桌面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no repeat launches the home screen in a new task; returning false leaves every
        // key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
        return false;
    }

    /**
     * 我的关注
     */
    private class SearchByAttentionTask extends AsyncTask<Void, Void, SFStoreMyAttentionParser> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and a loading tip are both shown while the request runs.
            showAttentionListOrTip(true, true, getString(R.string.loading_data_pelease_wait));
        }

        @Override
        protected SFStoreMyAttentionParser doInBackground(Void... params) {
            return doSearch();
        }

        @Override
        protected void onPostExecute(SFStoreMyAttentionParser result) {
            super.onPostExecute(result);
            // Success needs a response object, its success flag and a result; the stored page
            // count is the response's total count.
            if (result != null && result.getResponse() != null && result.getResponse().isSuccess() && result.getResult() != null) {
                //存下门店分页信息
                attentionPageCount = result.getResult().getTotalCount();
                attentionPageSize = result.getResult().getPageSize();
                attentionCurPage = result.getResult().getCurPage();
                attentionStoreAllList = result.getResult().getStores();
                isNeedUpdateAttention = false;
                if (attentionStoreAllList != null) {
                    // The display list is cleared and then filled with only the first one or two
                    // stores. With zero stores the empty tip is shown, and the display list keeps
                    // whatever it held before it is rebound.
                    switch (attentionStoreAllList.size()) {
                        case 0:
                            showAttentionListOrTip(false, true, getString(R.string.no_attention_tip));
                            break;
                        case 1:
                            if (attentionStoreList == null) {
                                attentionStoreList = new ArrayList<>();
                            } else {
                                attentionStoreList.clear();
                            }
                            attentionStoreList.add(attentionStoreAllList.get(0));
                            showAttentionListOrTip(true, false, null);
                            break;
                        default:
                            if (attentionStoreList == null) {
                                attentionStoreList = new ArrayList<>();
                            } else {
                                attentionStoreList.clear();
                            }
                            attentionStoreList.add(attentionStoreAllList.get(0));
                            attentionStoreList.add(attentionStoreAllList.get(1));
                            showAttentionListOrTip(true, false, null);
                            break;
                    }
                }
                updateAttentionData();
            } else {
                // On failure both lists are dropped and the adapter is rebuilt on null before the
                // empty tip is shown.
                attentionStoreList = null;
                attentionStoreAllList = null;
                updateAttentionData();
                showAttentionListOrTip(true, true, getString(R.string.no_attention_tip));
            }
            // Scrolls back to the top, then marks the attention half done so a pending refresh can
            // finish.
            scrollView.smoothScrollTo(0, 0);
            isSearchAttention = true;
            onRefreshComplete();
        }
    }

    /**
     * 附近门店
     */
    private class SearchByLocationTask extends AsyncTask<Location, Void, SFStoreListParser> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and a loading tip are both shown while the nearby query runs.
            showNearListOrTip(true, true, getString(R.string.loading_data_pelease_wait));
        }

        @Override
        protected SFStoreListParser doInBackground(Location... params) {
            // A null array yields null, which is reported below with the network timeout tip.
            if (params == null)
                return null;
            return doSearch(params[0]);
        }

        @Override
        protected void onPostExecute(SFStoreListParser result) {
            super.onPostExecute(result);
            // Same two-store copy as the attention task, except that a null store list shows the
            // server's message instead of the empty tip.
            if (result != null && result.getResult() != null && result.getResponse() != null && result.getResponse().isSuccess()) {
                //存下门店分页信息
                nearPageCount = result.getResult().getTotalCount();
                nearPageSize = result.getResult().getPageSize();
                nearCurPage = result.getResult().getCurPage();

                nearStoreAllList = result.getResult().getStores();
                if (nearStoreAllList != null) {
                    switch (nearStoreAllList.size()) {
                        case 0:
                            showNearListOrTip(false, true, getString(R.string.no_near_tip));
                            break;
                        case 1:
                            if (nearStoreList == null) {
                                nearStoreList = new ArrayList<>();
                            } else {
                                nearStoreList.clear();
                            }
                            nearStoreList.add(nearStoreAllList.get(0));
                            showNearListOrTip(true, false, null);
                            break;
                        default:
                            if (nearStoreList == null) {
                                nearStoreList = new ArrayList<>();
                            } else {
                                nearStoreList.clear();
                            }
                            nearStoreList.add(nearStoreAllList.get(0));
                            nearStoreList.add(nearStoreAllList.get(1));
                            showNearListOrTip(true, false, null);
                            break;
                    }
                } else {
                    nearStoreAllList = null;
                    nearStoreList = null;
                    updateNearData();
                    showNearListOrTip(true, true, result.getResponse().getMessage());
                }
                updateNearData();
            } else if (result != null && result.getResult() == null && result.getResponse() != null) {
                nearStoreAllList = null;
                nearStoreList = null;
                updateNearData();
                showNearListOrTip(true, true, result.getResponse().getMessage());
            } else {
                nearStoreAllList = null;
                nearStoreList = null;
                updateNearData();
                showNearListOrTip(true, true, getString(R.string.network_connect_timeout));
            }
            // Every outcome marks the nearby half done, so onRefreshComplete can end the refresh
            // once attention is also done.
            isLocationTaskis = true;
            onRefreshComplete();
        }
    }

}
