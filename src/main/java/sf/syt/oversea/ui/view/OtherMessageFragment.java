/*
 * Shows the member's "other" notices in a pull-to-refresh list that pages through
 * NoticeListRequest results and keeps the first page in CacheManager as JSON. onCreate fills the
 * list from that cache, and onActivityCreated binds the adapter to the same list and starts a
 * refresh with no delay. responseCallback then merges each page into notices through
 * handleNoticesResponse. Tapping a row marks an unread notice read on the server and opens a
 * screen chosen by the notice's push type. The clear button and the confirm dialog delete notices
 * through DeleteNoticeTask. pageNo is shared by the request and response paths: it is set before
 * each request and rolled back when a later page fails.
 */
package sf.syt.oversea.ui.view;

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
import android.widget.Toast;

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
import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;
import sf.syt.common.net.BaseRequest;
import sf.syt.oversea.api.request.DeleteNoticeTask;
import sf.syt.oversea.api.request.ErrorData;
import sf.syt.oversea.api.request.MarkNoticeReadTask;
import sf.syt.cn.net.request.NoticeListRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.api.request.TaskListener;
import sf.syt.oversea.model.bean.MessageNoticeRequestBean;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean.MessageNotice;
import sf.syt.oversea.ui.activity.ComingExpressActivity;
import sf.syt.oversea.ui.activity.CourierDetailActivity;
import sf.syt.oversea.ui.activity.WaybillDetailActivity;
import sf.syt.oversea.ui.adapter.NoticeAdapter;

public class OtherMessageFragment extends BaseListFragment{
    NoticeAdapter adapter;
    Context context;
    /**
     * Backing list shared with the adapter, which is built on this same instance. It is only ever
     * cleared or appended to, never replaced, and every change must be followed by
     * adapter.notifyDataSetChanged to show on screen.
     */
    List<MessageNotice> notices;
    private Resources resources;
    private String memNo;
    /**
     * One-based page number of the last request; it stays 0 until loadListData first runs.
     */
    private int pageNo;
    /**
     * CacheManager key for the JSON of the first page of notices.
     */
    private String cacheKey = "other_message_noticee";    
    
    /** 其他消息的通知点击事件 **/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Positions are offset by one (position 1 is notices index 0), so anything outside
        	// 1..size, including 0, is ignored.
        	if (position < 1 || position > notices.size()) {
        		return;
        	}
        	MessageNotice notice = notices.get(position - 1);
        	if (UserUtils.isLoggedIn(getActivity())) {
        		// isRead "0" marks an unread notice. Only those send the mark-read request, and
        		// navigation happens right away without waiting for its result.
        		if ("0".equals(notice.isRead)) {
        			markNoticeRead(notice);
        		}
        		handleNoticeClick(notice);
        	} else {
        		Toast.makeText(getActivity(), "" + getString(R.string.errormsg134), Toast.LENGTH_SHORT).show();
        	}
        }
    };
    
    /**
     * Shared by every page request. Success merges the page and failure rolls back pageNo, and
     * both end the refresh animation.
     */
    private ResponseCallback<MessageNoticeResponseBean> responseCallback = new ResponseCallback<MessageNoticeResponseBean>() {

        @Override
        public boolean onPreSend(BaseRequest<MessageNoticeResponseBean> request) {
            // Clears any loading indicator still shown before the request goes out.
            removeLoading();
            return true;
        }

        @Override
        public void onSuccess(BaseRequest<MessageNoticeResponseBean> request,
                MessageNoticeResponseBean response) {
            handleNoticesResponse(response);
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onFail(BaseRequest<MessageNoticeResponseBean> request,
                ErrorData error) {
            // Undoes the increment from loadNextPage, so the next load-more asks for the same page
            // again. Page 1 is never rolled back below 1.
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(error.getErrorInfo());
            refreshListView.onRefreshComplete();
        }
    };
    
    public static OtherMessageFragment newInstance() {
        return new OtherMessageFragment();
    }

    private void initView(View view) {
        showClearButton();
    }
    
    /**
     * 删除通知
     * @param notice
     */
    private void deleteNotice(final MessageNotice notice) {
        // Deletes one notice, or every notice when notice.id is "-1" (the sentinel built in
        // onClearAllClicked). The local list changes only after the server reports success.
        DeleteNoticeTask task = new DeleteNoticeTask(context);
        task.setListener(new TaskListener() {
            
            @Override
            public void onSuccess() {
                if(notice.id.equals("-1")) {
                    notices.clear();
                } else {
                    notices.remove(notice);
                }
                adapter.notifyDataSetChanged();
                // Broadcasts only after a successful delete; a failed delete leaves the list
                // untouched and only shows a toast.
                sendRefreshBroadcast();
            }
            
            @Override
            public void onFailed() {
                showToast(getString(R.string.delete_failed));
            }
        });
        task.setMemNo(memNo);
        task.setNoticeId(notice.id);
        task.execute();
    }
    
    /**
     *  处理从服务器获取的消息通知列表
     *  
     */
    private void handleNoticesResponse(MessageNoticeResponseBean response) {
        // An empty result clears both the list and its cache, so the next launch does not start
        // from stale cached notices.
        if("0".equals(response.totalRecord)) { 
            if(notices != null) {
                notices.clear();
                saveNoticesToCache();
                showEmptyView();
                hideClearButton();
            }
        } else {
            // Page 1 replaces the list, while later pages append to it.
            if(pageNo == 1) notices.clear();
            notices.addAll(response.results);
            // Only page 1 is written, right after the list was cleared, so the cache never holds
            // more than the first page.
            if(pageNo == 1) {
                saveNoticesToCache();
            }
            // Load-more stops once the list is longer than all pages but the last. Example:
            // totalPage "3" and pageSize "10" give 20, so 21 or more items disables it. Both
            // strings must parse as integers or this throws.
            if(notices.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }
            hideEmptyView();
            showClearButton();
        }
        // Runs for both branches, so the adapter sees the cleared or extended list.
        adapter.notifyDataSetChanged();
    }
    
    private void handleNoticeClick(MessageNotice notice) {
        PushTypeBean push = PushTypeBean.getEnumByKey(notice.type);
        // ORDER and BAR_44 both open courier details, BAR_80 opens the waybill, and BAR_50 opens
        // the coming-express screen. Every other type does nothing on tap.
        switch (push) {
        case ORDER:
            // 打开快递详情
            openCourierDetail(notice);
            break;
        case BAR_80:
            // 打开单据详情
            openWaybillDetail(notice);
            break;
        case BAR_44:
            // 打开快递详情
            openCourierDetail(notice);
            break;
        case BAR_50:
            // 打开即将到达通知
            openComingExpress(notice);
            break;
        default:
            break;
        }
    }
    
    /**
     *  打开快递员详情
     */
    private void openCourierDetail(MessageNotice notice) {
        // These notice types must carry paramChr, since its employee fields are read without a
        // null check.
        Bundle data = new Bundle();
        data.putString("employeeCode", notice.paramChr.employeeCode);
        data.putString("employeeName", notice.paramChr.employeeName);
        data.putString("employeePhone", notice.paramChr.emptel);
        openActivity(context, CourierDetailActivity.class, data);
    }
    
    /**
     *  打开快件即将到达
     */
    private void openComingExpress(MessageNotice notice) {
        openActivity(context, ComingExpressActivity.class);
    }
    
    /**
     *  打开单据详情
     * @param notice
     */
    private void openWaybillDetail(MessageNotice notice) {
        Bundle data = new Bundle();
        data.putString("waybillNo", notice.bizNo);
        data.putString("type", "1");
        openActivity(context, WaybillDetailActivity.class, data);
    }
    
    /**
     * Builds a full-screen confirm dialog. Its text depends on whether the notice is the "-1"
     * clear-all sentinel, and OK closes the dialog before starting the delete.
     */
    final void showDeleteConfirm(final MessageNotice notice){
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        final View layout = inflaterDl.inflate(R.layout.comfirm_dialog,null);
        final ConfirmDialog dialog = new ConfirmDialog(context,layout, R.style.customDialog);
        WindowManager windowManager = dialog.getWindow().getWindowManager();
        int width = ScreenUtils.getScreenWidth(windowManager);
        int height = ScreenUtils.getScreenHeight(windowManager);
        Logger.getInstance().debug("height : " + height);
        dialog.setSize(width, height);
        TextView content = (TextView) layout.findViewById(R.id.tvContent);
        if(notice.id.equals("-1")) {
            content.setText(R.string.clear_all_history_confirm);
        } else {
            content.setText(R.string.r_u_wanner_delete);
        }
        Button btnCancel = (Button) layout.findViewById(R.id.bt_cancel);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btnOK = (Button)layout.findViewById(R.id.bt_goto);
        btnOK.setText(R.string.ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                deleteNotice(notice);              
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * The loading indicator covers the request. Only a successful response sets isRead to "1"
     * locally, so a failed one leaves the row unread and a later tap retries.
     */
    final void markNoticeRead(final MessageNotice notice){
        showLoading(context);
        MarkNoticeReadTask task = new MarkNoticeReadTask(context);
        task.setListener(new TaskListener() {
            @Override
            public void onSuccess() {
                removeLoading();
                notice.isRead = "1";
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed() {
                removeLoading();
            }
        });
        task.setMemNo(memNo);
        task.setType("3");
        // Sends a one-element array holding just this notice's id.
        task.setNoticeIds(new String[]{notice.id});
        task.execute();
    }
    
    private void initListeners() {
        swipeListView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onLoadMore() {
				// pageNo is 0 only before the first loadListData, so load-more stays disabled
				// until a first page has been requested.
				if (pageNo > 0) {
					refreshListView.setLoadMoreEnabled(true);
				} else {
					refreshListView.setLoadMoreEnabled(false);
				}
			}
			
			@Override
			public void onRefreshing() {
				// A pull-to-refresh always restarts from page 1.
				loadListData();
			}
		});
        swipeListView.setOnItemClickListener(itemClickListener);
    }
    
    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.notice_none), resources.getString(R.string.message_none));
    }
    
    /**
     * Restores the notices cached by saveNoticesToCache. The TypeToken keeps the generic element
     * type that Gson needs to build MessageNotice objects. A missing or empty cache leaves the
     * list unchanged.
     */
    @SuppressWarnings("unchecked")
	private void loadCachedNotices() {
        String json = CacheManager.getInstance(getActivity()).getString(cacheKey);
        if(!TextUtils.isEmpty(json)) {
            final TypeToken< List< MessageNotice >> type = new TypeToken<List<MessageNotice>>(){};
            Gson gson = new  Gson();
            List<MessageNotice> cached = gson.fromJson(json, type.getType());
            if(cached != null && cached.size() > 0) {
                notices.addAll(cached);
            }
        }
    }
    
    /**
     * Builds a request for the OTHER_TYPE notices of the current page. Nothing is sent when the
     * user is not logged in.
     */
    private void requestNotices() {
        if(UserUtils.isLoggedIn(context)) {
            MessageNoticeRequestBean requestBean = new MessageNoticeRequestBean();
            requestBean.memNo = memNo;
            requestBean.pageNo = String.valueOf(pageNo);
            requestBean.pageSize = pageSize;
            requestBean.type = MessageNoticeRequestBean.OTHER_TYPE;
            NoticeListRequest request = new NoticeListRequest(context);
            request.setCallback(responseCallback);
            request.setRequestBean(requestBean);
            request.execute();
        }
    }
    
    /**
     * Serialises the whole current list under cacheKey; callers use it only when the list holds
     * page 1 or is empty.
     */
    final void saveNoticesToCache() {
        Gson gson = new Gson();
        if(notices != null) {
            CacheManager.getInstance(context).putString(cacheKey, gson.toJson(notices));
        }
    }
    
    final void sendRefreshBroadcast() {
        context.sendBroadcast(new Intent("action_new_message_refresh "));
    }
    
    @Override
    public void loadListData() {
        // Resets to page 1 before requesting; handleNoticesResponse uses pageNo == 1 to decide
        // whether to replace the list and the cache.
        pageNo = 1;
        requestNotices();
    }

    @Override
    public void loadNextPage() {
        // Incremented before the request, so onFail can roll it back when the page does not
        // arrive.
        pageNo ++;
        requestNotices();
    }
    
    @Override
    protected void onClearAllClicked() {
        // 清除全部
        MessageNotice notice = new MessageNotice();
        notice.id = "-1";
        showDeleteConfirm(notice);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // notices is normally created in onCreate; this keeps an existing list, including cached
        // items, and only creates one when it is missing.
        if(notices == null) notices = new ArrayList<MessageNotice>();
        context = getActivity();
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();
        
        initEmptyView();
        
        // The adapter wraps the same list object, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new NoticeAdapter(context, notices);
        swipeListView.setAdapter(this.adapter);
        
        // The empty view and the hidden clear button hold only until the first response, which
        // switches them back when there are results.
        if(notices.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }
        
        // Starts a refresh at once with a zero delay, so the cached list is replaced by fresh data
        // as soon as the screen is shown.
        refreshListView.autoRefresh(true, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is created by super.onCreateView, so these calls must come after it.
        initView(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so the cached notices are already in the list
        // when the adapter is built.
        notices = new ArrayList<MessageNotice>();
        loadCachedNotices();
    }
}
