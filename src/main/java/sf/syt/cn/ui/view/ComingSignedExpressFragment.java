/*
 * Shows a paged, swipeable list of ComingExpressBean records requested with signStatus "1" for the
 * member number from UserUtils, held in expressList and bound to a ComingExpressAdapter. It
 * follows the same order as its neighbour fragment: onCreate restores the JSON cache under
 * "comingExpressSigned", onActivityCreated binds the adapter and starts a refresh, and each
 * response reaches handleResponse. Records are keyed by waybillNo. One record, or all of them
 * through the "-1" sentinel, is removed through a confirm dialog and an ExpressDeleteRequest.
 * Every response page, and on each resume the whole current list, is handed to a new
 * ComingSignedRemarkThread. A result with request code 1 writes a remark onto the matching row.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.model.bean.ComingExpressNetBean;
import sf.syt.cn.model.data.ExpressModel;
import sf.syt.cn.net.request.ComingExpressListRequest;
import sf.syt.cn.net.request.ExpressDeleteRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.ComingExpressAdapter;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;

public class ComingSignedExpressFragment extends BaseListFragment {
    private String memberNo;
    Context context;
    ComingExpressAdapter adapter;
    /**
     * Created once in onCreate and only cleared or refilled afterwards, never reassigned, so the
     * adapter and the remark threads work on this one list.
     */
    List<ComingExpressBean> expressList;
    /**
     * Is 1 after a refresh, goes up by one for each load-more, and goes back down through
     * onLoadFailed.
     */
    private int pageNo;
    private Resources resources;
    ExpressModel model;

    private String cacheKey = "comingExpressSigned";

    public static ComingSignedExpressFragment newInstance() {
        return new ComingSignedExpressFragment();
    }

    private void initView(View rootView) {
        showClearButton();
    }

    /**
     * Built with this fragment at construction, before any lifecycle callback runs.
     */
    Handler handler = new ComingSignedHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new ComingItemClickListener(this);
    private ResultCallback<ComingExpressNetBean> requestCallback = new ComingRequestCallback(this);

    /**
     * Each call starts a new ComingSignedRemarkThread for the given list, so repeated calls may run
     * at the same time.
     */
    private void cacheExpressList(List<ComingExpressBean> list) {
        new ComingSignedRemarkThread(this, list).start();
    }//cacheExpressList() over.

    void openWaybillDetail(ComingExpressBean comingExpressBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("waybillNo", comingExpressBean.waybillNo);
        bundle.putString("from", "come");
        bundle.putString("destCityName", comingExpressBean.destCityName);
        bundle.putString("sourceCityName", comingExpressBean.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundle);
    }


    void handleResponse(ComingExpressNetBean result) {
        // The empty case here is detected by a total page count of "0", not by a record count. The
        // literal comes first, so a null value skips this branch.
        if ("0".equals(result.getTotalPage())) {
            if (expressList != null) {
                expressList.clear();
                saveCache();
                hideClearButton();
                showEmptyView();
            }
        } else {
            if (pageNo == 1) {
                expressList.clear();
            }
            // The thread receives the response's own list, not expressList. That list must not be
            // null, because the addAll that follows throws on a null collection.
            cacheExpressList(result.getComingExpressBeans());
            expressList.addAll(result.getComingExpressBeans());
            // Only a first-page response is written to the cache.
            if (pageNo == 1) {
                saveCache();
            }
            // With totalPage 2 and pageSize 20, more data is offered
            // until the list holds 21 rows. Non-numeric strings throw NumberFormatException.
            if (expressList.size() > (Integer.parseInt(result.getTotalPage()) - 1)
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

    void showCancelDialog(final ComingExpressBean expressBean) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View dialogView = inflater.inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog dlg = new ConfirmDialog(context, dialogView,
                R.style.customDialog);

        // The dialog is sized to the full screen width and height.
        int width = ScreenUtils.getScreenWidth(dlg.getWindow().getWindowManager());
        int height = ScreenUtils.getScreenHeight(dlg.getWindow().getWindowManager());
        Logger.getInstance().debug("height : " + height);

        dlg.setSize(width, height);


        TextView contentTv = (TextView) dialogView.findViewById(R.id.tvContent);
        // "-1" is the sentinel set in onClearAllClicked for clearing the whole history. waybillNo
        // must not be null.
        if (expressBean.waybillNo.equals("-1")) {
            contentTv.setText(R.string.clear_all_history_confirm);
        } else {
            contentTv.setText(R.string.r_u_wanner_delete);
        }
        Button cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new ComingDismissListener(this, dlg));
        Button confirm = (Button) dialogView.findViewById(R.id.bt_goto);
        confirm.setText(R.string.ok);
        // The chosen record, possibly the sentinel, travels with the confirm listener.
        confirm.setOnClickListener(new ComingConfirmListener(this, dlg, expressBean));

        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

    }//showCancelDialog() over.

    /**
     * Shows the loading indicator, then sends a single waybill number with type "0". The callback
     * is given the same record that was sent.
     */
    final void  signExpress(ComingExpressBean expressBean) {
        showLoading(context);
        ExpressDeleteRequest request = new ExpressDeleteRequest(context);
        request.setCallback(new ComingCancelCallback(this,expressBean));
        request.setMemNo(memberNo);
        request.setType("0");
        request.setWaybillNos(new String[]{expressBean.waybillNo});
        request.execute();
    }


    private void initSwipeMenu() {
        // Menu clicks and row clicks both go to listeners that hold this fragment.
        swipeListView.setOnMenuItemClickListener(new ComingMenuItemClickListener(this));
        swipeListView.setOnItemClickListener(itemClickListener);

    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources
                .getString(R.string.no_related_waybill_information));
    }//initEmptyView() over.

    private void cacheExpressListIfAny() {
        // Guards against a null or empty list, so no thread starts when there are no rows.
        if (null != expressList && expressList.size() > 0) {
            cacheExpressList(expressList);
        }
    }//cacheExpressListIfAny() over.

    private void restoreCache() {
        String json = CacheManager.getInstance(getActivity()).get(cacheKey);
        // Any non-empty cached JSON is parsed. The type token gives Gson the element type, so it
        // builds ComingExpressBean objects.
        if (!TextUtils.isEmpty(json)) {
            TypeToken<List<ComingExpressBean>> typeToken = new ComingCacheTypeToken(this);
            Gson gson = new Gson();
            List<ComingExpressBean> cacheData = gson.fromJson(json, typeToken.getType());
            if (null != cacheData && cacheData.size() > 0) {
                expressList.addAll(cacheData);
            }
        }
    }//restoreCache() over.

    private void requestList() {
        ComingExpressListRequest request = new ComingExpressListRequest(context);
        request.setMemNo(memberNo);
        // pageSize is also parsed in handleResponse.
        request.setPageSize(pageSize);
        request.setPageNo(String.valueOf(pageNo));
        // Selects the records with sign status "1"; the page size sent here is the same value used
        // in the more-data check.
        request.setSignStatus("1");
        request.setCallback(requestCallback);
        request.execute();
    }

    /**
     * Serializes the whole current list under cacheKey. A null list writes nothing.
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
        // If loading page 2 fails, pageNo returns to 1. Page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    protected void onClearAllClicked() {
        // A blank record with waybillNo "-1" makes showCancelDialog use the clear-all text.
        ComingExpressBean expressBean = new ComingExpressBean();
        expressBean.waybillNo = "-1";
        showCancelDialog(expressBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context and model are assigned only here, so the methods that use them depend on this
        // callback having run.
        context = getActivity();
        model = new ExpressModel(context);
        resources = context.getResources();
        memberNo = UserUtils.getUserInfo(context).getMemNo();
        initEmptyView();
        adapter = new ComingExpressAdapter(context, expressList);
        swipeListView.setAdapter(adapter);
        // Cached rows are shown at once. Only an empty list switches to the empty view and hides
        // the clear button.
        if (expressList.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }
        refreshListView.startRefresh(true, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and resultCode is not checked.
        switch (requestCode) {
            case 1:
                if (null != data) {
                    // The extras must be present. The result carries the waybill number under
                    // "remark_waybillno" and the new text under "remark_content".
                    String waybillNo = data.getExtras().getString("remark_waybillno");
                    String remarkContent = data.getExtras().getString("remark_content");
                    for (ComingExpressBean comingExpressBean : expressList) {
                        // Only the first row whose waybill number matches is updated, and the loop
                        // then stops. Every row checked before that match needs a non-null
                        // waybillNo.
                        if (comingExpressBean.waybillNo.equals(waybillNo)) {
                            comingExpressBean.remark = remarkContent;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }//onActivityResult() over.


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before restoreCache fills it and before onActivityCreated hands it
        // to the adapter.
        expressList = new ArrayList<ComingExpressBean>();
        restoreCache();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        initSwipeMenu();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after cached rows were restored, and
        // starts a new remark thread each time the list has rows.
        cacheExpressListIfAny();
    }//onResume() over.
}
