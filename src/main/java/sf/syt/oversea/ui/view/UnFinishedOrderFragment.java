/*
 * Shows the member's unfinished orders page by page from MyOrderRequest, caching page 1 in
 * CacheManager and reporting the order count to an optional OrderCountListener. onCreate loads the
 * cache, onActivityCreated binds the adapter and starts a refresh, and responseCallback merges
 * each page through handleResponse. onCreateView sets the list's refresh listener to null and
 * wires only item clicks. Rows open OrderDetailActivity by order number, and the popup cancel
 * action opens a confirm dialog. Cached orders are loaded, and their count reported, only when
 * setCountListener was called before onCreate.
 */
package sf.syt.oversea.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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
import sf.syt.common.net.BaseRequest;
import sf.syt.oversea.api.request.ErrorData;
import sf.syt.oversea.api.request.MyOrderRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.ChangeOrderRequestBean;
import sf.syt.oversea.model.bean.MyOrderBean;
import sf.syt.oversea.model.bean.MyOrderRequestBean;
import sf.syt.oversea.model.bean.MyOrderResponseBean;
import sf.syt.oversea.ui.activity.OrderDetailActivity;
import sf.syt.oversea.ui.adapter.OrderAdapter;
import sf.syt.oversea.ui.adapter.OrderItemListener;

public class UnFinishedOrderFragment extends BaseListFragment {

    Context context;
    /**
     * Backing list shared with the adapter. It is only cleared or appended to, and each change
     * needs notifyDataSetChanged.
     */
    List<MyOrderBean> orders;
    OrderAdapter adapter;

    private Resources resources;
    private String memNo;
    /**
     * One-based page number of the last request; it is 0 until loadListData runs.
     */
    private int pageNo;
    /**
     * Optional receiver of order counts, either the size of the cached list or the server's
     * totalRecord string.
     */
    private OrderCountListener countListener;

    private String cacheKey = "orderUnFinished";

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one (position 1 is orders index 0); out-of-range positions
            // are ignored.
            if (position < 1 || position > orders.size()) {
                return;
            }
            openOrderDetail(orders.get(position - 1).orderNo);
        }
    };

    private ResponseCallback<MyOrderResponseBean> responseCallback = new ResponseCallback<MyOrderResponseBean>() {

        @Override
        public boolean onPreSend(BaseRequest<MyOrderResponseBean> request) {
            removeLoading();
            return true;
        }

        @Override
        public void onSuccess(BaseRequest<MyOrderResponseBean> request, MyOrderResponseBean response) {
            UnFinishedOrderFragment.this.handleResponse(response); // qualified: ResponseCallback's default handleResponse would be picked otherwise
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onFail(BaseRequest<MyOrderResponseBean> request, ErrorData error) {
            // Rolls back the increment from loadNextPage so the same page is asked for again,
            // never going below 1.
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(error.getErrorInfo());
            refreshListView.onRefreshComplete();
        }
    };

    public static UnFinishedOrderFragment newInstance() {
        return new UnFinishedOrderFragment();
    }

    private void clearRefreshListener(View view) {
        this.swipeListView.setOnRefreshListener(null);
    }

    private void openOrderDetail(String orderNo) {
        Bundle data = new Bundle();
        data.putString("order_no", orderNo);
        openActivity(context, OrderDetailActivity.class, data);
    }

    private void handleResponse(MyOrderResponseBean response) {
        // A totalRecord of "0" clears the list and its cache and shows the empty view.
        if ("0".equals(response.totalRecord)) {
            if (orders != null) {
                orders.clear();
                saveOrdersToCache();
                showEmptyView();
            }
        } else {
            // Page 1 replaces the list, while later pages append to it; a null results list adds
            // nothing.
            if (pageNo == 1) orders.clear();
            if (response.results != null) {
                orders.addAll(response.results);
            }
            // Only page 1 is cached, right after the clear, so the cache holds at most the first
            // page.
            if(pageNo == 1) {
                saveOrdersToCache();
            }
            
            if(countListener != null) {
                // Passes the server's total count as a string, not the number of orders loaded so
                // far.
                countListener.onCountChanged(response.totalRecord);
            }

            // Example: totalPage "2" and pageSize "10" give 10, so an 11th order disables
            // load-more. Both values must parse as integers.
            if (orders.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }

            hideEmptyView();
        }

        adapter.notifyDataSetChanged();
    }
    
    /**
     * 显示取消订单对话框
     */
    private void showCancelDialog(MyOrderBean bean) {
    	// A null order opens no dialog.
    	if(bean != null) {
    		LayoutInflater inflaterDl = LayoutInflater.from(context);
    		final View layout = inflaterDl.inflate(R.layout.comfirm_dialog,null);
    		final ConfirmDialog dialog = new ConfirmDialog(context,layout, R.style.customDialog);
    		WindowManager windowManager = dialog.getWindow().getWindowManager();
    		int width = ScreenUtils.getScreenWidth(windowManager);
    		int height = ScreenUtils.getScreenHeight(windowManager);
    		dialog.setSize(width, height);
    		TextView content = (TextView) layout.findViewById(R.id.tvContent);
    		// Full-screen confirm dialog with the cancel-order prompt; both buttons close it.
    		content.setText(R.string.cancel_order_hint);
    		Button btnCancel = (Button) layout.findViewById(R.id.bt_cancel);
    		btnCancel.setText(R.string.cancel);
    		btnCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.cancel();
    			}
    		});
    		Button btnOK = (Button)layout.findViewById(R.id.bt_goto);
    		btnOK.setText(R.string.ok);
    		ChangeOrderRequestBean requestBean = new ChangeOrderRequestBean();
    		requestBean.orderNo = bean.orderNo;
    		requestBean.memNo = memNo;
    		requestBean.memo = "";
    		btnOK.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.cancel();
    			    Logger.getInstance().debug("提交待审核达单取消");
    			}
    		});
    		dialog.setCanceledOnTouchOutside(true);
    		dialog.show();
    	}
    }

    private void initListeners() {
        swipeListView.setOnItemClickListener(this.itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_order_record), resources.getString(R.string.no_records));
    }

    @SuppressWarnings("unchecked")
	private void loadCachedOrders() {
        String json = CacheManager.getInstance(getActivity()).getString(cacheKey);
        if (!TextUtils.isEmpty(json)) {
            final TypeToken<List<MyOrderBean>> type = new TypeToken<List<MyOrderBean>>() {
            };
            Gson gson = new Gson();
            List<MyOrderBean> cached = gson.fromJson(json, type.getType());
            // Cached orders are added, and their count reported, only when a listener is set and
            // the cache holds at least one order.
            if (countListener != null && cached != null && cached.size() > 0) {
                countListener.onCountChanged(String.valueOf(cached.size()));
                orders.addAll(cached);
            }
        }
    }

    private void requestOrders() {
        MyOrderRequestBean requestBean = new MyOrderRequestBean();
        requestBean.memNo = memNo;
        // UNFINISHED_ORDER limits the request to unfinished orders for the current page and page
        // size.
        requestBean.status = MyOrderRequestBean.UNFINISHED_ORDER;
        requestBean.pageNo = String.valueOf(pageNo);
        requestBean.pageSize = this.pageSize;
        requestBean.pageNo = String.valueOf(pageNo);

        MyOrderRequest request = new MyOrderRequest(context);
        request.setCallback(responseCallback);
        request.setRequestBean(requestBean);
        request.execute();
    }

    /**
     * Serialises the whole current list under cacheKey; it is only called when the list holds page
     * 1 or is empty.
     */
    private void saveOrdersToCache() {
        Gson gson = new Gson();
        if (orders != null) {
            CacheManager.getInstance(context).putString(cacheKey, gson.toJson(orders));
        }
    }
    
    OrderItemListener itemListener = new OrderItemListener(){

		@Override
		public void onCheck(MyOrderBean order, boolean check) {
			
		}

		@Override
		public void onPopupAction(MyOrderBean order, String action) {
			// Only the cancel action is handled; other actions are ignored.
			if(action.equals(OrderUnFinishedMoreFragment.ACTION_CANCEL)) {
				showCancelDialog(order);
			}
		}

		@Override
		public void onExpressCodeFetched(MyOrderBean order) {
			
		}
    	
    };

    /**
     * Must be called before onCreate for the cached count to be reported and the cached orders to
     * be loaded.
     */
    public void setCountListener(OrderCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void loadListData() {
        // Resetting to 1 makes handleResponse replace the list and the cache instead of appending.
        pageNo = 1;
        requestOrders();
    }

    @Override
    public void loadNextPage() {
        // Incremented before the request so onFail can roll it back.
        pageNo++;
        requestOrders();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        resources = context.getResources();

        memNo = UserUtils.getUserInfo(context).getMemNo();

        initEmptyView();
        // The adapter wraps the same list object that onCreate may have filled from the cache.
        adapter = new OrderAdapter(context, orders);
        adapter.setItemListener(this.itemListener);
        swipeListView.setAdapter(adapter);
        if (orders.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }
        // Starts a refresh at once with a zero delay to replace the cached content.
        refreshListView.autoRefresh(true,0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so the null listener replaces whatever refresh listener
        // swipeListView had by then.
        clearRefreshListener(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so the list exists and holds any cached orders
        // when the adapter is built.
        orders = new ArrayList<MyOrderBean>();
        loadCachedOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
