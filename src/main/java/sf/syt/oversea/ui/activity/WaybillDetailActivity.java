/*
 * Shows one waybill's detail page: number, latest route entry, status icon, route list, local
 * remark and an optional waybill image popup. initData takes either a waybill number to query
 * through WaybillQueryRequest (type 1) or a ready WaybillDetailBean (type 2). It then loads the
 * stored remark from the ExpressCountHolder history store. Remark edits go to
 * WaybillRemarkActivity under request code 0x01 and come back through onActivityResult, which
 * writes the text into the history record. The route, image and evaluate-visibility results are
 * applied by WaybillRouteCallback and WaybillImageCallback using the package-visible fields and
 * helpers here.
 */
package sf.syt.oversea.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ShareUtils;
import sf.syt.common.util.tools.TimeUtils;
import sf.syt.common.widget.ListViewForScrollView;
import sf.syt.oversea.model.bean.ExpressRouteBean;
import sf.syt.oversea.model.bean.SearchHistoryBean;
import sf.syt.oversea.model.bean.WaybillDetailBean;
import sf.syt.oversea.model.data.ExpressCountHolder;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.net.request.WaybillImageRequest;
import sf.syt.oversea.net.request.WaybillQueryRequest;
import sf.syt.oversea.ui.adapter.ExpressRouteAdapter;

/**
 * 运单详情页面
 * 
 */
public class WaybillDetailActivity extends BaseActivity implements
        View.OnClickListener {

    TextView waybillNoView;// 订单号
    private TextView remark;
    private TextView addRemark;
    private ImageView remarkImg;
    private TextView senderName;
    private TextView senderTel;
    private TextView senderAddress;
    private TextView receiverName;
    private TextView receiverTel;
    private TextView receiverAddress;
    private TextView headRight;
    private TextView headTitle;
    TextView destCity;
    TextView sourceCity;

    TextView latestDescribe;
    TextView latestTime;
    private LinearLayout senderReceiverLayout;
    private LinearLayout evaluateLayout;
    private ImageView statusImg;
    private ImageView directionRight;

    ListViewForScrollView routeList;
    ArrayList<ExpressRouteBean> routes;
    ExpressRouteAdapter routeAdapter;
    LinearLayout sourceDestLayout;
    RelativeLayout waybillImageLayout;
    private ImageView waybillImage;
    PopupWindow imagePopup;
    ImageView popupImage;

    private String waybillNo;
    /**
     * Besides the query request, this value decides the waybill type sent for the image ("R" for
     * come, "S" for out) and for courier evaluation, and it affects whether evaluation is offered.
     */
    private String from;// 运单来源  come 来件  out 发件
    private String memNo;// 用户memNo
    private boolean loggedIn;// 用户是否已登录
    /**
     * Holds search history keyed by waybill number; saveHistory and onActivityResult both read the
     * stored record first so that a save keeps fields the caller did not set.
     */
    private ExpressCountHolder historyDb;
    /**
     * Set only by the type 2 path in this class; canEvaluate and updateEvaluateVisibility treat
     * "4" as the signed-for state.
     */
    String waybillStatus;

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: 10 dp at density 2.0
     * gives 20.5, which becomes 20; at density 1.5 it gives 15.5, which becomes 15.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    void setStatusIcon(String status) {
        // A null or empty status is treated like "1". Statuses "1" to "3" all use the transit icon
        // and "4" uses the signed icon. Any other value leaves the current background untouched.
        if (status == null || status.equals("") || status.equals("1")) {
            // 揽件
            statusImg.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (status.equals("2")) {
            // 运输
            statusImg
                    .setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (status.equals("3")) {
            // 派件
            statusImg
                    .setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (status.equals("4")) {
            // 签收
            statusImg.setBackgroundResource(R.drawable.new_route_status_sign);
        }
    }

    /**
     * Returns null for null data; otherwise it returns whatever BitmapFactory yields for the whole
     * array, with or without the given options.
     */
    public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options opts) {
        Bitmap bm = null;
        if (data != null) {
            if (opts != null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } else {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bm;
    }

    /**
     * The member number may be null when no user is logged in, because initData only sets memNo
     * from a non-null login user.
     */
    private void queryWaybill(String waybillNo) {
        WaybillQueryRequest request = new WaybillQueryRequest(this);
        request.setWaybillNo(waybillNo);
        request.setFrom(from);
        request.setMemNo(memNo);
        request.setCallback(new WaybillRouteCallback(this));
        request.execute();
    }
    
    
	/**
	 * Kept as a field so that every tap on the waybill image reuses the same callback for the byte
	 * response.
	 */
	ResponseCallback<byte[]> imageCallback = new WaybillImageCallback(this);

    private void requestWaybillImage() {
        WaybillImageRequest request = new WaybillImageRequest(this);
        LoginUserBean user = sf.syt.common.util.tools.UserUtils.getLoginUser(this);
        request.setMemNo(user != null ? user.getMemNo() : null);
        // A from value other than "come" or "out", including null, leaves the waybill type unset
        // on the request.
        if (from != null && from.equals("come")) {
            request.setWaybillType("R");
        } else if (from != null && from.equals("out")) {
            request.setWaybillType("S");
        }
        request.setWaybillNo(waybillNo);
        request.setCallback(imageCallback);
        request.execute();
    }

    @SuppressLint("InflateParams")
	@Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headRight = (TextView) findViewById(R.id.head_right);
        waybillNoView = (TextView) findViewById(R.id.waybill_no);
        remarkImg = (ImageView) findViewById(R.id.remark_img);
        remark = (TextView) findViewById(R.id.remark);
        addRemark = (TextView) findViewById(R.id.add_remark);
        addRemark.setText(getResources().getText(R.string.add_remark));
        addRemark.setTextColor(0xFF368DE2);
        routes = new ArrayList<>();
        routeAdapter = new ExpressRouteAdapter(this, routes);
        routeList = (ListViewForScrollView) findViewById(R.id.waybillDetailListView);
        statusImg = (ImageView) findViewById(R.id.waybill_status_img);
        evaluateLayout = (LinearLayout) findViewById(R.id.evaluate_courier_layout);
        senderReceiverLayout = (LinearLayout) findViewById(R.id.sender_receiver_info_layout);
        senderName = (TextView) findViewById(R.id.sender_name);
        senderTel = (TextView) findViewById(R.id.sender_tel_number);
        senderAddress = (TextView) findViewById(R.id.sender_address);
        receiverName = (TextView) findViewById(R.id.receiver_name);
        receiverTel = (TextView) findViewById(R.id.receiver_tel_number);
        receiverAddress = (TextView) findViewById(R.id.receiver_address);
        latestDescribe = (TextView) findViewById(R.id.lastest_logistics_describe);
        latestTime = (TextView) findViewById(R.id.lastest_logistics_time);
        sourceDestLayout = (LinearLayout) findViewById(R.id.source_dest_layout);
        sourceCity = (TextView) findViewById(R.id.source_city_name);
        destCity = (TextView) findViewById(R.id.dest_city_name);
        directionRight = (ImageView) findViewById(R.id.direction_right);
        waybillImageLayout = (RelativeLayout) findViewById(R.id.waybill_image_layout);
        waybillImage = (ImageView) findViewById(R.id.waybill_image);

        // The popup covers the screen and is focusable, so touches outside dismiss it. Tapping
        // popupImage, which routes to this activity's onClick, also closes it.
        View layout = LayoutInflater.from(WaybillDetailActivity.this).inflate(
                R.layout.image_popupwindow, null);
        imagePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        imagePopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        imagePopup.setAnimationStyle(R.style.PopupAnimation);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setFocusable(true);
        // The alpha is applied to the background drawable set just above; that background must be
        // assigned first or getBackground would have nothing to change.
        imagePopup.getBackground().setAlpha(200);
        // The popup is resized to the display's pixel size, replacing the MATCH_PARENT values
        // passed to the constructor.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        imagePopup.setWidth(width);
        imagePopup.setHeight(height);
        popupImage = (ImageView) layout.findViewById(R.id.image);
        popupImage.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Login state and member number are captured once here, so canEvaluate and queryWaybill
        // use the state as of page creation.
        loggedIn = sf.syt.common.util.tools.UserUtils.isLogin(this);
        LoginUserBean userBean = sf.syt.common.util.tools.UserUtils.getLoginUser(this);
        if (userBean != null) {
            memNo = userBean.getMemNo();
        }
        headTitle.setText(getResources().getString(R.string.waybill_detail_title));
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so its
        // intrinsic minimum size is applied first.
        Drawable image = getResources().getDrawable(R.drawable.shared_icon);
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        headRight.setCompoundDrawables(image, null, null, null);
        headRight.setCompoundDrawablePadding(5);
        headRight.setOnClickListener(this);
        // Replaces the header's right view layout so the share icon is centred vertically and
        // pinned to the right with a 10 dp margin.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rParams.rightMargin = dpToPx(this, 10);
        headRight.setLayoutParams(rParams);
        Intent intent = getIntent();
        // A missing "type" extra defaults to 1, meaning a network query. Any type other than 1 or
        // 2 sets neither waybillNo nor routes.
        int type = intent.getIntExtra("type", 1);
        if (type == 1) {
            waybillNo = intent.getStringExtra("waybillNo");
            from = intent.getStringExtra("from");
            waybillNoView.setText(waybillNo);
            showLoading();
            queryWaybill(waybillNo);
        } else if (intent.getIntExtra("type", 2) == 2) {
            WaybillDetailBean bean = (WaybillDetailBean) intent
                    .getSerializableExtra("waybillDetailBean");
            if (null != bean) {
                waybillNo = bean.getWaybillNo();
                waybillNoView.setText(waybillNo);
                // This replaces the list the adapter was built with in initView, so the setData
                // call at the end of initData is what makes the adapter show these routes.
                routes = bean.getRoutesBeans();
                if (routes != null && !routes.isEmpty()) {
                    // The last element is taken as the latest route entry; the share action in
                    // onClick reads the same element.
                    latestDescribe
                            .setText(routes.get(routes.size() - 1).getRouteMsg());
                    latestTime.setText(routes.get(routes.size() - 1)
                            .getScanDateTime());
                }
                waybillStatus = bean.getWaybillStatus();
                setStatusIcon(waybillStatus);
            }
        }
        historyDb = new ExpressCountHolder(this);
        SearchHistoryBean dbBean = historyDb.getByWaybillNo(waybillNo);
        // An existing non-empty remark is shown in place of the "add remark" prompt; otherwise
        // only the prompt is visible.
        if (dbBean != null
                && !TextUtils.isEmpty(dbBean.getRemarkContent())) {
            remark.setText(dbBean.getRemarkContent());
            remark.setVisibility(View.VISIBLE);
            addRemark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.GONE);
            addRemark.setVisibility(View.VISIBLE);
        }
        // For type 1, routes is still the empty list from initView, so the list starts empty until
        // the query callback fills it.
        routeList.setAdapter(routeAdapter);
        routeAdapter.setData(routes);
        routeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oversea_waybill_detail_layout;
    }

    @Override
    protected void initEvents() {
        remarkImg.setOnClickListener(this);
        addRemark.setOnClickListener(this);
        remark.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        waybillImage.setOnClickListener(this);
    }

    /**
     * Evaluation requires all three conditions: logged in when the page opened, status "4", and a
     * non-empty from value.
     */
    public boolean canEvaluate() {
        return loggedIn && "4".equals(waybillStatus)
                && !TextUtils.isEmpty(from);
    }

    /**
     * 存入本地数据库
     */
    protected void saveHistory() {
        // Refreshes the search time for this waybill while copying the stored remark across, so
        // recording a new search does not erase a remark saved earlier.
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setWaybillNo(waybillNo);
        searchHistoryBean.setSearchTime(TimeUtils.getCurrentTime());
        SearchHistoryBean stored = historyDb.getByWaybillNo(searchHistoryBean.getWaybillNo());
        if (stored != null) {
            searchHistoryBean.setRemarkContent(stored.getRemarkContent());
        }
        long code = historyDb.save(searchHistoryBean);
        // The code returned by save is only logged; a failed save does not change the page.
        Logger.getInstance().debug("add to db code  " + code);
    }

    protected void updateEvaluateVisibility() {
        // This only ever makes the evaluate layout visible. An empty from value, or "come" without
        // status "4", leaves its visibility as the layout set it.
        if (!TextUtils.isEmpty(from)) {
            // 若来件 且轨迹信息的状态为 签收
            if ("come".equals(from) && "4".equals(waybillStatus)) {
                evaluateLayout.setVisibility(View.VISIBLE);
            } else if ("out".equals(from)) {
                evaluateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any returned data with request code 0x01 updates the
        // remark.
        if (null != data) {
            switch (requestCode) {
            case 0x01:
                String remarkContent = data.getStringExtra("remark_content");
                remark.setText(remarkContent);
                remark.setVisibility(View.VISIBLE);
                addRemark.setVisibility(View.GONE);
                SearchHistoryBean dbBean = historyDb
                        .getByWaybillNo(waybillNo);
                // When no history record exists yet, one is created with the current time so the
                // remark has a row to be stored in.
                if (dbBean == null) {
                    dbBean = new SearchHistoryBean();
                    dbBean.setWaybillNo(waybillNo);
                    dbBean.setSearchTime(TimeUtils.getCurrentTime());
                }
                dbBean.setRemarkContent(remarkContent);
                historyDb.save(dbBean);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Shares the header line plus the last route entry. If routes is null or empty, nothing is
        // shared.
        case R.id.head_right: {
            String title = getResources().getString(
                    R.string.share_my_routing_information);
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.waybill_title) + waybillNoView.getText() + "\n");
            if (null != routes && routes.size() > 0) {
                ExpressRouteBean b = routes.get(routes.size() - 1);
                sb.append(b.getAddress() + " " + b.getRouteMsg() + " "
                        + b.getScanDateTime() + "\n");
                ShareUtils.shareText(this, title, sb.toString());
            }
            break;
        }
        // The remark icon, the add-remark prompt and the existing remark text all open the same
        // editor, passing the current remark, and await the result under request code 0x01.
        case R.id.remark_img: {
            Intent intent = new Intent(WaybillDetailActivity.this,
                    WaybillRemarkActivity.class);
            intent.putExtra("waybillNo", waybillNoView.getText());
            intent.putExtra("remark", remark.getText());
            startActivityForResult(intent, 0x01);
            break;
        }
        case R.id.add_remark: {
            Intent intent = new Intent(WaybillDetailActivity.this,
                    WaybillRemarkActivity.class);
            intent.putExtra("waybillNo", waybillNoView.getText());
            intent.putExtra("remark", remark.getText());
            startActivityForResult(intent, 0x01);
            break;
        }
        case R.id.remark: {// 点击备注
            Intent intent = new Intent(WaybillDetailActivity.this,
                    WaybillRemarkActivity.class);
            intent.putExtra("waybillNo", waybillNoView.getText());
            intent.putExtra("remark", remark.getText());
            startActivityForResult(intent, 0x01);
            break;
        }
        case R.id.evaluate_courier_layout: {
            Intent intent = new Intent(WaybillDetailActivity.this,
                    EvaluateCourierActivity.class);
            intent.putExtra("waybill_no", waybillNoView.getText().toString());
            // Defaults to "R" (received), so an empty or unrecognised from value is sent as an
            // incoming waybill.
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
            break;
        }
        // The loading indicator shown here is expected to be cleared by WaybillImageCallback when
        // the image response arrives.
        case R.id.waybill_image:
            showLoading();
            requestWaybillImage();
            break;
        case R.id.image:
            imagePopup.dismiss();
            break;
        default:
            break;
        }
    }
}
