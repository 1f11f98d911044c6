/*
 * Renders an electronic waybill stub as a table of text cells plus a barcode image. The layout is
 * inflated into the view by the two constructors that call initViews. loadStubInfo stores the
 * waybill number and barcode source, then requests the stub data, which comes back through
 * StubInfoCallback. bindInfo fills the cells from that data and starts a separate barcode request.
 * That request is built from the two fields loadStubInfo stored.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.BarCodeRequest;
import sf.syt.cn.net.request.ElectronicStubInfoRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.model.bean.ElectronicStubInfo;

public class ElectronicStubView extends LinearLayout
{
	private Context context;

	private String waybillNo;
	private String barCodeSource;

	private TextView barCodeText;
	private TextView destText;
	private TextView senderText;
	private TextView recipientText;
	private TextView commoditiesText;
	private TextView serviceAddedText;
	private TextView productText;
	private TextView countText;
	private TextView paymentText;
	private TextView weightText;
	private TextView monthlyCardText;
	private TextView costText;
	private TextView thirdZoneText;
	private TextView totalCostText;
	private TextView consigneeText;
	private TextView consignTimeText;

	ImageView barCodeImage;

	/**
	 * Unlike the other constructors, this one does not inflate the table, so the view fields stay
	 * null.
	 */
	public ElectronicStubView(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Inflates the stub table at construction.
	 */
	public ElectronicStubView(Context context, String create)
	{
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Path used when the view is declared in XML; it inflates the table like the string
	 * constructor.
	 */
	public ElectronicStubView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the table to this view and returns this view,
		// so each lookup searches this view's own children.
		LinearLayout stubLayout = (LinearLayout) inflater.inflate(R.layout.electronic_stub_table_layout, this);
		barCodeText = (TextView) stubLayout.findViewById(R.id.es_bar_code);
		destText = (TextView) stubLayout.findViewById(R.id.es_des);
		senderText = (TextView) stubLayout.findViewById(R.id.es_sender);
		recipientText = (TextView) stubLayout.findViewById(R.id.es_recipient);
		commoditiesText = (TextView) stubLayout.findViewById(R.id.es_commodities);
		serviceAddedText = (TextView) stubLayout.findViewById(R.id.es_service_added);
		productText = (TextView) stubLayout.findViewById(R.id.es_product);
		countText = (TextView) stubLayout.findViewById(R.id.es_count);
		paymentText = (TextView) stubLayout.findViewById(R.id.es_payment);
		weightText = (TextView) stubLayout.findViewById(R.id.es_weight);
		monthlyCardText = (TextView) stubLayout.findViewById(R.id.es_monthly_card);
		costText = (TextView) stubLayout.findViewById(R.id.es_cost);
		thirdZoneText = (TextView) stubLayout.findViewById(R.id.es_third_zone);
		totalCostText = (TextView) stubLayout.findViewById(R.id.es_total_cost);
		consigneeText = (TextView) stubLayout.findViewById(R.id.es_consignee);
		consignTimeText = (TextView) stubLayout.findViewById(R.id.es_consign_time);
		barCodeImage = (ImageView) stubLayout.findViewById(R.id.es_bar_code_img);
	}

	public void loadStubInfo(String waybillNo, String barCodeSource)
	{
		// Missing input sends no request and leaves the previous waybill number, source and cell
		// text in place.
		if (TextUtils.isEmpty(waybillNo) || TextUtils.isEmpty(barCodeSource))
		{
			return;
		}

		this.waybillNo = waybillNo;
		this.barCodeSource = barCodeSource;

		ElectronicStubInfoRequest request = new ElectronicStubInfoRequest(context);
		request.setParams(waybillNo, barCodeSource);
		request.setCallback(infoCallback);
		request.execute();
	}

	/**
	 * Each cell is built from label strings and stub fields. A null String field is appended by
	 * StringBuilder and string concatenation as the text "null".
	 */
	final void bindInfo(ElectronicStubInfo stubInfo)
	{
		barCodeText.setText(stubInfo.getWaybillNo());

		// 加载条形码
		loadBarCode();

		// 目的地和区域
		destText.setText(context.getString(R.string.es_table_des) + "\n" + stubInfo.getDestZoneCode());

		// 寄件公司信息
		StringBuilder senderBuffer = new StringBuilder();
		// Layout is label plus company, then contact and phone separated by three spaces, then the
		// address on its own line.
		senderBuffer.append(context.getString(R.string.es_table_sender)).append(stubInfo.getConsignorCompName())
				.append("\n").append(stubInfo.getConsignorContName()).append("   ")
				.append(stubInfo.getConsignorPhone()).append("\n").append(stubInfo.getConsignorAddr());
		senderText.setText(senderBuffer.toString());

		// 收件人信息
		StringBuilder recipientBuffer = new StringBuilder();
		recipientBuffer.append(context.getString(R.string.es_table_recipient))
				.append(stubInfo.getAddresseeCompName()).append("\n").append(stubInfo.getAddresseeContName())
				.append("   ").append(stubInfo.getAddresseePhone()).append("\n")
				.append(stubInfo.getAddresseeAddr());
		recipientText.setText(recipientBuffer.toString());

		// 货物信息
		StringBuilder commoditiesBuffer = new StringBuilder();
		commoditiesBuffer.append(context.getString(R.string.es_table_commodities))
				.append(stubInfo.getInnerWaybillConsigns()).append("\n")
				.append(context.getString(R.string.es_table_amount)).append(stubInfo.getTotalShipment());
		commoditiesText.setText(commoditiesBuffer.toString());

		// 增值服务
		StringBuilder serviceAddedBuffer = new StringBuilder();
		// Declared value, insurance fee and coupon share one cell, separated by semicolons after a
		// heading line.
		serviceAddedBuffer.append(context.getString(R.string.es_table_service_added)).append("\n")
				.append(context.getString(R.string.es_table_support_value))
				.append(stubInfo.getTotalConsValue()).append(";")
				.append(context.getString(R.string.es_table_cost_pre))
				.append(stubInfo.getInsuranceValueFee()).append(";")
				.append(context.getString(R.string.es_table_coupon))
				.append(stubInfo.getDiscountAmount());
		serviceAddedText.setText(serviceAddedBuffer.toString());

		// 产品类型
		productText.setText(stubInfo.getLimitTypeCode());

		// 件数
		countText.setText(stubInfo.getWaybillTotal());

		// 付款方式
		paymentText.setText(stubInfo.getPaymentTypeName());

		// 计费重量
		weightText.setText(stubInfo.getMeterageWeightQty());

		// 月结卡号
		monthlyCardText.setText(stubInfo.getCustomerAcctCode());

		// 运费
		costText.setText(stubInfo.getExpressPrice());

		// No stub field feeds this cell, so it is always blank.
		thirdZoneText.setText("");

		// 合计＝快递费＋保费－优惠卷
		try
		{
			// Total = freight + insurance − coupon, with each empty value counted as 0. E.g. "23",
			// "2.5" and "5" give 20.5, and "23", "", "" shows "23.0". A non-numeric value leaves
			// the total text empty.
			float express = !TextUtils.isEmpty(stubInfo.getExpressPrice()) ? Float.valueOf(stubInfo
					.getExpressPrice()) : 0;
			float insurance = !TextUtils.isEmpty(stubInfo.getInsuranceValueFee()) ? Float.valueOf(stubInfo
					.getInsuranceValueFee()) : 0;
			float coupon = !TextUtils.isEmpty(stubInfo.getDiscountAmount()) ? Float.valueOf(stubInfo
					.getDiscountAmount()) : 0;
			float total = express + insurance - coupon;
			totalCostText.setText(String.valueOf(total));
		}
		catch (NumberFormatException e)
		{
			// Any field that will not parse clears the total without affecting the other cells.
			totalCostText.setText("");
			e.printStackTrace();
		}

		consigneeText.setText(context.getString(R.string.es_table_consignee) + stubInfo.getConsigneeEmpCode());

		// 揽件日期
		String consignedTm = stubInfo.getConsignedTm();
		if (!TextUtils.isEmpty(consignedTm))
		{
			// Keeps the text before the first space, the date part of a date-and-time value.
			String[] split = consignedTm.split(" ");
			// A value of only spaces, such as " ", splits into an empty array, so this length
			// check is what prevents reading a missing element.
			if (split != null && split.length > 0)
			{
				consignTimeText.setText(context.getString(R.string.es_table_consign_time) + split[0]);
			}
		}
	}

	private void loadBarCode()
	{
		BarCodeRequest barCodeRequest = new BarCodeRequest(context);
		// The request is built from the same two parameters as the stub request, and its bytes go
		// to barCodeCallback.
		barCodeRequest.setParams(waybillNo, barCodeSource);
		barCodeRequest.setCallback(barCodeCallback);
		barCodeRequest.execute();
	}

	/**
	 * Shared by every loadStubInfo call and routes the stub data to bindInfo's owner.
	 */
	private ResultCallback<ElectronicStubInfo> infoCallback = new StubInfoCallback(this);

	/**
	 * Receives the barcode image bytes from loadBarCode's request.
	 */
	private ResultCallback<byte[]> barCodeCallback = new BarCodeImageCallback(this);
}
