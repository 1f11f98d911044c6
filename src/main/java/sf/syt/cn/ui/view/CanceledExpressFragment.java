/*
 * Shows a paged, swipeable list of OutExpressBean records for the member number taken from
 * UserUtils, held in expressList and bound to a CanceledExpressAdapter. onCreate fills the list
 * from the JSON cache under "outUnExpressCancel". onActivityCreated binds the adapter and starts a
 * refresh. loadListData and loadNextPage set pageNo and send an ExpressListRequest whose callback
 * leads to handleResponse. handleResponse replaces rows on page 1, appends rows on later pages,
 * rewrites the cache only for page 1, and decides whether more pages remain. Removing one record,
 * or all of them through an orderNo of "-1", goes through a confirm dialog and an
 * ExpressCancelRequest.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.OutExpressRequestBean;
import sf.syt.cn.model.bean.OutExpressResponseBean;
import sf.syt.cn.net.api.ExpressCancelRequest;
import sf.syt.hmt.net.request.ExpressListRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.activity.OrderDetailActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.CanceledExpressAdapter;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;

public class CanceledExpressFragment extends BaseListFragment {

    /**
     * Set in onActivityCreated and sent with every list request and every cancel request.
     */
    private String memberNo;
    Context context;
    CanceledExpressAdapter adapter;
    /**
     * Created once in onCreate and only cleared or refilled afterwards, never reassigned, so the
     * adapter built from it keeps seeing the current rows.
     */
    List<OutExpressResponseBean.OutExpressBean> expressList;
    /**
     * Is 1 after a refresh, goes up by one for each load-more, and goes back down through
     * onLoadFailed.
     */
    private int pageNo;
    private Resources resources;
    private String cacheKey = "outUnExpressCancel";

    public static CanceledExpressFragment newInstance() {
        return new CanceledExpressFragment();
    }

    private void initView(View rootView) {
        showClearButton();
    }

    /**
     * Field initializers run at construction, so both listeners hold this fragment before any view
     * exists.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CanceledItemClickListener(this);
    private ResultCallback<OutExpressResponseBean> requestCallback = new CanceledRequestCallback(this);


    void openOrderDetail(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        openActivity(context, OrderDetailActivity.class, bundle);
    }//openOrderDetail() over.

    void openWaybillDetail(OutExpressResponseBean.OutExpressBean outExpressBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("waybillNo", outExpressBean.waybillNo);
        bundle.putString("from", "out");
        bundle.putString("destCityName", outExpressBean.destCityName);
        bundle.putString("sourceCityName", outExpressBean.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    void handleResponse(OutExpressResponseBean result) {
        // The literal comes first, so a null totalRecord falls into the else branch instead of
        // throwing. A total of zero empties the list, stores the empty list in the cache, and
        // switches to the empty view.
        if ("0".equals(result.totalRecord)) {
            if (expressList != null) {
                expressList.clear();
                saveCache();
                hideClearButton();
                showEmptyView();
            }
        } else {
            // A refresh replaces the rows, while a load-more keeps them and appends.
            if (pageNo == 1) {
                expressList.clear();
            }
            if (result.results != null) {
                expressList.addAll(result.results);
            }
            // Only a first-page response is written to the cache, so rows appended by later pages
            // are not persisted here.
            if (pageNo == 1) {
                saveCache();
            }
            // With totalPage 3 and pageSize 10, more data is offered
            // until the list holds 21 rows. Both strings must parse as int, or
            // NumberFormatException is thrown.
            if (expressList.size() > (Integer.parseInt(result.totalPage) - 1)
                    * Integer.parseInt(pageSize)) {
                refreshListView.setHasMoreData(false);
            } else {
                refreshListView.setHasMoreData(true);
            }
            hideEmptyView();
        }
        // Runs in both branches, so the list view always reflects the cleared or extended list.
        adapter.notifyDataSetChanged();
    }//handleResponse() over.

    void showCancelDialog(final OutExpressResponseBean.OutExpressBean expressBean) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View dialogView = inflater.inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog dlg = new ConfirmDialog(context, dialogView,
                R.style.customDialog);

        // The dialog is sized to the full screen width and height before its content is set.
        int width = ScreenUtils.getScreenWidth(dlg.getWindow().getWindowManager());
        int height = ScreenUtils.getScreenHeight(dlg.getWindow().getWindowManager());
        Logger.getInstance().debug("height : " + height);

        dlg.setSize(width, height);


        TextView contentTv = (TextView) dialogView.findViewById(R.id.tvContent);
        // "-1" is the sentinel from onClearAllClicked that asks to clear the whole history. orderNo
        // must not be null here.
        if (expressBean.orderNo.equals("-1")) {
            contentTv.setText(R.string.clear_all_history_confirm);
        } else {
            contentTv.setText(R.string.r_u_wanner_delete);
        }
        Button cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        cancel.setText(R.string.cancel);
        // The listener receives the dialog so that it can act on this dialog instance.
        cancel.setOnClickListener(new CanceledDismissListener(this, dlg));
        Button confirm = (Button) dialogView.findViewById(R.id.bt_goto);
        confirm.setText(R.string.ok);
        // The chosen record, possibly the "-1" sentinel, travels with the confirm listener.
        confirm.setOnClickListener(new CanceledConfirmListener(this, dlg, expressBean));

        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

    }

    final void cancelExpress(OutExpressResponseBean.OutExpressBean expressBean) {
        // The loading indicator is shown before the request starts. The callback is given the same
        // record that was sent.
        showLoading(context);
        ExpressCancelRequest request = new ExpressCancelRequest(context);
        request.setCallback(new CanceledCancelCallback(this, expressBean));
        request.setMemNo(memberNo);
        request.setType("0");
        // Each request carries exactly one order number, taken from the record.
        request.setOrderNos(new String[]{expressBean.orderNo});
        request.execute();
    }


    private void initSwipeMenu() {
        // Menu clicks and row clicks both go to listeners that hold this fragment.
        swipeListView.setOnMenuItemClickListener(new CanceledMenuItemClickListener(this));
        swipeListView.setOnItemClickListener(itemClickListener);

    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources
                .getString(R.string.no_related_waybill_information));
    }//initEmptyView() over.

    private void restoreCache() {
        String json = CacheManager.getInstance(getActivity()).get(cacheKey);
        // When UserUtils asks for the cache to be cleared, the stored JSON is ignored and the list
        // starts empty.
        if (UserUtils.shouldClearCache(getActivity())) {
            json = "";
        }
        if (!TextUtils.isEmpty(json)) {
            // The type token carries the generic element type, so Gson builds OutExpressBean
            // objects and not plain maps.
            TypeToken<List<OutExpressResponseBean.OutExpressBean>> typeToken = new CanceledCacheTypeToken(this);
            Gson gson = new Gson();
            List<OutExpressResponseBean.OutExpressBean> cacheData = gson.fromJson(json, typeToken.getType());
            // Rows are appended to the list that onCreate created just before this call.
            if (null != cacheData && cacheData.size() > 0) {
                expressList.addAll(cacheData);
            }
        }
    }//restoreCache() over.

    private void requestList() {
        OutExpressRequestBean param = new OutExpressRequestBean();
        param.memNo = memberNo;
        param.pageNo = String.valueOf(pageNo);
        // The same pageSize string is parsed in handleResponse.
        param.pageSize = pageSize;
        param.isSign = "0";

        ExpressListRequest request = new ExpressListRequest(context);
        request.setCallback(requestCallback);
        request.setRequestBean(param);
        request.execute();
    }

    /**
     * Serializes the whole current list, so after a page-1 response the cache holds exactly that
     * page's rows.
     */
    final void saveCache() {
        if (null != expressList) {
            Gson gson = new Gson();
            CacheManager.getInstance(context).put(cacheKey, gson.toJson(expressList));
        }
    }//saveCache() over.

    @Override
    public void loadListData() {
        // Resetting to 1 makes handleResponse replace the rows and rewrite the cache.
        pageNo = 1;
        requestList();
    }

    @Override
    public void loadNextPage() {
        // The page number is advanced before the request; onLoadFailed undoes this when the
        // request fails.
        pageNo++;
        requestList();
    }

    /** A failed load-more gives its page back, so the next load-more asks for it again. */
    final void onLoadFailed() {
        // If loading page 3 fails, pageNo returns to 2. Page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    protected void onClearAllClicked() {
        // A blank record with orderNo "-1" makes showCancelDialog use the clear-all text.
        OutExpressResponseBean.OutExpressBean expressBean = new OutExpressResponseBean.OutExpressBean();
        expressBean.orderNo = "-1";
        showCancelDialog(expressBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is assigned only here, so the methods that use it depend on this callback having
        // run.
        context = getActivity();
        resources = context.getResources();
        memberNo = UserUtils.getUserInfo(context).getMemNo();
        initEmptyView();
        adapter = new CanceledExpressAdapter(context, expressList);
        swipeListView.setAdapter(adapter);
        // Cached rows restored in onCreate are shown at once. Only an empty list switches to the
        // empty view and hides the clear button.
        if (expressList.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }
        refreshListView.startRefresh(true, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before restoreCache fills it and before onActivityCreated hands it
        // to the adapter.
        expressList = new ArrayList<OutExpressResponseBean.OutExpressBean>();
        restoreCache();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is read only after the superclass call returns.
        super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        initSwipeMenu();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
