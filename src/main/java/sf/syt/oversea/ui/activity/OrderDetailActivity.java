/*
 * Loads one order by its number and fills a detail screen with it. initView binds the views.
 * initData reads the member number and the "order_no" extra, then sends an OrderDetailRequest
 * whose callback is built with this activity. showOrderDetails writes a response into the views
 * and stores the waybill number. initEvents makes the waybill row open tracking for that stored
 * number.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.oversea.model.bean.OrderDetailsResponseBean;
import sf.syt.oversea.model.bean.SendInfoResponseBean;
import sf.syt.oversea.net.request.OrderDetailRequest;

public class OrderDetailActivity extends BaseActivity {

	private TextView titleView;
	
	private LinearLayout electronicWaybillLayout;//电子运单
	private LinearLayout electronicWaybillFillLayout;//电子运单填写
	private LinearLayout waybillLayout;//运单
	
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
	
	/**
	 * Read from the "order_no" extra; stays null when the intent lacks it.
	 */
	private String requestOrderNo;
	private String memberNo;
	
	/**
	 * Set by showOrderDetails; until then it is null, so taps on the waybill row are ignored.
	 */
	private String waybillNo;
	
	/**
	 * A normal order type hides both electronic-waybill sections, and any other type shows them.
	 */
	void showOrderDetails(OrderDetailsResponseBean orderDetailsResponseBean) {
		if (orderDetailsResponseBean.isNormalOrderType()) {
			electronicWaybillLayout.setVisibility(View.GONE);
			electronicWaybillFillLayout.setVisibility(View.GONE);
		}else {
			electronicWaybillLayout.setVisibility(View.VISIBLE);
			electronicWaybillFillLayout.setVisibility(View.VISIBLE);
		}
		// The sender info is used with no null check, while a null receiver info leaves the
		// receiver fields as they were.
		SendInfoResponseBean senderInfo = orderDetailsResponseBean.sendInfo;
		SendInfoResponseBean destInfo = orderDetailsResponseBean.destInfo;
		senderNameView.setText(senderInfo.contactName);
		senderTelView.setText(senderInfo.contactTel);
		senderAddressView.setText(senderInfo.address);
		if (destInfo != null) {
			receiverNameView.setText(destInfo.contactName);
			receiverTelView.setText(destInfo.contactTel);
			receiverAddressView.setText(destInfo.address);
		}
		
		// Each of these is a two-way choice, so every response sets both the settlement and the
		// payer text.
		if (orderDetailsResponseBean.isCashSettlement()) {
			customerTypeView.setText(getString(R.string.cash_settlement));
		}else {
			customerTypeView.setText(getString(R.string.monthly_settlement));
		}
		
		if (orderDetailsResponseBean.isShipperSettlement()) {
			paymentTypeView.setText(getString(R.string.paid_by_shipper));
		}else {
			paymentTypeView.setText(getString(R.string.paid_by_consignee));
		}
		
		// An empty number shows the no-delivery text, but waybillNo stays empty, so the row's tap
		// handler still returns early.
		waybillNo = orderDetailsResponseBean.waybillNo;
		String waybillText = waybillNo;
		if (TextUtils.isEmpty(waybillNo)) {
			waybillText = getResources().getString(R.string.no_delivery_number);
		}
		// color_a is the default colour for ordered, receiving and booked orders; received and
		// signed use color_k, and canceled uses color_d.
		int color = getResources().getColor(R.color.color_a);
		// The first matching check wins, in the order shown; if none matches, the status text is
		// left unchanged but its colour is reset to color_a.
		if (orderDetailsResponseBean.isOrderedState()) {
			orderStatusView.setText(getString(R.string.have_orders));
		}else if (orderDetailsResponseBean.isReceiveingState()) {
			orderStatusView.setText(getString(R.string.wait_recipient));
		}else if (orderDetailsResponseBean.isReceivedState()) {
			orderStatusView.setText(getString(R.string.recipiented));
			color = getResources().getColor(R.color.color_k);
		}else if (orderDetailsResponseBean.isCanceledState()) {
			orderStatusView.setText(getString(R.string.canceled_state));
			color = getResources().getColor(R.color.color_d);
		}else if (orderDetailsResponseBean.isSigned()) {
			orderStatusView.setText(getString(R.string.signed));
			color = getResources().getColor(R.color.color_k);
		}else if (orderDetailsResponseBean.isBookedState()) {
			orderStatusView.setText(getString(R.string.booked_state));
		}
		orderStatusView.setTextColor(color);
		weightView.setText(orderDetailsResponseBean.weight);
		goodsNameView.setText(orderDetailsResponseBean.goodsName);
		itemsNumberView.setText(orderDetailsResponseBean.goodsNum);
		remarkView.setText(orderDetailsResponseBean.orderMemo);
		insuredValueView.setText(orderDetailsResponseBean.secureValue);
		orderNoView.setText(orderDetailsResponseBean.orderNo);
		singleTimeView.setText(orderDetailsResponseBean.orderDate);
		waybillNoView.setText(waybillText);
	}
	
	private void requestOrderDetail() {
		OrderDetailRequest orderDetailRequest = new OrderDetailRequest(this);
		// A fresh callback is made for each request.
		orderDetailRequest.setCallback(new OrderDetailResultCallback(this));
		orderDetailRequest.setOrderNo(requestOrderNo);
		orderDetailRequest.setMemNo(memberNo);
		orderDetailRequest.execute();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The member number is read before the intent check, so it is set even when no request
		// follows.
		memberNo = UserUtils.getLoginUser(this).getMemNo();
		// The loading indicator is shown and the request sent only when an intent is present.
		if (intent != null) {
			requestOrderNo = intent.getStringExtra("order_no");
			showLoading();
			requestOrderDetail();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_order_detai_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(getResources().getText(R.string.order_detail));
		
		electronicWaybillLayout = (LinearLayout) findViewById(R.id.electronicWaybillLayout);
		electronicWaybillFillLayout = (LinearLayout) findViewById(R.id.electronicWaybillFillLayout);
		
		senderNameView = (TextView) findViewById(R.id.sender_name);
		senderTelView = (TextView) findViewById(R.id.sender_tel_no);
		senderAddressView = (TextView) findViewById(R.id.sender_address);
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
	}
	
	/**
	 * Opens tracking with the stored waybill number under "waybill_no"; it does nothing while the
	 * number is empty.
	 */
	View.OnClickListener waybillClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(waybillNo)) {
				return;
			}
			Intent intent = new Intent(OrderDetailActivity.this, OrderTrackActivity.class);
			intent.putExtra("waybill_no", waybillNo);
			startActivity(intent);
		}
	};

	@Override
	protected void initEvents() {
		waybillLayout.setOnClickListener(waybillClickListener);
	}

}
