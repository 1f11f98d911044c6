/*
 * A panel that shows a pickup store address and lets the user mark that store as chosen, switching
 * between a map-info section and a chosen section. Store data arrives through storeRequestCallback
 * into showStoreInfo, which keeps it, shows the panel and resets it to the map-info section. Taps
 * on the address or tips text open the store map with the current store. The choose button opens a
 * confirm dialog whose button switches to the chosen section, and the cancel button switches back.
 * Each switch is reported to the optional HeikeSendCallback.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.HeikeStoreInfo;
import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.Result;
import sf.syt.cn.ui.activity.HeikeStoreMapActivity;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.AddressLocator;
import sf.syt.common.util.tools.GeocodeResultListener;
import sf.syt.common.widget.ViewUtils;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

public class HeikeSendView extends LinearLayout {

    private LinearLayout rootLayout;
    private View mapInfoLayout;
    private View chosenLayout;
    private TextView addressView;
    private TextView tipsView;
    private Button chooseButton;
    private Button cancelButton;
    Context context;
    
    /**
     * The store last passed to showStoreInfo. It is sent to the map screen, and a null value keeps
     * the panel hidden.
     */
    private HeikeStoreInfo storeInfo;
    private AddressLocator locator;
    /**
     * Optional listener. Every notification checks it for null, so the panel works without one.
     */
    private HeikeSendCallback callback;

    public HeikeSendView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HeikeSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HeikeSendView(Context context, String address) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        locator = new AddressLocator(context);
        locator.setListener(locationListener);

        // inflate with a non-null root attaches the layout to this view and returns that root, so
        // rootLayout is this view itself and the lookups below search its new children.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.heike_send_view, this);
        mapInfoLayout = ViewUtils.findView(rootLayout, R.id.map_info_Layout);
        chosenLayout = ViewUtils.findView(rootLayout,
                R.id.chosed_layout);

        addressView = (TextView) ViewUtils.findView(rootLayout, R.id.heike_address);
        tipsView = (TextView) ViewUtils.findView(rootLayout, R.id.heike_store_tips);
        chooseButton = (Button) ViewUtils.findView(rootLayout, R.id.choose_btn);
        cancelButton = (Button) ViewUtils.findView(rootLayout, R.id.cancel_btn);

        // Builds the tips line as HTML: the tips string, then the self-send string in blue, then a
        // full-width question mark. Html.fromHtml turns the font tag into a colored span.
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body>");
        sb.append(context.getString(R.string.heike_store_tips));
        sb.append("<font color=\"#3399CC\">");
        sb.append(context.getString(R.string.heike_self_send));
        sb.append("</font>？");
        sb.append("</body></html>");
        tipsView.setText(Html.fromHtml(sb.toString()));

        chooseButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        tipsView.setOnClickListener(clickListener);
        addressView.setOnClickListener(clickListener);
    }

    private void showStoreInfo(HeikeStoreInfo storeInfo) {
        // The field is assigned before the null check, so a null also clears the store that
        // openStoreMap later sends.
        this.storeInfo = storeInfo;

        if (null == this.storeInfo) {
            this.setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // Every new store resets the panel to the map-info section, undoing an earlier choice
        // without notifying the callback.
        mapInfoLayout.setVisibility(View.VISIBLE);
        chosenLayout.setVisibility(View.GONE);

        StringBuilder sb = new StringBuilder();
        sb.append("<html><body><font color=\"#3399CC\">");
        // District and address are joined with no separator inside one blue font tag.
        sb.append(this.storeInfo.getDistrict());
        sb.append(this.storeInfo.getAddress());
        sb.append("</font></body></html>");

        addressView.setText(Html.fromHtml(sb.toString()));
    }

    final void openStoreMap() {
        Intent intent = new Intent(context, HeikeStoreMapActivity.class);
        // The current store goes to the map screen under the extra key heike_store_info.
        intent.putExtra("heike_store_info",
                storeInfo);
        context.startActivity(intent);
    }

    /**
     * Returning false never steals touches from the children, so the buttons and text views still
     * get their clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }

    /**
     * Consumes every touch that reaches the panel itself, so taps on its empty areas do not pass
     * to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Called from the send dialog's button. The sections are swapped before the callback, so the
     * listener sees the chosen state.
     */
    final void showChosenLayout() {
        mapInfoLayout.setVisibility(View.GONE);
        chosenLayout.setVisibility(View.VISIBLE);

        if (null != callback) {
            callback.onStoreChosen();
        }
    }

    final void showMapInfoLayout() {
        mapInfoLayout.setVisibility(View.VISIBLE);
        chosenLayout.setVisibility(View.GONE);
        if (null != callback) {
            callback.onChoiceCanceled();
        }
    }

    private GeocodeResultListener locationListener = new GeocodeResultListener() {
        @Override
        public void onLocationSuccess(LocationInfo info) {
        }

        @Override
        public void onLocationFail() {
        }

        @Override
        public void onPoiSearchSuccess(UcmpAddressInfo info) {
        }

        @Override
        public void onPoiSearchFail() {
        }
    };

    /**
     * A null response leaves the panel as it was, and a failure changes nothing on screen.
     */
    ResultCallback<HeikeStoreInfo> storeRequestCallback = new ResultCallback<HeikeStoreInfo>() {

        @Override
        public void onResult(HeikeStoreInfo responseData) {
            if (null != responseData) {
                showStoreInfo(responseData);
            }
        }

        @Override
        public void onFailure(Result result) {
        }
    };

    /**
     * A null address hides the panel. Otherwise the city id and address go to the locator, whose
     * results arrive on locationListener.
     */
    public void updateAddress(UcmpAddressInfo info) {
        if (null == info) {
            setVisibility(View.GONE);
            return;
        }
        locator.searchAddress(info.getCityId(), info.getAddress());
    }

    public void setCallback(HeikeSendCallback callback) {
        this.callback = callback;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The address and the tips text both lead to the
            // store map.
            switch (v.getId()) {
            case R.id.choose_btn:
                showSendDialog();
                break;
            case R.id.map_info_Layout:
            case R.id.heike_address:
            case R.id.heike_store_tips:
                openStoreMap();
                break;
            case R.id.cancel_btn:
                // 取消
                showMapInfoLayout();
                break;
            default:
                break;
            }
        }
    };

    final void showSendDialog() {
        final AlertDialogBuilder dialog = AlertDialogBuilder.getInstance(context);
        // Only the dialog's button moves the panel to the chosen section. Dismissing the dialog
        // any other way leaves the map-info section showing.
        dialog.withTitle((CharSequence) null)
                .withMessage(context.getString(R.string.heike_send_dialog_tips), Gravity.FILL_HORIZONTAL)
                .withColor(R.color.Color_E).withCancelable(true).withDuration(700)
                .withEffect(Effectstype.Fadein).withButtonText(R.string.help_got_it).withSecondButtonText(null)
                .setButtonClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showChosenLayout();
                    }
                }).show();
    }

}
