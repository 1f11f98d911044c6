/*
 * Shows the signed-in member's express notices as a paged list and keeps page 1 in a local JSON
 * cache. onCreate fills the list from that cache, and onActivityCreated sets the context, member
 * number and adapter, then triggers a refresh. loadListData and loadNextPage send requests whose
 * results come back through onNoticesLoaded, which updates the shared list, the cache, the empty
 * state and an optional CountListener. Tapping a notice opens a screen chosen by its push type.
 * Delete and mark-read requests go out as tasks whose callbacks receive this fragment.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.PushTypeBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.oversea.model.bean.MessageNoticeRequestBean;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean;
import sf.syt.oversea.api.request.DeleteNoticeTask;
import sf.syt.oversea.api.request.MarkNoticeReadTask;
import sf.syt.cn.net.request.NoticeListRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.ui.activity.ComingExpressActivity;
import sf.syt.oversea.ui.activity.CourierDetailActivity;
import sf.syt.oversea.ui.activity.WaybillDetailActivity;
import sf.syt.oversea.ui.adapter.NoticeAdapter;

public class ExpressMessageFragment extends BaseListFragment {
    /**
     * Total from the last server response, kept as the server's string; both branches of
     * onNoticesLoaded set it.
     */
    String totalRecord;
    CountListener countListener;
    NoticeAdapter noticeAdapter;
    Context context;
    List<MessageNoticeResponseBean.MessageNotice> notices;
    private String memNo;
    private int pageNo;
    /**
     * Cache slot for the JSON form of the notice list. It is written on page-1 loads and on an
     * empty result.
     */
    private String cacheKey = "express_message_noticee";
    private Resources resources;
    /**
     * Both listeners are built at field initialisation and hold this fragment, so they exist
     * before any view is created.
     */
    private AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);
    private ResponseCallback<MessageNoticeResponseBean> responseCallback = new NoticeListCallback(this);

    public static ExpressMessageFragment newInstance() {
        return new ExpressMessageFragment();
    }

    private void initView(View view) {
        showClearButton();
    }

    /**
     * Needs context and memNo, which are set only in onActivityCreated. The callback receives the
     * notice so it can act on that exact row.
     */
    void deleteNotice(MessageNoticeResponseBean.MessageNotice notice) {
        DeleteNoticeTask task = new DeleteNoticeTask(context);
        task.setCallback(new DeleteNoticeCallback(this, notice));
        task.setMemNo(memNo);
        task.setNoticeId(notice.id);
        task.execute();
    }

    /**
     * A totalRecord of "0" empties the list and its cache. Any other value replaces the list on
     * page 1 or appends on later pages, and only page 1 is written to the cache. Every branch ends
     * by refreshing the adapter. The listener receives the server's total string, not the size of
     * the list.
     */
    void onNoticesLoaded(MessageNoticeResponseBean response) {
        if ("0".equals(response.totalRecord)) {
            if (notices != null) {
                notices.clear();
                saveCachedNotices();
                showEmptyView();
                hideClearButton();
            }
            totalRecord = response.totalRecord;
            if (countListener != null) {
                countListener.onCountChanged(response.totalRecord);
            }
        } else {
            totalRecord = response.totalRecord;
            if (pageNo == 1) {
                notices.clear();
            }
            notices.addAll(response.results);
            if (pageNo == 1) {
                saveCachedNotices();
            }
            if (countListener != null) {
                countListener.onCountChanged(response.totalRecord);
            }

            // Pull-to-load is switched off once the list is past the start of the last page. For
            // example, with page size "10" and totalPage "3" the threshold is 20, so 25 loaded
            // rows stop further loading. A non-numeric totalPage or pageSize throws
            // NumberFormatException here.
            if (notices.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setPullLoadEnable(false);
            } else {
                refreshListView.setPullLoadEnable(true);
            }
            hideEmptyView();
            showClearButton();
        }

        noticeAdapter.notifyDataSetChanged();
    }

    /**
     * ORDER and BAR_44 open courier details, BAR_50 and BAR_130 open the incoming-express screen,
     * and BAR_80 opens waybill details. Any other type opens nothing.
     */
    void onNoticeClicked(MessageNoticeResponseBean.MessageNotice item) {
        PushTypeBean typeBean = PushTypeBean.getEnumByKey(item.type);
        switch (typeBean) {
            case ORDER:
                openCourierDetail(item);
                break;
            case BAR_44:
                openCourierDetail(item);
                break;
            case BAR_50:
                openComingExpress(item);
                break;
            case BAR_80:
                openWaybillDetail(item);
                break;
            case BAR_130:
                openComingExpress(item);
        }
    }

    private void openCourierDetail(MessageNoticeResponseBean.MessageNotice item) {
        Bundle bundle = new Bundle();

        // The courier fields come from the notice's paramChr object, so a notice of these types
        // must carry one.
        bundle.putString("employeeCode", item.paramChr.employeeCode);
        bundle.putString("employeeName", item.paramChr.employeeName);
        bundle.putString("employeePhone", item.paramChr.emptel);

        openActivity(context, CourierDetailActivity.class, bundle);
    }

    /**
     * The notice is not passed on. The screen opens with no extras.
     */
    private void openComingExpress(MessageNoticeResponseBean.MessageNotice item) {
        openActivity(context, ComingExpressActivity.class);
    }

    private void openWaybillDetail(MessageNoticeResponseBean.MessageNotice item) {
        Bundle bundle = new Bundle();
        bundle.putString("waybillNo", item.bizNo);
        bundle.putString("type", "1");
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    /**
     * The dialog is sized to the full screen width and height. The OK listener gets both the
     * dialog and the item, so the confirm step can tell a single delete from the clear-all marker.
     */
    final void showDeleteDialog(final MessageNoticeResponseBean.MessageNotice item) {
        View view = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog dialog = new ConfirmDialog(context, view, R.style.customDialog);
        Window window = dialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        int width = ScreenUtils.getScreenWidth(windowManager);
        int height = ScreenUtils.getScreenHeight(windowManager);
        Logger.getInstance().i("height : " + height);
        dialog.setDialogSize(width, height);
        TextView contentTextView = (TextView) view.findViewById(R.id.tvContent);
        // An id of "-1" is the clear-all marker built in onClearAllClicked. It picks the clear-all
        // wording instead of the single-delete wording.
        if (item.id.equals("-1")) {
            contentTextView.setText(R.string.clear_all_history_confirm);
        } else {
            contentTextView.setText(R.string.r_u_wanner_delete);
        }

        Button cancelBtn = (Button) view.findViewById(R.id.bt_cancel);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(new DialogCancelListener(this, dialog));
        Button okBtn = (Button) view.findViewById(R.id.bt_goto);
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(new DialogConfirmListener(this, dialog, item));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a loading state, then sends this one notice id with status "0". The callback gets the
     * item so the matching row can be updated.
     */
    final void markAsRead(MessageNoticeResponseBean.MessageNotice item) {
        showLoading(context);
        MarkNoticeReadTask task = new MarkNoticeReadTask(context);
        task.setCallback(new NoticeReadCallback(this, item));
        task.setMemNo(memNo);
        task.setStatus("0");
        task.setNoticeIds(new String[]{item.id});
        task.execute();
    }

    private void initSwipeMenu() {
        swipeListView.setOnRefreshListener(new NoticeRefreshListener(this));
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.notice_none), resources.getString(R.string.message_none));
    }

    /**
     * getActivity is used because context is still unset when onCreate calls this. Cached rows are
     * added only when a count listener is already set, so setCountListener must be called before
     * onCreate for the cache to show. The count reported is the cached row count, not a server
     * total.
     */
    private void loadCachedNotices() {
        CacheManager cacheManager = CacheManager.getInstance(getActivity());

        String cache = cacheManager.get(cacheKey);
        if (!TextUtils.isEmpty(cache)) {
            Type noticeListType = new NoticeListTypeToken(this).getType();
            Gson mGson = new Gson();
            List<MessageNoticeResponseBean.MessageNotice> list = mGson.fromJson(cache, noticeListType);
            if (countListener != null) {
                if (list != null && list.size() > 0) {
                    countListener.onCountChanged(String.valueOf(list.size()));
                    notices.addAll(list);
                }
            }
        }
    }

    /**
     * When the user is not logged in, no request is sent and the list keeps whatever it already
     * holds.
     */
    private void requestNotices() {
        if (UserUtils.isLogin(context)) {
            MessageNoticeRequestBean requestBean = new MessageNoticeRequestBean();
            requestBean.memNo = memNo;
            requestBean.pageNo = String.valueOf(pageNo);
            requestBean.pageSize = pageSize;
            requestBean.type = MessageNoticeRequestBean.EXPRESS_TYPE;
            NoticeListRequest request = new NoticeListRequest(context);
            request.setCallback(responseCallback);
            request.setRequestBean(requestBean);
            request.execute();
        }
    }

    /**
     * Writes the whole in-memory list, so after a load-more it would also include the later pages.
     */
    final void saveCachedNotices() {
        if (notices != null) {
            CacheManager.getInstance(context).put(cacheKey, new Gson().toJson(notices));
        }
    }

    final void sendRefreshBroadcast() {
        context.sendBroadcast(new Intent("action_new_message_refresh "));
    }

    public void setCountListener(CountListener listener) {
        countListener = listener;
    }

    @Override
    public void loadListData() {
        // A refresh restarts at page 1. loadNextPage below moves to the next page for
        // load-more.
        pageNo = 1;
        requestNotices();
    }

    @Override
    public void loadNextPage() {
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
        // Only the id is set on this placeholder notice. It never enters the list.
        MessageNoticeResponseBean.MessageNotice messageNotice = new MessageNoticeResponseBean.MessageNotice();
        messageNotice.id = "-1";
        showDeleteDialog(messageNotice);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything that uses context, resources or memNo depends on this step, including
        // requests and dialogs.
        context = getActivity();
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();
        initEmptyView();
        noticeAdapter = new NoticeAdapter(context, notices);
        swipeListView.setAdapter(noticeAdapter);
        // At this point the list holds only cached rows from onCreate, so an empty cache starts
        // with the empty view.
        if (notices.isEmpty()) {
            hideClearButton();
            showEmptyView();
        }
        refreshListView.autoRefresh(true, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This single list is handed to the adapter and is never reassigned, so clear and addAll
        // on it are what the adapter shows.
        notices = new ArrayList<MessageNoticeResponseBean.MessageNotice>();
        loadCachedNotices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // rootView is filled in by the base class's onCreateView, which must run first.
        initView(rootView);
        initSwipeMenu();
        return rootView;
    }
}
