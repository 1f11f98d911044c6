/*
 * Plain holder for one coupon as strings: amount, codes, type, status and timestamps.
 */
package sf.syt.hmt.model.bean;

public class CouponInfo {
	/**
	 * The amount stays text, so any arithmetic needs parsing by the caller.
	 */
	private String amt;
	private String checkCode;
	private String couponNo;// 优惠券id
	private String couponType;
	private String createTm;
	/**
	 * Effective and invalid times are unparsed strings, so comparing them for validity is left to
	 * callers.
	 */
	private String effectTm;
	private String invalidTm;
	/**
	 * The status and category values are kept as received; nothing here checks or maps them.
	 */
	private String status;// 优惠券状态
	private String type;// 优惠券类别

	public String getAmt() {
		return amt;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getCreateTm() {
		return createTm;
	}

	public String getEffectTm() {
		return effectTm;
	}

	public String getInvalidTm() {
		return invalidTm;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public void setEffectTm(String effectTm) {
		this.effectTm = effectTm;
	}

	public void setInvalidTm(String invalidTm) {
		this.invalidTm = invalidTm;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
