/*
 * Shows the member's unsigned incoming waybills as a paged list with a local JSON cache and no
 * swipe menu. It also reports a waybill count to an optional ExpressListener set via setCounter.
 * onCreate fills expressList from the cache, and onActivityCreated binds an adapter over it and
 * starts the refresh indicator. loadListData and loadNextPage set pageNo and call requestList with
 * sign status "0". onDataLoaded merges each response, rewrites the cache on page 1, pushes
 * totalRecord to the counter and switches load-more on or off. The counter is consulted when the
 * cache is read in onCreate, so whether it is set by then changes what the first screen shows.
 */
package sf.syt.oversea.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.oversea.model.bean.ComingExpressBean;
import sf.syt.oversea.model.bean.ComingExpressNetBean;
import sf.syt.oversea.model.data.ExpressCountHolder;
import sf.syt.oversea.net.task.ComingExpressListTask;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.activity.WaybillDetailActivity;
import sf.syt.oversea.ui.adapter.ComingUnSignedExpressAdapter;
import sf.syt.oversea.ui.adapter.UnSignedSwipeItemClickListener;

public class ComingUnSignedExpressFragment extends BaseListFragment {
    Context context;
    List<ComingExpressBean> expressList;
    ComingUnSignedExpressAdapter adapter;
    Handler handler = new UnSignedHandler(this);
    ExpressCountHolder model;
    /**
     * Receives waybill counts as strings: the cached list size at startup, then totalRecord from
     * each response.
     */
    private ExpressListener counter;
    private int pageNo;
    private String memNo;
    /**
     * The list is stored as JSON under this key, separate from the signed fragment's key.
     */
    private String cacheKey = "comingExpressUnSigned";
    private AdapterView.OnItemClickListener itemClickListener = new UnSignedItemClickListener(this);
    private ResponseCallback<ComingExpressNetBean> netCallback = new UnSignedListCallback(this);
    private Resources resources;

    public static ComingUnSignedExpressFragment newInstance() {
        return new ComingUnSignedExpressFragment();
    }

    private void initView(View view) {
        // 未签收列表不使用侧滑菜单
        swipeListView.setOnSwipeMenuCreateListener(null);
    }

    /**
     * Hands the list to a newly started UnSignedListThread. It is called with each loaded page,
     * and on resume with the whole list.
     */
    private void saveInBackground(List<ComingExpressBean> list) {
        UnSignedListThread thread = new UnSignedListThread(this, list);
        thread.start();
    }

    /**
     * Packs the waybill number and both city names, plus type 1 and from "come", for
     * WaybillDetailActivity.
     */
    void openWaybillDetail(ComingExpressBean item) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("waybillNo", item.waybillNo);
        bundle.putString("from", "come");
        bundle.putString("destCityName", item.destCityName);
        bundle.putString("sourceCityName", item.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    void onDataLoaded(ComingExpressNetBean netBean) {
        // A totalPage of "0" empties the list and the cache, and reports totalRecord to the
        // counter when one is set.
        if ("0".equals(netBean.getTotalPage())) {
            if (expressList != null) {
                expressList.clear();
                saveCache();
                if (counter != null) {
                    counter.updateCount(netBean.getTotalRecord());
                }
                showEmptyView();
                hideClearButton();
            }
        } else {
            // Page 1 replaces the list; later pages are appended.
            if (pageNo == 1) {
                expressList.clear();
            }
            saveInBackground(netBean.getComingExpressBeans());
            expressList.addAll(netBean.getComingExpressBeans());
            // Only a first-page load rewrites the cache, so it keeps the first page of the latest
            // refresh.
            if (pageNo == 1) {
                saveCache();
            }
            // Every non-empty response reports the server's total record count, not the number of
            // rows loaded so far.
            counter.updateCount(netBean.getTotalRecord());
            // 已加载到最后一页时不再加载更多
            if (expressList.size() > (Integer.parseInt(netBean.getTotalPage()) - 1) * Integer.parseInt(pageSize)) {
                // Load-more turns off once the list outgrows all pages but the last. With pageSize
                // "10" and totalPage "2" the bound is 10, so a second page of 4 items (14 in
                // total) turns it off.
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }

            hideEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    private void initSwipeMenu() {
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources.getString(R.string.no_related_waybill_information));
    }

    /**
     * On resume, a non-empty list is passed again to the background thread.
     */
    private void refreshList() {
        if (expressList != null && expressList.size() > 0) {
            saveInBackground(expressList);
        }
    }

    private void loadCachedList() {
        // load cache
        String cacheStr = CacheManager.getInstance(getActivity()).getString(cacheKey);
        if (!TextUtils.isEmpty(cacheStr)) {
            TypeToken<List<ComingExpressBean>> token = new UnSignedCacheTypeToken(this);
            List<ComingExpressBean> cacheList = new Gson().fromJson(cacheStr, token.getType());

            // Cached items are used only if a counter is already set when onCreate runs; otherwise
            // the cache is ignored and the list starts empty. For example, 3 cached items report
            // "3".
            if (counter != null && cacheList != null && cacheList.size() > 0) {
                counter.updateCount(String.valueOf(cacheList.size()));
                expressList.addAll(cacheList);
            }
        }
    }

    /**
     * Sign status "0" selects the unsigned list; netCallback serves every page.
     */
    private void requestList() {
        ComingExpressListTask task = new ComingExpressListTask(context);
        task.setMemNo(memNo);
        task.setPageSize(pageSize);
        task.setPageNo(String.valueOf(pageNo));
        task.setSignStatus("0");
        task.setCallback(netCallback);
        task.execute();
    }

    private void saveCache() {
        if (expressList != null) {
            String jsonStr = new Gson().toJson(expressList);
            CacheManager.getInstance(context).putString(cacheKey, jsonStr);
        }
    }

    /**
     * Must be called before onCreate for cached items to load.
     */
    public void setCounter(ExpressListener cnr) {
        counter = cnr;
    }

    @Override
    public void loadListData() {
        pageNo = 1;
        requestList();
    }

    @Override
    public void loadNextPage() {
        pageNo++;
        requestList();
    }

    /** A failed load-more gives its page back, so the next load-more asks for it again. */
    final void onLoadFailed() {
        // pageNo never drops below 1, so a failed first page stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context, resources and memNo are first set here; requests and cache writes rely on them.
        context = getActivity();
        model = new ExpressCountHolder(context);
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();

        initEmptyView();

        // The adapter is given expressList, which already holds any cached items.
        adapter = new ComingUnSignedExpressAdapter(context, expressList);
        adapter.setOnSwipeItemClickListener(adapterListener);
        swipeListView.setAdapter(adapter);
        // cached data
        if (expressList.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }
        refreshListView.setRefreshing(true, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns a remark; the first item with the matching waybill number takes
        // it and the list redraws.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String waybillNo = data.getExtras().getString("remark_waybillno");
                    String remarkContent = data.getExtras().getString("remark_content");
                    for (ComingExpressBean mBean : expressList) {
                        if (mBean.waybillNo.equals(waybillNo)) {
                            mBean.remark = remarkContent;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before loadCachedList fills it and before onActivityCreated hands it
        // to the adapter.
        expressList = new ArrayList<ComingExpressBean>();
        loadCachedList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        initSwipeMenu();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Set on the adapter in onActivityCreated, after all field initializers have run.
     */
    UnSignedSwipeItemClickListener adapterListener = new UnSignedAdapterListener(this);
}
