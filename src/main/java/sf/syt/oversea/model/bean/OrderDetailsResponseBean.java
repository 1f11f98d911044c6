/*
 * Holds one order's details as strings, with sender and destination in SendInfoResponseBean
 * objects, and offers predicates that each compare one code field to a fixed value.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;

public class OrderDetailsResponseBean implements Serializable {

  private static final long serialVersionUID = -4833596923544121797L;

  public String bookDate; // 预约日期

  public String bookTag; // 即时、预约

  public String cancelMark; // 取消原因

  public String currencyValue; // 声明价值

  public SendInfoResponseBean destInfo;

  public String goodsName; // 托寄物品名

  public String goodsNum; // 托寄物数量

  public String orderDate; // 下单时间

  public String orderMemo; // 订单留言

  public String orderNo; // 下单编号

  public String orderStatus; // 订单状态

  public String orderType; // 下单类型（0普通下单）

  public String payMethod; // 付款方式

  public String secureValue; // 保价金额

  public SendInfoResponseBean sendInfo;

  public String userType; // 您使用的结算方式(0现结 1月结)

  public String waybillNo; // 物流编号

  public String weight; // 重量

  public boolean isBookedOrder() {
    return "2".equals(this.bookTag);
  }

  /**
   * Status 5 is reported here rather than by isOrderedState, which accepts only 1 and 2;
   * MyOrderBean.isOrderedState includes 5.
   */
  public boolean isBookedState() {
    return "5".equals(this.orderStatus);
  }

  public boolean isCanceledState() {
    return "7".equals(this.orderStatus);
  }

  /**
   * 是否是现结
   */
  public boolean isCashSettlement() {
    return "0".equals(this.userType);
  }

  public boolean isNormalOrderType() {
    return "0".equals(this.orderType);
  }

  public boolean isOrderedState() {
    return "1".equals(this.orderStatus) || "2".equals(this.orderStatus);
  }

  /**
   * Received covers 4 and 6 only; status 3 goes to isReceiveingState and 8 to isSigned, unlike
   * MyOrderBean, where both count as received.
   */
  public boolean isReceivedState() {
    return "4".equals(this.orderStatus) || "6".equals(this.orderStatus);
  }

  public boolean isReceiveingState() {
    return "3".equals(this.orderStatus);
  }

  /**
   * Reads payMethod, while isCashSettlement reads userType, so for one order the two can both be
   * true or both be false.
   */
  public boolean isShipperSettlement() {
    return "1".equals(this.payMethod);
  }

  public boolean isSigned() {
    return "8".equals(this.orderStatus);
  }
}
