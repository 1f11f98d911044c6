/*
 * Shows the member's message notices as a paged list, with tap-to-open, single delete and
 * clear-all. onCreateView first fills noticeList from a JSON copy under cacheKey. Refresh and
 * load-more then request pages through loadNotices, and each page returns through
 * NoticeListCallback to handleNoticeResult. That method resets on page 1, appends, caches page 1
 * and sets load-more and the clear button. Taps are routed by push type to one of five screens,
 * and deletes go through showDeleteDialog before deleteNoticeRemote. noticeList is created once in
 * onCreate and shared with the adapter, so it is only changed in place.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.Intent;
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

import sf.syt.cn.net.request.BatchDeleteRequest;
import sf.syt.cn.net.request.NoticeStatusRequest;
import sf.syt.cn.net.request.NoticeListRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.bean.MessageNoticeRequestBean;
import sf.syt.cn.model.bean.MessageNoticeResponseBean;
import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;
import sf.syt.cn.ui.activity.ComingExpressActivity;
import sf.syt.cn.ui.activity.CourierDetailActivity;
import sf.syt.cn.ui.activity.ExpressMessageListener;
import sf.syt.cn.ui.activity.OutExpressActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.ExpressMessageAdapter;
import sf.syt.common.bean.PushTypeBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;

public class ExpressMessageFragment extends BaseListFragment {
	private String memNo;
	/**
	 * May be null; every call site checks it before passing on the total record count.
	 */
	ExpressMessageListener listener;
	Context context;
	private Resources resources;
	List<MessageNoticeResponseBean.MessageNotice> noticeList;
	ExpressMessageAdapter adapter;

	/**
	 * CacheManager key for the JSON copy of the first page of notices.
	 */
	private String cacheKey = "express_message_noticee";
	private int pageNo;
	/**
	 * Last non-zero total record string from the server, kept as received.
	 */
	String totalRecord;

	@Override
	public void loadListData() {
		// A refresh always restarts at the first page.
		pageNo = 1;
		loadNotices();
	}

	@Override
	public void loadNextPage() {
		// Moved before the request so handleNoticeResult sees the page it asked for.
		pageNo++;
		loadNotices();
	}

	/** A failed load-more gives its page back, so the next load-more asks for it again. */
	final void onLoadFailed() {
		if (pageNo > 1) {
			pageNo--;
		}
	}

	@Override
	protected void onClearAllClicked() {
		// Reuses the single-delete dialog with a notice that has only its id set.
		MessageNotice notice = new MessageNotice();
		notice.id = "-1";
		showDeleteDialog(notice);
	}

	private void setupFooter(View view) {
		// The clear button shows from the start, and handleNoticeResult and onActivityCreated hide
		// it when there is nothing to clear.
		this.showClearButton();
	}

	public static ExpressMessageFragment newInstance() {
		ExpressMessageFragment fragment = new ExpressMessageFragment();
		return fragment;
	}

	void markNoticeRead(MessageNoticeResponseBean.MessageNotice notice) {
		// marks the notice read (message/notice/read)
		NoticeStatusRequest request = new NoticeStatusRequest(context);
		// The callback keeps the notice, so it can act on that notice once the read request
		// completes.
		request.setCallback(new NoticeReadCallback(this, notice));
		request.setMemNo(memNo);
		request.setNoticeId(notice.id);
		request.execute();
	}

	void handleNoticeResult(MessageNoticeResponseBean result) {
		// This check uses totalRecord rather than totalPage. A "0" empties the list in place,
		// caches the empty list and hides the clear button.
		if ("0".equals(result.totalRecord)) {
			if (noticeList != null) {
				noticeList.clear();
				saveNotices();
				showEmptyView();
				hideClearButton();
			}
			// The listener is told "0" even when the list is null.
			if (listener != null) {
				listener.onTotalRecord(result.totalRecord);
			}
		} else {
			totalRecord = result.totalRecord;
			// Page 1 replaces the contents, and later pages append.
			if (pageNo == 1) {
				noticeList.clear();
			}

			noticeList.addAll(result.results);

			// 如果是第一页，存缓存
			if (pageNo == 1) {
				saveNotices();
			}

			if (listener != null) {
				listener.onTotalRecord(result.totalRecord);
			}
			// Load-more turns off once the size exceeds (totalPage − 1) × pageSize. E.g. totalPage
			// "2" and pageSize "20": 35 items disables it, while 20 keeps it on.
			if (noticeList.size() > (Integer.parseInt(result.totalPage) - 1)
					* Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			// 隐藏空白页
			hideEmptyView();
			// A non-empty result always brings the clear button back.
			this.showClearButton();
		}
		// Runs in both branches, so an emptied list is redrawn too.
		adapter.notifyDataSetChanged();
	}

	void handleNoticeClick(MessageNoticeResponseBean.MessageNotice notice) {
		// Types with no case here pass through the switch without opening anything.
		PushTypeBean typeEnum = PushTypeBean.getEnumByKey(notice.type);
		switch (typeEnum) {
		case ORDER:
		case BAR_44:
			openCourierDetail(notice);
			break;
		case GOODS_FAIL_004:
			openOutExpress(notice);
			break;
		case GOODS_SUCCESS_005:
			openImageSummary(notice);
			break;
		case BAR_50:
		case BAR_130:
			openComingExpress(notice);
			break;
		case BAR_80:
			openWaybillDetail(notice);
			break;

		}
	}

	private void openCourierDetail(MessageNoticeResponseBean.MessageNotice notice) {
		Bundle bundle = new Bundle();
		// All three employee values come from paramChr, and the notice type is passed on as the
		// employee type.
		bundle.putString("employeeCode", notice.paramChr.employeeCode);
		bundle.putString("employeeName", notice.paramChr.employeeName);
		bundle.putString("employeePhone", notice.paramChr.emptel);
		bundle.putString("employeeType", notice.type);
		openActivity(context, CourierDetailActivity.class, bundle);
	}

	private void openComingExpress(MessageNoticeResponseBean.MessageNotice notice) {
		openActivity(context, ComingExpressActivity.class);
	}

	private void openOutExpress(MessageNoticeResponseBean.MessageNotice notice) {
		openActivity(context, OutExpressActivity.class);
	}

	private void openImageSummary(MessageNoticeResponseBean.MessageNotice notice) {
		Bundle bundle = new Bundle();
		bundle.putString("orderyno_or_waybillno", notice.bizNo);
		bundle.putString("media_type", notice.paramChr.mediaType);
		// This screen is opened by action string rather than by class.
		openAction("sf.syt.cn.ui.activity.ImageSummaryActivity_coming",
				bundle);
	}

	private void openWaybillDetail(MessageNoticeResponseBean.MessageNotice notice) {
		// 打开运单详情
		Bundle bundle = new Bundle();
		bundle.putString("waybillNo", notice.bizNo);
		// type goes in as the String "1", whereas ComingUnSignedExpressFragment puts it as an int.
		// "out" marks the outgoing list as the origin.
		bundle.putString("type", "1");
		bundle.putString("from", "out");
		openActivity(context, WaybillDetailActivity.class, bundle);
	}

	/**
	 * Uses the same full-screen confirm layout as the waybill delete dialog. The confirm listener
	 * receives both the dialog and the notice.
	 */
	final void showDeleteDialog(final MessageNoticeResponseBean.MessageNotice notice) {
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
		// "-1" is the clear-all placeholder built in onClearAllClicked.
		if (notice.id.equals("-1")) {
			tvContent.setText(R.string.clear_all_history_confirm);
		} else {
			tvContent.setText(R.string.r_u_wanner_delete);
		}

		Button btCancle = (Button) dialogView.findViewById(R.id.bt_cancel);
		btCancle.setText(R.string.cancel);
		btCancle.setOnClickListener(new DialogCancelListener(this, mDialog));
		Button btConfirm = (Button) dialogView.findViewById(R.id.bt_goto);
		btConfirm.setText(R.string.ok);
		btConfirm.setOnClickListener(new DialogConfirmListener(this, mDialog, notice));

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	final void deleteNoticeRemote(MessageNoticeResponseBean.MessageNotice notice) {
		// Shows loading, then sends this one notice id with type "0". BatchDeleteCallback receives
		// the outcome together with the notice.
		showLoading(context);
		BatchDeleteRequest request = new BatchDeleteRequest(context);
		request.setCallback(new BatchDeleteCallback(this, notice));
		request.setMemNo(memNo);
		request.setType("0");
		request.setNoticeIds(new String[] { notice.id });
		request.execute();
	}

	private void initSwipeMenu() {
		// Runs from onCreateView after the base class has built swipeListView. itemClickListener,
		// declared below, is a field initializer and is already set.
		swipeListView.setRefreshListener(new ExpressMessageRefreshListener(this));
		swipeListView.setOnItemClickListener(itemClickListener);
	}

	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.notice_none),
				resources.getString(R.string.message_none));
	}

	private void restoreCachedList() {
		// Clearing first keeps a second onCreateView from duplicating the cached items.
		noticeList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Runs before onActivityCreated sets context, so the activity is fetched directly.
		String content = CacheManager.getInstance(getActivity()).get(cacheKey);
		if (TextUtils.isEmpty(content)) {
			if (listener != null) {
				listener.onTotalRecord("0");
			}
		} else {
			TypeToken<List<MessageNotice>> typeToken = new NoticeTypeToken(
					this);
			java.lang.reflect.Type type = typeToken.getType();

			Gson gson = new Gson();
			List<MessageNoticeResponseBean.MessageNotice> tmpList = gson.fromJson(content, type);
			// Cached items are added only when a listener is set, and the count reported is the
			// cache size.
			if (listener != null && tmpList != null) {
				listener.onTotalRecord(String.valueOf(tmpList.size()));
				noticeList.addAll(tmpList);
			}
		}
	}

	private void loadNotices() {
		// When nobody is logged in, no request is sent and the list keeps its current contents.
		if (UserUtils.isLogin(context)) {
			MessageNoticeRequestBean bean = new MessageNoticeRequestBean();
			bean.memNo = memNo;
			bean.pageNo = String.valueOf(pageNo);
			bean.pageSize = pageSize;
			bean.type = "0";
			NoticeListRequest request = new NoticeListRequest(context);
			request.setCallback(noticeCallback);
			request.setRequestBean(bean);
			request.execute();
		}

	}

	private ResultCallback<MessageNoticeResponseBean> noticeCallback = new NoticeListCallback(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		resources = context.getResources();
		// memNo is read only here, after restoreCachedList has already run, so the cache load
		// never needs it.
		memNo = UserUtils.getUser(context).getMemNo();

		initEmptyView();
		// 加载adapter
		adapter = new ExpressMessageAdapter(context, noticeList);
		swipeListView.setAdapter(adapter);
		// The empty view and hidden clear button apply only when the cache supplied nothing.
		if (noticeList.isEmpty()) {
			showEmptyView();
			hideClearButton();
		}

		refreshListView.setRefreshing(true, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before onCreateView, whose restoreCachedList clears and fills it.
		noticeList = new ArrayList<MessageNoticeResponseBean.MessageNotice>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The cache is loaded before setupFooter shows the clear button and before the swipe
		// listeners are attached.
		restoreCachedList();
		setupFooter(rootView);
		initSwipeMenu();
		return rootView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new ExpressMessageItemClickListener(
			this);

	@Override
	public void onDestroyView() {
		Logger.getInstance().i("ExFragment : ");
		super.onDestroyView();
	}

	/**
	 * Serializes the whole current list to JSON under cacheKey, replacing the earlier copy.
	 */
	final void saveNotices() {
		if (noticeList != null) {
			CacheManager.getInstance(context).put(cacheKey,
					new com.google.gson.Gson().toJson(noticeList));
		}
	}

	public void setListener(ExpressMessageListener listener) {
		this.listener = listener;
	}

	final void sendRefreshBroadcast() {
		// The action string includes its trailing space, so a receiver must filter on that exact
		// string.
		Intent intent = new Intent("action_new_message_refresh ");
		context.sendBroadcast(intent);
	}
}
