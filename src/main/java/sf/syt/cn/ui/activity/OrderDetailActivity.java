/*
 * Shows the details of one order, fetched from the server by order number. initView finds the
 * views. initData reads the member number and the "order_no" extra, shows the loading state and
 * starts a QueryOrderTask, whose callback is built with this activity. showOrderDetail is
 * package-visible and fills every section from the response bean: sender, receiver, settlement and
 * payment, status with its color, and goods fields. waybillNo keeps the waybill number that is
 * shown, or a placeholder text. The waybill row's click listener is also built with this activity.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.OrderDetailsResponseBean;
import sf.syt.cn.model.bean.SendInfoResponseBean;
import sf.syt.cn.net.request.QueryOrderTask;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 运单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Taken from the "order_no" extra and sent with the member number in the query.
     */
    private String orderNo;
    private String memNo;
    private TextView titleView;
    private TextView senderNameView;
    private TextView senderTelView;
    private TextView senderAddressView;
    private TextView receiverNameView;
    private TextView receiverTelView;
    private TextView receiverAddressView;
    private TextView weightView;
    private TextView customerTypeView;
    private TextView paymentTypeView;
    private TextView goodsNameView;
    private TextView itemsNumberView;
    private TextView insuredValueView;
    private TextView remarkView;
    private TextView orderNoView;
    private TextView orderStatusView;
    private TextView singleTimeView;
    private TextView waybillNoView;
    private TextView monthlyCardText;
    private LinearLayout monthlyCardLayout;
    private LinearLayout waybillLayout;
    private LinearLayout electronicWaybillLayout;
    private LinearLayout electronicWaybillFillLayout;
    /**
     * Package-visible; holds the number shown in the waybill row, or the no-delivery-number text
     * when the response has none.
     */
    String waybillNo;
    private TextView singleTimeTitleView;
    /**
     * Built once when the field is set up and attached to the waybill row in initEvents.
     */
    View.OnClickListener clickListener = new OrderDetailClickListener(this) ;
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        LoginUserBean user = UserUtils.getLoginUser(this);
        memNo = user.getMemNo();
        // Without an intent, no request is sent and the loading state is never shown.
        if (intent != null) {
            orderNo = intent.getStringExtra("order_no");
            showLoading();
            requestOrderDetail();
        }
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(getResources().getText(R.string.waybill_detail_title));
        electronicWaybillLayout = (LinearLayout) findViewById(R.id.electronicWaybillLayout);
        electronicWaybillFillLayout = (LinearLayout) findViewById(R.id.electronicWaybillFillLayout);
        senderNameView = (TextView) findViewById(R.id.sender_name);
        senderTelView = (TextView) findViewById(R.id.sender_tel_no);
        senderAddressView = (TextView) findViewById(R.id.sender_address);
        singleTimeTitleView = (TextView) findViewById(R.id.single_time_title);
        receiverNameView = (TextView) findViewById(R.id.receiver_name);
        receiverTelView = (TextView) findViewById(R.id.receiver_tel_no);
        receiverAddressView = (TextView) findViewById(R.id.receiver_address);
        weightView = (TextView) findViewById(R.id.weight);
        customerTypeView = (TextView) findViewById(R.id.customer_type);
        paymentTypeView = (TextView) findViewById(R.id.payment_type);
        goodsNameView = (TextView) findViewById(R.id.goods_name);
        itemsNumberView = (TextView) findViewById(R.id.items_number);
        insuredValueView = (TextView) findViewById(R.id.insured_value);
        remarkView = (TextView) findViewById(R.id.remark);
        orderNoView = (TextView) findViewById(R.id.order_no);
        orderStatusView = (TextView) findViewById(R.id.order_status);
        singleTimeView = (TextView) findViewById(R.id.single_time);
        waybillNoView = (TextView) findViewById(R.id.waybill_no);
        waybillLayout = (LinearLayout) findViewById(R.id.waybillLayout);
        monthlyCardLayout = (LinearLayout) findViewById(R.id.monthly_card_layout);
        monthlyCardText = (TextView) findViewById(R.id.monthly_card);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detai_layout;
    }

    @Override
    protected void initEvents() {
        waybillLayout.setOnClickListener(clickListener);
    }

    void showOrderDetail(OrderDetailsResponseBean orderDetail) {
    	
        // The two electronic-waybill sections are hidden for the normal order type and shown for
        // any other type.
        if (orderDetail.isNormalOrderType()) {
            electronicWaybillLayout.setVisibility(View.GONE);
            electronicWaybillFillLayout.setVisibility(View.GONE);
        } else {
            electronicWaybillLayout.setVisibility(View.VISIBLE);
            electronicWaybillFillLayout.setVisibility(View.VISIBLE);
        }

        SendInfoResponseBean sender = orderDetail.sendInfo;
        SendInfoResponseBean receiver = orderDetail.destInfo;
        // The parts are joined with no separator; for province "A", city "B", district "C" and
        // address "D" the text is "ABCD".
        String senderAddress = sender.provinceName + sender.cityName + sender.districtName + sender.address;
        senderNameView.setText(sender.contactName);
        senderTelView.setText(sender.contactTel);
        senderAddressView.setText(senderAddress);
        // The receiver is optional; without one, the receiver views keep their layout text.
        if (receiver != null) {
            String receiverAddress = receiver.provinceName + receiver.cityName + receiver.districtName + receiver.address;
            receiverNameView.setText(receiver.contactName);
            receiverTelView.setText(receiver.contactTel);
            receiverAddressView.setText(receiverAddress);
        }
        // Any order that is not cash settlement is labelled as monthly settlement.
        if (orderDetail.isCashSettlement()) {
            customerTypeView.setText(getString(R.string.cash_settlement));
        } else {
            customerTypeView.setText(getString(R.string.monthly_settlement));
        }
        // The monthly-card row is hidden first and shown again only for the monthly pay type.
        // Shipper settlement is checked first, so it wins if both apply.
        monthlyCardLayout.setVisibility(View.GONE);
        if (orderDetail.isShipperSettlement()) {
            paymentTypeView.setText(getString(R.string.paid_by_shipper));
        } else if (orderDetail.isMonthPayType()) {
            monthlyCardLayout.setVisibility(View.VISIBLE);
            paymentTypeView.setText(getString(R.string.paid_by_shipper_monthly));
            monthlyCardText.setText(orderDetail.monthAccount);
        } else {
            paymentTypeView.setText(getString(R.string.paid_by_consignee));
        }

        waybillNo = orderDetail.waybillNo;
        if (TextUtils.isEmpty(waybillNo)) {
            // The placeholder is also what the package-visible waybillNo holds after this point.
            waybillNo = getResources().getString(R.string.no_delivery_number);
        }


        // Status checks run in order and the first match wins. Received and signed use color_k,
        // canceled uses color_d, and the rest keep color_a. If no state matches, the status text
        // is left unchanged but the color is still set to color_a.
        int color = getResources().getColor(R.color.color_a);
        if (orderDetail.isOrderedState()) {
            orderStatusView.setText(getString(R.string.have_orders));
        } else if (orderDetail.isReceivedState()) {
            orderStatusView.setText(getString(R.string.recipiented));
            color = getResources().getColor(R.color.color_k);
        } else if (orderDetail.isCanceledState()) {
            orderStatusView.setText(getString(R.string.canceled_state));
            color = getResources().getColor(R.color.color_d);
        }
        else if (orderDetail.isSigned()) {
            orderStatusView.setText(getString(R.string.signed));
            color = getResources().getColor(R.color.color_k);
        } else if (orderDetail.isUnNormalSigned()) {
            orderStatusView.setText(getString(R.string.unnormal_singed));
        } else if (orderDetail.isBookedState()) {
            orderStatusView.setText(getString(R.string.booked_state));
        }
        singleTimeTitleView.setText(getResources().getString(R.string.single_time_title));
        orderStatusView.setTextColor(color);
        weightView.setText(orderDetail.weight);
        goodsNameView.setText(orderDetail.goodsName);
        itemsNumberView.setText(orderDetail.goodsNum);
        remarkView.setText(orderDetail.orderMemo);
        insuredValueView.setText(orderDetail.secureValue);
        orderNoView.setText(orderDetail.orderNo);
        singleTimeView.setText(orderDetail.orderDate);
        waybillNoView.setText(waybillNo);
    }

    private void requestOrderDetail() {
        QueryOrderTask task = new QueryOrderTask(this);
        // Each request gets its own callback, built with this activity.
        task.setCallback(new OrderDetailCallback(this));
        task.setOrderNo(orderNo);
        task.setMemNo(memNo);
        task.execute();
    }
    
}
