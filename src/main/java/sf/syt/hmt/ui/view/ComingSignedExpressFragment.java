/*
 * Shows the signed incoming waybills as a paged list: ComingListRequest is sent with type "1", and
 * every successful page is written to CacheManager as JSON. onCreate fills beans from that cache,
 * and onActivityCreated wraps the same list in the adapter and starts a refresh. loadListData
 * resets pageIndex to 1 and loadNextPage advances it. handleNetResult replaces the list on page 1
 * and appends on later pages. Swiping a row deletes one waybill, and the clear button sends the
 * sentinel waybill number "-1"; both go through a confirm dialog and WaybillActionRequest, and a
 * successful action reloads the list.
 */
package sf.syt.hmt.ui.view;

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
import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;
import sf.syt.hmt.model.bean.ComingExpressBean;
import sf.syt.hmt.model.bean.ComingExpressNetBean;
import sf.syt.hmt.model.bean.NetworkStatusBean;
import sf.syt.hmt.net.request.ComingListRequest;
import sf.syt.hmt.api.request.ResponseCallback;
import sf.syt.hmt.net.request.WaybillActionRequest;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.ComingSignedAdapter;

/**
 * 到件界面已签收件列表容器
 */
public class ComingSignedExpressFragment extends BaseListFragment {

	private Resources resources;
	/**
	 * Kept apart from the unsigned fragment's key, so the two lists are cached separately.
	 */
	private String cacheKey = "comingExpressSigned";
	/**
	 * The adapter shares the beans list, so the list is changed in place (clear, addAll) and then
	 * notifyDataSetChanged is called; the list is never replaced.
	 */
	ComingSignedAdapter adapter;
	List<ComingExpressBean> beans;// 已签收的件列表
	Context context;
	// 请求时必要字段
	private String memNo;
	/**
	 * The page number sent to the server starts at 1; it is set by loadListData, raised by
	 * loadNextPage and lowered again on failure.
	 */
	private int pageIndex;

	/** 已签收件每项点击跳转到件详情页面 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list's header row comes first, so position 1 is beans.get(0).
			ComingExpressBean bean = beans.get(position - 1);
			openWaybillDetail(bean);
		}
	};

	// 到件列表网络请求回调
	private ResponseCallback<ComingExpressNetBean> netCallback = new ResponseCallback<ComingExpressNetBean>() {

		@Override
		public boolean onFailure(int statusCode, String msg) {
			refreshListView.onRefreshComplete();
			// Undoes the increment from loadNextPage so the next attempt asks for the same page; a
			// failed first page stays at 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			return super.onFailure(statusCode, msg);
		}

		@Override
		protected void onSuccessRequest(ComingExpressNetBean response) {
			refreshListView.onRefreshComplete();
			handleNetResult(response);
			// Runs after every successful page, not only the first, so the cache holds all items
			// loaded so far.
			saveCachedBeans();
		}
	};

	public static ComingSignedExpressFragment newInstance() {
		return new ComingSignedExpressFragment();
	}

	/**
	 * 显示清空按钮
	 */
	private void initView(View view) {
		showClearButton();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once here; the adapter built in onActivityCreated holds this same instance.
		beans = new ArrayList<>();
		loadCachedBeans();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		initView(rootView);
		initSwipeMenu();
		return rootView;
	}

	/**
	 * 初始化侧滑菜单
	 */
	private void initSwipeMenu() {

		swipeListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onItemDelete(int position) {
				showConfirmDialog(beans.get(position));
			}
		});

		swipeListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		resources = context.getResources();
		// The member number from the stored user is sent with every list and delete request.
		memNo = UserUtils.getUser(getActivity()).getMemNo();
		initEmptyView();// 设置空数据时的界面显示
		adapter = new ComingSignedAdapter(context, beans);
		swipeListView.setAdapter(adapter);// 设置到件界面已签收件列表适配器
		// 列表为空时显示空view
		if (beans.isEmpty()) {
			showEmptyView();// 显示空数据时的UI
			hideClearButton();
		}
		// Unlike the unsigned fragment, this refresh starts whether or not the cache had items.
		refreshListView.setRefreshing(true, 0L);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 已签收件每项点击跳转到件详情页面
	 */
	private void openWaybillDetail(ComingExpressBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", bean.waybillNo);
		bundle.putString("from", "out");
		bundle.putString("destCityName", bean.destCityName);
		bundle.putString("sourceCityName", bean.sourceCityName);
		openActivity(context, WaybillDetailActivity.class, bundle);
	}

	/**
	 * 处理一级页面刷新网络请求返回的结果
	 */
	private void handleNetResult(ComingExpressNetBean response) {

		// Comparing on the literal "0" means a null totalPage falls into the else branch instead
		// of throwing here.
		if ("0".equals(response.totalPage)) {
			if (beans != null) {
				beans.clear();
				showEmptyView();// 显示空数据时的UI
				hideClearButton();// 隐藏清空历史图标
			}
		} else {
			// Page 1 replaces the list, and later pages append to it.
			if (pageIndex == 1) {
				beans.clear();
			}
			if (response.comingExpressBeans != null) {
				beans.addAll(response.comingExpressBeans);
			}
			if (pageIndex == 1) {
				saveCachedBeans();
			}
			// Load-more turns off once the list holds more items than all pages but the last can
			// hold. Example: totalPage "3" and pageSize "10" give a
			// limit of 20, so 21 or more items means the last page has arrived.
			if (beans.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();// 隐藏空数据时的UI
		}
		// Runs in both branches, so the rows also redraw after the list is emptied.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除或清空历史前的确认对话框
	 */
	private void showConfirmDialog(final ComingExpressBean bean) {

		final View dialogContent = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(context, dialogContent, R.style.customDialog);
		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		// The dialog is given the full screen width and height.
		dialog.setSize(width, height);

		TextView contentText = (TextView) dialogContent.findViewById(R.id.tvContent);
		// A waybill number of "-1" marks the clear-all request built in onClearAllClicked. Any
		// other value deletes a single item.
		if (bean.waybillNo.equals("-1")) {
			contentText.setText(R.string.clear_all_history_confirm);
		} else {
			contentText.setText(R.string.r_u_wanner_delete);
		}
		Button cancelBtn = (Button) dialogContent.findViewById(R.id.bt_cancel);
		cancelBtn.setText(R.string.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button okBtn = (Button) dialogContent.findViewById(R.id.bt_goto);
		okBtn.setText(R.string.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs asynchronously; the dialog closes at once, and the result is
				// reported later through the loading indicator and a toast or refresh.
				submitWaybillAction(bean);
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 提交删除或清空历史操作
	 */
	final void submitWaybillAction(final ComingExpressBean bean) {
		showLoading(context);
		WaybillActionRequest request = new WaybillActionRequest(context);
		// Captured as final so the callback can tell a clear-all ("-1") from a single delete when
		// choosing the failure message.
		final String waybillNo = bean.waybillNo;
		request.setCallback(new ResponseCallback<NetworkStatusBean>() {

			@Override
			public boolean onFailure(int statusCode, String msg) {
				hideLoading();
				// 执行清空操作失败的提示
				if (waybillNo.equals("-1")) {
					showToast(context, getString(R.string.clear_fail_use_refresh));
				} else {
					showToast(context, getString(R.string.delete_fail));
				}
				return super.onFailure(statusCode, msg);
			}

			@Override
			protected void onSuccessRequest(NetworkStatusBean response) {
				hideLoading();
				// 操作成功后重新刷新列表
				refreshListView.setRefreshing(true, 0L);
			}
		});
		request.setMemNo(memNo);
		request.setType("0");
		// Always one number per request: either the chosen waybill or the "-1" clear-all marker.
		request.setWaybillNos(new String[] { waybillNo });
		request.execute();
	}

	/**
	 * 设置空数据时的界面内容
	 */
	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
				resources.getString(R.string.no_related_waybill_information));
	}

	/*
	 * 加载本地缓存数据
	 */
	private void loadCachedBeans() {
		String json = CacheManager.getInstance(context).getString(cacheKey);
		// An empty or missing cache entry leaves beans empty.
		if (!TextUtils.isEmpty(json)) {
			TypeToken<List<ComingExpressBean>> t = new TypeToken<List<ComingExpressBean>>() {
			};
			List<ComingExpressBean> list = new Gson().fromJson(json, t.getType());
			// Only a non-empty parsed list is appended.
			if (list != null && list.size() > 0) {
				beans.addAll(list);
			}
		}
	}

	private void requestList() {
		ComingListRequest request = new ComingListRequest(context);
		request.setMemNo(memNo);
		// pageSize comes from the base class as a string and also drives the load-more limit in
		// handleNetResult.
		request.setPageSize(pageSize);
		request.setPageIndex(String.valueOf(pageIndex));
		// The signed list is requested with type "1"; the unsigned fragment sends "0".
		request.setType("1");
		request.setCallback(netCallback);// 到件列表网络请求回调
		request.execute();
	}

	/*
	 * 保存数据至缓存
	 */
	final void saveCachedBeans() {
		// Skips saving while beans has not yet been created in onCreate.
		if (beans == null) {
			return;
		}
		CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(beans));
	}

	@Override
	public void loadNextPage() {
		pageIndex++;
		requestList();
	}

	@Override
	public void loadListData() {
		pageIndex = 1;
		requestList();
	}

	@Override
	protected void onClearAllClicked() {
		// Only waybillNo is set; showConfirmDialog and submitWaybillAction read nothing else from
		// this bean.
		ComingExpressBean bean = new ComingExpressBean();
		bean.waybillNo = "-1";
		showConfirmDialog(bean);
	}
}
