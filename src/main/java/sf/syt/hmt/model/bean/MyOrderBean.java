package sf.syt.hmt.model.bean;

import java.io.Serializable;
import java.text.ParseException;

import sf.syt.common.util.tools.TimeUtil;

public class MyOrderBean implements Serializable {
	private static final long serialVersionUID = 2415103055028121847L;

	public String orderNo;
	public String orderTm;

	public String bookTag;// 预约状态 0 =非预约 2 =预约 5=置入派费
	public String orderStatus;// 状态 ①订单已成功 ②配送中 ③已经建档 ④已经家配 ⑤预约中 ⑥已完成 ⑦已取消 ⑧签收
	public String cancleOrderTm;
	public String waybillNo;
	public String isRemind;

	public String currentDate;

	/**
	 * Status "3" is not an ordered state here; it falls under isReceivedState.
	 */
	public boolean isOrderedState() {
		return "1".equals(orderStatus) || "2".equals(orderStatus) || "5".equals(orderStatus);
	}

	public boolean isBookedOrder() {
		return "2".equals(bookTag);
	}

	public boolean isCanceledState() {
		return "7".equals(orderStatus);
	}

	public boolean isReceivedState() {
		return "3".equals(orderStatus) || "4".equals(orderStatus) || "6".equals(orderStatus) || "8".equals(orderStatus);
	}

	public boolean isNotRemind() {
		return "N".equals(isRemind);
	}

	public void setRemind() {
		isRemind = "Y";
	}

	/**
	 * Urging needs isRemind "N", status "3" and a gap of more than six hours between orderTm and
	 * currentDate, in the milliseconds TimeUtil.parseTime returns. An unparsable orderTm yields
	 * false. A null or non-numeric currentDate throws NumberFormatException.
	 */
	public boolean isCanUrgeOrder() {
		boolean isCanUrge = false;
		try {
			long order_tm = TimeUtil.parseTime(orderTm);
			long after6Hour = Long.valueOf(currentDate) - order_tm;

			if (isNotRemind() && "3".equals(orderStatus)) {
				if (after6Hour > 6 * 60 * 60 * 1000) {// 下单超过 6 小时后可以催单
					isCanUrge = true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isCanUrge;
	}

	/**
	 * Cancelling needs status 1, 2, 3 or 5. It also needs either the same DATE_FORMAT day for both
	 * times, or a current time before orderTm. Parse errors yield false.
	 */
	public boolean isCanCancelOrder() {
		boolean isCanCancel = false;
		try {
			if ("1".equals(orderStatus) || "2".equals(orderStatus) || "3".equals(orderStatus) || "5".equals(orderStatus)) {
				long order_tm = TimeUtil.parseTime(orderTm);
				String orderDate = TimeUtil.formatTime(order_tm, TimeUtil.DATE_FORMAT);
				long current_Tm = Long.valueOf(currentDate);

				String currentDay = TimeUtil.formatTime(current_Tm, TimeUtil.DATE_FORMAT);// 今天与下订单时间是相同的话
				if (orderDate.equals(currentDay)) {// 当天订单
					isCanCancel = true;
				} else if (current_Tm < order_tm) {// 确保当前系统时间正常。
					isCanCancel = true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isCanCancel;
	}

	public boolean isSigned() {
		return "8".equals(orderStatus);
	}

}
