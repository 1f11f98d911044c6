/*
 * A FrameLayout row for a shipping form that shows a sender or receiver address or the shipment
 * details, with exactly one of three inner layouts visible at a time. The content layout shows a
 * bound address, the hint layout shows a prompt when no address is set, and the send-info layout
 * shows the shipment details. bindAddress and bindExpress store the data, listener and action type
 * and draw at once. setAddressInfo and setExpressInfo only store the data, so refresh() must
 * follow; it picks the drawing path from the stored action type. A click on the row reports that
 * action type to the listener.
 */
package sf.syt.cn.ui.view.express;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.bean.ExpressInfoWrapperBean;

public class ExpressRowView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept from construction so getPayMethodLabel and showExpressInfo can read string resources.
     */
    private Context context;
    private UcmpAddressInfo addressInfo;
    private ExpressInfoWrapperBean expressInfo;
    private ExpressRowListener listener;
    /**
     * Stays null until a bind call; while null, refresh takes the address path and sets no icon or
     * hint text.
     */
    private RowActionEnum actionType;

    private ImageView img;
    private TextView nameLabel;
    private TextView mobileLabel;
    private TextView regionLabel;
    private TextView detailAddressLabel;
    private TextView hintLabel;
    private TextView infoLabel;

    private RelativeLayout contentLayout;
    private RelativeLayout hintLayout;
    private RelativeLayout sendInfoLayout;

    /**
     * Every constructor runs initView and then setupView, so the child views exist and the click
     * handler is set before any bind call.
     */
    public ExpressRowView(Context context) {
        super(context);
        initView(context);
        setupView();
    }

    public ExpressRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setupView();
    }

    public ExpressRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        setupView();
    }

    /**
     * The code is compared with the literal on the left, so a null code is safe and falls through;
     * any code other than "1", "2" or "4" gives an empty label, and the info line then shows
     * nothing after its pay-method caption.
     */
    private String getPayMethodLabel(String payMethodCode) {
        String label = "";
        if ("1".equals(payMethodCode))
            label = context.getResources().getString(R.string.paid_by_shipper);
        else if ("2".equals(payMethodCode))
            label = context.getResources().getString(R.string.paid_by_consignee);
        else if ("4".equals(payMethodCode))
            label = context.getResources().getString(R.string.paid_by_shipper_monthly);
        return label;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout to the row, so v is the row itself
        // and the lookups below search the inflated children.
        View v = View.inflate(context, R.layout.express_row_view, this);

        contentLayout = (RelativeLayout) v.findViewById(R.id.mExpressContentLayout);
        hintLayout = (RelativeLayout) v.findViewById(R.id.mExpressHintLayout);
        sendInfoLayout = (RelativeLayout) v.findViewById(R.id.mExpressSendInfoLayout);

        img = (ImageView) v.findViewById(R.id.mExpressImg);
        nameLabel = (TextView) v.findViewById(R.id.mExpressNameLabel);
        mobileLabel = (TextView) v.findViewById(R.id.mExpressMobileLabel);
        regionLabel = (TextView) v.findViewById(R.id.mExpressRegionLabel);
        detailAddressLabel = (TextView) v.findViewById(R.id.mExpressDetailAddressLabel);
        hintLabel = (TextView) v.findViewById(R.id.mExpressHintLabel);
        infoLabel = (TextView) v.findViewById(R.id.mInfoLabel);
    }

    private void setupView() { // 事件与背景
        setOnClickListener(this);
        setBackgroundResource(R.drawable.widget_general_row_selector);
    }

    private void showExpressInfo() {
        contentLayout.setVisibility(INVISIBLE);
        hintLayout.setVisibility(INVISIBLE);
        sendInfoLayout.setVisibility(VISIBLE);

        if (expressInfo != null) {
            img.setBackgroundResource(R.drawable.express_info);
            String content = "";
            // Electronic waybills get a second line with the goods name; for example, a weight of
            // 2.5 becomes "2.5kg" followed by a line break and the goods name, while other
            // waybills stop after "kg".
            if (expressInfo.isElectronicWayBill()) {
                content = "付款方式：" + getPayMethodLabel(expressInfo.getPayMethod()) + "、重量：" + expressInfo.getWeightValue() + "kg\n托寄物：" + expressInfo.getGoodsName();
            } else {
                content = "付款方式：" + getPayMethodLabel(expressInfo.getPayMethod()) + "、重量：" + expressInfo.getWeightValue() + "kg";
            }
            infoLabel.setText(content);
        } else {
            img.setBackgroundResource(R.drawable.express_info_default);
            infoLabel.setText(context.getResources().getString(R.string.please_enter_goods_info));
        }
    }

    private void showAddressInfo() {
        if (addressInfo != null) {
            contentLayout.setVisibility(VISIBLE);
            hintLayout.setVisibility(INVISIBLE);
            sendInfoLayout.setVisibility(INVISIBLE);

            // This text is replaced below by the phone or mobile number, depending on the phone
            // type.
            mobileLabel.setText(addressInfo.mobile);
            regionLabel.setText(addressInfo.provinceName + addressInfo.cityName + addressInfo.countyName);
            detailAddressLabel.setText(addressInfo.address);

            // For any other action type the icon keeps its previous background.
            if (actionType == RowActionEnum.SENDER)
                img.setBackgroundResource(R.drawable.express_send_img);
            else if (actionType == RowActionEnum.RECEIVER)
                img.setBackgroundResource(R.drawable.express_receive_img);

            nameLabel.setText(addressInfo.contractName);

            // A phone type of "P" shows the phone number; any other value, including null, shows
            // the mobile number.
            if (TextUtils.equals(addressInfo.getPhoneType(), "P")) {
                mobileLabel.setText(addressInfo.getPhone().trim());
            } else {
                mobileLabel.setText(addressInfo.getMobile().trim());
            }


        } else {
            contentLayout.setVisibility(INVISIBLE);
            hintLayout.setVisibility(VISIBLE);
            sendInfoLayout.setVisibility(INVISIBLE);

            if (actionType == RowActionEnum.SENDER) {
                hintLabel.setText(R.string.fill_sender_name);
                img.setBackgroundResource(R.drawable.express_send_img_default);
            } else if (actionType == RowActionEnum.RECEIVER) {
                hintLabel.setText(R.string.fill_receiver_name);
                img.setBackgroundResource(R.drawable.express_receive_img_default);
            }

        }
    }

    /**
     * Redraws from the stored data; call it after setAddressInfo or setExpressInfo, which do not
     * redraw.
     */
    public void refresh() {
        if (actionType == RowActionEnum.INFO)
            showExpressInfo();
        else
            showAddressInfo();
    }

    public void setAddressInfo(UcmpAddressInfo bookAddressInfo) {
        this.addressInfo = bookAddressInfo;
    }

    public void bindAddress(UcmpAddressInfo bookAddressInfo, ExpressRowListener listener, RowActionEnum actionType) {
        this.addressInfo = bookAddressInfo;
        this.listener = listener;
        this.actionType = actionType;

        // Always draws the address path, even when actionType is INFO.
        showAddressInfo();
    }

    public void setExpressInfo(ExpressInfoWrapperBean info) {
        this.expressInfo = info;
    }

    public void bindExpress(ExpressInfoWrapperBean info, ExpressRowListener listener, RowActionEnum actionType) {
        this.expressInfo = info;
        this.listener = listener;
        this.actionType = actionType;

        showExpressInfo();
    }

    /**
     * A later redraw with express info, or with a SENDER or RECEIVER row, replaces this icon.
     */
    public void showHeikeIcon() {
        img.setBackgroundResource(R.drawable.heike_sender);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any bind call are ignored, because the listener is still null.
        if (listener != null) {
            listener.onRowAction(actionType);
        }
    }

    public enum RowActionEnum {
        SENDER, // 寄件人
        RECEIVER, // 收件人
        INFO, // 托寄物
    }
}
