/*
 * Holds a user's coupon summary as strings exactly as set: the total count plus the counts and
 * face amounts of valid, expired and used coupons, and the overall sum. It implements neither
 * Parcelable nor Serializable and does no arithmetic. So sumAmt is not checked against the other
 * amounts, and the counts are not checked to add up to allCount; callers parse and validate the
 * values.
 */
package sf.syt.hmt.model.bean;

public class UserCouponInfo {

	private String allCount; // 针对优惠券全部数量
	private String effeAmt; // 针对优惠券有效卡面额
	private String effeCount; // 针对优惠券有效卡数量
	private String expiAmt; // 针对优惠券过期卡面额
	private String expiCount; // 针对优惠券过期卡数量
	private String sumAmt; // 针对优惠券卡面总额
	private String usedAmt; // 针对优惠券已使用卡面额
	private String usedCount; // 针对优惠券已使用卡数量

	public String getAllCount() {
		return allCount;
	}

	public String getEffeAmt() {
		return effeAmt;
	}

	public String getEffeCount() {
		return effeCount;
	}

	public String getExpiAmt() {
		return expiAmt;
	}

	public String getExpiCount() {
		return expiCount;
	}

	public String getSumAmt() {
		return sumAmt;
	}

	public String getUsedAmt() {
		return usedAmt;
	}

	public String getUsedCount() {
		return usedCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public void setEffeAmt(String effeAmt) {
		this.effeAmt = effeAmt;
	}

	public void setEffeCount(String effeCount) {
		this.effeCount = effeCount;
	}

	public void setExpiAmt(String expiAmt) {
		this.expiAmt = expiAmt;
	}

	public void setExpiCount(String expiCount) {
		this.expiCount = expiCount;
	}

	public void setSumAmt(String sumAmt) {
		this.sumAmt = sumAmt;
	}

	public void setUsedAmt(String usedAmt) {
		this.usedAmt = usedAmt;
	}

	public void setUsedCount(String usedCount) {
		this.usedCount = usedCount;
	}

}
