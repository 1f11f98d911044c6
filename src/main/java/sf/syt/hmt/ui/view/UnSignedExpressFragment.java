/*
 * Shows a paged list of unsigned express items fetched from the server, with a local cache so the
 * list can appear before the first request returns. onCreate builds expressList and fills it from
 * the cached JSON, and onActivityCreated hands that same list to the adapter; if the list is still
 * empty, it starts a refresh. loadListData and loadNextPage set pageNo and call
 * requestExpressList. requestCallback then passes the response to handleResponse on success, or
 * rolls pageNo back on failure. expressList is the one list shared by the adapter, the JSON cache
 * and the table save thread, so every change to it is followed by notifyDataSetChanged.
 */
package sf.syt.hmt.ui.view;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.AppUtil;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;
import sf.syt.hmt.net.request.ExpressListRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.model.bean.OutExpressRequestBean;
import sf.syt.hmt.model.bean.OutExpressResponseBean;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.ui.activity.AddRemarkActivity;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.ExpressAdapter;
import sf.syt.hmt.ui.adapter.ExpressAdapterListener;

/**
 * 未签收快件
 */
public class UnSignedExpressFragment extends BaseListFragment {
    /**
     * Assigned in onActivityCreated from getActivity(), so it is null before that point.
     */
    Context context;
    private Resources resources;
    private String memNo;
    /**
     * Created in onCreate and never replaced; the adapter holds this same instance, so clear and
     * addAll are what the list view shows.
     */
    List<OutExpressResponseBean.OutExpressBean> expressList;
    ExpressAdapter adapter;
    /**
     * CacheManager key under which the JSON of the first page is stored and later read back by
     * loadCachedList.
     */
    private String cacheKey = "outUnExpressSigned";
    /**
     * Set to 1 by loadListData and incremented by loadNextPage before each further request;
     * handleResponse uses it to tell a fresh first page from an appended page.
     */
    private int pageNo;
    /**
     * Receives the record count as a string, either the server's totalRecord or the size of the
     * cached list.
     */
    private ExpressCountListener countCallback;
    ExpressDataModel dataModel;
    /**
     * Passed to the favorite request in onFav so the result can come back to this fragment.
     */
    Handler handler = new ExpressHandler(this);

    public static UnSignedExpressFragment newInstance() {
        return new UnSignedExpressFragment();
    }

    private void initListView(View view) {
        // Passes null, so the swipe list gets no refresh listener of its own here.
        swipeListView.setOnRefreshListener((OnRefreshListener) null);
    }

    /**
     * 存表
     */
    private void saveExpressList(List<OutExpressResponseBean.OutExpressBean> list) {
        // A new thread is started for every call, so table saving does not block the caller; a
        // refresh and a later page can each start one.
        Thread saveTable = new SaveListThread(this, list);
        saveTable.start();
    }

    /**
     * 点击运单进入详情
     */
    private void openWaybillDetail(OutExpressResponseBean.OutExpressBean bean) {
        Bundle bundle = new Bundle();
        // The waybill number and both city names come from the tapped item, while type and from
        // are fixed values for this list.
        bundle.putInt("type", 1);
        bundle.putString("waybillNo", bean.waybillNo);
        bundle.putString("from", "out");
        bundle.putString("destCityName", bean.destCityName);
        bundle.putString("sourceCityName", bean.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    /**
     * A totalRecord of "0" empties the list and its cache. Otherwise page 1 replaces the list and
     * later pages append to it. Only page 1 is written to the cache.
     */
    private void handleResponse(OutExpressResponseBean bean) {
        // The count is compared as a string, so a null totalRecord falls through to the else
        // branch.
        if ("0".equals(bean.totalRecord)) {
            // With a null list nothing in this branch runs, but notifyDataSetChanged below still
            // does.
            if (expressList != null) {
                expressList.clear();
                saveCachedList();
                if (countCallback != null) {
                    countCallback.onCountChanged(bean.totalRecord);
                }
                showEmptyView();
            }
        } else {
            if (pageNo == 1) {
                expressList.clear();
            }

            if (bean.results != null) {
                // Every page's results are saved to the table, even though only page 1 goes to the
                // JSON cache.
                saveExpressList(bean.results);
                expressList.addAll(bean.results);
            }

            if (pageNo == 1) {
                saveCachedList();
            }

            countCallback.onCountChanged(bean.totalRecord);

            // Load-more is turned off once the list holds more than all pages but the last; with
            // totalPage "3" and pageSize "10" the limit is 20, so 21 or more items disables it and
            // 20 keeps it on. Both values are parsed with Integer.parseInt, so a non-numeric value
            // throws NumberFormatException.
            if (expressList.size() > (Integer.parseInt(bean.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }

            hideEmptyView();
        }

        // Runs after both branches so the adapter shows either the cleared or the updated list.
        adapter.notifyDataSetChanged();

    }

    ExpressAdapterListener adapterListener = new ExpressAdapterListener() {
        @Override
        public void onItemClick(OutExpressResponseBean.OutExpressBean bean) {
            openWaybillDetail(bean);
        }

        @Override
        public void onItemDelete(OutExpressResponseBean.OutExpressBean bean) {

        }

        @Override
        public void onRemarks(OutExpressResponseBean.OutExpressBean bean) {
            // The extra key is lowercase "waybillno", and request code 1 is the case that
            // onActivityResult handles.
            Bundle bundle = new Bundle();
            bundle.putString("waybillno", bean.waybillNo);
            openActivityForResult(context, AddRemarkActivity.class, bundle, 1);
        }

        @Override
        public void onCall(OutExpressResponseBean.OutExpressBean bean) {
            // With no courier number a toast is shown instead of dialing.
            if (TextUtils.isEmpty(bean.courierTel)) {
                showToast(resources.getString(R.string.contact_number_is_not_set));
            } else {
                AppUtil.callCourier(context, bean.courierTel);
            }
        }

        @Override
        public void onFav(OutExpressResponseBean.OutExpressBean bean, boolean isFav) {

            showProgressDialogNonCancelable();
            // The request is given the fragment's handler, which is where its result is delivered.
            dataModel.sendFavoriteRequest(ExpressDataModel.DataOpt.addFav, memNo, bean.waybillNo, isFav, handler, null, null);
        }
    };

    private ResponseCallback<OutExpressResponseBean> requestCallback = new ResponseCallback<OutExpressResponseBean>() {
        @Override
        public void onFailure(int errorCode, String strDesc) {
            onHideProgressDialog();
            showErrorToast(context, strDesc);
            // Undoes the increment made in loadNextPage, so the next load-more asks for the same
            // page again; a failed page 3 returns pageNo to 2, and the next loadNextPage requests
            // 3 again. A failed page 1 keeps pageNo at 1.
            if (pageNo > 1) {
                pageNo--;
            }
            // Called on failure as well as success, so the refresh state is closed in both
            // outcomes.
            onRefreshComplete();
        }

        @Override
        public void onSuccess(OutExpressResponseBean response) {
            onHideProgressDialog();
            UnSignedExpressFragment.this.handleResponse(response);
            onRefreshComplete();

        }
    };

    private void initSwipeMenu() {
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is reduced by one before indexing, so position 1 opens
            // expressList.get(0).
            openWaybillDetail(expressList.get(position - 1));
        }
    };

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources.getString(R.string.no_related_waybill_information));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the current non-empty list is written to the table
        // again.
        refreshCachedList();
    }

    /**
     * 刷新缓存数据
     */
    private void refreshCachedList() {
        if (expressList != null && expressList.size() > 0) {
            saveExpressList(expressList);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadCachedList() {
        String listStr = CacheManager.getInstance(getActivity()).getString(cacheKey);
        if (!TextUtils.isEmpty(listStr)) {
            Gson gson = new Gson();
            // The type token carries the generic List type, which Gson needs to build a list of
            // OutExpressBean.
            TypeToken<List<OutExpressResponseBean.OutExpressBean>> listTypeToken = new ExpressListTypeToken(this);
            List<OutExpressResponseBean.OutExpressBean> list = gson.fromJson(listStr, listTypeToken.getType());
            // Cached items are added only when countCallback is already set, so setCountCallback
            // must be called before onCreate for the cache to fill the list.
            if (countCallback != null && list != null && list.size() > 0) {
                countCallback.onCountChanged(String.valueOf(list.size()));
                expressList.addAll(list);
            }
        }
    }

    /**
     * isSign "0" requests unsigned items only.
     */
    private void requestExpressList() {
        OutExpressRequestBean requestBean = new OutExpressRequestBean();
        requestBean.memNo = memNo;
        // pageNo is sent as a string; pageSize is passed through as the string field it already
        // is.
        requestBean.pageNo = String.valueOf(pageNo);
        requestBean.pageSize = pageSize;
        requestBean.isSign = OutExpressRequestBean.UNSIGNED;

        ExpressListRequest request = new ExpressListRequest(context);
        request.setCallback(requestCallback);
        request.setRequestBean(requestBean);
        request.send();
    }

    @Override
    public void loadListData() {
        // Resetting to 1 makes handleResponse clear the list and rewrite the cache.
        pageNo = 1;
        requestExpressList();
    }

    @Override
    public void loadNextPage() {
        // Incremented before the request is sent; requestCallback.onFailure decrements it again if
        // the request fails.
        pageNo++;
        requestExpressList();
    }

    private void saveCachedList() {
        if (expressList != null) {
            // Serializes the whole current list, so calling it after appending later pages would
            // cache them too.
            CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(expressList));
        }
    }

    /**
     * Needs to be called before onCreate if cached items are to be loaded (see loadCachedList).
     */
    public void setCountCallback(ExpressCountListener countCallback) {
        this.countCallback = countCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
        dataModel = new ExpressDataModel(context);
        resources = context.getResources();
        // memNo is read once here and reused for every list and favorite request.
        memNo = UserUtils.getLoginUser(context).getMemNo();
        initEmptyView();
        // The adapter is built around expressList itself, which onCreate has already filled from
        // the cache.
        adapter = new ExpressAdapter(context, expressList);
        adapter.setListener(adapterListener);
        swipeListView.setAdapter(adapter);

        // An empty list, with nothing cached, shows the empty view and triggers a refresh at once;
        // a list filled from the cache is shown without starting a refresh here.
        if (expressList.isEmpty()) {
            showEmptyView();
            hideClearButton();
            refreshListView.setRefreshing(true, 0L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// 添加备注返回结果
                if (data != null) {
                    // Reads the waybill number and remark returned by AddRemarkActivity; only the
                    // first item with that waybill number is updated.
                    String waybillNo = data.getExtras().getString("remark_waybillno");
                    String remark = data.getExtras().getString("remark_content");
                    for (OutExpressResponseBean.OutExpressBean bean : expressList) {
                        if (bean.waybillNo.equals(waybillNo)) {
                            bean.remark = remark;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before loadCachedList runs, because that method adds to it.
        expressList = new ArrayList<OutExpressResponseBean.OutExpressBean>();
        loadCachedList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is the base class's view; the list listeners are attached before it is
        // returned.
        initListView(rootView);
        initSwipeMenu();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
