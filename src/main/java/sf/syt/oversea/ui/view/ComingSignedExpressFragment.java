/*
 * Shows the member's signed incoming waybills as a paged, swipeable list, backed by a local JSON
 * cache and offering per-item delete and clear-all. onCreate fills expressList from the cache
 * stored under cacheKey. onActivityCreated then sets up context, memNo and an adapter over that
 * list, and starts the refresh indicator. loadListData and loadNextPage set pageNo and call
 * requestList, which hands netCallback to the network task. onDataLoaded takes a response, merges
 * it into expressList, rewrites the cache only for page 1, switches load-more on or off and
 * notifies the adapter. Deleting goes through showDeleteDialog, whose listener objects are built
 * around this fragment, and then deleteWaybill.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.oversea.model.bean.ComingExpressBean;
import sf.syt.oversea.model.bean.ComingExpressNetBean;
import sf.syt.oversea.model.data.ExpressCountHolder;
import sf.syt.oversea.net.task.ComingExpressListTask;
import sf.syt.oversea.net.task.HideExpressTask;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.activity.WaybillDetailActivity;
import sf.syt.oversea.ui.adapter.ComingSignedExpressAdapter;
import sf.syt.oversea.ui.adapter.SwipeItemClickListener;

public class ComingSignedExpressFragment extends BaseListFragment {
    Context context;
    List<ComingExpressBean> expressList;
    ComingSignedExpressAdapter adapter;
    Handler handler = new SignedHandler(this);
    ExpressCountHolder model;
    /**
     * This is the 1-based page of the latest request. loadListData resets it, loadNextPage
     * increments it and onLoadFailed rolls it back.
     */
    private int pageNo;
    private String memNo;
    /**
     * The list is stored as JSON under this key; the unsigned fragment uses its own key.
     */
    private String cacheKey = "comingExpressSigned";
    private AdapterView.OnItemClickListener itemClickListener = new SignedItemClickListener(this);
    private ResponseCallback<ComingExpressNetBean> netCallback = new SignedListCallback(this);
    private Resources resources;

    public static ComingSignedExpressFragment newInstance() {
        return new ComingSignedExpressFragment();
    }

    private void initView(View view) {
        showClearButton();
    }

    /**
     * Hands the list to a newly started SignedListThread instead of working on it here. It is
     * called with each freshly loaded page, and on resume with the whole list.
     */
    private void saveInBackground(List<ComingExpressBean> list) {
        SignedListThread thread = new SignedListThread(this, list);
        thread.start();
    }

    /**
     * Packs the item's waybill number and both city names, plus type 1 and from "come", into the
     * bundle for WaybillDetailActivity.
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
        // A totalPage of "0" empties both the list and the cache, so a later launch does not show
        // stale rows from the cache.
        if ("0".equals(netBean.getTotalPage())) {
            if (expressList != null) {
                expressList.clear();
                saveCache();
                showEmptyView();
                hideClearButton();
            }
        } else {
            // Page 1 replaces the list; later pages are appended after it.
            if (pageNo == 1) {
                expressList.clear();
            }
            saveInBackground(netBean.getComingExpressBeans());
            expressList.addAll(netBean.getComingExpressBeans());
            // Only a first-page load rewrites the cache, so the cache holds the first page of the
            // latest refresh rather than every page loaded.
            if (pageNo == 1) {
                saveCache();
            }
            // 已加载到最后一页时不再加载更多
            if (expressList.size() > (Integer.parseInt(netBean.getTotalPage()) - 1) * Integer.parseInt(pageSize)) {
                // Load-more turns off once the list outgrows all pages but the last. With pageSize
                // "10" and totalPage "3" the bound is 20: 20 items after page 2 keep it on, while
                // 25 after page 3 turn it off. Both values must parse as integers.
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }
            hideEmptyView();
        }
        // Runs on both branches so the adapter redraws from the updated list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a full-screen ConfirmDialog whose text depends on the item. The OK listener receives
     * both the dialog and the item.
     */
    void showDeleteDialog(ComingExpressBean item) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog alert = new ConfirmDialog(context, view, R.style.customDialog);
        WindowManager windowManager = alert.getWindow().getWindowManager();
        int width = ScreenUtils.getScreenWidth(windowManager);
        int height = ScreenUtils.getScreenHeight(windowManager);
        Logger.getInstance().debug("height : " + height);
        alert.setSize(width, height);

        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        // "-1" 表示清空全部记录
        if (item.waybillNo.equals("-1")) {
            tvContent.setText(R.string.clear_all_history_confirm);
        } else {
            tvContent.setText(R.string.r_u_wanner_delete);
        }

        // Cancel
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(new SignedDialogCancelListener(this, alert));

        Button btnOk = (Button) view.findViewById(R.id.bt_goto);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(new SignedDialogConfirmListener(this, alert, item));

        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Shows the loading indicator, then asks HideExpressTask to hide this one waybill for the
     * member, with type "0". The result goes to SignedDeleteCallback, which is given the item.
     */
    final void deleteWaybill(ComingExpressBean item) {
        showLoading(context);
        HideExpressTask task = new HideExpressTask(context);
        task.setCallback(new SignedDeleteCallback(this, item));
        task.setMemNo(memNo);
        task.setType("0");
        task.setWaybillNos(new String[]{item.waybillNo});
        task.execute();
    }

    private void initSwipeMenu() {
        swipeListView.setOnSwipeMenuCreateListener(new SignedSwipeMenuCreator(this));
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources.getString(R.string.no_related_waybill_information));
    }

    /**
     * Runs on resume. A non-empty list is passed again to the background thread; an empty or null
     * one is skipped.
     */
    private void refreshList() {
        if (expressList != null && expressList.size() > 0) {
            saveInBackground(expressList);
        }
    }

    private void loadCachedList() {
        // load cache
        String cacheStr = CacheManager.getInstance(getActivity()).getString(cacheKey);
        // A missing or empty string is skipped. A stored "[]" parses to an empty list and adds
        // nothing.
        if (!TextUtils.isEmpty(cacheStr)) {
            TypeToken<List<ComingExpressBean>> token = new SignedCacheTypeToken(this);
            List<ComingExpressBean> cacheList = new Gson().fromJson(cacheStr, token.getType());
            if (cacheList != null && cacheList.size() > 0) {
                expressList.addAll(cacheList);
            }
        }
    }

    /**
     * Asks for page pageNo of pageSize items with sign status "1". The same netCallback serves
     * every page, so each response is handled against the current pageNo.
     */
    private void requestList() {
        ComingExpressListTask task = new ComingExpressListTask(context);
        task.setMemNo(memNo);
        task.setPageSize(pageSize);
        task.setPageNo(String.valueOf(pageNo));
        task.setSignStatus("1");
        task.setCallback(netCallback);
        task.execute();
    }

    /**
     * Serializes the whole current list to JSON under cacheKey; nothing is written while
     * expressList is null.
     */
    final void saveCache() {
        if (expressList != null) {
            String jsonStr = new Gson().toJson(expressList);
            CacheManager.getInstance(context).putString(cacheKey, jsonStr);
        }
    }

    @Override
    public void loadListData() {
        // A refresh always restarts at page 1, which makes onDataLoaded clear the list before
        // adding.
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
    protected void onClearAllClicked() {
        // The placeholder waybillNo "-1" makes showDeleteDialog show the clear-all text.
        ComingExpressBean item = new ComingExpressBean();
        item.waybillNo = "-1";
        showDeleteDialog(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context, resources and memNo are first set here, so requests, cache writes and dialogs
        // all depend on this having run.
        context = getActivity();
        model = new ExpressCountHolder(context);
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();

        initEmptyView();

        // The adapter is given expressList, which already holds any cached items from onCreate.
        adapter = new ComingSignedExpressAdapter(context, expressList);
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
        // Request code 1 returns a remark for a waybill. The first item with that number takes the
        // new remark and the list redraws; if nothing matches, the list stays unchanged.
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
     * Set on the adapter in onActivityCreated. All field initializers have run by then, even
     * though this one is declared last.
     */
    SwipeItemClickListener adapterListener = new SignedAdapterListener(this);
}
