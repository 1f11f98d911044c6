/*
 * Shows the member's finished orders as a paged list and keeps page 1 in a local JSON cache.
 * onCreate fills the list from the cache, and onActivityCreated sets the context, member number
 * and adapter, then triggers a refresh. loadListData and loadNextPage request a page, and
 * onOrdersLoaded merges the result into the shared list. Tapping a row and confirming a delete are
 * handled by listener objects that hold this fragment. Unlike the notice list, requests are sent
 * without a login check and no count is reported.
 */
package sf.syt.oversea.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.sf.activity.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.oversea.model.bean.MyOrderBean;
import sf.syt.oversea.model.bean.MyOrderRequestBean;
import sf.syt.oversea.model.bean.MyOrderResponseBean;
import sf.syt.oversea.network.request.DeleteOrderTask;
import sf.syt.oversea.api.request.MyOrderRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.activity.OrderDetailActivity;
import sf.syt.oversea.ui.adapter.OrderAdapter;

public class FinishedOrderFragment extends BaseListFragment {
    Context context;
    OrderAdapter orderAdapter;
    List<MyOrderBean> orders;
    private String memNo;
    private int pageNo;
    /**
     * Cache slot for the JSON form of the finished-order list.
     */
    private String cacheKey = "orderFinished";
    private Resources resources;
    /**
     * Both listeners are built at field initialisation and hold this fragment.
     */
    private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);
    private ResponseCallback<MyOrderResponseBean> responseCallback = new OrderResponseCallback(this);

    public static FinishedOrderFragment newInstance() {
        return new FinishedOrderFragment();
    }

    private void initView(View view) {
        showClearButton();
    }

    /**
     * The order number is passed under the "order_no" key, and the detail screen reads it from
     * there.
     */
    void openOrderDetail(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        openActivity(context, OrderDetailActivity.class, bundle);
    }

    /**
     * The dialog fills the screen's width and height. The OK listener receives the item, so
     * confirming can tell the "-1" clear-all marker from a real order.
     */
    private void showDeleteDialog(final MyOrderBean item) {
        View view = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog dialog = new ConfirmDialog(context, view, R.style.customDialog);
        Window window = dialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        int width = ScreenUtils.getScreenWidth(windowManager);
        int height = ScreenUtils.getScreenHeight(windowManager);
        Logger.getInstance().i("height : " + height);
        dialog.setDialogSize(width, height);
        TextView contentTextView = (TextView) view.findViewById(R.id.tvContent);
        // An orderNo of "-1" is the clear-all marker built in onClearAllClicked and picks the
        // clear-all wording.
        if (item.orderNo.equals("-1")) {
            contentTextView.setText(R.string.clear_all_history_confirm);
        } else {
            contentTextView.setText(R.string.r_u_wanner_delete);
        }

        Button cancelBtn = (Button) view.findViewById(R.id.bt_cancel);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(new OrderDialogCancelListener(this, dialog));
        Button okBtn = (Button) view.findViewById(R.id.bt_goto);
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(new OrderDialogConfirmListener(this, dialog, item));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A totalRecord of "0" empties the list and its cache. Otherwise page 1 replaces the list, and
     * only page 1 is written to the cache.
     */
    void onOrdersLoaded(MyOrderResponseBean response) {
        if ("0".equals(response.totalRecord)) {
            if (orders != null) {
                orders.clear();
                saveCachedOrders();
                hideClearButton();
                showEmptyView();
            }
        } else {
            if (pageNo == 1) {
                orders.clear();
            }
            // A page with a nonzero total but null results leaves the list as it was instead of
            // throwing.
            if (response.results != null) {
                orders.addAll(response.results);
            }
            if (pageNo == 1) {
                saveCachedOrders();
            }

            // Load-more is turned off once the list is past the start of the last page. With
            // pageSize "10" and totalPage "2" the threshold is 10, so 12 orders disable it and 10
            // keep it on. Non-numeric values throw NumberFormatException.
            if (orders.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setPullLoadEnable(false);
            } else {
                refreshListView.setPullLoadEnable(true);
            }
            hideEmptyView();
        }

        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a loading state and sends a one-element order-number array. The callback receives the
     * order to remove it once the delete is done.
     */
    void deleteOrder(MyOrderBean order) {
        showLoading(context);
        DeleteOrderTask task = new DeleteOrderTask(context);
        task.setCallback(new DeleteOrderCallback(this, order));
        task.setMemNo(memNo);
        task.setOrderNos(new String[]{order.orderNo});
        task.execute();
    }

    private void initSwipeMenu() {
        swipeListView.setOnRefreshListener(new OrderRefreshListener(this));
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_order_record), resources.getString(R.string.no_records));
    }

    /**
     * getActivity is used because context is only set later, in onActivityCreated. An empty or
     * missing cache leaves the list empty.
     */
    private void loadCachedOrders() {
        CacheManager cacheManager = CacheManager.getInstance(getActivity());

        String cache = cacheManager.get(cacheKey);
        if (!TextUtils.isEmpty(cache)) {
            Type orderListType = new OrderListTypeToken(this).getType();
            Gson mGson = new Gson();
            List<MyOrderBean> list = mGson.fromJson(cache, orderListType);
            if (list != null && list.size() > 0) {
                orders.addAll(list);
            }
        }
    }

    /**
     * The request carries the member number, the finished-order status, the current page and the
     * page size inherited from the base list.
     */
    private void requestOrders() {
        MyOrderRequestBean requestBean = new MyOrderRequestBean();
        requestBean.memNo = memNo;
        requestBean.status = MyOrderRequestBean.FINISHED_ORDER;
        requestBean.pageNo = String.valueOf(pageNo);
        requestBean.pageSize = pageSize;
        requestBean.pageNo = String.valueOf(pageNo);
        MyOrderRequest request = new MyOrderRequest(context);
        request.setCallback(responseCallback);
        request.setRequestBean(requestBean);
        request.execute();
    }

    /**
     * Serialises the whole in-memory list into the cache slot.
     */
    final void saveCachedOrders() {
        if (orders != null) {
            CacheManager.getInstance(context).put(cacheKey, new Gson().toJson(orders));
        }
    }

    @Override
    public void loadListData() {
        // A refresh restarts at page 1. loadNextPage advances one page for load-more.
        pageNo = 1;
        requestOrders();
    }

    @Override
    public void loadNextPage() {
        pageNo++;
        requestOrders();
    }

    /** A failed load-more gives its page back, so the next load-more asks for it again. */
    final void onLoadFailed() {
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    protected void onClearAllClicked() {
        // A placeholder order whose only field is the "-1" marker. It is never added to the list.
        MyOrderBean order = new MyOrderBean();
        order.orderNo = "-1";
        showDeleteDialog(order);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests, dialogs and the adapter all rely on the context and memNo set here.
        context = getActivity();
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();
        initEmptyView();
        orderAdapter = new OrderAdapter(context, orders);
        swipeListView.setAdapter(orderAdapter);
        // The list holds only cached rows at this point, so the empty view shows until the first
        // load returns data.
        if (orders.isEmpty()) {
            hideClearButton();
            showEmptyView();
        }
        refreshListView.autoRefresh(true, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The one list instance shared with the adapter. It is never reassigned, so changes to it
        // show after notifyDataSetChanged.
        orders = new ArrayList<MyOrderBean>();
        loadCachedOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // rootView comes from the base class's onCreateView, which must run first.
        initView(rootView);
        initSwipeMenu();
        return rootView;
    }
}
