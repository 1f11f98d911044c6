package sf.syt.cn.model.bean;

import java.io.Serializable;

/**
 * One order of the member as the order query answers it: parties, goods, payment and status.
 */
public class OrderDetailsResponseBean implements Serializable {

	private static final long serialVersionUID = 6210785493305478129L;

	/** 订单号 */
	public String orderNo;
	/** 会员类型: "0" cash customer, otherwise monthly settlement */
	public String userType;
	/** 订单类型: "0" normal, "1" quick (electronic waybill) */
	public String orderType;
	/** 1 已下单 2 预约中 3 派送中 4 已完成 5 已预约 6 自取已完成 7 已取消 8 签收 9 异常签收 */
	public String orderStatus;
	/** 下单标识: "1" send now, "2" booked for bookDate */
	public String bookTag;
	public String bookDate;
	public String waybillNo;
	public String orderMemo;
	/** 付款方式: "1" shipper pays, "2" consignee pays, "4" shipper pays monthly */
	public String payMethod;
	/** 月结账号 */
	public String monthAccount;
	public String orderDate;
	public String goodsName;
	public String weight;
	public String goodsNum;
	public String secureValue;
	public String currencyValue;
	public String destCity;
	public SendInfoResponseBean sendInfo;
	public SendInfoResponseBean destInfo;

	public boolean isOrderedState() {
		return "1".equals(orderStatus) || "2".equals(orderStatus);
	}

	public boolean isBookedState() {
		return "5".equals(orderStatus);
	}

	public boolean isCanceledState() {
		return "7".equals(orderStatus);
	}

	public boolean isReceivedState() {
		return "4".equals(orderStatus) || "6".equals(orderStatus);
	}

	public boolean isReceiveingState() {
		return "3".equals(orderStatus);
	}

	public boolean isSigned() {
		return "8".equals(orderStatus);
	}

	public boolean isUnNormalSigned() {
		return "9".equals(orderStatus);
	}

	public boolean isShipperSettlement() {
		return "1".equals(payMethod);
	}

	public boolean isMonthPayType() {
		return "4".equals(payMethod);
	}

	public boolean isCashSettlement() {
		return "0".equals(userType);
	}

	public boolean isBookedOrder() {
		return "2".equals(bookTag);
	}

	public boolean isNormalOrderType() {
		return "0".equals(orderType);
	}
}
