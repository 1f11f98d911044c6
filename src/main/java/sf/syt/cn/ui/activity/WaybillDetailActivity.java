/*
 * Shows the tracking detail of one waybill. For type 1 it fetches the waybill by number through
 * WaybillQueryRequest; for type 2 it takes a ready WaybillDetailBean from the intent. In both
 * cases showDetail fills the header, status image, product and city rows and route list. Each
 * shown waybill is written to the local search history through ExpressModel, which also keeps a
 * user remark: it is loaded at start and written back in onPause. Tab clicks switch which of the
 * route list, ElectronicStubView and WqsAuthenticationView is visible. The "from" extra ("come",
 * "out" or empty) picks the query type, the evaluation entry, the stub tab and the popup path.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.cn.model.bean.ExpressRouteBean;
import sf.syt.cn.model.bean.SearchHistoryBean;
import sf.syt.cn.model.bean.WaybillDetailBean;
import sf.syt.cn.model.data.ExpressModel;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.oversea.net.request.WaybillQueryRequest;
import sf.syt.cn.ui.adapter.ExpressRouteAdapter;
import sf.syt.cn.ui.view.AuthCallback;
import sf.syt.cn.ui.view.ElectronicStubView;
import sf.syt.cn.ui.view.WaybillStubPopup;
import sf.syt.hmt.ui.activity.EvaluateCourierActivity;
import sf.syt.cn.ui.view.WqsAuthenticationView;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ShareUtils;
import sf.syt.common.util.tools.TimeUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ListViewForScrollView;

public class WaybillDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts empty and is replaced by the bean's list in showDetail; shareRouting and the
     * latest-route row read whatever list is current.
     */
    private ArrayList<ExpressRouteBean> routeList;
    private ListViewForScrollView routeListView;
    private ExpressRouteAdapter routeAdapter;

    /**
     * Local store of search history rows keyed by waybill number, each carrying the saved remark.
     */
    private ExpressModel searchHistoryDao;
    /**
     * True when a user was logged in during initData; it is one of three conditions in
     * isStubAvailable.
     */
    private boolean stubEnabled;
    /**
     * Taken from the detail bean, then overwritten by each authentication result; showStubPopup
     * reads it only when from is empty.
     */
    private boolean needSms; //是否需要查看短信快速认证
    /**
     * Set by remarkWatcher on any non-empty edit, including the saved remark loaded in initData;
     * saveRemark does nothing while it is false.
     */
    boolean remarkChanged = false;

    /**
     * For type 1 it comes from the intent; showDetail then replaces it with the bean's number.
     */
    String waybillNo;
    /**
     * Stays null when no user is logged in; it is sent with the query and to the stub view.
     */
    private String memNo;
    /**
     * "4" is treated as signed here: sign icon, stub availability and evaluation for incoming
     * waybills.
     */
    private String waybillStatus;
    String from;

    private TextView headTitle;
    private TextView headRight;

    private TextView waybillNumView;
    private TextView deliveryTimeView;
    private TextView latestDescView;
    private TextView latestTimeView;
    private TextView sourceCityView;
    private TextView destCityView;
    private TextView productTypeView;

    View waybillLayout;

    private EditText remarkEdit;

    private ImageView statusImage;
    private View logisticsTitle;//物流详情
    private View evaluateLayout;
    private View expressImage;
    private View productTypeLayout;
    private View productLine;
    private View sourceDestLayout;
    private View sourceDestLine;
    private View electronicStubTitle; //电子面单

    private ElectronicStubView electronicStubView;
    /**
     * Built in initData only when both number and from are non-empty and reshown from there; for
     * an empty from, showStubPopup builds a new one on each use.
     */
    WaybillStubPopup stubPopup;
    WqsAuthenticationView wqsAuthView;

    Context context;

    @Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headRight = (TextView) findViewById(R.id.head_right);
        waybillLayout = findViewById(R.id.waybill_layout);
        waybillNumView = (TextView) findViewById(R.id.waybill_num);//运单号
        deliveryTimeView = (TextView) findViewById(R.id.delivery_time);//最晚派件时间
        remarkEdit = (EditText) findViewById(R.id.remark);
        routeListView = (ListViewForScrollView) findViewById(R.id.waybillDetailListView);
        statusImage = (ImageView) findViewById(R.id.waybill_status_img);
        evaluateLayout = findViewById(R.id.evaluate_courier_layout);//评价
        latestDescView = (TextView) findViewById(R.id.lastest_logistics_describe);
        latestTimeView = (TextView) findViewById(R.id.lastest_logistics_time);
        sourceCityView = (TextView) findViewById(R.id.source_city_name);
        destCityView = (TextView) findViewById(R.id.dest_city_name);
        productTypeView = (TextView) findViewById(R.id.product_type);
        productLine = findViewById(R.id.product_line);
        productTypeLayout = findViewById(R.id.product_type_layout);
        logisticsTitle = findViewById(R.id.logistics_details_title);
        electronicStubTitle = findViewById(R.id.electronic_stub_title);
        sourceDestLayout = findViewById(R.id.source_dest_layout);
        sourceDestLine = findViewById(R.id.source_dest_line);
        expressImage = findViewById(R.id.express_image);
        electronicStubView = (ElectronicStubView) findViewById(R.id.electronic_stub_view);
        wqsAuthView = (WqsAuthenticationView) findViewById(R.id.wqs_authentication_view);
        headTitle.setText(this.getResources().getString(R.string.waybill_detail_title));
        // setCompoundDrawables draws with the drawable's bounds, so they must be set first or the
        // share icon gets zero size.
        final Drawable drawable = getResources().getDrawable(R.drawable.shared_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        headRight.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.waybill_detail_layout;
    }

    @Override
    protected void initEvents() {
        // Every clickable view shares onClick, which dispatches on the view id.
        headRight.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        logisticsTitle.setOnClickListener(this);
        electronicStubTitle.setOnClickListener(this);
        expressImage.setOnClickListener(this);
        remarkEdit.addTextChangedListener(remarkWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        Intent intent = this.getIntent();

        if (intent != null) {
            // The logistics tab starts selected, matching the visible route list.
            logisticsTitle.setSelected(true);
            stubEnabled = UserUtils.isLoggedIn(this);

            LoginUserBean userBean = UserUtils.getLoginUser(this);
            if (userBean != null) memNo = userBean.getMemNo();

            searchHistoryDao = new ExpressModel(this);

            routeList = new ArrayList<ExpressRouteBean>();
            routeAdapter = new ExpressRouteAdapter(this, routeList);

            // A missing extra defaults to type 1. Type 1 queries by number and keeps the loading
            // view until routeCallback answers. Type 2 uses a serialized bean under
            // "waybill_info". Any other type shows no detail.
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                waybillNo = intent.getStringExtra("waybillNo");
                from = intent.getStringExtra("from");

                waybillNumView.setText(waybillNo);
                showLoading();
                queryWaybill(waybillNo, from);
            } else if (type == 2) {
                WaybillDetailBean bean = (WaybillDetailBean) intent.getSerializableExtra("waybill_info");
                showDetail(bean);
            }

            // For type 2 "from" is never read, so no popup is prepared here.
            if (!TextUtils.isEmpty(waybillNo) && !TextUtils.isEmpty(from)) {
                stubPopup = new WaybillStubPopup(this, waybillNo, from);
            }

            /** 加载该运单已保存的备注信息 */
            SearchHistoryBean bean = searchHistoryDao.query(waybillNo);
            if (bean != null && !TextUtils.isEmpty(bean.getRemarkContent())) {
                remarkEdit.setText(bean.getRemarkContent());
            }

            // For type 2 this rebinds the routes showDetail already bound; for type 1 it binds the
            // empty list until the query returns.
            routeListView.setAdapter(routeAdapter);
            routeAdapter.setData(routeList);
            routeAdapter.notifyDataSetChanged();
        }
    }

    private void queryWaybill(String waybillNo, String from) {
        // Example: from "out" or "come" gives "query_waybill_by_meno"; null or any other value
        // gives "query_waybill". The field waybillNo is sent, and it equals the argument for the
        // call in initData.
        String bizType = (TextUtils.equals(from, "come") || TextUtils.equals(from, "out")) ?
            "query_waybill_by_meno" : "query_waybill";
        WaybillQueryRequest routeQueryRequest = new WaybillQueryRequest(this);
        routeQueryRequest.setParams(this.waybillNo, memNo, bizType);
        routeQueryRequest.setCallback(routeCallback);
        routeQueryRequest.execute();
    }

    final void broadcastWaybillNo(String waybillNo) {
        // Incoming and outgoing waybills send no broadcast; otherwise the number goes out under
        // "waybill_no".
        if (TextUtils.equals(from, "come") || TextUtils.equals(from, "out")) return;

        Intent intent = new Intent("action_update_waybill_no_history");
        intent.putExtra("waybill_no", waybillNo);
        sendBroadcast(intent);
    }

    private ResultCallback<WaybillDetailBean> routeCallback = new ResultCallback<WaybillDetailBean>() {

        @Override
        public void onFailure(int err_code, String errMsg) {
            // Failure only removes the loading view; the number set in initData stays shown with
            // empty detail rows.
            hideLoading();
        }

        @Override
        public void onSuccess(WaybillDetailBean detailBean) {
            hideLoading();
            showDetail(detailBean);
        }
    };

    private AuthCallback authCallback = new AuthCallback() {

        @Override
        public void onLoginCallback(boolean success, Object authResult) {
            // A failed check leaves needSms true, so the next tap on the express image shows the
            // authentication view again. After success, showStubPopup takes its popup branch.
            needSms = !success;

            if (success) {
                showStubPopup();
            } else {
                showToast(R.string.auth_failed);
            }
        }
    };

    private void showDetail(WaybillDetailBean bean) {
        // A null bean changes nothing on screen.
        if (bean != null) {
            waybillNo = bean.getWaybillNo();

            String sourceCityName = bean.getSourceCityName();
            String destCity = bean.getDestCityName();
            String productType = bean.getProductType();
            deliveryTimeView.setText(bean.getExceptTime());
            routeList = bean.getRoutesBeans();
            waybillStatus = bean.getWaybillStatus();
            needSms = bean.isNeedSms();

            boolean showWqsMessage = bean.isShowWqsMessage();
            // Stores the history row before the views are filled, keeping any remark already saved
            // for this number.
            saveSearchHistory(waybillNo);

            waybillNumView.setText(waybillNo);
            updateStatusImage(waybillStatus);

            updateEvaluateVisibility();

            // Example: logged in, status "4", from "out" makes the image visible; otherwise it
            // shows only when the bean sets the WQS message flag.
            if (isStubAvailable() || showWqsMessage) {
                expressImage.setVisibility(View.VISIBLE);
            } else {
                expressImage.setVisibility(View.GONE);
            }

            Logger.getInstance().info("bean.getStubTag() : " + bean.getStubTag());
            // The stub tab appears only for outgoing waybills whose stub tag is "1".
            if ("1".equals(bean.getStubTag()) && "out".equals(from)) {
                electronicStubTitle.setVisibility(View.VISIBLE);
            } else {
                electronicStubTitle.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(productType)) {
                productTypeLayout.setVisibility(View.GONE);
                productLine.setVisibility(View.GONE);
            } else {
                productTypeLayout.setVisibility(View.VISIBLE);
                productLine.setVisibility(View.VISIBLE);
                productTypeView.setText(productType);
            }

            // The row is hidden only when both cities are empty; if one is missing, it shows the
            // unknown-city text in its place.
            if (TextUtils.isEmpty(sourceCityName) && TextUtils.isEmpty(destCity)) {
                sourceDestLayout.setVisibility(View.GONE);
                sourceDestLine.setVisibility(View.GONE);
            } else {
                sourceDestLayout.setVisibility(View.VISIBLE);
                sourceDestLine.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(sourceCityName)) {
                    sourceCityView.setText(R.string.unknow_city);
                } else {
                    sourceCityView.setText(sourceCityName);
                }

                if (TextUtils.isEmpty(destCity)) {
                    destCityView.setText(R.string.unknow_city);
                } else {
                    destCityView.setText(destCity);
                }
            }

            // The last element is shown as the latest entry. A null or empty list leaves the
            // latest row and route list as they were.
            if (routeList != null && routeList.size() > 0) {
                latestDescView.setText(routeList.get(routeList.size() - 1).getRouteMsg());
                latestTimeView.setText(routeList.get(routeList.size() - 1).getScanDateTime());
                routeListView.setAdapter(routeAdapter);
                routeAdapter.setData(routeList);
                routeAdapter.notifyDataSetChanged();
            }
        }

    }

    private void updateStatusImage(String waybillStatus) {
        // Null, empty, "1", "2" and "3" all use the transit icon, and "4" uses the sign icon. Any
        // other value keeps the previous background.
        if (waybillStatus == null || waybillStatus.equals("") || waybillStatus.equals("1")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (waybillStatus.equals("2")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (waybillStatus.equals("3")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (waybillStatus.equals("4")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_sign);
        }
    }

    private void saveSearchHistory(String waybillNo) {
        // An empty number is not saved. The search time is refreshed on each view.
        if (!TextUtils.isEmpty(waybillNo)) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setWaybillNo(waybillNo);
            bean.setSearchTime(TimeUtils.getCurrentTime());

            // The stored remark is copied over so that this save does not blank it.
            bean.setRemarkContent(searchHistoryDao.query(bean.getWaybillNo()).getRemarkContent());
            long code = searchHistoryDao.save(bean);
            Logger.getInstance().debug("add to db code  " + code);
        }
    }

    private void showStubPopup() {
        // An empty from goes through authentication or a fresh popup; otherwise the prepared popup
        // is reshown, and nothing happens if none was built.
        if (TextUtils.isEmpty(from)) {
            // Switches to the authentication tab, hides the route list and stub view, and hands
            // authCallback to wqsAuthView.
            if (needSms) {
                expressImage.setSelected(true);
                electronicStubTitle.setSelected(false);
                logisticsTitle.setSelected(false);

                routeListView.setVisibility(View.GONE);
                electronicStubView.setVisibility(View.GONE);
                wqsAuthView.setVisibility(View.VISIBLE);
                wqsAuthView.setMobileAndCallback(waybillNo, authCallback);
            } else {
                stubPopup = new WaybillStubPopup(context, waybillNo, null);
                stubPopup.show(waybillLayout);
            }
        } else if (stubPopup != null) {
            stubPopup.reshow(waybillLayout);
        }
    }

    private void openEvaluate() {
        Intent intent = new Intent(this, EvaluateCourierActivity.class);
        // The number is read from the header view, so it is whatever showDetail or initData last
        // displayed.
        intent.putExtra("waybill_no", waybillNumView.getText().toString());

        // Example: from "out" sends "S"; "come", empty or any other value sends "R".
        String waybillType = "R";
        if (!TextUtils.isEmpty(from)) {
            if ("come".equals(from)) {
                waybillType = "R";
            } else if ("out".equals(from)) {
                waybillType = "S";
            }
        }

        intent.putExtra("waybill_type", waybillType);
        startActivity(intent);
    }

    private void shareRouting() {
        String titleText = this.getResources().getString(R.string.share_my_routing_information);

        StringBuilder sb = new StringBuilder();
        // Each route adds one line of address, message and scan time after the waybill line.
        // Nothing is shared when there are no routes.
        sb.append(this.getResources().getString(R.string.waybill_title) + waybillNumView.getText() + "\n");

        if (routeList != null && routeList.size() > 0) {
            for (int i = 0, num = routeList.size(); i < num; i++) {
                ExpressRouteBean bean = routeList.get(i);
                sb.append(bean.getAddress() + " ");
                sb.append(bean.getRouteMsg() + " ");
                sb.append(bean.getScanDateTime() + "\n");
            }

            ShareUtils.shareText(this, titleText, sb.toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_right:
                shareRouting();
                break;
            case R.id.logistics_details_title:
                expressImage.setSelected(false);
                electronicStubTitle.setSelected(false);
                logisticsTitle.setSelected(true);

                routeListView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the stub view's space while the list shows; the
                // stub tab does the same for the list.
                electronicStubView.setVisibility(View.INVISIBLE);
                wqsAuthView.setVisibility(View.GONE);
                break;
            case R.id.evaluate_courier_layout:
                openEvaluate();
                break;
            case R.id.express_image:
                showStubPopup();
                break;
            case R.id.electronic_stub_title:
                logisticsTitle.setSelected(false);
                expressImage.setSelected(false);
                electronicStubTitle.setSelected(true);

                routeListView.setVisibility(View.INVISIBLE);
                electronicStubView.setVisibility(View.VISIBLE);
                // Stub info is requested again each time the stub tab is chosen.
                electronicStubView.loadStubInfo(memNo, waybillNo);
                wqsAuthView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void saveRemark() {
        // Writes only when the number is known and an edit was seen, and only into an existing
        // history row.
        if (!TextUtils.isEmpty(waybillNo) && remarkChanged) {
            String remarkContent = remarkEdit.getText().toString().trim();
            SearchHistoryBean bean = searchHistoryDao.query(waybillNo);

            // Example: stored "gift" and field " gift " trim to the same text, so no write
            // happens; this also skips the watcher hit from loading the saved remark.
            if (bean != null && !TextUtils.equals(bean.getRemarkContent(), remarkContent)) {
                bean.setRemarkContent(remarkContent);
                searchHistoryDao.save(bean);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The remark is saved on every pause, so leaving the screen or switching apps both keep
        // edits.
        saveRemark();
    }

    private TextWatcher remarkWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
            int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
            int count) {

            // Only non-empty text sets the flag, and nothing here resets it to false.
            if (!TextUtils.isEmpty(s)) {
                remarkChanged = true;
            }
        }
    };

    public boolean isStubAvailable() {
        // All three must hold: logged in at start, status "4", and a non-empty from.
        return stubEnabled && "4".equals(waybillStatus) && !TextUtils.isEmpty(from);
    }

    //仅寄件，或已签收的收件，才显示评价入口
    protected void updateEvaluateVisibility() {
        // Example: from "come" with status "3" hides the entry; from "out" shows it at any status.
        boolean visible = !TextUtils.isEmpty(from) && (("come".equals(from) && "4".equals(waybillStatus)) || ("out".equals(from)));

        evaluateLayout.setVisibility((visible ? View.VISIBLE : View.GONE));
    }
}
