/*
 * UCMP saved-address model that carries account and address ids, the region hierarchy from country
 * to county, contact details and group membership. Its conversions work as follows: toRegionBean
 * copies just the region hierarchy, and toSendInfoBean builds the sender form, choosing one
 * contact number and defaulting the country. phoneType and isDefault are derived lazily from other
 * fields, by getPhoneType and isDefault. writeToParcel writes nineteen strings in declaration
 * order, and CREATOR reads them back in that same order. phoneType and isDefault are not in the
 * parcel, so after a round trip they start empty or false and are derived again on first access.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.SendInfoBean;
import sf.syt.common.util.tools.CheckUtil;

/**
 * UCMP常用地址
 */
public class UcmpAddressInfo implements Parcelable {

	/**
	 * 账号ID
	 */
	public String memNo;
	/**
	 * 地址ID
	 */
	public String addressId;
	/**
	 * 客户考虑的地址
	 */
	public String address;
	/**
	 * S=默认地址
	 */
	public String addressType;
	/**
	 * 邮政编码
	 */
	public String postCode;
	/**
	 * 地址编码
	 */
	public String regionCode;
	/**
	 * 国家代码
	 */
	public String countryCode;
	/**
	 * 国家名称
	 */
	public String countryName;
	/**
	 * 省份code
	 */
	public String provinceId;
	/**
	 * 省份名称
	 */
	public String provinceName;
	/**
	 * 市级别code
	 */
	public String cityId;
	/**
	 * 市级别名称
	 */
	public String cityName;
	/**
	 * 区县级别code
	 */
	public String countyId;
	/**
	 * 区县级别名称
	 */
	public String countyName;
	/**
	 * 收方名称 或联系人
	 */
	public String contractName;
	/**
	 * 收方电话
	 */
	public String phone;
	/**
	 * 收方手机
	 */
	public String mobile;
	/**
	 * 群组ID
	 */
	public String groupId;
	/**
	 * 群组名称
	 */
	public String groupName;

	/**
	 * Cache filled by getPhoneType; not parceled, so an unparceled copy recomputes it.
	 */
	private String phoneType;

	/**
	 * Not parceled; isDefault() sets it to true whenever addressType is "S".
	 */
	private boolean isDefault;

	@Override
	public int describeContents() {
		// Zero: only strings are flattened, with no file descriptors.
		return 0;
	}

	public String getAddress() {
		return this.address;
	}

	public String getAddressId() {
		return this.addressId;
	}

	public String getAddressType() {
		return this.addressType;
	}

	public String getCityId() {
		return this.cityId;
	}

	public String getCityName() {
		return this.cityName;
	}

	public String getContractName() {
		return this.contractName;
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	public String getCountryName() {
		return this.countryName;
	}

	public String getCountyId() {
		return this.countyId;
	}

	public String getCountyName() {
		return this.countyName;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public String getMemNo() {
		return this.memNo;
	}

	public String getMobile() {
		return this.mobile;
	}

	public String getPhone() {
		return this.phone;
	}

	/**
	 * 获取联系电话类型<br>
	 * M=移动电话;P=固定电话
	 */
	public String getPhoneType() {
		// Derives the type only when nothing is cached. Once set, the value sticks, and later
		// changes to mobile or phone do not alter it unless setPhoneType clears it first.
		if (TextUtils.isEmpty(phoneType)) {
			// Mobile wins whenever CheckUtil.isMobile accepts it. Example: mobile null and phone
			// non-empty gives "P". Both empty leaves phoneType as it was, so the result is null or
			// empty.
			if (!TextUtils.isEmpty(mobile) && CheckUtil.isMobile(mobile)) {
				phoneType = "M";
			} else if (!TextUtils.isEmpty(phone)) {
				phoneType = "P";
			}
		}
		return this.phoneType;
	}

	public String getPostCode() {
		return this.postCode;
	}

	public String getProvinceId() {
		return this.provinceId;
	}

	public String getProvinceName() {
		return this.provinceName;
	}

	public String getRegionCode() {
		return this.regionCode;
	}

	public boolean isDefault() {
		// Only ever switches the flag on. With addressType "S", a call to setDefault(false)
		// followed by isDefault() still returns true, because this line sets it back.
		if ("S".equals(this.addressType)) {
			this.isDefault = true;
		}
		return this.isDefault;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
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

	public void setContractName(String contractName) {
		this.contractName = contractName;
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

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	/**
	 * 转成RegionBean
	 */
	public RegionBean toRegionBean() {
		// Carries only the country-to-county codes and names; address, contact, group and postal
		// data are left out.
		RegionBean regionBean = new RegionBean();
		regionBean.setCountry_id(this.countryCode);
		regionBean.setCountry_name(this.countryName);
		regionBean.setProvince_id(this.provinceId);
		regionBean.setProvince_name(this.provinceName);
		regionBean.setCity_id(this.cityId);
		regionBean.setCity_name(this.cityName);
		regionBean.setCounty_id(this.countyId);

		regionBean.setCounty_name(this.countyName);

		return regionBean;
	}

	/**
	 * Builds the sender form from this address. memNo, postCode, regionCode and phoneType are not
	 * carried over.
	 */
	public SendInfoBean toSendInfoBean() {
		SendInfoBean sendInfo = new SendInfoBean();
		sendInfo.setContactName(this.contractName);

		// Uses the trimmed mobile when CheckUtil.isMobile accepts it. Otherwise it falls back to
		// the trimmed phone, or null when phone is null, so a landline number ends up in the
		// single contact field.
		if (CheckUtil.isMobile(this.mobile)) {
			sendInfo.setContactTel(this.mobile.trim());
		} else {
			sendInfo.setContactTel(this.phone == null ? null : this.phone.trim());
		}

		sendInfo.setAddress(this.address);

		// Empty or null country code and name default to "CN" and "中国", so the sender form always
		// has a country even for addresses saved without one.
		sendInfo.setCountryCode(TextUtils.isEmpty(this.countryCode) ? "CN"
				: this.countryCode);
		sendInfo.setCountryName(TextUtils.isEmpty(this.countryName) ? "中国"
				: this.countryName);

		sendInfo.setProvinceCode(this.provinceId);
		sendInfo.setProvinceName(this.provinceName);

		sendInfo.setCityCode(this.cityId);
		sendInfo.setCityName(this.cityName);

		sendInfo.setDistrictCode(this.countyId);
		sendInfo.setDistrictName(this.countyName);

		sendInfo.setGroupId(this.groupId);
		sendInfo.setGroupName(this.groupName);

		sendInfo.setAddressType(this.addressType);
		sendInfo.setAddressId(this.addressId);
		return sendInfo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nineteen strings in declaration order, from memNo to groupName. The derived phoneType
		// and isDefault are deliberately absent from this list.
		dest.writeString(this.memNo);
		dest.writeString(this.addressId);
		dest.writeString(this.address);
		dest.writeString(this.addressType);
		dest.writeString(this.postCode);
		dest.writeString(this.regionCode);
		dest.writeString(this.countryCode);
		dest.writeString(this.countryName);
		dest.writeString(this.provinceId);
		dest.writeString(this.provinceName);
		dest.writeString(this.cityId);
		dest.writeString(this.cityName);
		dest.writeString(this.countyId);
		dest.writeString(this.countyName);
		dest.writeString(this.contractName);
		dest.writeString(this.phone);
		dest.writeString(this.mobile);
		dest.writeString(this.groupId);
		dest.writeString(this.groupName);
	}

	public static final Parcelable.Creator<UcmpAddressInfo> CREATOR = new Parcelable.Creator<UcmpAddressInfo>() {
		@Override
		public UcmpAddressInfo createFromParcel(Parcel source) {
			UcmpAddressInfo ucmpAddressInfo = new UcmpAddressInfo();
			// Reads mirror the write order exactly; a mismatch would shift every later value, for
			// example putting phone into contractName.
			ucmpAddressInfo.memNo = source.readString();
			ucmpAddressInfo.addressId = source.readString();
			ucmpAddressInfo.address = source.readString();
			ucmpAddressInfo.addressType = source.readString();
			ucmpAddressInfo.postCode = source.readString();
			ucmpAddressInfo.regionCode = source.readString();
			ucmpAddressInfo.countryCode = source.readString();
			ucmpAddressInfo.countryName = source.readString();
			ucmpAddressInfo.provinceId = source.readString();
			ucmpAddressInfo.provinceName = source.readString();
			ucmpAddressInfo.cityId = source.readString();
			ucmpAddressInfo.cityName = source.readString();
			ucmpAddressInfo.countyId = source.readString();
			ucmpAddressInfo.countyName = source.readString();
			ucmpAddressInfo.contractName = source.readString();
			ucmpAddressInfo.phone = source.readString();
			ucmpAddressInfo.mobile = source.readString();
			ucmpAddressInfo.groupId = source.readString();
			ucmpAddressInfo.groupName = source.readString();
			return ucmpAddressInfo;
		}

		@Override
		public UcmpAddressInfo[] newArray(int size) {
			return null;
		}
	};

}
