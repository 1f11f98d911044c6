/*
 * Holds a user's coupon totals as plain strings. There are counts and amounts for the available,
 * valid, expired, used and cumulative groups. Each field is read and written through its own
 * getter and setter, with no checking or number conversion.
 */
package sf.syt.cn.model.bean;

public class UserCouponInfo {
	/**
	 * Every total is stored as text, so a caller has to parse it before doing arithmetic or
	 * comparing it. A field that was never set reads back as null.
	 */
	private String allCount; //可用总数量
	private String effeAmt; //有效总金额
	private String effeCount; //有效总数量
	private String expiAmt; //过期总金额
	private String expiCount; //过期总数量
	private String sumAmt; //累计总金额
	private String usedAmt; //使用总金额
	private String usedCount; //使用总数量
	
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
