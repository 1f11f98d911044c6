/*
 * Loads one order's details and fills the detail rows. The request uses the order number from the
 * intent ("order_no") and the member number of the logged-in user. initView binds the rows and
 * sets the title, initEvents hooks the waybill row, and initData shows the loading view and sends
 * the request. The response reaches showDetails, which also stores waybillNoValue; the waybill
 * row's click listener reads that value to open the express query screen.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.oversea.net.request.OrderDetailRequest;
import sf.syt.hmt.api.request.ResponseCallback;
import sf.syt.hmt.model.bean.OrderDetailsResponseBean;
import sf.syt.hmt.model.bean.SendInfoResponseBean;

public class OrderDetailActivity extends BaseActivity {

    private String      orderNo;

    private LinearLayout waybillLayout;

    /**
     * Raw waybill number from the response; the click listener trims it, while the row may show a
     * placeholder text instead.
     */
    private String      waybillNoValue;

    private TextView     titleView;

    private TextView     orderNoView;

    private TextView     orderStatus;

    private TextView     goodsName;

    private TextView     itemsNumber;

    private TextView     remark;

    private TextView     singleTime;

    private TextView     waybillNoView;

    private TextView     senderName;

    private TextView     senderTel;

    private TextView     senderAddress;

    private TextView     weightView;

    private TextView     customerType;

    private TextView     insuredValue;

    private TextView     destCity;

    private String       memNo;

    /**
     * A tap does nothing until a non-empty waybill number has arrived. The trimmed number is
     * passed as "express_code", and FLAG_ACTIVITY_CLEAR_TOP makes an ExpressQueryActivity already
     * in the task come forward, with the activities above it cleared, instead of stacking a new
     * one.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
                                           public void onClick(View v) {
                                               if (TextUtils.isEmpty(waybillNoValue)) {
                                                   return;
                                               }
                                               waybillNoValue = waybillNoValue.trim();
                                               Intent intent = new Intent(OrderDetailActivity.this,
                                                                          ExpressQueryActivity.class);
                                               intent.putExtra("express_code", waybillNoValue);
                                               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                               startActivity(intent);
                                           }
                                       };

    private void showDetails(OrderDetailsResponseBean res) {
        SendInfoResponseBean sendInfo = res.sendInfo;
        // Province, city, district and street are joined with no separator into one line.
        String adress = (sendInfo.provinceName + sendInfo.cityName + sendInfo.districtName + sendInfo.address);
        senderName.setText(sendInfo.contactName);
        senderTel.setText(sendInfo.contactTel);
        senderAddress.setText(adress);

        destCity.setText(res.destCity);

        // Any order that is not cash settlement is labelled monthly settlement.
        if (res.isCashSettlement()) {
            customerType.setText(getString(R.string.cash_settlement));
        } else {
            customerType.setText(getString(R.string.monthly_settlement));
        }

        // An empty waybill number is shown as the no-delivery-number text in the waybill row.
        waybillNoValue = res.waybillNo;
        String waybillText = waybillNoValue;
        if (TextUtils.isEmpty(waybillNoValue)) {
            waybillText = getResources().getString(R.string.no_delivery_number);
        }

        // The state checks run in order, and the first match sets the text. Received and signed
        // use color_k, canceled uses color_d, and the rest use color_a. If no state matches, the
        // status text is left as is, but the color is still set to color_a.
        int statusColor = getResources().getColor(R.color.color_a);
        if (res.isOrderedState()) {
            orderStatus.setText(getString(R.string.have_orders));
        } else if (res.isReceiveingState()) {
            orderStatus.setText(getString(R.string.wait_recipient));
        } else if (res.isReceivedState()) {
            orderStatus.setText(getString(R.string.recipiented));
            statusColor = getResources().getColor(R.color.color_k);
        } else if (res.isCanceledState()) {
            orderStatus.setText(getString(R.string.canceled_state));
            statusColor = getResources().getColor(R.color.color_d);
        } else if (res.isSigned()) {
            orderStatus.setText(getString(R.string.signed));
            statusColor = getResources().getColor(R.color.color_k);
        } else if (res.isBookedState()) {
            orderStatus.setText(getString(R.string.booked_state));
        }
        orderStatus.setTextColor(statusColor);
        weightView.setText(res.weight);
        goodsName.setText(res.goodsName);
        itemsNumber.setText(res.goodsNum);
        remark.setText(res.orderMemo);
        insuredValue.setText(res.currencyValue);

        orderNoView.setText(res.orderNo);
        singleTime.setText(res.orderDate);

        // Shows the real waybill number, or the no-delivery-number text when it is empty.
        waybillNoView.setText(waybillText);
    }

    private void loadDetails() {
        OrderDetailRequest request = new OrderDetailRequest(this);
        request.setCallback(new ResponseCallback<OrderDetailsResponseBean>() {

            @Override
            protected void onLoadDataFromServerFinished() {
                // Hides the loading view that initData showed, once the server call has finished.
                hideLoading();
            }

            @Override
            public void onLoadDataStart() {
                super.onLoadDataStart();
            }

            @Override
            protected void onLoadDataActivated(String message) {
                showToast(message);
                // Besides the toast, sets RESULT_OK with no data for whichever screen started this
                // one.
                setResult(RESULT_OK, null);
            }

            @Override
            public void onSuccess(OrderDetailsResponseBean response) {
                showDetails(response);
            }
        });
        request.setOrderNo(orderNo);
        request.setMemNo(memNo);
        request.execute();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The member number is read before the intent check, so it is set even when no request
        // follows.
        memNo = UserUtils.getLoginUser(this).getMemNo();
        if (intent != null) {
            orderNo = intent.getStringExtra("order_no");
            // The loading view is shown only when a request is actually sent;
            // onLoadDataFromServerFinished hides it.
            showLoading();
            loadDetails();
        }
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(getResources().getText(R.string.order_detail));

        senderName = (TextView) findViewById(R.id.sender_name);
        senderTel = (TextView) findViewById(R.id.sender_tel_no);
        senderAddress = (TextView) findViewById(R.id.sender_address);

        weightView = (TextView) findViewById(R.id.weight);
        customerType = (TextView) findViewById(R.id.customer_type);
        destCity = (TextView) findViewById(R.id.dest_city);

        goodsName = (TextView) findViewById(R.id.goods_name);
        itemsNumber = (TextView) findViewById(R.id.items_number);
        insuredValue = (TextView) findViewById(R.id.insured_value);
        remark = (TextView) findViewById(R.id.remark);

        orderNoView = (TextView) findViewById(R.id.order_no);
        orderStatus = (TextView) findViewById(R.id.order_status);
        singleTime = (TextView) findViewById(R.id.single_time);
        waybillNoView = (TextView) findViewById(R.id.waybill_no);

        // The whole waybill row is the click target for the express query, not only the number
        // text.
        waybillLayout = (LinearLayout) findViewById(R.id.waybillLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_order_detai_layout;
    }

    @Override
    protected void initEvents() {
        waybillLayout.setOnClickListener(clickListener);
    }
}
