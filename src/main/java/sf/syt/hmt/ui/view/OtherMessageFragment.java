/*
 * Shows the member's notices of the other type with paging and a local JSON cache, and opens the
 * screen each notice points to. onCreate seeds noticeList from cache, and onActivityCreated binds
 * it to OtherMessageAdapter and starts a refresh. loadListData or loadNextPage send
 * MessageNoticeListTask with OTHER_TYPE, and the result reaches handleNetResult. Tapping an unread
 * notice first asks the server to mark it read, then routes by its push type. Clear-all goes
 * through a confirm dialog to ConfirmNoticeTask, and successful mark-read and delete requests both
 * broadcast a refresh to the parent screen.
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
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;
import sf.syt.hmt.api.task.ConfirmNoticeTask;
import sf.syt.oversea.api.request.MarkNoticeReadTask;
import sf.syt.hmt.api.task.MessageNoticeListTask;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.model.bean.BaseResponseBean;
import sf.syt.hmt.model.bean.MessageNoticeRequestBean;
import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import sf.syt.hmt.model.bean.ResponseListBean;
import sf.syt.hmt.ui.activity.ComingExpressActivity;
import sf.syt.hmt.ui.activity.CourierDetailActivity;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.OtherMessageAdapter;

public class OtherMessageFragment extends BaseListFragment{
	/**
	 * Preference key under which the notice list is stored as Gson JSON.
	 */
	private String cacheKey = "other_message_noticee";
	
	Context context;
	private Resources resources;
	
	private String memNo;
	/**
	 * One-based page index shared by loadListData, loadNextPage and the failure rollback in
	 * requestCallback.
	 */
	private int pageNo;
	
	List<MessageNoticeResponseBean.MessageNotice> noticeList;
	OtherMessageAdapter adapter;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MessageNoticeResponseBean.MessageNotice notice = adapter.getItem(position -1);
			if (notice==null)return;
			// Only notices whose isRead is "0" trigger the mark-read request. Navigation happens
			// at once and does not wait for that request.
			if(notice.isRead!=null&&"0".equals(notice.isRead)){
				markNoticeRead(notice);
			}
			handleNoticeClick(notice); 
		}
		
	};
	
	public static OtherMessageFragment newInstance() {
		return new OtherMessageFragment();
	}

	private void initView(View rootView) {
		showClearButton();
	}
	
	private void markNoticeRead(final MessageNoticeResponseBean.MessageNotice notice){
		MarkNoticeReadTask request = new MarkNoticeReadTask(context);
		request.setCallback(new ResponseCallback<BaseResponseBean>() {
			
			@Override
			public void onSuccess(BaseResponseBean response) {
				// A response whose status fails checkResponseStatus leaves the notice unread and
				// sends no broadcast.
				if (!BaseResponseBean.checkResponseStatus(context, response.status)){
					return;
				}
				// The notice is updated in place on the object the adapter shows, so one notify
				// redraws it as read.
				notice.isRead = "1";
				adapter.notifyDataSetChanged();
				// 通知父容器刷新
				sendRefreshBroadcast();
			}
			
			@Override
			public void onFailure(String error) {
				showToast(error);
			}
		});
		request.setMemNo(memNo);
		request.setNoticeId(notice.id);
		request.execute();
		
	}
	
	private void handleNetResult(MessageNoticeResponseBean response) {
		// Emptiness is judged by totalRecord here, whereas the express lists use totalPage.
		if ("0".equals(response.totalRecord)) {// 没有更多了
			if (noticeList != null) {
				noticeList.clear();
				saveCache();
				hideClearButton();
				showEmptyView();
			}
		} else {
			if (pageNo == 1) {// 到最新数据页
				noticeList.clear();
			}// else 到更多数据页
			// A non-zero totalRecord must come with a results list, since that list is appended
			// directly.
			noticeList.addAll(response.results);
			if (pageNo == 1) {
				saveCache();
			}
			// Load-more example: totalPage "4" with pageSize "10" gives (4-1)*10 = 30, so 31 or
			// more rows disable it.
			if (noticeList.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
			// The clear button returns whenever a page with records arrives, after an empty result
			// hid it.
			showClearButton();
		}
		adapter.notifyDataSetChanged();
	}

	private void handleNoticeClick(MessageNoticeResponseBean.MessageNotice notice){
		// The notice's type string is mapped to a PushTypeBean. ORDER and BAR_44 open the courier,
		// BAR_50 the coming-express screen, and BAR_80 the waybill. Any other type gets no
		// navigation beyond the mark-read request.
		PushTypeBean type = PushTypeBean.getEnumByKey(notice.type);
		switch(type){
		case	ORDER:
			openCourierDetail(notice);
			break;
		case BAR_44:
			openCourierDetail(notice);
			break;
		case BAR_50:
			openComingExpress(notice);
			break;
		case	BAR_80:
			openWaybillDetail(notice);
			break;
		default:
			break;
		}
	}
	
	private void openCourierDetail(MessageNoticeResponseBean.MessageNotice notice){
		Bundle bundle =  new Bundle();
		// Courier detail reads both employee fields from paramChr, so notices of these types need
		// it filled.
		bundle.putString("employeeCode", notice.paramChr.employeeCode);
		bundle.putString("employeeName", notice.paramChr.employeeName);
		
		openActivity(context, CourierDetailActivity.class, bundle);
	}
	/**
	 * 跳转马上单页面
	 * @param notice
	 */
	private void openComingExpress(MessageNoticeResponseBean.MessageNotice notice){
		// The notice is not passed on; the screen opens with no extras.
		openActivity(context, ComingExpressActivity.class);
	}
	/**
	 * 跳转普通运单详情页面
	 * @param notice
	 */
	private void openWaybillDetail(MessageNoticeResponseBean.MessageNotice notice){
		Bundle bundle = new Bundle();
		bundle.putString("waybillNo", notice.bizNo);
		// Here type is put as the string "1", and the notice's bizNo serves as the waybill number,
		// whereas the express lists put type as an int.
		bundle.putString("type", "1");
		
		openActivity(context, WaybillDetailActivity.class, bundle);
	}
	
	final void showDeleteDialog(final MessageNoticeResponseBean.MessageNotice notice) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogContentView = inflater.inflate(R.layout.comfirm_dialog, null);

		final ConfirmDialog dialog = new ConfirmDialog(context, dialogContentView, R.style.customDialog);
		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		dialog.setDialogSize(width, height);

		TextView tvContent = (TextView) dialogContentView.findViewById(R.id.tvContent);
		// "-1" is the clear-all sentinel built by onClearAllClicked.
		if (notice.id.equals("-1")) {
			tvContent.setText(R.string.clear_all_history_confirm);
		} else {
			tvContent.setText(R.string.r_u_wanner_delete);
		}

		Button btnCancel = (Button) dialogContentView.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnOk = (Button) dialogContentView.findViewById(R.id.bt_goto);
		btnOk.setText(R.string.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// OK does not touch the list itself. Rows are removed only after ConfirmNoticeTask
				// succeeds.
				confirmNotice(notice);
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	final void confirmNotice(final MessageNoticeResponseBean.MessageNotice notice) {
		showLoading(context);

		ConfirmNoticeTask request = new ConfirmNoticeTask(context);
		request.setCallback(new ResponseCallback<ResponseListBean>() {
			public void onFailure(String msg) {
				dismissLoading();
				showToast(msg);
			}

			public void onSuccess(ResponseListBean response) {
				dismissLoading();
				// For clear-all the sentinel "-1" is also the only id sent to the server, and on
				// success the whole list is cleared instead of one row being removed.
				if ("-1".equals(notice.id)) {
					noticeList.clear();
				} else {
					noticeList.remove(notice);
				}
				adapter.notifyDataSetChanged();
				
				// 通知父容器刷新
				sendRefreshBroadcast();
			}
		});

		request.setMemNo(memNo);
		request.setType(MessageNoticeRequestBean.OTHER_TYPE);
		request.setIds(new String[] {notice.id});
		request.execute();
	}
	
	private void initSwipeMenu() {

		// 设置监听
		swipeListView.setMenuCreator(new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				int otherViewId = menu.getOthermenuViewId();
				// A view id of -1 means the row has no extra menu layout, so no items are added.
				if (otherViewId == -1)
					return;

				switch (otherViewId) {
				// Rows using slide_mycourier_report get a single delete item, 160 wide.
				case R.layout.slide_mycourier_report:
					// 删除
					SwipeMenuItem deleteItem = new SwipeMenuItem(OtherMessageFragment.this.context);
					// 图片
					deleteItem.setIcon(R.drawable.delete);
					deleteItem.setBackgroundResource(R.drawable.slidemenu_delete_selecter);
					// 宽度
					deleteItem.setWidth(160);
					// add to menu
					menu.addMenuItem(deleteItem);
					break;
				}
			}
		});
		swipeListView.setOnItemClickListener(itemClickListener);
	}
	
	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.notice_none),
				resources.getString(R.string.message_none));
	}

	private void loadCache() {
		// Reads through getActivity() because onCreate runs this before context is set.
		String resultStr = CacheManager.getInstance(getActivity()).getString(cacheKey);
		if (!TextUtils.isEmpty(resultStr)) {
			TypeToken<List<MessageNoticeResponseBean.MessageNotice>> typeToken = new TypeToken<List<MessageNoticeResponseBean.MessageNotice>>() {};
			List<MessageNoticeResponseBean.MessageNotice> list =
					new Gson().fromJson(resultStr, typeToken.getType());
			if (list != null && list.size() > 0) {
				noticeList.addAll(list);
			}
		}
	}

	private ResponseCallback<MessageNoticeResponseBean> requestCallback = new ResponseCallback<MessageNoticeResponseBean>() {
		@Override
		public void onFailure(String msg) {
			// Rolls back the page raised by loadNextPage so the same page is requested again. Page
			// 1 stays at 1.
			if (pageNo > 1) {
				pageNo--;
			}
			showToast(msg);
		}

		@Override
		public void onSuccess(MessageNoticeResponseBean response) {
			handleNetResult(response);
		}
	};
	
	private void requestNotices() {
		// Logged-out users get no request, so no callback runs for this load.
		if(!UserUtils.isLoggedIn(context)){
			return;
		}
		MessageNoticeRequestBean request = new MessageNoticeRequestBean();
		request.memNo = memNo;
		request.pageNo = String.valueOf(pageNo);
		request.pageSize = pageSize;
		request.type = MessageNoticeRequestBean.OTHER_TYPE;
		
		MessageNoticeListTask requestTask = new MessageNoticeListTask(context);
		requestTask.setCallback(requestCallback);
		requestTask.setRequestBean(request);
		requestTask.execute();
	}

	final void saveCache() {
		if (noticeList != null) {
			CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(noticeList));
		}
	}

	final void sendRefreshBroadcast() {
		// Receivers must register for this exact action string, including its trailing space.
		Intent intent = new Intent("action_new_message_refresh ");
		context.sendBroadcast(intent);
	}
	
	
	@Override
	public void loadListData() {
		pageNo = 1;
		requestNotices();
	}
	
	@Override
	public void loadNextPage() {
		pageNo++;
		requestNotices();
	}
	
	@Override
	protected void onClearAllClicked() {
		MessageNoticeResponseBean.MessageNotice notice = new MessageNoticeResponseBean.MessageNotice();
		// A throwaway notice with id "-1" makes the dialog ask about clearing everything and makes
		// confirmNotice clear the whole list.
		notice.id="-1";
		showDeleteDialog(notice);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context, resources and memNo are assigned here, and the requests and dialogs in this
		// class depend on them.
		context = getActivity();
		resources = context.getResources();
		memNo = UserUtils.getUserInfo(context).getMemNo();
		initEmptyView();
		
		// The adapter shares noticeList by reference, which is why the list is always cleared and
		// refilled in place.
		adapter = new OtherMessageAdapter(context, noticeList);
		swipeListView.setAdapter(adapter);
		// Cached notices skip the empty view. In either case a refresh starts at once.
		if (noticeList.isEmpty()) {
			showEmptyView();
			hideClearButton();
		}
		refreshListView.startRefresh(true, 0L);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once and seeded from cache before any view exists.
		noticeList = new ArrayList<MessageNoticeResponseBean.MessageNotice>();

		loadCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView comes from the base onCreateView called above, so that super call must come
		// first.
		initView(rootView);
		initSwipeMenu();
		return rootView;
	}
	
}
