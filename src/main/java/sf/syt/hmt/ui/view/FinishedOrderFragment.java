/*
 * Shows the user's finished orders as a paged pull-to-refresh list that starts from a JSON cache
 * and is refreshed from the server. onCreate restores cached orders, and onActivityCreated binds
 * them to an OrderAdapter. loadListData and loadNextPage set pageNo and send a QueryOrdersRequest
 * that asks for finished orders, and its replies go to responseCallback. handleResponse replaces
 * or appends according to pageNo and rewrites the cache for page 1. Listener and callback objects
 * built with this fragment handle taps, clear-all and delete confirmation.
 */
package sf.syt.hmt.ui.view;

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
import sf.syt.hmt.model.bean.MyOrderBean;
import sf.syt.hmt.model.bean.MyOrderRequestBean;
import sf.syt.hmt.model.bean.MyOrderResponseBean;
import sf.syt.hmt.net.request.DeleteOrderRequest;
import sf.syt.hmt.net.request.QueryOrdersRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.activity.OrderDetailActivity;
import sf.syt.hmt.ui.adapter.OrderAdapter;


public class FinishedOrderFragment extends BaseListFragment {

	/**
	 * Backing list for OrderAdapter, created in onCreate and changed in place.
	 */
	List<MyOrderBean> orders;

	OrderAdapter adapter;

	Context context;
	private Resources resources;
	private String memNo;

	/**
	 * One-based page being requested. loadListData resets it, loadNextPage increments it and
	 * onLoadFailed steps it back.
	 */
	private int pageNo;

	/**
	 * CacheManager key for the Gson JSON of the order list.
	 */
	private String cacheKey = "orderFinished";

	private AdapterView.OnItemClickListener itemClickListener=new OrderItemClickListener(this);
	private ResponseCallback<MyOrderResponseBean> responseCallback =new OrderResponseCallback(this);

	public static FinishedOrderFragment newInstance() {
		return new FinishedOrderFragment();
	}

	/**
	 * The clear button is always shown here, and onActivityCreated hides it when no cached orders
	 * were restored.
	 */
	private void initView(View view) {
		
		showClearButton();
	}
	

	

	/**
	 * Opens OrderDetailActivity with the order number passed as the "order_no" extra.
	 */
	void openOrderDetail(String orderNo) {
		Bundle bundle = new Bundle();
		bundle.putString("order_no", orderNo);
		openActivity(context, OrderDetailActivity.class, bundle);
	}

	/**
	 * The same full-screen confirm dialog as the notice list. The confirm listener receives the
	 * order, so it can tell clear-all from a single delete.
	 */
	private void showConfirmDialog(final MyOrderBean order) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(context, contentView,
				R.style.customDialog);
		Window window = dialog.getWindow();
		WindowManager wm = window.getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		dialog.setSize(width, height);

		TextView tvContent = (TextView) contentView
				.findViewById(R.id.tvContent);
		// The orderNo "-1", set by onClearAllClicked, selects the clear-all text. Any other value
		// asks about deleting one order.
		if (order.orderNo.equals("-1")) {
			tvContent.setText(R.string.clear_all_history_confirm);
		} else {
			tvContent.setText(R.string.r_u_wanner_delete);
		}

		Button btnCancel = (Button) contentView.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new OrderDeleteCancelListener(this,dialog));
		Button btnGotoFill = (Button) contentView.findViewById(R.id.bt_goto);
		btnGotoFill.setText(R.string.ok);

		btnGotoFill
				.setOnClickListener(new OrderDeleteConfirmListener(this,dialog,order));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * A totalRecord of "0" clears the list. Otherwise page 1 replaces the list, including cached
	 * orders, and later pages append. Pull is disabled once the size exceeds (totalPage - 1) *
	 * page size. For example, totalPage "2" and page size "20" allow at most 20 items before pull
	 * turns off. Non-numeric totalPage or pageSize throws NumberFormatException.
	 */
	void handleResponse(MyOrderResponseBean response) {
		if ("0".equals(response.totalRecord)) {
			if (orders != null) {
				orders.clear();
				cacheOrders();
				hideClearButton();
				showEmptyView();
			}
		} else {
			if (pageNo == 1) {
				orders.clear();
			}
			
			// Null results are skipped, so a non-zero total with no results still updates the
			// cache and redraws.
			if (response.results != null) {
				orders.addAll(response.results);
			}
			
			// Only page 1 is written to the cache, so later pages are not stored here.
			if (pageNo == 1) {
				cacheOrders();
			}
			
			if (orders.size() > (Integer.parseInt(response.totalPage) - 1)
					* Integer.parseInt(pageSize)) {
				refreshLayout.setPullEnabled(false);
			} else {
				refreshLayout.setPullEnabled(true);
			}
			hideEmptyView();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the loading indicator, then sends a delete for this one order number.
	 * OrderDeleteCallback receives the outcome along with the order.
	 */
	void deleteOrder(final MyOrderBean order) {
		showLoading(context);
		DeleteOrderRequest request = new DeleteOrderRequest(context);
		request.setCallback(new OrderDeleteCallback(this,order));
		request.setMemNo(memNo);
		request.setOrderNos(new String[] { order.orderNo });

		request.execute();
	}

	private void initSwipeMenu() {

		pullRefreshListView.setOnRefreshListener(new OrderRefreshListener(this));
		
		pullRefreshListView.setOnItemClickListener(itemClickListener);;
	}

	private void showEmptyState() {
		this.setEmptyViewContent(resources.getDrawable( R.drawable.no_order_record),
				resources.getString(R.string.no_records));
	}

	/**
	 * Restores the list saved by cacheOrders. Unlike the notice list, no listener is required.
	 * Missing or empty JSON leaves the list empty.
	 */
	private void loadCachedOrders() {
		String json = CacheManager.getInstance(getActivity()).get(cacheKey);
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<MyOrderBean>> typeToken = new OrderListTypeToken(this);

			List<MyOrderBean> cachedResults = gson
					.fromJson(json, typeToken.getType());
			if (cachedResults != null
					&& cachedResults.size() > 0) {
				orders.addAll(cachedResults);
			}
		}

	}

	/**
	 * Sent with no login check, and the status field limits the query to finished orders.
	 */
	private void requestOrders() {
		MyOrderRequestBean requestBean = new MyOrderRequestBean();
		requestBean.memNo = this.memNo;
		requestBean.status=MyOrderRequestBean.FINISHED_ORDER;
		requestBean.pageNo = String.valueOf(pageNo);
		requestBean.pageSize = pageSize;
		requestBean.pageNo = String.valueOf(pageNo);
		QueryOrdersRequest request = new QueryOrdersRequest(context);
		request.setCallback(responseCallback);
		request.setRequest(requestBean);
		request.execute();
	}

	/**
	 * Serializes the whole current list and replaces what was stored under cacheKey.
	 */
	final void cacheOrders() {
		if (orders != null) {
			Gson gson = new Gson();
			String json = gson.toJson(orders);
			CacheManager.getInstance(context).put(cacheKey, json);
		}
	}

	@Override
	public void loadListData() {
		// A full reload starts from page 1, so the next response replaces the list.
		pageNo = 1;
		requestOrders();

	}

	@Override
	public void loadNextPage() {

		// Incremented before the request, so onLoadFailed can undo it if this page fails.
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
		// A throwaway order with orderNo "-1" marks clear-all for showConfirmDialog.
		MyOrderBean order = new MyOrderBean();
		order.orderNo = "-1";
		showConfirmDialog(order);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		resources = context.getResources();
		memNo = UserUtils.getUser(context).getMemNo();
		
		showEmptyState();
		// The adapter is given the orders list, which handleResponse changes before it calls
		// notifyDataSetChanged.
		adapter = new OrderAdapter(context, orders);
		pullRefreshListView.setAdapter(adapter);

		// The list is non-empty here only when onCreate restored cached orders.
		if (orders.isEmpty()) {
			showEmptyView();
			hideClearButton();
		}
		
		refreshLayout.setPullEnabled(true, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must exist before loadCachedOrders adds into it.
		orders = new ArrayList<MyOrderBean>();
		loadCachedOrders();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView and pullRefreshListView come from the base onCreateView called just above.
		initView(rootView);
		initSwipeMenu();
		return rootView;
	}
}
