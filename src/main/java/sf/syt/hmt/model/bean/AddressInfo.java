/*
 * Holds one saved contact address as strings, as used for shipping. It converts itself into a
 * SendInfoBean for order sending or a RegionBean for region selection. It travels between
 * components as a Parcelable whose field order is shared with AddressInfoCreator. It orders lists
 * so that the default address comes first and the rest follow by modification time.
 */
package sf.syt.hmt.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.SendInfoBean;

/**
 * The fields are package-private so that AddressInfoCreator can fill them directly when rebuilding
 * from a Parcel.
 */
public class AddressInfo implements Parcelable, Comparable<AddressInfo> {

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	String memNo;
	String userAddressId;
	String addressType;
	String fullname;
	String createTm;
	String modifiedTm;
	String lastUseTime;
	String countryName;
	String provinceName;
	String cityName;
	String countyName;
	String countryCode;
	String provinceId;
	String cityId;
	String countyId;
	String regionCode;
	String phone;
	String mobile;
	String mobilCode;
	String userCardNo;
	String userTaxNo;
	String extnumber;
	String qh;
	String postCode;
	String company;
	String address;
	String phoneType;
	/**
	 * Kept as text exactly as received; this class reads it nowhere.
	 */
	String isDelete;
	/**
	 * Holds "1" for the default address and "0" otherwise; it is written only through setDefault.
	 */
	String isDefault;

	public String getAddress() {
		return address;
	}

	public String getAddressType() {
		return addressType;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCompany() {
		return company;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getCreateTm() {
		return createTm;
	}

	/**
	 * Private so that callers use the boolean isDefault/setDefault pair instead of the raw flag.
	 */
	private String getIsDefault() {
		return isDefault;
	}

	public String getExtnumber() {
		return extnumber;
	}

	public String getFullname() {
		return fullname;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public String getLastUseTime() {
		return lastUseTime;
	}

	public String getMemNo() {
		return memNo;
	}

	public String getMobilCode() {
		return mobilCode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getModifiedTm() {
		return modifiedTm;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getQh() {
		return qh;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getUserAddressId() {
		return userAddressId;
	}

	public String getUserCardNo() {
		return userCardNo;
	}

	public String getUserTaxNo() {
		return userTaxNo;
	}

	/**
	 * Only the exact string "1" counts, so a null flag, an empty flag or any other value means not
	 * default.
	 */
	public boolean isDefault() {
		return "1".equals(getIsDefault());
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	/**
	 * Maps true to "1" and false to "0", the only two values isDefault understands.
	 */
	public void setDefault(boolean bool) {
		setIsDefault(bool ? "1" : "0");
	}

	public void setExtnumber(String extnumber) {
		this.extnumber = extnumber;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	private void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public void setLastUseTime(String lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}

	public void setMobilCode(String mobilCode) {
		this.mobilCode = mobilCode;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModifiedTm(String modifiedTm) {
		this.modifiedTm = modifiedTm;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setQh(String qh) {
		this.qh = qh;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public void setUserAddressId(String userAddressId) {
		this.userAddressId = userAddressId;
	}

	public void setUserCardNo(String userCardNo) {
		this.userCardNo = userCardNo;
	}

	public void setUserTaxNo(String userTaxNo) {
		this.userTaxNo = userTaxNo;
	}

	/**
	 * Builds the contact phone from the landline parts when phoneType is "P", otherwise from
	 * mobile. For example qh " 852 " with phone "23456789 " gives "852-23456789", and an empty qh
	 * gives just "23456789". trim is called, so phone must be non-null in the "P" case and mobile
	 * otherwise.
	 */
	public SendInfoBean toSendInfoBean() {
		SendInfoBean contact = new SendInfoBean();
		contact.setContactName(fullname);

		StringBuilder sb = new StringBuilder();
		if (TextUtils.equals(phoneType, "P")) {
			if (!TextUtils.isEmpty(qh)) {
				sb.append(qh.trim()).append("-");
			}
			sb.append(phone.trim());
		} else {
			sb.append(mobile.trim());
		}
		contact.setContactTel(sb.toString());
		contact.setAddress(address);
		// An empty or null country code falls back to "HK" and the name to 香港; the other region
		// fields pass through unchanged, even when null.
		contact.setCountryCode(TextUtils.isEmpty(countryCode)?"HK":countryCode);
		contact.setCountryName(TextUtils.isEmpty(countryName)?"香港":countryName);
		contact.setProvinceCode(provinceId);
		contact.setProvinceName(provinceName);
		contact.setCityCode(cityId);
		contact.setCityName(cityName);
		contact.setDistrictCode(countyId);
		contact.setDistrictName(countyName);
		return contact;
	}

	/**
	 * Copies only the country, province, city and county ids and names, with no defaults, unlike
	 * toSendInfoBean.
	 */
	public RegionBean toRegionBean() {
		RegionBean contact = new RegionBean();
		contact.setCountry_id(countryCode);
		contact.setCountry_name(countryName);
		contact.setProvince_id(provinceId);
		contact.setProvince_name(provinceName);
		contact.setCity_id(cityId);
		contact.setCity_name(cityName);
		contact.setCounty_id(countyId);
		contact.setCounty_name(countyName);
		return contact;
	}

	/**
	 * Writes all 29 fields as strings in a fixed order. AddressInfoCreator must read them in
	 * exactly this order, so adding or moving a field means changing both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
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

	/**
	 * Parcelable looks up this static field by name when rebuilding instances.
	 */
	public static final Parcelable.Creator<AddressInfo> CREATOR = new AddressInfoCreator();

	/**
	 * Default addresses sort first, and two defaults compare equal. Other addresses sort by
	 * modifiedTm descending, as a plain string comparison: if this one's value is lexically
	 * greater it sorts earlier. modifiedTm must not be null when neither address is default.
	 */
	@Override
	public int compareTo(AddressInfo another) {
		if (this.isDefault()) {
			return another.isDefault() ? 0 : -1;
		} else if (another.isDefault()) {
			return 1;
		} else {
			return another.getModifiedTm().compareTo(getModifiedTm());
		}
	}
}
