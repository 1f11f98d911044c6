/*
 * Serializable record of one incoming shipment event: waybill, route and store details, message
 * fields and reservation times, all held as public strings.
 */
package sf.syt.hmt.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

import sf.syt.common.util.tools.TimeUtil;

public class ComingExpressBean implements Serializable {

	private static final long serialVersionUID = -3221319877347298998L;

	public String changeType;

	public String scanDateTime;
	public String sourceCityName; // 发件城市
	public String destCityName; // 目的地城市
	public String msgType; // 消息类型
	public String sendTm; // 消息发送时间
	public String msgContent;
	public String bookDeliveryTime;
	public String reserveDateRange; // 预约时间日期
	public String reserveEndTime; // 预约时间时分
	public String remainingTime; // 剩余时间
	public String waybillNo;
	public String storeId;
	public String storeName;
	public String waybillStatus;
	public String routeMsg;
	public String employeeType;
	public String reverveStatus; // 预约状态

	/**
	 * Formats the argument it is given, not the scanDateTime field. A null or empty s gives "".
	 * Otherwise s is parsed as a long and formatted with TimeUtil's default pattern, and
	 * non-numeric text makes Long.valueOf throw NumberFormatException.
	 */
	public String getScanDateTime(String s) {
		return TextUtils.isEmpty(s) ? "" : TimeUtil.formatTime(Long.valueOf(s),
				TimeUtil.DEFAULT_PATTERN);
	}
}
