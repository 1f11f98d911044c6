/*
 * Describes one coupon as private string fields with plain getters and setters.
 */
package sf.syt.cn.model.bean;

public class CouponInfo {

	/**
	 * Every field, including the amount and the times, is kept as a String. Nothing here parses or
	 * checks the values.
	 */
	private String checkCode;
	private String couponType;
	private String type;
	private String couponNo;
	private String status;
	private String amt;//金额
	private String createTm;//创建时间
	private String invalidTm;//失效时间
	private String effectTm;//生效时间

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getCreateTm() {
		return createTm;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public String getInvalidTm() {
		return invalidTm;
	}

	public void setInvalidTm(String invalidTm) {
		this.invalidTm = invalidTm;
	}

    public String getEffectTm() {
        return effectTm;
    }

    public void setEffectTm(String effectTm) {
        this.effectTm = effectTm;
    }
}
