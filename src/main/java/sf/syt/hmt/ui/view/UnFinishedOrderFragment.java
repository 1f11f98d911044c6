/*
 * Shows the member's unfinished orders. onCreate restores a Gson cache into one list,
 * onActivityCreated gives it to the adapter and starts a refresh, and loadListData or loadNextPage
 * set page before requestOrders sends it. The shared callback replaces the list on page 1, appends
 * later pages and reports the total to the count listener. Cancelling an order from a row removes
 * it from the list only.
 */
package sf.syt.hmt.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;
import sf.syt.hmt.model.bean.ChangeOrderRequestBean;
import sf.syt.hmt.model.bean.MyOrderBean;
import sf.syt.hmt.model.bean.MyOrderRequestBean;
import sf.syt.hmt.model.bean.MyOrderResponseBean;
import sf.syt.hmt.net.request.MyOrderListRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.activity.OrderDetailActivity;
import sf.syt.hmt.ui.adapter.UnFinishedOrderAdapter;
import sf.syt.hmt.ui.adapter.UnFinishedOrderListener;

/*********************************************
 * 未取件订单
 *
 *********************************************/
public class UnFinishedOrderFragment extends BaseListFragment{
	
	/**
	 * Set in onActivityCreated; requests, toasts and dialogs need it, so they cannot run earlier.
	 */
	Context context;
	
	private String cacheKey = "orderUnFinished";
	
	/**
	 * One-based page sent as pageNo; a failed load-more lowers it again.
	 */
	private int page;//
	
	//请求参数
	private String memNo;
	
    private Resources resources;
	
	//数据对象
	List<MyOrderBean>  orderList;
	// 未取件订单  Adapter
	UnFinishedOrderAdapter adapter;
	
	//订单数量通知
	private ExpressMessageListener countListener;
	
	/**
	 * Rows are offset by one from orderList; with no orders a tap is ignored instead of indexing
	 * the empty list.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(orderList == null || orderList.size() == 0)
				return;
			MyOrderBean orderBean = orderList.get(position - 1);
			openOrderDetail(orderBean.orderNo);
		}
	};
	
	private ResponseCallback<MyOrderResponseBean> callback = new ResponseCallback<MyOrderResponseBean>() {

		@Override
		public void handleResponse(MyOrderResponseBean responseBean) {
			hideLoading();
			if(refreshListView!=null){
				// The refresh ends as complete before the code is checked, so a rejected reply
				// still stops the indicator; the server's own message is toasted when present.
				refreshListView.onRefreshComplete();
				if(responseBean!=null && responseBean.code.equals("0000")){
					handleOrderResponse(responseBean);
				}else{
					// A rejected load-more gives its page back: page 3 returns to 2.
					if(page > 1){
						page--;
					}
					Toast.makeText(context, responseBean == null || TextUtils.isEmpty(responseBean.message)?"加载数据异常":responseBean.message, Toast.LENGTH_SHORT).show();
				}
				
			}			
			
		}

		/** Network and server faults arrive here, not in handleResponse. A failed load-more gives its page back. */
		@Override
		public void onFailure(String message) {
			hideLoading();
			// Here page is stepped back even when the view is gone, unlike in handleResponse.
			if(page > 1){
				page--;
			}
			if(refreshListView!=null){
				refreshListView.onRefreshComplete();
				Toast.makeText(context, TextUtils.isEmpty(message)?"加载数据异常":message, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 加载第一页数据
	 */
	@Override
	public void loadListData() {
		page = 1;
		requestOrders();
	}
	
	@Override
	public void loadNextPage() {
		page++;
		requestOrders();
	};
	
	
	
	/**
	 * 用户取消订单弹窗
	 * 
	 */
	private void showCancelDialog(final MyOrderBean order){
		// Confirming removes the order from the list and redraws, but the cache is not rewritten.
		// A restart before the next page-1 save therefore brings the order back from the cache.
		if(order == null)
			return;

		final View view = LayoutInflater.from(context).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(context, view,
				R.style.customDialog);

		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		dialog.setSize(width, height);

		TextView tv = (TextView) view.findViewById(R.id.tvContent);
		tv.setText(R.string.cancel_order_hint);

		Button btCancle = (Button) view.findViewById(R.id.bt_cancel);
		btCancle.setText(R.string.cancel);
		btCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		Button btConfirm = (Button) view.findViewById(R.id.bt_goto);
		btConfirm.setText(R.string.ok);
		ChangeOrderRequestBean requestBean = new ChangeOrderRequestBean();
		requestBean.orderNo = order.orderNo;
		requestBean.memNo = memNo;
		requestBean.memo = "";
		
		btConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				orderList.remove(order);//移除已删除项目，刷新列表
				adapter.notifyDataSetChanged();	
				
				dialog.dismiss();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
	}

	/**
	 * 打开订单详情
	 */
	private void openOrderDetail(String orderNo){
		
		Bundle bundle = new Bundle();
		bundle.putString("order_no", orderNo);
		openActivity(context, OrderDetailActivity.class, bundle);
	}
	
	/**
	 * 处理订单返回函数
	 */
	private void handleOrderResponse(MyOrderResponseBean responseBean){
		// totalRecord "0" empties list and cache and shows the empty view without calling
		// countListener. Any other value replaces (page 1) or appends to the list and reports
		// totalRecord unchanged.
		if ("0".equals(responseBean.totalRecord)) {//没有数据
			if(orderList != null){
				orderList.clear();
				saveOrdersCache();
				showEmptyView();
			}
		} else {
			if(page == 1){
				orderList.clear();
			}
			if(responseBean.results != null){
				orderList.addAll(responseBean.results);//把当前请求数据加到集合最后
			}
			if(page == 1){
				saveOrdersCache();//重新缓存数据
			}
			// countListener is called without a null check, so setCountListener must run before
			// any non-empty reply arrives.
			countListener.onCountChanged(responseBean.totalRecord);
			// For example, totalPage "2" and pageSize "20" give (2-1)*20 = 20, so more than 20
			// orders disable load-more.
			if (orderList.size() > (Integer.parseInt(responseBean.totalPage) - 1)*Integer.parseInt(pageSize)){
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
		}
		adapter.notifyDataSetChanged();
	}
	
	private void initSwipeMenu(){
	    swipeListView.setOnItemClickListener(itemClickListener);
	}
	
	
	public static UnFinishedOrderFragment newInstance(){
		return new UnFinishedOrderFragment();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The list must exist before loadCachedOrders and the adapter use it, and it stays the
		// same instance afterward.
		orderList = new ArrayList<MyOrderBean>();
		loadCachedOrders();//加载缓存数据
	}
	
	/**
	 * 保存未取件订单缓存
	 */
	private void saveOrdersCache(){
		if(orderList != null){
			CacheManager
					.getInstance(context)
					.put(cacheKey,
							new Gson()
									.toJson(orderList));
		}
	}
	
	/**
	 * Called from onCreate through getActivity(), as context is not set yet. Cached orders are
	 * kept only when countListener is already set; otherwise the parsed list is dropped. For
	 * example, four cached orders report "4" and fill the list.
	 */
	private void loadCachedOrders(){
		String json = CacheManager.getInstance(getActivity()).get(
				cacheKey);
		if (!TextUtils.isEmpty(json)) {
			TypeToken<List<MyOrderBean>> token = new TypeToken<List<MyOrderBean>>(){};
			List<MyOrderBean> orderBeans =  new Gson()
			.fromJson(json, token.getType());
			if(countListener != null && orderBeans != null && orderBeans.size() > 0){
				countListener.onCountChanged(String.valueOf(orderBeans.size()));
				orderList.addAll(orderBeans);
			}
		}
	}
	
	/**
	 * 下载未取件订单
	 */
	private void requestOrders(){
		// memNo is assigned in onActivityCreated, so a request sent earlier carries null.
		MyOrderRequestBean requestBean = new MyOrderRequestBean();
		requestBean.memNo = memNo;
		requestBean.status = MyOrderRequestBean.UNFINISHED_ORDER;
		requestBean.pageNo = String.valueOf(page);
		requestBean.pageSize = pageSize;
		requestBean.pageNo = String.valueOf(page);
		
		MyOrderListRequest request = new MyOrderListRequest(context);
		request.setCallback(callback);
		request.setRequestBean(requestBean);
		request.send();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base onCreateView supplies rootView and swipeListView. After it, the refresh
		// listener is cleared and only the item click listener is bound.
		super.onCreateView(inflater, container, savedInstanceState);
		clearSwipeListener(rootView);
		initSwipeMenu();
		
		return rootView;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		context = getActivity();
		resources = context.getResources();
		memNo = UserUtils.getUserInfo(context).getMemNo();//会员编号
		initEmptyView();
		
		adapter = new UnFinishedOrderAdapter(context,orderList);
		adapter.setListener(adapterListener);
		swipeListView.setAdapter(adapter);
		// An empty list after the cache load shows the empty view and hides the clear button.
		if(orderList.isEmpty()){
			
			showEmptyView();//显示空窗口
			hideClearButton();
		}
		
		// Unlike the signed list, the refresh indicator is started on every creation, cached data
		// or not.
		refreshListView.setRefreshing(true, 0);
	}
	
	private void initEmptyView(){
		setEmptyViewContent(resources.getDrawable(R.drawable.no_order_record), resources.getString(R.string.no_records));
	}
	
	
	/**
	 * 订单操作监听
	 */
	UnFinishedOrderListener adapterListener = new UnFinishedOrderListener() {
		
		@Override
		public void onCancelOrderClickListener(MyOrderBean orderBean) {
			showCancelDialog(orderBean);
		}
		
	};
	
	/**
	 * Must be called before onCreate for cached orders to be restored, and before the first
	 * non-empty reply.
	 */
	public void setCountListener(ExpressMessageListener countListener){
		this.countListener = countListener;
	}
	
	
	private void clearSwipeListener(View rootView){
		swipeListView.setOnRefreshListener((OnRefreshListener)null);
	}
}
