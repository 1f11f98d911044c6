/*
 * Shows a paged list of the member's signed waybills, using the list the adapter was built with as
 * the single store for rows. The first page cached as JSON is restored in onCreate, and a pull
 * refresh starts in onActivityCreated. loadListData sets pageNo to 1 and loadNextPage raises it;
 * both build the request in requestPage, and ExpressResponseCallback passes the reply to
 * handleResponse. handleResponse replaces or extends expressList, re-caches page one and decides
 * whether more pages remain. Row taps open the waybill detail screen, and remarks returned through
 * onActivityResult are written into the matching entry.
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

import sf.syt.cn.net.api.ExpressCancelRequest;
import sf.syt.hmt.net.request.ExpressListRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.data.ExpressModel;
import sf.syt.cn.model.bean.OutExpressRequestBean;
import sf.syt.cn.model.bean.OutExpressResponseBean;
import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.ui.activity.OrderDetailActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.cn.ui.adapter.OutExpressAdapter;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;

/**
 * Lists the member's waybills requested with isSign "2", one page of pageSize entries at a time;
 * the first page is also cached under cacheKey and restored on the next creation.
 */
public class SignedExpressFragment extends BaseListFragment {

    /**
     * Created once in onCreate and never reassigned afterwards; handlers clear it or add to it,
     * then call notifyDataSetChanged on the adapter built with it in onActivityCreated.
     */
    List<OutExpressBean>       expressList;
    OutExpressAdapter    expressAdapter;
    ExpressModel         expressModel;
    Context              context;
    private Resources    resources;
    private String       memNo;

    /**
     * Page of the most recent request, counted from 1; loadListData resets it, loadNextPage raises
     * it and onLoadFailed lowers it again.
     */
    private int          pageNo;
    /**
     * Cache entry that holds the JSON form of expressList, written by saveToCache and read by
     * loadCachedList.
     */
    private String       cacheKey = "outExpressSigned";

    Handler              handler  = new RefreshHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view,
                                                              int position, long id)
                                                      {
                                                          // Position 0 is skipped and the rest shift down by
                                                          // one, so tapping position 3 opens expressList entry
                                                          // 2; positions past the list's size do nothing.
                                                          if (position <= 0)
                                                          {
                                                              return;
                                                          }
                                                          position = position - 1;
                                                          if (position < expressList.size())
                                                          {
                                                              OutExpressBean bean = expressList.get(position);
                                                              startWaybillDetail(bean);
                                                          }
                                                      }

                                                  };

    public static SignedExpressFragment newInstance()
    {
        SignedExpressFragment fragment = new SignedExpressFragment();
        return fragment;
    }

    private void initView(View rootView)
    {

        this.showClearButton();
    }

    private void startOrderDetail(String orderNo)
    {
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        openActivity(context, OrderDetailActivity.class, bundle);
    }

    private void processListAsync(List<OutExpressBean> results)
    {
        // Each call starts a separate SignedRemarkThread over the given list and returns without
        // waiting for it.
        Thread thread = new SignedRemarkThread(this, results);
        thread.start();
    }

    private void startWaybillDetail(OutExpressBean bean)
    {
        // The detail screen gets a fixed type 1 and source "out" together with the waybill number
        // and both city names.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("waybillNo", bean.waybillNo);
        bundle.putString("from", "out");
        bundle.putString("destCityName", bean.destCityName);
        bundle.putString("sourceCityName", bean.sourceCityName);
        openActivity(context, WaybillDetailActivity.class, bundle);
    }

    void handleResponse(OutExpressResponseBean response)
    {
        // With zero records the emptied list is also written to the cache, so the next creation
        // restores nothing; nothing happens here if expressList is null.
        if ("0".equals(response.totalRecord))
        {
            if (expressList != null)
            {
                expressList.clear();
                saveToCache();
                this.hideClearButton();
                this.showEmptyView();
            }
        }
        else
        {
            // A first-page reply replaces the old entries instead of appending, so a refresh never
            // duplicates rows; later pages are appended.
            if (pageNo == 1)
            {
                expressList.clear();
            }
            if (response.results != null)
            {
                // The new entries go to the thread before they are added to expressList, so both
                // work on the same bean objects.
                processListAsync(response.results);
                expressList.addAll(response.results);
            }
            // Only page one is cached, after the new entries are added, so the cache holds exactly
            // the first page and later pages never overwrite it.
            if (pageNo == 1)
            {
                saveToCache();
            }

            // Both strings must parse as integers. With totalPage "3" and pageSize "10", the list
            // counts as complete once it holds more than 20 entries.
            if (expressList.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize))
                refreshListView.setHasMoreData(false);
            else
                refreshListView.setHasMoreData(true);

            hideEmptyView();
        }

        // Runs on both branches, so the adapter redraws after an empty result as well as after new
        // data.
        expressAdapter.notifyDataSetChanged();
    }

    /**
     * One callback instance serves every page request; ExpressResponseCallback is given this
     * fragment.
     */
    private ResultCallback<OutExpressResponseBean> responseCallback = new ExpressResponseCallback(this);

    /**
     * Builds a confirmation dialog sized to the full screen. An orderNo of "-1" selects the
     * clear-all text and any other value the single-delete text. orderNo must not be null, because
     * equals is called on it.
     */
    void showDeleteDialog(OutExpressBean bean)
    {
        View viewForm = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
        ConfirmDialog confirmDialog = new ConfirmDialog(context, viewForm, R.style.customDialog);
        Window window = confirmDialog.getWindow();
        WindowManager wm = window.getWindowManager();
        int width = ScreenUtils.getScreenWidth(wm);
        int height = ScreenUtils.getScreenHeight(wm);
        Logger.getInstance().debug("height : " + height);

        confirmDialog.setSize(width, height);

        TextView tvTxt = (TextView) viewForm.findViewById(R.id.tvContent);
        if (bean.orderNo.equals("-1"))
        {
            tvTxt.setText(R.string.clear_all_history_confirm);
        }
        else
        {
            tvTxt.setText(R.string.r_u_wanner_delete);
        }

        Button button = (Button) viewForm.findViewById(R.id.bt_cancel);
        button.setText(R.string.cancel);
        button.setOnClickListener(new CancelClickListener(this, confirmDialog));

        button = (Button) viewForm.findViewById(R.id.bt_goto);
        button.setText(R.string.ok);
        // The confirm listener gets the bean itself, so the "-1" marker from onClearAllClicked
        // reaches it unchanged.
        button.setOnClickListener(new ConfirmClickListener(this, confirmDialog, bean));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Shows the loading indicator, then sends one order number with status "2" for this member;
     * SignResultCallback receives the bean so its result can be matched to that entry.
     */
    final void submitSign(OutExpressBean bean)
    {
        showLoading(context);
        ExpressCancelRequest httpRequest = new ExpressCancelRequest(context);
        httpRequest.setCallback(new SignResultCallback(this, bean));
        httpRequest.setMemNo(memNo);
        httpRequest.setStatus("2");
        httpRequest.setOrderNos(new String[]{ bean.orderNo });

        httpRequest.execute();
    }

    private void initSwipeMenu()
    {
        // Refresh and load-more events go through ListLoadListener; row taps go through
        // itemClickListener.
        swipeListView.setOnRefreshListener(new ListLoadListener(this));
        swipeListView.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView()
    {
        setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
                resources.getString(R.string.no_related_waybill_information));
    }

    /**
     * Only a non-empty list is handed to a remark thread, so an empty or missing list starts no
     * thread.
     */
    private void processCachedList()
    {
        if (expressList != null && expressList.size() > 0)
        {
            processListAsync(expressList);
        }
    }

    /**
     * Fills expressList from the cached JSON. It needs the list created first, which onCreate does
     * just before calling it. An empty string, a null parse result or an empty parsed list leaves
     * the list unchanged.
     */
    private void loadCachedList()
    {
        String listCache = CacheManager.getInstance(getActivity()).get(cacheKey);
        // For a guest the cached string is blanked, so the list starts empty whatever the cache
        // holds.
        if (UserUtils.isGuest(getActivity()))
            listCache = "";
        if (!TextUtils.isEmpty(listCache))
        {
            TypeToken<List<OutExpressBean>> token = new CacheTypeToken(this);
            Gson gson = new Gson();
            List<OutExpressBean> cacheList = gson.fromJson(listCache, token.getType());
            if (cacheList != null && cacheList.size() > 0)
            {
                expressList.addAll(cacheList);
            }
        }
    }

    private void requestPage()
    {
        OutExpressRequestBean requestBean = new OutExpressRequestBean();

        requestBean.memNo = memNo;
        // The server expects the page number as a string.
        requestBean.pageNo = String.valueOf(pageNo);
        // pageSize is passed as the same string that handleResponse later parses as an integer.
        requestBean.pageSize = pageSize;
        requestBean.isSign = "2";

        ExpressListRequest httpRequest = new ExpressListRequest(context);
        httpRequest.setCallback(responseCallback);
        httpRequest.setRequestBean(requestBean);
        httpRequest.execute();
    }

    /**
     * Serialises the whole list, not one page; it is called only after a first-page reply or after
     * emptying, so the cache matches page one.
     */
    final void saveToCache()
    {
        if (expressList != null)
        {
            Gson gson = new Gson();
            String json = gson.toJson(expressList);
            CacheManager.getInstance(context).put(cacheKey, json);
        }
    }

    @Override
    public void loadListData()
    {
        pageNo = 1;
        requestPage();
    }

    @Override
    public void loadNextPage()
    {
        pageNo++;
        requestPage();
    }

    /** A failed load-more gives its page back, so the next load-more asks for it again. */
    final void onLoadFailed()
    {
        // The check keeps pageNo from going below 1, so a failed refresh still leaves it at page
        // 1.
        if (pageNo > 1)
        {
            pageNo--;
        }
    }

    @Override
    protected void onClearAllClicked()
    {
        // An order number of "-1" makes the dialog ask for clearing the whole history
        OutExpressBean bean = new OutExpressBean();
        bean.orderNo = "-1";
        showDeleteDialog(bean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // context, resources and memNo are first set here, so every method that uses them depends
        // on this having run; expressList already holds any cached entries from onCreate.
        context = getActivity();
        expressModel = new ExpressModel(context);
        resources = context.getResources();
        memNo = UserUtils.getUserInfo(context).getMemNo();
        initEmptyView();
        expressAdapter = new OutExpressAdapter(context, expressList);
        swipeListView.setAdapter(expressAdapter);

        // The empty view is shown only when the cache restored nothing; the refresh below starts
        // in either case.
        if (expressList.isEmpty())
        {
            this.showEmptyView();
            this.hideClearButton();
        }

        // Starts a pull refresh with zero delay.
        refreshListView.doPullRefreshing(true, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        // Request code 1 carries an edited remark. Only the first entry whose waybillNo matches
        // gets it, and the method returns at once. With no match the list and adapter stay as they
        // were.
        case 1:
            if (data != null)
            {
                String waybillNo = data.getExtras().getString("remark_waybillno");
                String remark = data.getExtras().getString("remark_content");
                for (OutExpressBean bean : expressList)
                {
                    // Calling equals on bean.waybillNo means an entry with a null waybill number
                    // throws here.
                    if (bean.waybillNo.equals(waybillNo))
                    {
                        bean.remark = remark;
                        expressAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // The list must exist before loadCachedList adds to it and before onActivityCreated builds
        // the adapter over it.
        expressList = new ArrayList<OutExpressBean>();

        loadCachedList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is read only after super.onCreateView returns, and it is the view this method
        // hands back.
        initView(rootView);

        this.initSwipeMenu();
        return rootView;
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume hands the current list to a new SignedRemarkThread when it holds any entries.
        processCachedList();
    }
}
