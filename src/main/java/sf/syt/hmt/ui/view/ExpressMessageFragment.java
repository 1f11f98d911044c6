/*
 * Shows the user's express notices as a paged pull-to-refresh list that starts from a JSON cache
 * and is then refreshed from the server. onCreate fills the notices list from CacheManager, and
 * onActivityCreated binds it to a NoticeAdapter. loadListData and loadNextPage set pageNo and send
 * a QueryNoticesRequest whose replies go to responseCallback. handleResponse replaces or extends
 * the list according to pageNo, rewrites the cache for page 1 and reports totalRecord through
 * countListener. Listener and callback objects built with this fragment handle taps, deletes,
 * mark-read and clear-all confirmation.
 */
package sf.syt.hmt.ui.view;

import android.content.Context;
import android.content.Intent;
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

import sf.syt.common.bean.PushTypeBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.hmt.model.bean.MessageNoticeRequestBean;
import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import sf.syt.cn.net.request.DeleteNoticeRequest;
import sf.syt.hmt.net.request.MarkReadRequest;
import sf.syt.hmt.net.request.QueryNoticesRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.activity.ComingExpressActivity;
import sf.syt.hmt.ui.activity.CourierDetailActivity;
import sf.syt.hmt.ui.activity.MtComingExpressActivity;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.NoticeAdapter;


public class ExpressMessageFragment extends BaseListFragment {

	/**
	 * Last totalRecord string from the server, set on every handled response, including "0".
	 */
	String totalRecord;
	/**
	 * Backing list for the adapter, created in onCreate and changed in place by loadCachedNotices
	 * and handleResponse.
	 */
	List<MessageNoticeResponseBean.MessageNotice> notices;

	NoticeAdapter adapter;

	Context context;
	private Resources resources;
	private String memNo;
	private String accountType;

	/**
	 * One-based page being requested. loadListData resets it to 1, loadNextPage increments it and
	 * onLoadFailed steps it back.
	 */
	private int pageNo;

	/**
	 * CacheManager key for the Gson JSON of the list. loadCachedNotices reads what cacheNotices
	 * writes.
	 */
	private String cacheKey = "express_message_noticee";

	private AdapterView.OnItemClickListener itemClickListener=new NoticeItemClickListener(this);
	private ResponseCallback<MessageNoticeResponseBean> responseCallback =new NoticeResponseCallback(this);
	/**
	 * Receives the count as a string. When it is null, no count is reported and cached notices are
	 * not restored.
	 */
	ExpressMessageListener countListener;



	public static ExpressMessageFragment newInstance() {
		return new ExpressMessageFragment();
	}

	/**
	 * The clear button is always shown here, and onActivityCreated hides it again when the list
	 * starts empty.
	 */
	private void initView(View view) {
		
		showClearButton();
	}
	

	

	/**
	 * Unlike markAsRead, this shows no loading indicator. The outcome goes to a
	 * NoticeDeleteCallback that holds this notice.
	 */
	void deleteNotice(final MessageNoticeResponseBean.MessageNotice notice) {
		DeleteNoticeRequest request = new DeleteNoticeRequest(context);
		request.setCallback(new NoticeDeleteCallback(this,notice));
		request.setMemNo(memNo);
		request.setNoticeId(notice.id);

		request.execute();
	}

	/**
	 * A totalRecord of "0" empties the list and shows the empty view. Otherwise page 1 replaces
	 * the list and later pages append to it. Both parseInt calls throw NumberFormatException
	 * unless totalPage and pageSize are decimal strings.
	 */
	void handleResponse(MessageNoticeResponseBean response) {
		if ("0".equals(response.totalRecord)) {
			if (notices != null) {
				notices.clear();
				cacheNotices();
				hideClearButton();
				showEmptyView();
			}
			totalRecord = response.totalRecord;
			if (countListener != null) {
				countListener.onCountChanged(response.totalRecord);
			}
		} else {
			totalRecord = response.totalRecord;
			if (pageNo == 1) {
				// Page 1 replaces whatever was restored from the cache rather than merging with
				// it.
				notices.clear();
			}
			notices.addAll(response.results);
			if (pageNo == 1) {
				// Only page 1 is written to the cache here, so appended pages are not stored by
				// this method.
				cacheNotices();
			}
			
			if (countListener != null) {
				countListener.onCountChanged(response.totalRecord);
			}
			// Pull stays on while the size is at most (totalPage - 1) * pageSize. With totalPage
			// "3" and pageSize "10", 20 items keep it on and 21 turn it off.
			if (notices.size() > (Integer.parseInt(response.totalPage) - 1)
					* Integer.parseInt(pageSize)) {
				refreshLayout.setPullEnabled(false);
			} else {
				refreshLayout.setPullEnabled(true);
			}
			hideEmptyView();
			showClearButton();
		}
		adapter.notifyDataSetChanged();
	}

	

	/**
	 * Maps the notice's type key to a screen. ORDER and BAR_44 open courier detail, BAR_50,
	 * BAR_642 and BAR_130 open the coming-express list, and BAR_80 and RESERVE open waybill
	 * detail. Other types do nothing.
	 */
	void openNoticeByType(MessageNoticeResponseBean.MessageNotice notice) {

		PushTypeBean type=PushTypeBean.getEnumByKey(notice.type);
		switch (type) {
		case ORDER:
			openCourierDetail(notice);
			break;
		case BAR_44:
			openCourierDetail(notice);
			break;
		case BAR_50:
			openComingExpress(notice);
			break;

		case BAR_80:
			openWaybillDetail(notice);
			break;
		case RESERVE:
			openWaybillDetail(notice);
			break;
		case BAR_642:
			openComingExpress(notice);
			break;
		case BAR_130:
			openComingExpress(notice);
			break;
		default:

			break;
		}
	}

	private void openCourierDetail(
			MessageNoticeResponseBean.MessageNotice notice) {
		Bundle bundle = new Bundle();
		// Reads paramChr, so these notice types need a non-null paramChr or this throws
		// NullPointerException.
		bundle.putString("employeeCode", notice.paramChr.employeeCode);
		bundle.putString("employeeName", notice.paramChr.employeeName);
		openActivity(context, CourierDetailActivity.class, bundle);
	}

	private void openComingExpress(
			MessageNoticeResponseBean.MessageNotice notice) {
		
		// The account type read in onActivityCreated chooses between the two coming-express
		// screens.
		if(CheckUtil.isSfAccount(accountType)){
			openActivity(context, ComingExpressActivity.class);
		}else{
			openActivity(context, MtComingExpressActivity.class);
		}
		
	}

	private void openWaybillDetail(
			MessageNoticeResponseBean.MessageNotice notice) {
		Bundle bundle = new Bundle();
		// The waybill number comes from bizNo, and type "1" and from "out" are fixed extras.
		bundle.putString("waybillNo", notice.bizNo);
		bundle.putString("type", "1");
		bundle.putString("from", "out");
		openActivity(context, WaybillDetailActivity.class, bundle);
	}

	/**
	 * One dialog serves both a single delete and clear-all. The id "-1", set by onClearAllClicked,
	 * selects the clear-all text. The dialog is sized to the full screen.
	 */
	final void showConfirmDialog(
			final MessageNoticeResponseBean.MessageNotice notice) {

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
		if (notice.id.equals("-1")) {
			tvContent.setText(R.string.clear_all_history_confirm);
		} else {
			tvContent
					.setText(R.string.r_u_wanner_delete);
		}

		Button btnCancel = (Button) contentView.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		// Both listeners receive the dialog. Only the confirm listener receives the notice, which
		// lets it tell clear-all ("-1") from a single delete.
		btnCancel.setOnClickListener(new NoticeDeleteCancelListener(this,dialog));
		Button btnGotoFill = (Button) contentView.findViewById(R.id.bt_goto);
		btnGotoFill.setText(R.string.ok);

		btnGotoFill
				.setOnClickListener(new NoticeDeleteConfirmListener(this,dialog,notice));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Shows the loading indicator first, then marks this one notice as read under the express
	 * type. NoticeReadCallback gets the outcome along with the notice.
	 */
	final void markAsRead(MessageNoticeResponseBean.MessageNotice notice) {
		showLoading(context);
		MarkReadRequest request = new MarkReadRequest(context);
		request.setCallback(new NoticeReadCallback(this, notice));
		request.setMemNo(memNo);
		request.setType(MessageNoticeRequestBean.EXPRESS_TYPE);
		request.setIds(new String[] { notice.id });

		request.execute();
	}

	private void initSwipeMenu() {



		// Pull-to-refresh and item taps go to listener objects that hold this fragment.
		pullRefreshListView.setOnRefreshListener(new NoticeRefreshListener(this));
		
		pullRefreshListView.setOnItemClickListener(itemClickListener);;
	}

	private void showEmptyState() {
		this.setEmptyViewContent(resources.getDrawable(R.drawable.notice_none), resources.getString(R.string.message_none));
	}

	/**
	 * Restores the list saved by cacheNotices. Cached items are added only when countListener is
	 * already set, so setCountListener must run before onCreate for them to appear. The count
	 * reported is then the cached size, not a server total.
	 */
	private void loadCachedNotices() {
		String json = CacheManager.getInstance(getActivity()).get(cacheKey);
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<MessageNoticeResponseBean.MessageNotice>> typeToken = new NoticeListTypeToken(this);

			List<MessageNoticeResponseBean.MessageNotice> cachedResults = gson
					.fromJson(json, typeToken.getType());
			if (countListener != null && cachedResults != null
					&& cachedResults.size() > 0) {
				countListener.onCountChanged(cachedResults.size() + "");
				notices.addAll(cachedResults);
			}
		}

	}

	private void requestNotices() {

		
		// Nothing is requested when the user is not logged in.
		if (UserUtils.isLogin(context)) {
			// pageNo is sent as a decimal string, and pageSize, inherited from the base fragment,
			// is sent as it stands.
			MessageNoticeRequestBean requestBean = new MessageNoticeRequestBean();
			requestBean.memNo = this.memNo;
			requestBean.pageNo = String.valueOf(pageNo);
			requestBean.pageSize = pageSize;
			requestBean.type = MessageNoticeRequestBean.EXPRESS_TYPE;
			QueryNoticesRequest request = new QueryNoticesRequest(context);
			request.setCallback(responseCallback);
			request.setRequest(requestBean);
			request.execute();
		}

	}

	/**
	 * Serializes the whole current list and replaces whatever was stored under cacheKey.
	 */
	final void cacheNotices() {
		if (notices != null) {
			Gson gson = new Gson();
			String json = gson.toJson(notices);
			CacheManager.getInstance(context).put(cacheKey, json);
		}
	}

	/**
	 * Only sends the broadcast, so receivers must register this exact action string.
	 */
	final void sendRefreshBroadcast() {
		Intent refreshIntent = new Intent(
				"action_new_message_refresh ");
		context.sendBroadcast(refreshIntent);
	}
	
	public void setCountListener(ExpressMessageListener countListener) {
		this.countListener = countListener;
	}

	@Override
	public void loadListData() {
		// A full reload starts from page 1, so the next response replaces the list.
		pageNo = 1;
		requestNotices();

	}

	@Override
	public void loadNextPage() {

		// Incremented before the request, so onLoadFailed can undo it if this page fails.
		pageNo++;
		
		requestNotices();
	}

	/** A failed load-more gives its page back, so the next load-more asks for it again. */
	final void onLoadFailed() {
		if (pageNo > 1) {
			pageNo--;
		}
	}

	@Override
	protected void onClearAllClicked() {
		// A throwaway notice with id "-1" marks clear-all for showConfirmDialog and its confirm
		// listener.
		MessageNoticeResponseBean.MessageNotice notice = new MessageNoticeResponseBean.MessageNotice();
		notice.id = "-1";
		showConfirmDialog(notice);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Context, member number and account type are set only here, so requests and dialogs need
		// this step to have run first.
		context = getActivity();

		resources = context.getResources();
		memNo = UserUtils.getUser(context).getMemNo();
		accountType=UserUtils.getAccountType(context);
		
		
		showEmptyState();
		// The adapter is given the notices list, which handleResponse changes before it calls
		// notifyDataSetChanged.
		adapter = new NoticeAdapter(context, notices);
		pullRefreshListView.setAdapter(adapter);

		// The list is non-empty at this point only when onCreate restored cached notices.
		if (notices.isEmpty()) {
			showEmptyView();
			hideClearButton();
		}
		
		refreshLayout.setPullEnabled(true, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must exist before the cache is read, because loadCachedNotices adds into it.
		notices = new ArrayList<MessageNoticeResponseBean.MessageNotice>();
		loadCachedNotices();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.getInstance().debug("ExpressMessageFragment  onCreateView");
		// rootView and pullRefreshListView come from the base onCreateView, so that call must come
		// first.
		initView(rootView);
		initSwipeMenu();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.getInstance().debug("ExpressMessageFragment  onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved, and pageNo and the list are rebuilt from scratch.
		super.onSaveInstanceState(outState);
	}
}
