/*
 * Shows a paged list of outgoing shipments, queried with isSign "1", and caches the list as JSON
 * under one key so it can be restored on the next creation. onCreate builds the shared expressList
 * and fills it from the cache. onActivityCreated wraps that same list in the adapter, so every
 * later clear or add followed by notifyDataSetChanged updates the screen. loadPage sends the
 * current page request; handleResponse merges pages into the list, saves the cache and switches
 * load-more on or off. Helper listener objects built with this fragment receive row clicks,
 * swipe-menu and adapter actions, broadcasts and task results.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.ChangeOrderRequestBean;
import sf.syt.cn.model.bean.OutExpressRequestBean;
import sf.syt.cn.model.bean.OutExpressResponseBean;
import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.model.data.ExpressModel;
import sf.syt.cn.net.task.AsyncResultListener;
import sf.syt.cn.net.task.BatchOrderTask;
import sf.syt.cn.net.task.ChangeOrderTask;
import sf.syt.cn.net.task.OutExpressQueryTask;
import sf.syt.cn.ui.activity.OrderDetailActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.OutExpressActionListener;
import sf.syt.cn.ui.adapter.OutExpressAdapter;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.CancelOption;
import sf.syt.common.widget.ConfirmDialog;

public class UnSignedExpressFragment extends BaseListFragment {
    Context context;
    private Resources resources;
    private String memNo;

    OutExpressAdapter adapter;
    List<OutExpressResponseBean.OutExpressBean> expressList;
    private int pageNo;

    GoodsWrapperBean goodsWrapper;
    FragmentListener listener;

    ExpressModel expressModel;

    private GoodsReceiver goodsReceiver;

    /**
     * saveCache and restoreCache both use this key, so changing it leaves lists cached under the
     * old key unread.
     */
    private String cacheKey = "outUnExpressSigned";

    Handler handler = new FragmentHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

    private AsyncResultListener<OutExpressResponseBean> responseCallback = new QueryResponseHandler(this);

    OutExpressActionListener adapterListener = new AdapterItemListener(this);

    public static UnSignedExpressFragment newInstance() {
        return new UnSignedExpressFragment();
    }

    @Override
    public void loadListData() {
        // Pages are numbered from 1, and handleResponse treats page 1 as a full refresh that
        // replaces the list.
        pageNo = 1;
        loadPage();
    }


    private void setupView(View v) {
    }

    @Override
    public void loadNextPage() {
        // The page is incremented before the request is sent, which is why onLoadFailed exists to
        // undo it.
        pageNo++;

        loadPage();

    }

    /** A failed load-more gives its page back, so the next load-more asks for it again. */
    final void onLoadFailed() {
        // pageNo never drops below 1, so a failed first-page load leaves it at 1.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before registerReceiver, ExpressModel and the adapter, since each of
        // them uses it; memNo read here is sent with every later request.
        context = getActivity();
        registerReceiver();
        expressModel = new ExpressModel(context);
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();
        initEmptyView();
        // The adapter gets the same list instance that handleResponse and onActivityResult change,
        // so they only need to call notifyDataSetChanged.
        adapter = new OutExpressAdapter(context, expressList);
        adapter.setActionListener(adapterListener);
        swipeListView.setAdapter(adapter);
        // Rows restored from the cache in onCreate may already fill the list, so the empty
        // placeholder is shown only when nothing was restored.
        if (expressList.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 stores the returned goods wrapper; request code 1 copies an edited
        // remark onto the row with the matching waybill number.
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    goodsWrapper = data.getParcelableExtra("KEY_GOODSWRAPPER");
                }
                break;
            case 1:
                if (data != null) {
                    String waybillNo = data.getExtras().getString("remark_waybillno");
                    String remark = data.getExtras().getString("remark_content");
                    // Only the first row with that waybill number is updated, and the adapter is
                    // refreshed only when a row matched.
                    for (OutExpressBean bean : expressList) {
                        if (bean.waybillNo.equals(waybillNo)) {
                            bean.remark = remark;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    void openOrderDetail(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        openActivity(context, OrderDetailActivity.class, bundle);

    }

    private void preloadWaybills(List<OutExpressBean> items) {
        // The items go to a separate thread, so preloading them does not run on the UI thread.
        Thread expressSearch = new ExpressLoadThread(this, items);
        expressSearch.start();

    }

    void openWaybillDetail(OutExpressBean exBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("waybillNo", exBean.waybillNo);
        bundle.putString("from", "out");
        bundle.putString("destCityName", exBean.destCityName);
        bundle.putString("sourceCityName", exBean.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    void cancelOrder(final OutExpressBean exBean, CancelOption c) {
        if (exBean != null) {
            // The cancel listener receives the inverse of the option's checked state, together
            // with the row being cancelled.
            final boolean changeTag = !c.isChecked();
            ChangeOrderRequestBean request = new ChangeOrderRequestBean();
            CancelResultListener cListener;
            request.orderNo = exBean.orderNo;
            request.memNo = memNo;
            request.memo = c.memo;
            request.cancleOrderTag = c.tag;

            showLoading(context);
            cListener = new CancelResultListener(this, changeTag, exBean);
            ChangeOrderTask changeTask = new ChangeOrderTask(context);
            changeTask.setResultListener(cListener);
            // Cancelling sends operationType "3", while confirmReceipt sends "2" with an empty
            // memo.
            request.operationType = "3";
            changeTask.setChangeOrderRequest(request);
            changeTask.execute();
        }
    }

    void handleResponse(OutExpressResponseBean outExResponse) {
        // When there are zero records, the emptied list is saved to the cache, so old rows are not
        // restored on the next creation.
        if ("0".equals(outExResponse.totalRecord)) {
            if (expressList != null) {
                expressList.clear();
                saveCache();
                showEmptyView();
            }

        } else {
            // Page 1 replaces the rows and later pages are appended.
            if (pageNo == 1) {
                expressList.clear();
            }
            if (outExResponse.results != null) {
                // New rows are handed to the preload thread and appended to the list in the same
                // step.
                preloadWaybills(outExResponse.results);
                expressList.addAll(outExResponse.results);
            }

            if (pageNo == 1)
                saveCache();

            // once the last page has been loaded, loading more is disabled
            if (expressList.size() > (Integer.parseInt(outExResponse.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }
            hideEmptyView();
            saveCache();
        }
        // The server time and the refresh run for both the empty and the non-empty result.
        adapter.setServerTime(outExResponse.serverTime);
        adapter.notifyDataSetChanged();
    }

    void confirmReceipt(OutExpressResponseBean.OutExpressBean exBean) {
        // This builds a receipt-confirmation request for one order; the loading indicator is shown
        // after the task starts.
        ConfirmResultListener listener = new ConfirmResultListener(this, exBean);

        ChangeOrderTask changeTask = new ChangeOrderTask(context);
        changeTask.setResultListener(listener);
        ChangeOrderRequestBean request = new ChangeOrderRequestBean();
        request.orderNo = exBean.orderNo;
        request.memNo = memNo;
        request.memo = "";
        request.operationType = "2";
        changeTask.setChangeOrderRequest(request);
        changeTask.execute();
        showLoading(context);
    }

    final void showDeleteDialog(final OutExpressBean exBean) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog mDialog = new ConfirmDialog(context, dialogView, R.style.customDialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        int width = ScreenUtils.getScreenWidth(m);
        int height = ScreenUtils.getScreenHeight(m);
        Logger.getInstance().debug("height : " + height);
        // The dialog is sized to the full screen width and height.
        mDialog.setSize(width, height);

        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);
        // An orderNo of "-1" selects the clear-all message and any other value the single-row
        // delete message; the confirm listener receives the same bean.
        if (exBean.orderNo.equals("-1")) {
            tvContent.setText(R.string.clear_all_history_confirm);
        } else {
            tvContent.setText(R.string.r_u_wanner_delete);
        }
        Button cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new UnsignedDeleteCancelListener(this, mDialog));
        Button goto_no = (Button) dialogView.findViewById(R.id.bt_goto);

        View.OnClickListener confirmListener = new UnsignedDeleteConfirmListener(this, mDialog, exBean);

        goto_no.setText(R.string.ok);
        goto_no.setOnClickListener(confirmListener);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    final void queryOrderStatus(final OutExpressBean exBean) {
        showLoading(context);
        BatchOrderTask orderTask = new BatchOrderTask(context);
        // A batch order query is sent for just this one order number, with type "1".
        orderTask.setResultListener(new QueryResultListener(this, exBean));
        orderTask.setMemNo(memNo);
        orderTask.setType("1");
        orderTask.setOrderNos(new String[] {exBean.orderNo});
        orderTask.execute();
    }

    private void initSwipeMenu() {
        // This wires up both the swipe-menu listener and the row click listener.
        swipeListView.setMenuListener(new ListItemListener(this));
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources.getString(R.string.no_related_waybill_information));
    }

    private void reloadCachedList() {
        if (expressList != null && expressList.size() > 0) {
            preloadWaybills(expressList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expressList = new ArrayList<OutExpressBean>();
        restoreCache();
    }

    @SuppressWarnings("unchecked")
    private void restoreCache() {
        // restoreCache runs in onCreate, before context is set, so it reads through getActivity().
        String cacheRecords = CacheManager.getInstance(getActivity()).getString(cacheKey);
        // a stale cache is ignored
        if (UserUtils.isCacheInvalid(getActivity())) {
            cacheRecords = "";
        }
        if (!TextUtils.isEmpty(cacheRecords)) {
            // The TypeToken subclass carries the generic List<OutExpressBean> type, so Gson builds
            // typed elements rather than maps.
            TypeToken<List<OutExpressBean>> typeToken = new ExpressTypeToken(this);
            List<OutExpressBean> cacheList = (List<OutExpressBean>) new Gson().fromJson(cacheRecords, typeToken.getType());
            // Rows are restored only if a listener was already set and the JSON parsed to a
            // non-empty list.
            if (listener != null && cacheList != null) {
                if (cacheList.size() > 0) {
                    expressList.addAll(cacheList);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView comes from the superclass's onCreateView, so that call must run first.
        setupView(rootView);
        initSwipeMenu();

        return rootView;
    }

    final void loadPage() {
        OutExpressRequestBean request = new OutExpressRequestBean();
        request.memNo = memNo;
        // The page number and page size are sent as strings.
        request.pageNo = String.valueOf(pageNo);
        request.pageSize = pageSize;
        request.isSign = "1";
        OutExpressQueryTask queryTask = new OutExpressQueryTask(context);
        queryTask.setResultListener(responseCallback);
        queryTask.setQueryRequest(request);
        queryTask.execute();
    }

    final void saveCache() {
        if (expressList != null) {
            // The whole list is serialized, so each call overwrites the cache with every current
            // row, including appended pages.
            CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(expressList));
        }
    }

    @Override
    public void onDestroyView() {
        if (context != null) {
            // This pairs with the registerReceiver call in onActivityCreated.
            context.unregisterReceiver(goodsReceiver);
        }
        super.onDestroyView();
    }

    private void registerReceiver() {
        goodsReceiver = new GoodsReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // GoodsReceiver handles these three goods broadcast actions.
        intentFilter.addAction("com.goods.start");
        intentFilter.addAction("com.goods.success");
        intentFilter.addAction("com.goods.fail");
        context.registerReceiver(goodsReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh indicator is started here, and rows already in the list are preloaded again
        // on every resume.
        refreshListView.setRefreshing(true, 0L);
        reloadCachedList();
    }

    /**
     * For cached rows to be restored, this must be called before onCreate, because restoreCache
     * checks the listener.
     */
    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

}
