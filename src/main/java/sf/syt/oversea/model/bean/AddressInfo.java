/*
 * Holds a user's saved address as strings, passes it between components as a Parcelable, and
 * converts it into RegionBean or SendInfoBean. writeToParcel writes 29 strings in a fixed order,
 * and AddressInfoCreator reads them back in that same order, so the two must change together. The
 * default flag is stored as the string "1" or "0" behind boolean accessors. compareTo puts default
 * addresses first, then orders the rest by modifiedTm.
 */
package sf.syt.oversea.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.SendInfoBean;

public class AddressInfo implements Parcelable, Comparable<AddressInfo> {

	/**
	 * Android looks up a static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<AddressInfo> CREATOR = new AddressInfoCreator();

	/**
	 * Fields are package-private so that AddressInfoCreator, in the same package, can assign them
	 * directly.
	 */
	String memNo;// 用户id

	public String getMemNo() {
		return memNo;
	}

	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}

	String userAddressId;// 地址编号

	public String getUserAddressId() {
		return userAddressId;
	}

	public void setUserAddressId(String userAddressId) {
		this.userAddressId = userAddressId;
	}

	String addressType;// 地址类型

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	String fullname;// 收件人或寄件人姓名

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	String createTm;// 创建时间

	public String getCreateTm() {
		return createTm;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	String modifiedTm;// 修改时间

	public String getModifiedTm() {
		return modifiedTm;
	}

	public void setModifiedTm(String modifiedTm) {
		this.modifiedTm = modifiedTm;
	}

	String lastUseTime;// 最后使用时间

	public String getLastUseTime() {
		return lastUseTime;
	}

	public void setLastUseTime(String lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

	String countryName;// 国家名称

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	String provinceName;// 省名称

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	String cityName;// 市名称

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	String countyName;// 县/区名称

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	String countryCode;// 国家代码

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	String provinceId;// 省编号

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	String cityId;// 市编号

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	String countyId;// 县/区编号

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	String regionCode;// 地区代码

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	String phone;// 电话

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	String mobile;// 手机

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	String mobilCode;// 手机区号

	public String getMobilCode() {
		return mobilCode;
	}

	public void setMobilCode(String mobilCode) {
		this.mobilCode = mobilCode;
	}

	String userCardNo;// 收件人证件号码

	public String getUserCardNo() {
		return userCardNo;
	}

	public void setUserCardNo(String userCardNo) {
		this.userCardNo = userCardNo;
	}

	String userTaxNo;// 收件人税号

	public String getUserTaxNo() {
		return userTaxNo;
	}

	public void setUserTaxNo(String userTaxNo) {
		this.userTaxNo = userTaxNo;
	}

	String extnumber;// 分机

	public String getExtnumber() {
		return extnumber;
	}

	public void setExtnumber(String extnumber) {
		this.extnumber = extnumber;
	}

	String qh;// 区号

	public String getQh() {
		return qh;
	}

	public void setQh(String qh) {
		this.qh = qh;
	}

	String postCode;// 邮政编码

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	String company;// 单位

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	String address;// 街道地址

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	String phoneType;// 电话类型(P：固话，否则为手机)

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	String isDelete;// 是否删除

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	String isDefault;// 是否默认("1"：默认)

	/**
	 * The raw string is kept private; callers use isDefault and setDefault instead.
	 */
	private String getIsDefault() {
		return isDefault;
	}

	private void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isDefault() {
		// Only the exact string "1" counts as default; null, "0" or anything else gives false.
		return "1".equals(getIsDefault());
	}

	public void setDefault(boolean isd) {
		// Always stores "1" or "0", never null.
		setIsDefault((isd ? "1" : "0"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in AddressInfoCreator.createFromParcel field
		// by field; adding or moving one field without the other shifts every value after it.
		dest.writeString(memNo);
		dest.writeString(userAddressId);
		dest.writeString(addressType);
		dest.writeString(fullname);
		dest.writeString(createTm);
		dest.writeString(modifiedTm);
		dest.writeString(lastUseTime);
		dest.writeString(countryName);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeString(countyName);
		dest.writeString(countryCode);
		dest.writeString(provinceId);
		dest.writeString(cityId);
		dest.writeString(countyId);
		dest.writeString(regionCode);
		dest.writeString(phone);
		dest.writeString(mobile);
		dest.writeString(mobilCode);
		dest.writeString(userCardNo);
		dest.writeString(userTaxNo);
		dest.writeString(extnumber);
		dest.writeString(qh);
		dest.writeString(postCode);
		dest.writeString(company);
		dest.writeString(address);
		dest.writeString(phoneType);
		dest.writeString(isDelete);
		dest.writeString(isDefault);
	}

	public RegionBean toRegionBean() {
		// Only the country, province, city and county codes and names are copied; contact fields
		// are not.
		RegionBean bean = new RegionBean();
		bean.setCountry_id(countryCode);
		bean.setCountry_name(countryName);
		bean.setProvince_id(provinceId);
		bean.setProvince_name(provinceName);
		bean.setCity_id(cityId);
		bean.setCity_name(cityName);
		bean.setCounty_id(countyId);
		bean.setCounty_name(countyName);
		return bean;
	}

	public SendInfoBean toSendInfoBean() {
		SendInfoBean bean = new SendInfoBean();
		bean.setContactName(fullname);
		// For phoneType "P", a qh of " 010 " and phone "12345678" give "010-12345678", and an
		// empty qh gives "12345678"; any other type, including null, uses the trimmed mobile.
		// trim() is called on phone or mobile, so the one chosen must be non-null.
		StringBuilder sbPhone = new StringBuilder();
		if (TextUtils.equals(phoneType, "P")) {
			if (!TextUtils.isEmpty(qh))
				sbPhone.append(qh.trim()).append("-");
			sbPhone.append(phone.trim());
		} else {
			sbPhone.append(mobile.trim());
		}
		// Only the composed phone string is set as the contact number; mobilCode and extnumber are
		// not included.
		bean.setContactTel(sbPhone.toString());
		bean.setAddress(address);
		bean.setCountryCode(countryCode);
		bean.setCountryName(countryName);
		bean.setProvinceCode(provinceId);
		bean.setProvinceName(provinceName);
		bean.setCityCode(cityId);
		bean.setCityName(cityName);
		bean.setDistrictCode(countyId);
		bean.setDistrictName(countyName);
		return bean;
	}

	@Override
	public int compareTo(AddressInfo addressInfo) {
		// 默认的优先排序第一
		if(isDefault()) return addressInfo.isDefault() ? 0 : -1;
		if(addressInfo.isDefault()) return 1;
		return addressInfo.getModifiedTm().compareTo(getModifiedTm());
	}

}
