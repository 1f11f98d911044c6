/*
 * A swipeable list of type-3 notices that shows cached entries first, then refreshes from the
 * server page by page. onCreate fills noticeList from a JSON cache, and onActivityCreated wraps
 * the same list in the adapter. loadListData or loadNextPage set pageNo before requestNotices
 * sends it, and responses flow through handleNoticeResponse, which replaces or extends the list,
 * rewrites the cache for page 1 and turns load-more on or off. Tapping a notice reports its
 * status, then opens the screen for its push type. Swipe deletes and clear-all go through
 * batchDeleteNotice, whose response refreshes the list as page 1.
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

import sf.syt.cn.model.bean.MessageNoticeRequestBean;
import sf.syt.cn.model.bean.MessageNoticeResponseBean;
import sf.syt.cn.net.request.BatchDeleteRequest;
import sf.syt.cn.net.request.NoticeListRequest;
import sf.syt.cn.net.request.NoticeStatusRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.Result;
import sf.syt.cn.ui.activity.ComingExpressActivity;
import sf.syt.cn.ui.activity.CouponListActivity;
import sf.syt.cn.ui.activity.CourierDetailActivity;
import sf.syt.cn.ui.activity.PromotionCouponsListActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.MessageNoticeAdapter;
import sf.syt.common.bean.PushTypeBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

public class OtherMessageFragment extends BaseListFragment {

    /**
     * Set from getActivity in onActivityCreated, so it is null during onCreate. loadCachedNotices
     * runs in onCreate and uses getActivity instead.
     */
    Context context;
    /**
     * Created in onCreate and handed to the adapter. It is changed in place, and
     * handleNoticeResponse ends every change with notifyDataSetChanged.
     */
    List<MessageNoticeResponseBean.MessageNotice> noticeList;
    private String memNo;
    /**
     * 1-based page number sent with each list request. A delete response also resets it to 1.
     */
    private int pageNo;
    private Resources resources;
    /**
     * Cache entry that holds the page-1 list as JSON.
     */
    private String cacheKey = "other_message_noticee";

    MessageNoticeAdapter adapter;

    public static OtherMessageFragment newInstance() {
        OtherMessageFragment fragment = new OtherMessageFragment();
        return fragment;
    }

    private void initView(View view) {

        showClearButton();
    }

    // 上报通知后再打开对应页面
    private void updateNoticeStatus(final MessageNoticeResponseBean.MessageNotice notice) {
        NoticeStatusRequest statusRequest = new NoticeStatusRequest(context);
        // Success and failure both open the notice, so a failed status report never blocks
        // navigation.
        statusRequest.setCallback(new ResultCallback<Object>() {

            @Override
            public void onResult(Object responseData) {
                handleNoticeClick(notice);
            }

            @Override
            public void onFailure(Result result) {
                handleNoticeClick(notice);
            }
        });
        statusRequest.setMemNo(memNo);
        statusRequest.setNoticeId(notice.id);
        statusRequest.send();
    }

    private void handleNoticeResponse(MessageNoticeResponseBean bean) {

        // totalRecord is compared as a string. A value of "0" empties the list, saves the empty
        // cache and shows the empty state.
        if ("0".equals(bean.totalRecord)) {
            if (null != noticeList) {
                noticeList.clear();
                saveNoticesCache();
                showEmptyView();
                hideClearButton();
            }

        } else {
            // Page 1 replaces the list rather than appending to it, so a refresh or a post-delete
            // response drops cached or stale rows.
            if (1 == pageNo) {
                noticeList.clear();
            }
            noticeList.addAll(bean.results);

            // Only the first page is cached, so the cache never holds more than one page of
            // results.
            if (1 == pageNo) {
                saveNoticesCache();
            }

            // pageSize is also sent with the request. With 3 pages of
            // 10, loading more stops once the list holds more than 20 items. A non-numeric
            // totalPage or pageSize throws NumberFormatException.
            if (noticeList.size() > (Integer.parseInt(bean.totalPage) - 1)
                    * Integer.parseInt(pageSize)) {
                refreshListView.setPullLoadEnabled(false);
            } else {
                refreshListView.setPullLoadEnabled(true);
            }

            hideEmptyView();
            showClearButton();
        }

        // Runs in both branches, because both may change noticeList.
        adapter.notifyDataSetChanged();
    }

    private void handleNoticeClick(MessageNoticeResponseBean.MessageNotice notice) {
        // The notice's type string is mapped to a PushTypeBean. Types the switch does not list are
        // ignored.
        PushTypeBean pushTypeBean = PushTypeBean.getEnumByKey(notice.type);

        switch (pushTypeBean) {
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
        case COUPON_003:
            openActivity(context, PromotionCouponsListActivity.class, null);
            break;
        case COUPON_006:
            openActivity(context, CouponListActivity.class, null);
            break;
        default:
            break;
        }
    }

    // 打开快递员信息
    private void openCourierDetail(MessageNoticeResponseBean.MessageNotice notice) {
        // Courier fields come from paramChr. The phone is read from emptel, and the notice type is
        // passed as employeeType.
        Bundle bundle = new Bundle();
        bundle.putString("employeeCode", notice.paramChr.employeeCode);
        bundle.putString("employeeName", notice.paramChr.employeeName);
        bundle.putString("employeePhone", notice.paramChr.emptel);
        bundle.putString("employeeType", notice.type);
        openActivity(context, CourierDetailActivity.class, bundle);
    }

    // 打开来件通知
    private void openComingExpress(MessageNoticeResponseBean.MessageNotice notice) {
        openActivity(context, ComingExpressActivity.class);
    }

    // 运单详情
    private void openWaybillDetail(MessageNoticeResponseBean.MessageNotice notice) {
        Bundle bundle = new Bundle();
        // The waybill number comes from bizNo, and type is fixed at "1".
        bundle.putString("waybillNo", notice.bizNo);
        bundle.putString("type", "1");
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    /**
     * An id of "-1" marks the clear-all placeholder built in onClearAllClicked, and it picks the
     * clear-all wording. Both cases go through batchDeleteNotice.
     */
    final void showDeleteDialog(final MessageNoticeResponseBean.MessageNotice notice) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View confirmView = inflater.inflate(R.layout.comfirm_dialog, null);
        final ConfirmDialog confimDialog = new ConfirmDialog(context, confirmView,
                R.style.customDialog);

        WindowManager windowManager = confimDialog.getWindow()
                .getWindowManager();

        // The dialog is sized to the full screen width and height read from its own window
        // manager.
        int screenWidth = ScreenUtils.getScreenWidth(windowManager);
        int screenHeight = ScreenUtils.getScreenHeight(windowManager);
        Logger.getInstance().info("height : " + screenHeight);
        confimDialog.setSize(screenWidth, screenHeight);

        TextView contentView = (TextView) confirmView.findViewById(R.id.tvContent);
        if (notice.id.equals("-1"))
            contentView.setText(R.string.clear_all_history_confirm);
        else
            contentView.setText(R.string.r_u_wanner_delete);

        Button bt_cancel = (Button) confirmView.findViewById(R.id.bt_cancel);
        bt_cancel.setText(R.string.cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimDialog.dismiss();
            }
        });

        Button bt_openset = (Button) confirmView.findViewById(R.id.bt_goto);
        bt_openset.setText(R.string.ok);
        bt_openset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the delete request is sent. The cancel button only
                // closes it.
                confimDialog.dismiss();
                batchDeleteNotice(notice);
            }
        });

        // Touching outside the dialog dismisses it like cancel, and no request is sent.
        confimDialog.setCanceledOnTouchOutside(true);
        confimDialog.show();
    }

    /**
     * The delete response carries the refreshed list and goes through handleNoticeResponse as
     * page 1, replacing the list. A clear-all sends "-1" as the only id.
     */
    final void batchDeleteNotice(final MessageNoticeResponseBean.MessageNotice notice) {
        // The loading indicator stays up until either callback hides it.
        showLoading(context);

        BatchDeleteRequest deleteRequest = new BatchDeleteRequest(context);
        deleteRequest.setCallback(new ResultCallback<MessageNoticeResponseBean>() {

            @Override
            public void onResult(MessageNoticeResponseBean responseData) {
                Logger.getInstance().debug(
                        "=====deleteRequest.onResult======responseData: "
                                + responseData);

                hideLoading();
                pageNo = 1;
                handleNoticeResponse(responseData);
            }

            @Override
            public void onFailure(Result result) {
                // On failure the list is left unchanged.
                hideLoading();
            }
        });

        deleteRequest.setMemNo(memNo);
        // Type "3" matches the notice type used by requestNotices. The request always carries
        // exactly one id.
        deleteRequest.setType("3");
        String[] ids = new String[] { notice.id };
        deleteRequest.setIds(ids);
        deleteRequest.send();
    }

    @Override
    public void loadListData() {
        // A fresh load always restarts at page 1, whose response replaces the list.
        pageNo = 1;
        requestNotices();
    }

    @Override
    public void loadNextPage() {
        // The page is advanced before the request is sent.
        pageNo++;
        requestNotices();
    }

    private void initSwipeMenu() {
        swipeListView.setOnMenuDeleteListener(new SwipeMenuListView.OnMenuDeleteLisitener() {
            @Override
            public void onMenuDelete(int pos) {
                // Swipe delete uses the row position as an index into noticeList and deletes at
                // once, with no confirm dialog.
                MessageNoticeResponseBean.MessageNotice deletedNotice = noticeList.get(pos);

                batchDeleteNotice(deletedNotice);
            }
        });

        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // Reads the notice at the clicked position from the adapter, then reports it before
            // opening it.
            updateNoticeStatus((MessageNoticeResponseBean.MessageNotice) parent.getItemAtPosition(position));
        }
    };

    @Override
    protected void onClearAllClicked() {
        // A placeholder notice with only its id set. The dialog and batchDeleteNotice read nothing
        // else from it.
        MessageNoticeResponseBean.MessageNotice clearNotice = new MessageNoticeResponseBean.MessageNotice();
        clearNotice.id = "-1";
        showDeleteDialog(clearNotice);
    }

    private void initEmptyView() {

        setEmptyViewContent(resources.getDrawable(R.drawable.notice_none),
                resources.getString(R.string.message_none));
    }

    private void loadCachedNotices() {
        String cachedStr = CacheManager.getInstance(getActivity()).getString(cacheKey);

        // A missing or empty cache entry leaves the list empty.
        if (TextUtils.isEmpty(cachedStr)) {
            return;
        }

        // TypeToken keeps the element type that erasure would lose, so Gson builds MessageNotice
        // objects rather than maps.
        TypeToken<List<MessageNoticeResponseBean.MessageNotice>> responseType = new TypeToken<List<MessageNoticeResponseBean.MessageNotice>>() {
        };

        List<MessageNoticeResponseBean.MessageNotice> cachedList = new Gson().fromJson(
                cachedStr, responseType.getType());

        if (null != cachedList && cachedList.size() > 0) {
            // Cached rows are appended before the adapter exists, so they show as soon as the list
            // is bound.
            noticeList.addAll(cachedList);
        }
    }

    final void saveNoticesCache() {
        // Depends on context, which is set in onActivityCreated. Both calls are in
        // handleNoticeResponse, which runs only after a server response.
        if (null != noticeList) {

            String jsonStr = new Gson().toJson(noticeList);

            CacheManager.getInstance(context).putString(cacheKey, jsonStr);
        }
    }

    private void requestNotices() {
        // When no user is logged in nothing is sent, and no callback runs.
        if (UserUtils.isLoggedIn(context)) {
            MessageNoticeRequestBean request = new MessageNoticeRequestBean();
            request.memNo = memNo;
            // The page number and page size are sent as strings.
            request.pageNo = String.valueOf(pageNo);
            request.pageSize = pageSize;
            request.type = "3";

            NoticeListRequest noticeListRequest = new NoticeListRequest(context);
            noticeListRequest.setCallback(requestCallback);
            noticeListRequest.setRequest(request);
            noticeListRequest.send();
        }
    }

    private ResultCallback<MessageNoticeResponseBean> requestCallback = new ResultCallback<MessageNoticeResponseBean>() {
        @Override
        public void onResult(MessageNoticeResponseBean responseData) {
            Logger.getInstance().debug(
                    "=====listRequest.onResult======responseData: "
                            + responseData);

            handleNoticeResponse(responseData);
        }

        // Rolls back the increment from loadNextPage, so the next load-more asks for the same
        // page again. Page 1 is never decremented.
        @Override
        public void onFailure(Result result) {
            if (pageNo > 1) {
                pageNo--;
            }
        }
    };

    final void sendRefreshBroadcast() {
        // Receivers match on this exact action string, including its trailing space.
        Intent intent = new Intent(
                "action_new_message_refresh ");
        context.sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        resources = context.getResources();
        // memNo comes from the current user and is sent with every list, status and delete
        // request.
        memNo = UserUtils.getUser(context).getMemNo();

        initEmptyView();

        adapter = new MessageNoticeAdapter(
                context, noticeList);
        swipeListView.setAdapter(adapter);

        // With no cached rows, the empty state shows until the first response arrives.
        if (noticeList.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }

        // 申请数据
        refreshListView.startRefresh(true, 0L);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list exists before loadCachedNotices fills it and before the adapter wraps it in
        // onActivityCreated.
        noticeList = new ArrayList<MessageNoticeResponseBean.MessageNotice>();

        loadCachedNotices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The swipe-delete and item-click listeners are set here, before onActivityCreated
        // attaches the adapter.
        initView(rootView);
        initSwipeMenu();

        return rootView;
    }

}
