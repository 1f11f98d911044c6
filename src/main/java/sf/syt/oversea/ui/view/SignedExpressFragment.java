/*
 * Lists the member's signed outgoing expresses page by page from OutExpressRequest. The first page
 * is cached as JSON in CacheManager, and every page received is copied into SQLite delivery-status
 * rows on a background thread. onCreate loads the cache into expresses, and onActivityCreated
 * binds the adapter and starts a refresh. onResume writes the current list to SQLite again. Row
 * taps open waybill details, and the popup actions either hide an express (confirm dialog,
 * HideExpressTask, then a count refresh through ExpressCountHolder) or open the remark editor,
 * whose result updates the row in onActivityResult. pageNo is set before each request and rolled
 * back when a later page fails.
 */
package sf.syt.oversea.ui.view;

import android.content.Context;
import android.content.Intent;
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
import java.util.Iterator;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;
import sf.syt.common.net.BaseRequest;
import sf.syt.oversea.api.request.ErrorData;
import sf.syt.oversea.net.task.HideExpressTask;
import sf.syt.oversea.net.request.OutExpressRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.api.request.TaskListener;
import sf.syt.oversea.model.bean.ExpressCache;
import sf.syt.oversea.model.bean.OutExpressRequestBean;
import sf.syt.oversea.model.bean.OutExpressResponseBean;
import sf.syt.oversea.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.oversea.model.data.ExpressCountHolder;
import sf.syt.oversea.model.db.SQLiteHelper;
import sf.syt.oversea.ui.activity.RemarkDetailActivity;
import sf.syt.oversea.ui.activity.WaybillDetailActivity;
import sf.syt.oversea.ui.adapter.ExpressItemListener;
import sf.syt.oversea.ui.adapter.SignedExpressAdapter;

public class SignedExpressFragment extends BaseListFragment {
    Handler handler = new Handler();

    Context context;
    /**
     * Backing list shared with the adapter. It is only cleared, appended to or edited in place,
     * and each change needs notifyDataSetChanged.
     */
    List<OutExpressBean> expresses;
    SignedExpressAdapter adapter;

    /**
     * One-based page number of the last request; it is 0 until loadListData runs.
     */
    private int pageNo;
    private Resources resources;
    private String memNo;

    /**
     * CacheManager key for the JSON of the first page of signed expresses.
     */
    private String cacheKey = "outExpressSigned";
    
    /**
     * Created in onActivityCreated; its count is refreshed after each successful hide.
     */
    ExpressCountHolder countHolder;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one (position 1 is expresses index 0); out-of-range
            // positions are ignored.
            if (position < 1 || position > expresses.size()) {
                return;
            }
            OutExpressBean bean = expresses.get(position - 1);
            openWaybillDetail(bean);
        }
    };

    private ResponseCallback<OutExpressResponseBean> responseCallback = new ResponseCallback<OutExpressResponseBean>() {

        @Override
        public boolean onPreSend(BaseRequest<OutExpressResponseBean> request) {
            removeLoading();
            return true;
        }

        @Override
        public void onSuccess(BaseRequest<OutExpressResponseBean> request, OutExpressResponseBean response) {
            SignedExpressFragment.this.handleResponse(response); // qualified: ResponseCallback's default handleResponse would be picked otherwise
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onFail(BaseRequest<OutExpressResponseBean> request, ErrorData error) {
            // Undoes the increment from loadNextPage, so the failed page is asked for again on the
            // next load-more. Page 1 is never rolled back.
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(error.getErrorInfo());
            refreshListView.onRefreshComplete();
        }
    };
    
    /**
     * 在后台新线程进行数据持久化操作
     * @param outExpresses
     */
    private void saveExpressesAsync(final List<OutExpressBean> outExpresses) {
        // Maps each express to an ExpressCache row with isSigned "1" and saves the rows off the UI
        // thread. The loop reads outExpresses from the worker thread, so the list passed in must
        // not change while it runs. syncCachedExpresses passes a copy of expresses.
        Thread thread = new Thread() {
            public void run() {
                List<ExpressCache> caches = new ArrayList<ExpressCache>();
                for(OutExpressBean express : outExpresses) {
                    ExpressCache cache = new ExpressCache();
                    cache.deliveryStatus = express.deliveryStatus;
                    cache.employeePhone = express.emptelO;
                    cache.isSigned = "1";
                    cache.waybillNo = express.waybillNo;
                    caches.add(cache);
                }
                // A fresh SQLiteHelper is created on the worker thread for each save.
                SQLiteHelper helper = new SQLiteHelper(context);
                helper.saveDeliveryStatuses(caches);
            }
        };
        thread.start();
    }
    
    /**
     *  打开快递单明细
     *  @param bean
     */
    private void openWaybillDetail(OutExpressBean bean) {
        Bundle bundleData = new Bundle();
        // The detail screen gets an int type of 1 and the "out" origin, along with both city
        // names.
        bundleData.putInt("type", 1);
        bundleData.putString("waybillNo", bean.waybillNo);
        bundleData.putString("from", "out");
        bundleData.putString("destCityName", bean.destCityName);
        bundleData.putString("sourceCityName", bean.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundleData);
    }

    private void handleResponse(OutExpressResponseBean response) {
        // An empty result clears the list and its cache and shows the empty view, so stale cached
        // expresses do not reappear.
        if ("0".equals(response.totalRecord)) {
            if (expresses != null) {
                expresses.clear();
                cacheExpresses();
                showEmptyView();
                hideClearButton();
            }
        } else {
            // Page 1 replaces the list, while later pages append to it.
            if (pageNo == 1) expresses.clear();
            
            // A null results list is skipped. Otherwise the page goes to SQLite in the background
            // and is then appended to the list.
            if (response.results != null) {
                saveExpressesAsync(response.results);
                expresses.addAll(response.results);
            }
            // Only page 1 is cached, right after the list was cleared, so the cache holds at most
            // the first page.
            if(pageNo == 1) {
                cacheExpresses();
            }
            // Example: totalPage "4" and pageSize "20" give 60, so more than 60 loaded items
            // disables load-more. Both values must parse as integers.
            if (expresses.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
                refreshListView.setLoadMoreEnabled(false);
            } else {
                refreshListView.setLoadMoreEnabled(true);
            }
            
            hideEmptyView();
        }
        
        // Runs for both branches, so the adapter sees the cleared or extended list.
        adapter.notifyDataSetChanged();
    }

    public static SignedExpressFragment newInstance() {
        return new SignedExpressFragment();
    }
    
    /**
     * Builds a full-screen confirm dialog. OK closes the dialog and then asks the server to hide
     * the express.
     */
    private void showDeleteConfirm(final OutExpressBean bean){
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        final View layout = inflaterDl.inflate(R.layout.comfirm_dialog,null);
        final ConfirmDialog dialog = new ConfirmDialog(context,layout, R.style.customDialog);
        WindowManager windowManager = dialog.getWindow().getWindowManager();
        int width = ScreenUtils.getScreenWidth(windowManager);
        int height = ScreenUtils.getScreenHeight(windowManager);
        Logger.getInstance().debug("height : " + height);
        dialog.setSize(width, height);
        TextView content = (TextView) layout.findViewById(R.id.tvContent);
        // Waybill number "-1" is the clear-all sentinel from onClearAllClicked.
        if(bean.waybillNo.equals("-1")) {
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
                markExpressHidden(bean);              
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
      
    /**
     * The loading indicator covers the request. The local list and the count change only on
     * success; failure just removes the indicator and leaves the list as it was.
     */
    final void markExpressHidden(final OutExpressBean bean){
        showLoading(context);
        HideExpressTask task = new HideExpressTask(context);
        task.setListener(new TaskListener() {
            @Override
            public void onSuccess() {
                removeLoading();
                // The "-1" sentinel from onClearAllClicked empties the whole list; any other bean
                // is removed by object identity or equals.
                if(bean.waybillNo.equals("-1")) {
                    expresses.clear();
                } else {
                    expresses.remove(bean);
                }
                adapter.notifyDataSetChanged();
                // Refreshes the express count in the background once the server has accepted the
                // hide.
                countHolder.refreshCountAsync();
            }
            @Override
            public void onFailed() {
                removeLoading();
            }
        });
        task.setMemNo(memNo);
        task.setType("1");
        // Sends a one-element array with this waybill number, or "-1" for the clear-all sentinel.
        task.setWaybillNos(new String[]{bean.waybillNo});
        task.execute();
    }
    
    /**
     *  单据更多操作
     */
    ExpressItemListener itemListener = new ExpressItemListener() {
        
        @Override
        public void onStaredChanged(OutExpressBean express) {
            
        }
        
        @Override
        public void onPopupAction(OutExpressBean express, String action) {
            // Only the hide and remark actions are handled; any other action string is ignored.
            if (action.equals(ExpressMoreFragment.ACTION_HIDDEN)) {
                // 隐藏出件
                showDeleteConfirm(express);
            } else if (action.equals(ExpressMoreFragment.ACTION_REMARK)) {
                // 备注
                Bundle data = new Bundle();
                data.putString("remark_waybillno", express.waybillNo);
                data.putString("remark_content", express.remark);
                Intent intent = new Intent(context, RemarkDetailActivity.class);
                intent.putExtras(data);
                // Request code 1 is the one onActivityResult checks to apply the edited remark.
                startActivityForResult(intent, 1);
            }
        }
    };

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
        swipeListView.setOnItemClickListener(this.itemClickListener);
    }

    private void initEmptyView() {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
                resources.getString(R.string.no_related_waybill_information));
    }
    
    /**
     * Copies the list before handing it to the background thread, so later changes to expresses on
     * the UI thread do not affect the loop. Nothing is saved when the list is empty.
     */
    private void syncCachedExpresses() {
        if(expresses != null && expresses.size() > 0) {
            saveExpressesAsync(new ArrayList<OutExpressBean>(expresses));
        }
    }

    /**
     * Restores the expresses cached by cacheExpresses. The TypeToken keeps the element type Gson
     * needs. A missing or empty cache leaves the list unchanged.
     */
    @SuppressWarnings("unchecked")
	private void loadCachedExpresses() {
        String json = CacheManager.getInstance(getActivity()).getString(cacheKey);
        if (!TextUtils.isEmpty(json)) {
            final TypeToken<List<OutExpressBean>> type = new TypeToken<List<OutExpressBean>>() {
            };
            Gson gson = new Gson();
            List<OutExpressBean> cached = gson.fromJson(json, type.getType());
            if (cached != null && cached.size() > 0) {
                expresses.addAll(cached);
            }
        }
    }

    /**
     * Builds and sends the request for the current pageNo, whose response lands in
     * responseCallback.
     */
    private void requestExpresses() {
        OutExpressRequestBean requestBean = new OutExpressRequestBean();
        requestBean.memNo = memNo;
        requestBean.pageNo = String.valueOf(pageNo);
        requestBean.pageSize = this.pageSize;
        
        // SIGNED asks only for signed expresses, which saveExpressesAsync relies on.
        requestBean.isSign = OutExpressRequestBean.SIGNED;

        OutExpressRequest request = new OutExpressRequest(context);
        request.setCallback(responseCallback);
        request.setRequestBean(requestBean);
        request.execute();
    }

    /**
     * Serialises the whole current list under cacheKey; it is only called when the list holds page
     * 1 or is empty.
     */
    final void cacheExpresses() {
        Gson gson = new Gson();
        if (expresses != null) {
            CacheManager.getInstance(context).putString(cacheKey, gson.toJson(expresses));
        }
    }

    @Override
    public void loadListData() {
        // Resetting to 1 makes handleResponse replace the list and the cache instead of appending.
        pageNo = 1;
        requestExpresses();
    }

    @Override
    public void loadNextPage() {
        // Incremented before the request, so onFail can roll it back.
        pageNo++;
        requestExpresses();
    }
    
    @Override
    protected void onClearAllClicked() {
        // 清除全部
        OutExpressBean bean = new OutExpressBean();
        // Sentinel with waybill number "-1", read by showDeleteConfirm and markExpressHidden as
        // "hide all".
        bean.waybillNo = "-1";
        showDeleteConfirm(bean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // countHolder must exist before any hide succeeds, since the success handler refreshes it.
        countHolder = new ExpressCountHolder(context);
        resources = context.getResources();

        memNo = UserUtils.getUserInfo(context).getMemNo();

        initEmptyView();

        // The adapter wraps the same list object that onCreate filled from the cache.
        adapter = new SignedExpressAdapter(context, expresses);
        adapter.setItemListener(this.itemListener);

        swipeListView.setAdapter(this.adapter);

        if (expresses.isEmpty()) {
            showEmptyView();
            hideClearButton();
        }
        // Starts a refresh at once with a zero delay, so the cached content is replaced by fresh
        // data.
        refreshListView.autoRefresh(true,0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (data != null) {
                // The remark screen returns the waybill number and the new remark text under the
                // same keys it was given.
                String waybillNo = data.getExtras().getString("remark_waybillno");
                String remarkContent = data.getExtras().getString("remark_content");
                // Updates the remark of the first express with a matching waybill number and stops
                // there; when none matches, nothing changes.
                Iterator<OutExpressBean> iterator = expresses.iterator();
                while (iterator.hasNext()) {
                    OutExpressBean cur = iterator.next();
                    if (cur.waybillNo.equals(waybillNo)) {
                        cur.remark = remarkContent;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so cached expresses are in the list when the
        // adapter is built.
        expresses = new ArrayList<OutExpressBean>();
        loadCachedExpresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        showClearButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes the current list into SQLite each time the fragment resumes, including the cached
        // items shown before the first response.
        syncCachedExpresses();
    }
}
