/*
 * Holds one order-list entry as strings and derives from them whether the order can be cancelled
 * or urged, and which state group it belongs to. Status checks compare exact codes; the time
 * checks parse orderTm through TimeUtil and currentDate as a long.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;
import java.text.ParseException;

import sf.syt.common.util.tools.TimeUtil;

public class MyOrderBean implements Serializable {

  private static final long serialVersionUID = 2415103055028121847L;

  public String bookTag; // 即时、预约

  public String cancleOrderTm; // 取消下单时间

  public String currentDate; // 当前时间，时间戳

  public String isRemind; // 是否可以催单，N否

  public String orderNo; // 下单编号

  public String orderStatus; // 订单状态

  public String orderTm; // 下单时间

  public String waybillNo; // 物流编号

  public boolean isBookedOrder() {
    return "2".equals(this.bookTag);
  }

  public boolean isCanCancelOrder() {
    boolean result = false;
    try {
      // Only statuses 1, 2, 3 and 5 are considered; any other value, including null, returns false
      // without parsing either time.
      if ("1".equals(this.orderStatus) || "2".equals(this.orderStatus)
          || "3".equals(this.orderStatus)
          || "5".equals(this.orderStatus)) {
        final long orderTm = TimeUtil.parseTime(this.orderTm);
        // Only ParseException is caught; a null or non-numeric currentDate throws
        // NumberFormatException out of this method.
        final long currentTime = Long.valueOf(this.currentDate);

        // 与当前同一天或晚于当前时间的订单可以取消
        if (TimeUtil.formatTime(orderTm, TimeUtil.DAY_FORMAT)
            .equals(TimeUtil.formatTime(currentTime, TimeUtil.DAY_FORMAT))) {
          result = true;
        } else if (currentTime < orderTm) {
          result = true;
        }
      }
    } catch (final ParseException e) {
      e.printStackTrace();
    }
    return result;
  }

  public boolean isCanUrgeOrder() {
    boolean result = false;
    try {
      // Both times are parsed before the status check, so a bad orderTm yields false and a bad
      // currentDate throws, whatever the status.
      final long orderTm = TimeUtil.parseTime(this.orderTm);
      final long currentTime = Long.valueOf(this.currentDate);

      // 下单超过 6 小时后才可催单
      if (isNotRemind() && "3".equals(this.orderStatus)) {
        // The comparison is strict. With orderTm 0, a currentTime of exactly six hours
        // (21600000) does not qualify; 21600001 does.
        if (currentTime - orderTm > 6 * 60 * 60 * 1000L) {
          result = true;
        }
      }

    } catch (final ParseException e) {
      e.printStackTrace();
    }
    return result;
  }

  public boolean isCanceledState() {
    return "7".equals(this.orderStatus);
  }

  public boolean isNotRemind() {
    return "N".equals(this.isRemind);
  }

  public boolean isOrderedState() {
    // Unlike OrderDetailsResponseBean.isOrderedState, status 5 counts here; status 3 falls under
    // isReceivedState, and 8 is both received and signed.
    return "1".equals(this.orderStatus) || "2".equals(this.orderStatus)
        || "5".equals(this.orderStatus);
  }

  public boolean isReceivedState() {
    return "3".equals(this.orderStatus) || "4".equals(this.orderStatus)
        || "6".equals(this.orderStatus)
        || "8".equals(this.orderStatus);
  }

  public boolean isSigned() {
    return "8".equals(this.orderStatus);
  }
}
