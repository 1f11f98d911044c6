/*
 * Shows the member's incoming, not-yet-signed waybills as a paged list. onCreate fills the list
 * from a JSON copy kept by CacheManager under cacheKey, and server pages replace it once a refresh
 * runs. Each page request leaves through requestList with the current pageNo, and its response
 * returns through NetCallback to handleNetResult. That method clears the list on page 1, turns
 * remaining times into absolute timestamps, appends the page, rewrites the cache for page 1 and
 * sets load-more. The adapter, the cache writes and the remark threads all share expressList, so
 * it is changed in place and never reassigned. A store-forward receiver is registered in
 * onActivityCreated and unregistered in onDestroy.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.net.request.ChangeStoreRequest;
import sf.syt.cn.net.request.ComingExpressListRequest;
import sf.syt.cn.net.request.ExpressDeleteRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.data.ExpressModel;
import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.model.bean.ComingExpressNetBean;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.ComingUnsignedExpressAdapter;
import sf.syt.cn.ui.adapter.ItemCallback;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;

public class ComingUnSignedExpressFragment extends BaseListFragment {
	/**
	 * Member number read from UserUtils in onActivityCreated and sent with every list, delete and
	 * store-change request.
	 */
	private String memNo;
	Context context;
	private Resources resources;

	/**
	 * Created once in onCreate and handed to the adapter by reference, so every change must happen
	 * in place and be followed by notifyDataSetChanged.
	 */
	List<ComingExpressBean> expressList;
	ComingUnsignedExpressAdapter adapter;
	Handler handler = new ComingExpressHandler(this);
	ItemCallback itemCallback = new ItemCallbackImpl(this);
	ExpressModel cacheStore;
	private ForwardSuccessReceiver forwardReceiver;
	/**
	 * 1-based number of the page most recently requested; handleNetResult reads it to tell a
	 * refresh from a load-more.
	 */
	private int pageNo;
	/**
	 * CacheManager key for the JSON copy of the first page, written by saveList and read by
	 * loadCachedList.
	 */
	private String cacheKey = "comingExpressUnSigned";
	/**
	 * Set through setListener and given the server's total record count after each response.
	 */
	private ComingExpressCallback listener;
	String destCity;

	@Override
	public void loadListData() {
		// A refresh restarts at page 1; loadNextPage below advances to the next page instead.
		pageNo = 1;
		requestList();
	}

	@Override
	public void loadNextPage() {
		// The counter moves before the request goes out, so the response handler already sees the
		// page it asked for.
		pageNo++;
		requestList();
	}

	/** A failed load-more gives its page back, so the next load-more asks for it again. */
	final void onLoadFailed() {
		if (pageNo > 1) {
			pageNo--;
		}
	}

	private void setupFooter(View view) {
	}

	public static ComingUnSignedExpressFragment newInstance() {
		ComingUnSignedExpressFragment fragment = new ComingUnSignedExpressFragment();
		return fragment;
	}

	/**
	 * Each call starts a separate thread over only the list it is given, so calls from
	 * handleNetResult and onResume can overlap.
	 */
	private void cacheList(List<ComingExpressBean> results) {
		ComingUnsignedRemarkThread remarkThread = new ComingUnsignedRemarkThread(
				this, results);
		remarkThread.start();
	}

	/**
	 * Inflates the shared confirm layout and sizes the dialog to the full screen width and height
	 * from ScreenUtils. Both button listeners receive the dialog, and the confirm listener also
	 * receives the bean.
	 */
	void showConfirmDialog(ComingExpressBean bean) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog mDialog = new ConfirmDialog(context, dialogView,
				R.style.customDialog);
		WindowManager wm = mDialog.getWindow().getWindowManager();
		int width = ScreenUtils.getWidth(wm);
		int height = ScreenUtils.getHeight(wm);
		Logger.getInstance().d("height : " + height);
		mDialog.setSize(width, height);

		// 显示提示文字
		TextView tvContent = (TextView) dialogView
				.findViewById(R.id.tvContent);
		// A waybill number of "-1" selects the clear-all text. waybillNo must be non-null here,
		// because equals is called on it.
		if (bean.waybillNo.equals("-1")) {
			tvContent.setText(R.string.clear_all_history_confirm);
		} else {
			tvContent.setText(R.string.r_u_wanner_delete);
		}

		Button btCancle = (Button) dialogView.findViewById(R.id.bt_cancel);
		btCancle.setText(R.string.cancel);
		btCancle.setOnClickListener(new ComingUnsignedCancelListener(this, mDialog));
		Button btConfirm = (Button) dialogView.findViewById(R.id.bt_goto);
		btConfirm.setText(R.string.ok);
		btConfirm.setOnClickListener(new ComingUnsignedConfirmListener(this, mDialog,
				bean));

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	void handleNetResult(ComingExpressNetBean result) {
		// if have no orders,ui display
		if ("0".equals(result.getTotalPage())) {
			if (expressList != null) {
				expressList.clear();
				saveList();
				if (listener != null) {
					listener.onTotalRecord(result.getTotalRecord());
				}
				showEmptyView();
			}
		} else {
			// A refresh replaces the contents, while a later page only appends.
			if (pageNo == 1) {
				expressList.clear();
			}

			List<ComingExpressBean> lst = result.getComingExpressBeans();
			// 将时间转换成绝对时间
			if (lst != null) {
				long now = System.currentTimeMillis();
				for (ComingExpressBean bean : lst) {
					String remainingTime = bean.remainingTime;
					// Positive remaining times, given in seconds, become absolute epoch
					// milliseconds. For example, now = 1,000,000 ms and "90" give "1090000". Empty
					// or non-positive values are left as they are.
					if (!TextUtils.isEmpty(remainingTime)
							&& Long.valueOf(remainingTime) > 0) {
						bean.remainingTime = String.valueOf(now
								+ Long.valueOf(remainingTime) * 1000);
					}
				}
			}

			if (lst != null) {
				// Only the new page goes to the remark thread, not the whole accumulated list.
				cacheList(lst);
				expressList.addAll(lst);
			}
			if (pageNo == 1) {
				// Only page 1 is cached, so the cache holds the first page with its times already
				// converted.
				saveList();
			}

			listener.onTotalRecord(result.getTotalRecord());
			// Load-more turns off once the list holds more than all pages before the last, with
			// pageSize items each. E.g. totalPage "3" and pageSize "10" give a threshold of
			// 20: 25 items stops paging, while 20 leaves it on.
			if (expressList.size() > (Integer.parseInt(result.getTotalPage()) - 1)
					* Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
		}
		// Runs in both branches, so an empty result also redraws the list.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows loading, then sends this one waybill number with status "0". DeleteCallback receives
	 * the outcome together with the bean.
	 */
	void deleteWaybill(ComingExpressBean bean) {
		showLoading(context);
		ExpressDeleteRequest request = new ExpressDeleteRequest(context);
		request.setCallback(new DeleteCallback(this, bean));

		request.setMemNo(memNo);
		request.setStatus("0");
		request.setWaybillNos(new String[] { bean.waybillNo });
		request.execute();
	}

	final void openWaybillDetail(ComingExpressBean bean) {
		// 打开运单详情
		Bundle bundle = new Bundle();
		// The type goes in as an int, and "come" marks the incoming list as the origin.
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", bean.waybillNo);
		bundle.putString("from", "come");
		bundle.putString("destCityName", bean.destCityName);
		bundle.putString("sourceCityName", bean.sourceCityName);
		openActivity(context, WaybillDetailActivity.class, bundle);
	}

	final void forwardToStore(final ComingExpressBean bean) {
		// Beans that refuse a store change get no request and no loading indicator.
		if (bean.isChangeStore()) {
			showLoading(context);
			ChangeStoreRequest request = new ChangeStoreRequest(context);
			request.setMemNo(memNo);
			request.setWaybillNo(bean.waybillNo);
			request.setCallback(new ChangeStoreCallback(this, bean));
			request.execute();
		}

	}

	/**
	 * Runs from onCreateView after the base class has built swipeListView. itemClickListener is a
	 * field initializer, so it already exists by this point.
	 */
	private void initSwipeMenu() {
		swipeListView.setRefreshListener(new RefreshListener(this));
		swipeListView.setOnItemClickListener(itemClickListener);
	}

	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
				resources.getString(R.string.no_related_waybill_information));
	}

	private void restoreCachedList() {
		if (expressList != null && expressList.size() > 0) {
			this.cacheList(expressList);
		}
	}

	private void loadCachedList() {
		// Runs from onCreate, before context is set, so the activity is fetched directly.
		String content = CacheManager.getInstance(getActivity()).get(cacheKey);
		if (!TextUtils.isEmpty(content)) {
			// The TypeToken subclass carries the generic List type, which Gson needs because
			// List<ComingExpressBean> is erased at runtime.
			TypeToken<List<ComingExpressBean>> typeToken = new ComingExpressTypeToken(
					this);
			java.lang.reflect.Type type = typeToken.getType();

			Gson gson = new Gson();
			List<ComingExpressBean> tmpList = gson.fromJson(content, type);
			// Cached items are added only when a listener is already set. Otherwise the list stays
			// empty until a server page arrives.
			if (tmpList != null && tmpList.size() > 0 && listener != null) {
				listener.onTotalRecord(String.valueOf(tmpList.size()));
				expressList.addAll(tmpList);
			}
		}
	}

	private void requestList() {
		ComingExpressListRequest request = new ComingExpressListRequest(context);
		request.setMemNo(memNo);
		// pageSize comes from the base list fragment as a string. Type "0" is sent with every
		// page.
		request.setPageSize(pageSize);
		request.setPageNo(String.valueOf(pageNo));
		request.setType("0");
		request.setCallback(netCallback);
		request.execute();
	}

	/**
	 * One callback instance is reused for every page request and routes responses into
	 * handleNetResult.
	 */
	private ResultCallback<ComingExpressNetBean> netCallback = new NetCallback(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set first, because every later step and the network requests read it.
		context = getActivity();
		cacheStore = new ExpressModel(context);
		registerForwardReceiver();
		resources = context.getResources();
		memNo = UserUtils.getUser(context).getMemNo();
		initEmptyView();

		// 加载adapter
		adapter = new ComingUnsignedExpressAdapter(context, expressList);
		adapter.setItemCallback(itemCallback);
		swipeListView.setAdapter(adapter);

		// The empty view appears only when the cache supplied nothing.
		if (expressList.isEmpty()) {
			showEmptyView();
		}
		refreshListView.setRefreshing(true, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// Request code 1 returns an edited remark. The first bean with the matching waybill number
		// takes the new text, and the cache is not rewritten.
		case 1:

			if (intent != null) {
				String lastWaybillNo = intent.getExtras().getString(
						"remark_waybillno");
				String content = intent.getExtras().getString(
						"remark_content");
				for (ComingExpressBean bean : expressList) {
					if (bean.waybillNo.equals(lastWaybillNo)) {
						bean.remark = content;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		expressList = new ArrayList<ComingExpressBean>();
		loadCachedList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupFooter(rootView);
		initSwipeMenu();
		return rootView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new ComingUnsignedItemClickListener(
			this);

	@Override
	public void onDestroy() {
		// Relies on the receiver registered in onActivityCreated.
		context.unregisterReceiver(forwardReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hands the current list to the background remark thread whenever the fragment resumes with
		// data.
		restoreCachedList();
	}

	private void registerForwardReceiver() {
		forwardReceiver = new ForwardSuccessReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The receiver listens only for the store-forward success action.
		filter.addAction("action_forward_store_success");
		context.registerReceiver(forwardReceiver, filter);
	}

	/**
	 * Serializes the whole current list to JSON under cacheKey, replacing the earlier copy.
	 */
	final void saveList() {
		if (expressList != null) {
			CacheManager.getInstance(context).put(cacheKey,
					new com.google.gson.Gson().toJson(expressList));
		}
	}

	public void setListener(ComingExpressCallback listener) {
		this.listener = listener;
	}
}
