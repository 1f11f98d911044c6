/*
 * Shows one waybill's tracking details: status icon, latest route entry, full route list, user
 * remark and an optional waybill image. It is entered either with a waybill number, which starts a
 * route query whose callback fills the screen, or with a ready WaybillDetailBean. Remarks live in
 * ExpressDataModel, keyed by waybill number; they are edited in WaybillRemarkActivity under
 * request code 1 and saved back in onActivityResult. initData uses the views found in initView, so
 * initView must run first. Tapping the image thumbnail fetches image bytes through
 * WaybillDetailRequest into imageCallback, and the full-screen popup closes when its image is
 * tapped.
 */
package sf.syt.hmt.ui.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.ShareUtils;
import sf.syt.common.util.tools.TimeUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.ListViewForScrollView;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.net.request.WaybillQueryTask;
import sf.syt.hmt.net.request.WaybillDetailRequest;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.model.bean.ExpressRouteBean;
import sf.syt.hmt.model.bean.SearchHistoryBean;
import sf.syt.hmt.model.bean.WaybillDetailBean;
import sf.syt.hmt.ui.adapter.RouteAdapter;

public class WaybillDetailActivity extends BaseActivity implements View.OnClickListener {

    private String waybillNo;
    /*
     * 运单来源 come:接件，out：寄件
     */
    private String source;
    /**
     * Captured once in initData; canEvaluate uses this snapshot, not the live login state.
     */
    private boolean loggedIn;
    private TextView titleView, shareView;
    TextView waybillNoView;
    private ImageView statusImage, remarkImage, waybillImage;
    private TextView addRemarkView;
    private TextView remarkView;
    String waybillStatus;
    private String memNo;
    /**
     * Created empty in initView and shared with routeAdapter; initData replaces it with the bean's
     * routes in the bean entry path.
     */
    ArrayList<ExpressRouteBean> routes;
    private LinearLayout evaluateLayout;
    ListViewForScrollView routeListView;
    TextView lastestDescView, lastestTimeView;
    LinearLayout sourceDestLayout;
    RouteAdapter routeAdapter;
    TextView sourceCityView, destCityView, reserveSeekInfoView;
    View reserveSeekLine;
    RelativeLayout imageLayout;
    /**
     * Receives the waybill image bytes requested by loadWaybillImage.
     */
    ResponseCallback<byte[]> imageCallback = new WaybillImageCallback(this);

    PopupWindow imagePopup;
    ImageView popupImage;

    /**
     * Search-history store, used to look up and save the remark for the current waybill number.
     */
    private ExpressDataModel historyStore;


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 10 dp at density 2.0
     * gives 20.5, which becomes 20; at density 1.5 it gives 15.5, which becomes 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Returns null for null data. Null options fall back to the plain decode overload.
     */
    public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options opts) {
		if (data != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		return null;
	}

    /**
     * Null, empty, "1", "2" and "3" all show the in-transit icon, and "4" shows the signed icon.
     * Any other value leaves the current background unchanged.
     */
    void updateStatusIcon(String status) {
        if (null == status || status.equals("") || status.equals("1")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (status.equals("2")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (status.equals("3")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_transit);
        } else if (status.equals("4")) {
            statusImage.setBackgroundResource(R.drawable.new_route_status_sign);
        }

    }

    /**
     * Runs asynchronously; the route result is delivered to WaybillQueryCallback. It uses the
     * memNo field captured in initData, which may be null for a logged-out user.
     */
    private void queryWaybillRoute(String wbNo) {

        WaybillQueryTask waybillTask = new WaybillQueryTask(this);
        waybillTask.setWaybillNo(wbNo);
        waybillTask.setSource(source);
        waybillTask.setMemNo(memNo);
        waybillTask.setCallback(new WaybillQueryCallback(this));
        waybillTask.execute();
    }

    /**
     * Reads the member number fresh from the login state, not from the field. The source maps
     * "come" to type "R" and "out" to type "S"; any other source sends no type.
     */
    private void loadWaybillImage() {
        WaybillDetailRequest waybillDetailRequest = new WaybillDetailRequest(this);
        LoginUserBean loginUser = UserUtils.getLoginUser(this);
        String memNo = loginUser != null ? loginUser.getMemNo() : null;
        waybillDetailRequest.setMemNo(memNo);
        if(source != null && source.equals("come")){
            waybillDetailRequest.setType("R");
        } else if(source != null && source.equals("out")){
            waybillDetailRequest.setType("S");
        }
        waybillDetailRequest.setWaybillNo(waybillNo);
        waybillDetailRequest.setCallback(imageCallback);
        waybillDetailRequest.execute();
    }

    @Override
    protected void initData(Bundle bundle) {
        loggedIn = UserUtils.isLoggedIn(this);
        LoginUserBean loginBean = UserUtils.getLoginUser(this);
        if (loginBean != null) {
            memNo = loginBean.getMemNo();
        }
        // The share button gets an icon drawn at its intrinsic size and is pinned to the right of
        // the header, 10 dp from the edge and vertically centred.
        titleView.setText(this.getResources().getString(R.string.waybill_detail_title));
        Drawable drawable = this.getResources().getDrawable(R.drawable.shared_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shareView.setCompoundDrawables(drawable, null, null, null);
        shareView.setCompoundDrawablePadding(5);
        shareView.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = dpToPx(this, 10);
        shareView.setLayoutParams(params);
        Intent intent = getIntent();
        // With no "type" extra, getIntExtra returns the default 1, so the number path is taken.
        // The else branch is reached only when "type" is present and not 1, and it then runs only
        // if that value is 2.
        if (intent.getIntExtra("type", 1) == 1) {
            waybillNo = intent.getStringExtra("waybillNo");
            source = intent.getStringExtra("from");
            waybillNoView.setText(waybillNo);
            // The loading indicator is shown before the asynchronous route query, and the list
            // below is bound to the still-empty route list.
            this.showLoading();
            queryWaybillRoute(waybillNo);
        } else if (intent.getIntExtra("type", 2) == 2) {
            WaybillDetailBean waybillDetailBean = (WaybillDetailBean) intent.getSerializableExtra("waybillDetailBean");
            if (waybillDetailBean != null) {
                waybillNo = waybillDetailBean.getWaybillNo();
                waybillNoView.setText(waybillNo);
                routes = waybillDetailBean.getRoutesBeans();
                if (null != routes && !routes.isEmpty()) {
                    // The last element of the route list is treated as the latest scan, both here
                    // and in the share text.
                    lastestDescView.setText(routes.get(routes.size()-1).getRouteMsg());
                    lastestTimeView.setText(routes.get(routes.size()-1).getScanDateTime());
                }

                waybillStatus = waybillDetailBean.getWaybillStatus();
                updateStatusIcon(waybillStatus);
            }
        }

        // The remark is looked up by waybillNo, which is null if neither entry path set it.
        // Without a stored non-empty remark, only the "add remark" prompt is shown.
        historyStore = new ExpressDataModel(this);
        SearchHistoryBean searchHistoryBean = historyStore.findByWaybillNo(waybillNo);
        if (searchHistoryBean == null
                || TextUtils.isEmpty(searchHistoryBean.getRemarkContent())) {
            this.remarkView.setVisibility(View.GONE);
            this.addRemarkView.setVisibility(View.VISIBLE);
        } else {
            this.remarkView.setText(searchHistoryBean.getRemarkContent());
            this.remarkView.setVisibility(View.VISIBLE);
            this.addRemarkView.setVisibility(View.GONE);
        }

        // In the number path this binds the empty list; the query callback fills it later.
        routeListView.setAdapter(routeAdapter);
        routeAdapter.setData(routes);
        routeAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        titleView = ((TextView) findViewById(R.id.head_title));
        shareView = ((TextView) findViewById(R.id.head_right));
        waybillNoView = (TextView) findViewById(R.id.waybill_no);

        remarkImage = (ImageView) findViewById(R.id.remark_img);
        remarkView = (TextView) findViewById(R.id.remark);
        addRemarkView = (TextView) findViewById(R.id.add_remark);
        addRemarkView.setText(this.getResources().getText(R.string.add_remark));
        addRemarkView.setTextColor(0xFF368de2);
        routes = new ArrayList<>();
        routeAdapter = new RouteAdapter(this, routes);
        routeListView = (ListViewForScrollView) findViewById(R.id.waybillDetailListView);
        statusImage = (ImageView) findViewById(R.id.waybill_status_img);
        evaluateLayout = (LinearLayout) findViewById(R.id.evaluate_courier_layout);
        lastestDescView = (TextView) findViewById(R.id.lastest_logistics_describe);
        lastestTimeView = (TextView) findViewById(R.id.lastest_logistics_time);
        sourceDestLayout = (LinearLayout) findViewById(R.id.source_dest_layout);
        sourceCityView = (TextView) findViewById(R.id.source_city_name);
        destCityView = (TextView) findViewById(R.id.dest_city_name);
        reserveSeekInfoView = (TextView) findViewById(R.id.reserve_seek_info);
        reserveSeekLine = findViewById(R.id.reserve_seek_line);
        imageLayout = (RelativeLayout) findViewById(R.id.waybill_image_layout);
        waybillImage = (ImageView) findViewById(R.id.waybill_image);

        View popupView = LayoutInflater.from(this).inflate(R.layout.image_popupwindow, null);
        // The popup is focusable and closes on outside touches. Its grey background is set to
        // alpha 200 of 255, and its size is then reset to the full screen pixel size.
        imagePopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT, true);
        imagePopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // 动画效果
        imagePopup.setAnimationStyle(R.style.PopupAnimation);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setFocusable(true);
        // 设置背景透明度
        imagePopup.getBackground().setAlpha(200);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 设置弹出框高宽为屏幕高宽
        int winWidth = metrics.widthPixels;
        int winHeight = metrics.heightPixels;
        imagePopup.setWidth(winWidth);
        imagePopup.setHeight(winHeight);
        popupImage = (ImageView) popupView.findViewById(R.id.image);
        popupImage.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_waybill_detail_layout;
    }

    @Override
    protected void initEvents() {
        remarkImage.setOnClickListener(this);
        addRemarkView.setOnClickListener(this);
        remarkView.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        waybillImage.setOnClickListener(this);
    }

    /**
     * True only for a logged-in user on a waybill whose status is "4" and whose source is known.
     */
    public boolean canEvaluate() {
        return loggedIn && "4".equals(waybillStatus) && !TextUtils.isEmpty(source);
    }

    /**
     * Writes a fresh search time and the current status for this waybill while carrying over the
     * remark already stored for it.
     */
    protected void saveRemark() {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setWaybillNo(this.waybillNo);
        searchHistoryBean.setSearchTime(TimeUtils.now());
        searchHistoryBean.setWaybillStatus(waybillStatus);

        SearchHistoryBean oldBean = historyStore.findByWaybillNo(searchHistoryBean.getWaybillNo());
        String remark = oldBean.getRemarkContent();
        searchHistoryBean.setRemarkContent(remark);

        // The returned value is only logged.
        long flag = historyStore.save(searchHistoryBean);
        Logger.getInstance().debug("add to db code  " + flag);
    }

    /**
     * Never hides the evaluate row; it only shows it. For "out" it is shown whatever the status,
     * and for "come" only when the status is "4".
     */
    protected void updateEvaluateVisibility() {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if ("come".equals(source) && "4".equals(waybillStatus)) {
            evaluateLayout.setVisibility(View.VISIBLE);
        } else if ("out".equals(source)) {
            evaluateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data leaves the remark untouched. Request code 1 comes from the three
        // remark entry points in onClick.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String remark = data.getStringExtra("remark_content");
                    this.remarkView.setText(remark);
                    remarkView.setVisibility(View.VISIBLE);
                    addRemarkView.setVisibility(View.GONE);
                    // If no history row exists for this waybill, one is created with the current
                    // time as its search time, so the remark still gets stored.
                    SearchHistoryBean bean = historyStore.findByWaybillNo(this.waybillNo);
                    if (bean == null) {
                        bean = new SearchHistoryBean();
                        bean.setWaybillNo(this.waybillNo);
                        bean.setSearchTime(TimeUtils.now());
                    }
                    bean.setRemarkContent(remark);
                    historyStore.save(bean);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The remark text, the remark icon and the "add remark" prompt all open the same
            // editor, passing the current number and remark.
            case R.id.remark:
                intent = new Intent(this, WaybillRemarkActivity.class);
                intent.putExtra("waybillNo", waybillNoView.getText());
                intent.putExtra("remark", this.remarkView.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.head_right:
                String mTitle = getResources().getString(R.string.share_my_routing_information);
                StringBuilder mContent = new StringBuilder();
                mContent.append(getResources().getString(R.string.waybill_title)).append(waybillNoView.getText()).append("\n");
                // Sharing happens only when at least one route exists; otherwise the tap does
                // nothing.
                if (null != routes && routes.size() > 0) {
                    ExpressRouteBean route = routes.get(routes.size()-1);
                    mContent.append(route.getAddress()).append(" ").append(route.getRouteMsg()).append(" ").append(route.getScanDateTime()).append("\n");
                    ShareUtils.shareText(this, mTitle, mContent.toString());
                }
                break;
            case R.id.remark_img:
                intent = new Intent(this, WaybillRemarkActivity.class);
                intent.putExtra("waybillNo", waybillNoView.getText());
                intent.putExtra("remark", this.remarkView.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.add_remark:
                intent = new Intent(this, WaybillRemarkActivity.class);
                intent.putExtra("waybillNo", waybillNoView.getText());
                intent.putExtra("remark", this.remarkView.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.waybill_image:
                showLoading();
                loadWaybillImage();
                break;
            case R.id.evaluate_courier_layout:
                intent = new Intent(this, EvaluateCourierActivity.class);
                intent.putExtra("waybill_no", waybillNoView.getText().toString());
                // Defaults to "R", and only an "out" source switches it to "S", matching the type
                // used by loadWaybillImage.
                String waybillType = "R";
                if (!TextUtils.isEmpty(source)) {
                    if ("come".equals(source)) {
                        waybillType = "R";
                    } else if ("out".equals(source)) {
                        waybillType = "S";
                    }
                }
                intent.putExtra("waybill_type", waybillType);
                startActivity(intent);
                break;
            case R.id.image:
                imagePopup.dismiss();
                break;
            default:
                break;
        }
    }

}
