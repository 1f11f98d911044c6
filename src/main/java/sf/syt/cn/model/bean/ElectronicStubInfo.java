/*
 * Holds one record's sender, recipient, charge, payment and waybill details as plain strings.
 * Values go in through setters and come back through getters with no parsing, checks or defaults,
 * so every field is null until set. The only member with logic is getPaymentTypeName, which turns
 * the stored payment code into an Android string resource id from the app's R class for display.
 * Amounts, weights and counts stay text, so callers convert them themselves.
 */
package sf.syt.cn.model.bean;

import com.sf.activity.R;

public class ElectronicStubInfo
{
	
    /**
     * Like every field here, these keep whatever string the caller set, including null or empty.
     */
    private String consignedTm;
    private String consignorContName;
    private String consignorPhone;
    private String consignorCompName;
    private String consignorAddr;
    
    private String addresseeCompName;
    private String addresseeContName;
    private String addresseePhone;
    private String addresseeAddr;
    
    /**
     * Monetary amounts are held as text, so summing or comparing them needs parsing by the caller,
     * and a non-numeric value set here is stored as is.
     */
    private String expressPrice;
    private String totalShipment;
    private String discountAmount;
    
    /**
     * Read by getPaymentTypeName: only "1", "2" and "3" get their own resource, and every other
     * value, null included, falls to the fourth one.
     */
    private String paymentTypeCode;
    private String currencyCode;
    private String customerAcctCode;
    
    private String waybillNo;
    private String meterageWeightQty;
    private String totalConsValue;
   
    private String limitTypeCode;
    private String insuranceValueFee;
    private String consValueCurrencyCode;
    private String consigneeEmpCode;
    
    private String destZoneCode;
    private String innerWaybillConsigns;
    private String waybillTotal;

	public String getAddresseeAddr() {
		return addresseeAddr;
	}
	public String getAddresseeCompName() {
		return addresseeCompName;
	}
	public String getAddresseeContName() {
		return addresseeContName;
	}
	public String getAddresseePhone() {
		return addresseePhone;
	}
	public String getConsValueCurrencyCode() {
		return consValueCurrencyCode;
	}
	public String getConsignedTm() {
		return consignedTm;
	}
	public String getConsigneeEmpCode() {
		return consigneeEmpCode;
	}
	public String getConsignorAddr() {
		return consignorAddr;
	}
	public String getConsignorCompName() {
		return consignorCompName;
	}
	public String getConsignorContName() {
		return consignorContName;
	}
	public String getConsignorPhone() {
		return consignorPhone;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getCustomerAcctCode() {
		return customerAcctCode;
	}
	public String getDestZoneCode() {
		return destZoneCode;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public String getExpressPrice() {
		return expressPrice;
	}
	public String getInnerWaybillConsigns() {
		return innerWaybillConsigns;
	}
	public String getInsuranceValueFee() {
		return insuranceValueFee;
	}
	public String getLimitTypeCode() {
		return limitTypeCode;
	}
	/**
	 * Returned as stored text, so any unit handling or numeric conversion happens at the caller.
	 */
	public String getMeterageWeightQty() {
		return meterageWeightQty;
	}
	/**
	 * Returns the raw code; use getPaymentTypeName for the label to show.
	 */
	public String getPaymentTypeCode() {
		
		return paymentTypeCode;
	}
	/**
	 * Returns a resource id, not text, so resolve it through a Context before showing it. Each
	 * test calls equals on the literal, so a null code does not throw and lands in the else
	 * branch. For example, "2" gives payment_type_2, while "4", "" or null all give
	 * payment_type_4. Matching is exact, so " 1" with a space also falls through to the fallback.
	 */
	public int getPaymentTypeName() {
		int r;
		
		if("1".equals(paymentTypeCode)) {
			r = R.string.payment_type_1;
		} else if("2".equals(paymentTypeCode)) {
			r = R.string.payment_type_2;
		} else if("3".equals(paymentTypeCode)) {
			r = R.string.payment_type_3;
		} else {
			r = R.string.payment_type_4;
		}
		return r;
	}
	public String getTotalConsValue() {
		return totalConsValue;
	}
	public String getTotalShipment() {
		return totalShipment;
	}
	public String getWaybillNo() {
		return waybillNo;
	}
	public String getWaybillTotal() {
		return waybillTotal;
	}
	public void setAddresseeAddr(String addresseeAddr) {
		this.addresseeAddr = addresseeAddr;
	}
	public void setAddresseeCompName(String addresseeCompName) {
		this.addresseeCompName = addresseeCompName;
	}
	public void setAddresseeContName(String addresseeContName) {
		this.addresseeContName = addresseeContName;
	}
	public void setAddresseePhone(String addresseePhone) {
		this.addresseePhone = addresseePhone;
	}
	public void setConsValueCurrencyCode(String consValueCurrencyCode) {
		this.consValueCurrencyCode = consValueCurrencyCode;
	}
	public void setConsignedTm(String consignedTm) {
		this.consignedTm = consignedTm;
	}
	public void setConsigneeEmpCode(String consigneeEmpCode) {
		this.consigneeEmpCode = consigneeEmpCode;
	}
	public void setConsignorAddr(String consignorAddr) {
		this.consignorAddr = consignorAddr;
	}
	public void setConsignorCompName(String consignorCompName) {
		this.consignorCompName = consignorCompName;
	}
	public void setConsignorContName(String consignorContName) {
		this.consignorContName = consignorContName;
	}
	public void setConsignorPhone(String consignorPhone) {
		this.consignorPhone = consignorPhone;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setCustomerAcctCode(String customerAcctCode) {
		this.customerAcctCode = customerAcctCode;
	}
	public void setDestZoneCode(String destZoneCode) {
		this.destZoneCode = destZoneCode;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}
	public void setInnerWaybillConsigns(String innerWaybillConsigns) {
		this.innerWaybillConsigns = innerWaybillConsigns;
	}
	public void setInsuranceValueFee(String insuranceValueFee) {
		this.insuranceValueFee = insuranceValueFee;
	}
	public void setLimitTypeCode(String limitTypeCode) {
		this.limitTypeCode = limitTypeCode;
	}
	public void setMeterageWeightQty(String meterageWeightQty) {
		this.meterageWeightQty = meterageWeightQty;
	}
	/**
	 * Stores the code unchecked; any value outside "1" to "3" only shows up later as the fallback
	 * label.
	 */
	public void setPaymentTypeCode(String paymentTypeCode) {
		this.paymentTypeCode = paymentTypeCode;
	}
	
	public void setTotalConsValue(String totalConsValue) {
		this.totalConsValue = totalConsValue;
	}
	public void setTotalShipment(String totalShipment) {
		this.totalShipment = totalShipment;
	}
	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}
	public void setWaybillTotal(String waybillTotal) {
		this.waybillTotal = waybillTotal;
	}
	
}
