/*
 * Holds the logged-in user's profile and account flags, all as strings: member number, names,
 * company, contact details, message and status, plus several "1"/"0" flags. The boolean helpers
 * compare a flag string with one fixed literal, so any other value, including null, reads as
 * false.
 */
package sf.syt.common.bean;

public class LoginUserBean {
	private String memNo;
	private String name;
	private String userName;
	private String company;
	private String phone;
	
	private String isMonthlyCard;

	private String mail;
	private String mobile;
	private String mobileIsValidation;
	private String message;
	private String status;
	
	/**
	 * 判断是否是强密码
	 */
	private String isStrongPass;
	
	/**
	 * Starts as an empty string rather than null; isHavePassword() returns false for both.
	 */
	private String isHavePassword = "";
	
	public String getCompany() {
		return company;
	}
	public String getIsHavePassword() {
		return isHavePassword;
	}
	
	public String getIsMonthlyCard() {
		return isMonthlyCard;
	}
	
	public String getMail() {
		return mail;
	}
	public String getMemNo() {
		return memNo;
	}
	public String getMessage() {
		return message;
	}
	public String getMobile() {
		return mobile;
	}
	public String getMobileIsValidation() {
		return mobileIsValidation;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getStatus() {
		return status;
	}
	public String getUserName() {
		return userName;
	}
	
	public boolean isHavePassword() {
		// Only the exact string "1" counts; "true", " 1" or null all give false.
		return "1".equals(isHavePassword);
	}
	public boolean isMobileValidation() {
        return "1".equals(mobileIsValidation);
    }
	public boolean isMonthlyCard() {
		return "1".equals(isMonthlyCard);
	}
	
	public void setCompany(String company) {
		this.company = company;
	}
	
	public void setIsHavePassword(String isHavePassword) {
		this.isHavePassword = isHavePassword;
	}
	
	public void setIsMonthlyCard(String isMonthlyCard) {
		this.isMonthlyCard = isMonthlyCard;
	}
	
	public void setIsMonthlyCard(boolean is){
		// This boolean overload stores "1" or "0", the same form that isMonthlyCard() reads back.
		this.isMonthlyCard = is ? "1" : "0";
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMobileIsValidation(String mobileIsValidation) {
		this.mobileIsValidation = mobileIsValidation;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}	
	
	public void setIsStrongPass(String isStrongPass) {
		this.isStrongPass = isStrongPass;
	}
	
	public String getIsStrongPass() {
		return isStrongPass;
	}
	
	/**
	 * 判断是否是弱密码
	 */
	public boolean IsPasswordWeak() {
		// Weak only when isStrongPass is exactly "0"; null or any other value returns false.
		return "0".equals(isStrongPass);
	}
}
