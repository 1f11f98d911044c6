/*
 * Shows the unsigned incoming waybills, requested with type "0", and keeps them in their own cache
 * entry. Loading follows the same path as the signed list: cached items first, then paged requests
 * that replace the list on page 1 and append after it. There is no swipe delete. Each page instead
 * reports its total to an optional ExpressListener and turns each item's remaining seconds into an
 * absolute end time. Reserve and cancel dialogs report back through the callback methods, which
 * update the bean whose number was kept in currentWaybillNo. A receiver for
 * "action_forward_store_success" lives from onActivityCreated to onDestroy.
 */
package sf.syt.hmt.ui.view;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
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
import sf.syt.hmt.model.bean.ComingExpressBean;
import sf.syt.hmt.model.bean.ComingExpressNetBean;
import sf.syt.hmt.model.bean.UserSeekResponseBean;
import sf.syt.hmt.net.request.ComingListRequest;
import sf.syt.hmt.api.request.ResponseCallback;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.ComingUnSignedAdapter;
import sf.syt.hmt.ui.adapter.ComingUnSignedAdapterListener;

/**
 * 到件界面未签收列表页容器
 */
public class ComingUnSignedExpressFragment extends BaseListFragment implements ReserveCallback, ReserveStatusCallback {

	private Resources resources;
	private String cacheKey = "comingExpressUnSigned";
	ComingUnSignedAdapter adapter;
	List<ComingExpressBean> beans; // 用来填充列表的全部到件实体
	/**
	 * Set by adapterListener just before a dialog opens and read by the success callbacks to find
	 * the bean to update.
	 */
	String currentWaybillNo;
	Context context;

	/**
	 * Created in registerReceiver and unregistered in onDestroy, which checks for null first.
	 */
	private ForwardStoreReceiver receiver;
	private String memNo;
	/**
	 * Supplied from outside through setCountView; it receives the total record count as a string.
	 */
	private ExpressListener countView;
	private int pageIndex;

	/* 未签收件列表每项点击跳转到运单详情 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Shifted by one because the list's header row takes position 0.
			ComingExpressBean bean = beans.get(position - 1);
			openWaybillDetail(bean);
		}
	};

	// 到件列表网络请求回调
	private ResponseCallback<ComingExpressNetBean> netCallback = new ResponseCallback<ComingExpressNetBean>() {

		@Override
		public boolean onFailure(int statusCode, String msg) {
			refreshListView.onRefreshComplete();
			if (pageIndex > 1) {
				pageIndex--;
			}
			return super.onFailure(statusCode, msg);
		}

		@Override
		protected void onSuccessRequest(ComingExpressNetBean response) {
			refreshListView.onRefreshComplete();
			handleNetResult(response);
			saveCachedBeans();
		}
	};

	public static ComingUnSignedExpressFragment newInstance() {
		return new ComingUnSignedExpressFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beans = new ArrayList<>();
		loadCachedBeans();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Clears the base list's swipe listener so rows here cannot be deleted.
		clearSwipeListener(rootView);
		bindListeners();
		return rootView;
	}

	/**
	 * 清除列表的侧滑监听
	 */
	private void clearSwipeListener(View view) {
		swipeListView.setOnRefreshListener(null);
	}

	private void bindListeners() {
		// 每项点击事件
		swipeListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onDestroy() {
		// The null checks cover a fragment destroyed before onActivityCreated, when nothing was
		// registered.
		if (context != null && receiver != null) {
			context.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		registerReceiver();
		resources = context.getResources();
		memNo = UserUtils.getUser(context).getMemNo();
		initEmptyView();
		adapter = new ComingUnSignedAdapter(context, beans);
		adapter.setAdapterListener(adapterListener);
		swipeListView.setAdapter(adapter);
		// 列表为空时显示空view
		if (beans.isEmpty()) {
			showEmptyView();// 显示空数据时的UI
			hideClearButton();
			refreshListView.setRefreshing(true, 0L);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * 到件列表每项点击时调转到详情页
	 */
	private void openWaybillDetail(ComingExpressBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", bean.waybillNo);
		bundle.putString("from", "come");
		bundle.putString("destCityName", bean.destCityName);
		bundle.putString("sourceCityName", bean.sourceCityName);
		openActivity(context, WaybillDetailActivity.class, bundle);
	}

	/**
	 * 处理请求返回的数据
	 */
	private void handleNetResult(ComingExpressNetBean response) {

		if ("0".equals(response.totalPage)) {
			if (beans != null) {
				beans.clear();
				if (countView != null) {
					countView.updateCount(response.totalRecord);
				}
				showEmptyView();// 显示空数据时的UI
				hideClearButton();// 隐藏清空历史图标
			}
		} else {
			if (pageIndex == 1) {
				beans.clear();
			}
			List<ComingExpressBean> list = response.comingExpressBeans;
			if (list != null) {
				// 把剩余秒数换算成倒计时结束的时间点
				long currentTimeMillis = System.currentTimeMillis();
				for (ComingExpressBean bean : list) {
					String remainingTimeStr = bean.remainingTime;
					if (!TextUtils.isEmpty(remainingTimeStr) && Long.valueOf(remainingTimeStr) > 0) {
						long lastRemainingMs = Long.valueOf(remainingTimeStr) * 1000;
						String timeMs = String.valueOf(currentTimeMillis + lastRemainingMs);// 当前时间加上剩余倒计时间，就知道倒计时那个时间点了
						bean.remainingTime = timeMs;
					}
				}
			}
			if (list != null) {
				beans.addAll(list);
			}
			// The cache therefore stores the converted end times, not the server's seconds.
			if (pageIndex == 1) {
				saveCachedBeans();
			}
			countView.updateCount(response.totalRecord);
			// Uses the same load-more limit as the signed list: totalPage "2" with pageSize "10"
			// turns load-more off once there are more than 10 items.
			if (beans.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();// 隐藏空数据时的UI
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 弹出预约对话框
	 */
	private void showReserveDialog(ComingExpressBean bean) {
		ReserveDialog reserveDialog = new ReserveDialog(context, memNo, bean.waybillNo);
		reserveDialog.setReserveCallback(this);
		reserveDialog.show();
	}

	/**
	 * 弹出取消预约对话框
	 */
	private void showCancelDialog(ComingExpressBean bean) {
		CancelReserveDialog reserveDialog = new CancelReserveDialog(context, memNo, bean.waybillNo);
		reserveDialog.setReserveCallback(this);
		reserveDialog.show();
	}

	ComingUnSignedAdapterListener adapterListener = new ComingUnSignedAdapterListener() {

		@Override
		public void onReserve(int position) {
			// The adapter's position indexes beans directly, with no header offset.
			ComingExpressBean bean = beans.get(position);
			currentWaybillNo = bean.waybillNo;
			showReserveDialog(bean);
		}

		@Override
		public void onDeliver(int position) {
			ComingExpressBean bean = beans.get(position);
			currentWaybillNo = bean.waybillNo;
			showCancelDialog(bean);
		}
	};

	/**
	 * 设置空数据时的界面内容
	 */
	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
				resources.getString(R.string.no_related_waybill_information));
	}

	/*
	 * 加载缓存数据
	 */
	private void loadCachedBeans() {
		String json = CacheManager.getInstance(getActivity()).getString(cacheKey);
		if (!TextUtils.isEmpty(json)) {
			TypeToken<List<ComingExpressBean>> t = new TypeToken<List<ComingExpressBean>>() {
			};
			List<ComingExpressBean> list = new Gson().fromJson(json, t.getType());
			// Cached items are added only when countView was set before this runs; the count then
			// shows the cached size.
			if (countView != null && list != null && list.size() > 0) {
				countView.updateCount(String.valueOf(list.size()));
				beans.addAll(list);
			}
		}
	}

	private void requestList() {
		ComingListRequest request = new ComingListRequest(context);
		request.setMemNo(memNo);
		request.setPageSize(pageSize);
		request.setPageIndex(String.valueOf(pageIndex));
		// Type "0" picks the unsigned list, and the signed fragment sends "1".
		request.setType("0");
		request.setCallback(netCallback);// 到件列表网络请求回调
		request.execute();
	}

	/*
	 * 保存数据至缓存
	 */
	private void saveCachedBeans() {
		if (beans == null) {
			return;
		}
		CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(beans));
	}

	/**
	 * 注册转寄成功的广播
	 */
	private void registerReceiver() {
		receiver = new ForwardStoreReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_forward_store_success");
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void onRequestStart() {
		showLoading(context);
	}

	@Override
	public void onRequestEnd() {
		hideLoading();
	}

	@Override
	public void onReserveSuccess(UserSeekResponseBean bean) {
		hideLoading();
		// Only the first bean whose number matches is changed. Rows are redrawn only if a match
		// was found, but the success toast always shows.
		boolean success = false;// 是否找到对应的运单
		for (ComingExpressBean comingExpressBean : beans) {
			if (comingExpressBean.waybillNo.equals(currentWaybillNo)) {
				comingExpressBean.reverveStatus = "1";
				// Example: reserveDate "2020-01-02" and range "09:00-12:00" give "2020-01-02
				// 09:00-12:00".
				comingExpressBean.reserveDateRange = bean.reserveDate + " " + bean.reserveTimeRange;
				success = true;
				break;
			}
		}
		if (success) {
			adapter.notifyDataSetChanged();
		}
		showToast(context, getResources().getString(R.string.reverved_get_success));
	}

	@Override
	public void onDeliverSuccess(String time) {
		hideLoading();
		boolean success = false;// 是否找到对应的运单
		for (ComingExpressBean comingExpressBean : beans) {
			if (comingExpressBean.waybillNo.equals(currentWaybillNo)) {
				// Marks the bean with changeType "2" and stores the chosen delivery time for the
				// adapter to show.
				comingExpressBean.changeType = "2";
				comingExpressBean.bookDeliveryTime = time;
				success = true;
				break;
			}
		}
		if (success) {
			adapter.notifyDataSetChanged();
		}
		showToast(context, getResources().getString(R.string.reverved_deliver_success));
	}

	@Override
	public void onReserveFailed(String msg) {
		// Failures only hide the loading indicator; no message is shown here.
		hideLoading();
	}

	@Override
	public void onDeliverFailed(String msg) {
		hideLoading();
	}

	/**
	 * Must be called before onCreate for the cached item count to be shown; later calls affect
	 * only network results.
	 */
	public void setCountView(ExpressListener listener) {
		countView = listener;
	}

	@Override
	public void loadNextPage() {
		// Failure in netCallback rolls this back, so a failed next page is asked for again.
		pageIndex++;
		requestList();
	}

	@Override
	public void loadListData() {
		pageIndex = 1;
		requestList();
	}

	/**
	 * Loads the first page again; does nothing before the fragment is attached to its screen.
	 */
	public void refresh() {
		if (context != null) {
			loadListData();
		}
	}
}
