/*
 * Holds the fields of a pickup order as strings, with the sender and destination each carried as a
 * SendInfoBean, such as one built by AddressInfo.toSendInfoBean. Several fields start with fixed
 * defaults (bookTag, conSign, msg, orderResource, orderType, productType, secure), which stay in
 * place unless a setter replaces them. Every other field starts as null. The accessors only read
 * and write fields, with no checks or conversion.
 */
package sf.syt.oversea.model.bean;

import sf.syt.common.bean.SendInfoBean;

public class CallOrderBean {

	/**
	 * These initial values apply to every new instance; fields without one stay null until set.
	 */
	private String bookTag = "1";// 预约标志
	private String bookDate;
	private String conSign = "0";// 是否签约客户
	private String currencyCode;// 申报货币代码
	private String currencyValue;// 申报货币金额
	private SendInfoBean destInfo;// 目的地信息
	private String goodsName;// 货物名称
	private String goodsNum;// 货物数量
	/**
	 * Length, weight and goods count are kept as strings, so any number formatting is up to the
	 * caller.
	 */
	private String length;// 运单长度
	private String memNo;// 会员编码
	/**
	 * Starts as an empty string rather than null.
	 */
	private String msg = "";// 信息
	private String orderMemo;// 客户下单备注说明
	private String orderResource = "13";// 订单来源
	private String orderType = "0";// 订单类型
	private String payMethod;// 付款方式
	private String productType = "T4";// 产品类型
	private String secure = "0";// 保价标志
	private String secureValue;// 申报金额
	private SendInfoBean sendInfo;// 寄件人地址信息
	private String userType;// 客户类型
	private String weight;// 运单重量

	/**
	 * Getters return the stored values as they are, including null for fields never set.
	 */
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

	/**
	 * Setters take any value, including null, and overwrite the initial values above.
	 */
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
