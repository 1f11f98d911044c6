/*
 * Mutable request object for placing a courier order. It bundles the goods details, the member
 * number, payment and insurance settings, and the sender and receiver contacts. Several fields
 * start with preset codes that go out as they are unless a setter replaces them.
 */
package sf.syt.hmt.model.bean;

import sf.syt.common.bean.SendInfoBean;

public class CallOrderBean {
	private String bookDate;
	/**
	 * bookTag, conSign, currencyCode, orderResource, orderType, productType and secure all start
	 * with fixed codes. Callers set only what differs, and passing null to a setter replaces the
	 * preset code with null.
	 */
	private String bookTag = "1";
	private String conSign = "0";
	private String currencyCode = "HKD";
	/**
	 * Amounts, counts, length and weight are all held as strings, so no numeric check or unit
	 * conversion happens here.
	 */
	private String currencyValue;
	private String goodsName;
	private String goodsNum ;
	private String length ;
	private String memNo ;
	/**
	 * Starts as an empty string rather than null, unlike the other text fields that have no
	 * preset.
	 */
	private String msg = "";
	private String orderMemo ;
	private String orderResource = "13";
	private String orderType = "0";
	private String payMethod ;
	private String productType = "T4";
	private String secure = "0";// 保价
	/**
	 * Left null by default and set separately from the secure flag above; this class does not keep
	 * the two consistent.
	 */
	private String secureValue ;
	private String userType ;
	private String weight;
	/**
	 * Sender and receiver are both SendInfoBean, the type that AddressInfo.toSendInfoBean
	 * produces, so a saved address can be plugged into either side.
	 */
	private SendInfoBean sendInfo;
	private SendInfoBean destInfo;

	public String getBookDate() {
		return bookDate;
	}

	public String getBookTag() {
		return bookTag;
	}

	public String getConSign() {
		return conSign;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getCurrencyValue() {
		return currencyValue;
	}

	public SendInfoBean getDestInfo() {
		return destInfo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getLength() {
		return length;
	}

	public String getMemNo() {
		return memNo;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderMemo() {
		return orderMemo;
	}

	public String getOrderResource() {
		return orderResource;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getProductType() {
		return productType;
	}

	public String getSecure() {
		return secure;
	}

	public String getSecureValue() {
		return secureValue;
	}

	public SendInfoBean getSendInfo() {
		return sendInfo;
	}

	public String getUserType() {
		return userType;
	}

	public String getWeight() {
		return weight;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public void setBookTag(String bookTag) {
		this.bookTag = bookTag;
	}

	public void setConSign(String conSign) {
		this.conSign = conSign;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCurrencyValue(String currencyValue) {
		this.currencyValue = currencyValue;
	}

	public void setDestInfo(SendInfoBean destInfo) {
		this.destInfo = destInfo;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOrderMemo(String orderMemo) {
		this.orderMemo = orderMemo;
	}

	public void setOrderResource(String orderResource) {
		this.orderResource = orderResource;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setSecure(String secure) {
		this.secure = secure;
	}

	public void setSecureValue(String secureValue) {
		this.secureValue = secureValue;
	}

	public void setSendInfo(SendInfoBean sendInfo) {
		this.sendInfo = sendInfo;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

}
