/*
 * Holds two groups of state: the contact and region fields declared in FillOrderPageBean, which
 * the accessors from getName to setForeign read and write directly, and the order fields declared
 * here. Every accessor works on a String except isForeign and setForeign; setters store values as
 * given, with no trimming, checking or conversion, so callers must keep ids and names consistent
 * themselves.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * One person of an order being filled (index 0 the sender, then the receivers): contact, region, address and the goods, payment and store fields of that order; kept as JSON by FillOrderHelper.
 * Contact and region are FillOrderPageBean's fields, which StoreOrderListAdapter edits in its rows.
 */
public class FillOrderBean extends FillOrderPageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Order fields declared here; each starts null until a setter or the JSON reader fills it.
	 */
	private String company_name;
	private String number;
	/**
	 * payType and payTypeId are separate fields; setting one leaves the other as it was.
	 */
	private String payType;
	private String payTypeId;
	private String paymentType;
	private String insuranceValue;
	private String cust_code;
	private String remark;
	private String delivery_type;
	private String delivery_value;
	private String weight;
	private String cons_name;
	private String packages;
	private String packagesName;
	private String shipmentName;
	private String storeItemNum;
	private String store_id;
	private String barNum;
	private String bill_free;
	private String isScrue;
	private String scrueValue;

	/**
	 * Reads the inherited name field, so an edit made through FillOrderPageBean is seen here on
	 * the same object, and the other way round.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The address text and addressId are stored apart; nothing ties one to the other.
	 */
	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/**
	 * province and provinceName are two separate inherited fields, and so are city and cityName;
	 * setting one does not update the other.
	 */
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * provinceId, cityId and countyId are held beside the names and are not checked against them.
	 */
	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	/**
	 * The only boolean of the bean: a primitive, so it reads false until set, unlike the String
	 * fields, which start null.
	 */
	public boolean isForeign() {
		return isForeign;
	}

	public void setForeign(boolean foreign) {
		this.isForeign = foreign;
	}

	/**
	 * From here on the accessors work on the order fields declared in this class.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getInsuranceValue() {
		return insuranceValue;
	}

	public void setInsuranceValue(String insuranceValue) {
		this.insuranceValue = insuranceValue;
	}

	public String getCust_code() {
		return cust_code;
	}

	public void setCust_code(String cust_code) {
		this.cust_code = cust_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * delivery_type and delivery_value are set apart; a caller changing one must set the other
	 * itself.
	 */
	public String getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(String delivery_type) {
		this.delivery_type = delivery_type;
	}

	public String getDelivery_value() {
		return delivery_value;
	}

	public void setDelivery_value(String delivery_value) {
		this.delivery_value = delivery_value;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCons_name() {
		return cons_name;
	}

	public void setCons_name(String cons_name) {
		this.cons_name = cons_name;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	/**
	 * packages and packagesName are separate fields, like the other id and name pairs of this
	 * bean.
	 */
	public String getPackagesName() {
		return packagesName;
	}

	public void setPackagesName(String packagesName) {
		this.packagesName = packagesName;
	}

	public String getShipmentName() {
		return shipmentName;
	}

	public void setShipmentName(String shipmentName) {
		this.shipmentName = shipmentName;
	}

	public String getStoreItemNum() {
		return storeItemNum;
	}

	public void setStoreItemNum(String storeItemNum) {
		this.storeItemNum = storeItemNum;
	}

	/**
	 * store_id is kept as a String like every other id here, with no format check.
	 */
	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getBarNum() {
		return barNum;
	}

	public void setBarNum(String barNum) {
		this.barNum = barNum;
	}

	public String getBill_free() {
		return bill_free;
	}

	public void setBill_free(String bill_free) {
		this.bill_free = bill_free;
	}

	/**
	 * isScrue is a String, not a boolean, so callers compare its text rather than test it as a
	 * flag.
	 */
	public String getIsScrue() {
		return isScrue;
	}

	public void setIsScrue(String isScrue) {
		this.isScrue = isScrue;
	}

	public String getScrueValue() {
		return scrueValue;
	}

	public void setScrueValue(String scrueValue) {
		this.scrueValue = scrueValue;
	}
}
