/*
 * Holds a saved address as strings and can move between components as a Parcelable. It sorts so
 * that default addresses come first, followed by the rest by modification time, newest first. The
 * default flag is stored as "1" or "0" and read back through isDefault. It converts to a
 * RegionBean holding only the region names and ids, or to a SendInfoBean for sender or receiver
 * data. Fields are package-private so that CREATOR can fill them directly.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.SendInfoBean;

public class AddressInfo implements Parcelable, Comparable<AddressInfo> {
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
    String isDelete;
    /**
     * Kept as the raw string; only "1" counts as default. Any other value, including null, reads
     * as not default.
     */
    String isDefault;

    /**
     * Private so that outside code uses the boolean isDefault/setDefault pair instead of the raw
     * string.
     */
    private String getIsDefault() {
        return isDefault;
    }

    /**
     * If this address is default it sorts first without looking at the other one. If only the
     * other one is default, it sorts first. Otherwise the modifiedTm strings are compared in
     * reverse, so the larger string comes first: "20" sorts before "19". Both modifiedTm values
     * must be non-null on this path, and the order is only chronological if the strings share a
     * fixed-width format.
     */
    @Override
    public int compareTo(AddressInfo another) {
        if (isDefault()) {
            return -1;
        } else if (another.isDefault()) {
            return 1;
        } else {
            return another.getModifiedTm().compareTo(getModifiedTm());
        }
    }


    private void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMemNo() {
        return memNo;
    }

    public void setMemNo(String memNo) {
        this.memNo = memNo;
    }

    public String getMobilCode() {
        return mobilCode;
    }

    public void setMobilCode(String mobilCode) {
        this.mobilCode = mobilCode;
    }

    /**
     * Returns true only for the exact string "1".
     */
    public boolean isDefault() {
        return "1".equals(getIsDefault());
    }

    /**
     * Maps true to "1" and false to "0", the only values isDefault tells apart.
     */
    public void setDefault(boolean isDefault) {
        setIsDefault(isDefault ? "1" : "0");
    }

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

    public void setExtnumber(String extnumber) {
        this.extnumber = extnumber;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setLastUseTime(String lastUseTime) {
        this.lastUseTime = lastUseTime;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the 29 strings in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field in one of the two methods without the other shifts every later value into
     * the wrong field.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel parcel) {
            AddressInfo bean = new AddressInfo();

            bean.memNo = parcel.readString();
            bean.userAddressId = parcel.readString();
            bean.addressType = parcel.readString();
            bean.fullname = parcel.readString();
            bean.createTm = parcel.readString();
            bean.modifiedTm = parcel.readString();
            bean.lastUseTime = parcel.readString();
            bean.countryName = parcel.readString();
            bean.provinceName = parcel.readString();
            bean.cityName = parcel.readString();
            bean.countyName = parcel.readString();
            bean.countryCode = parcel.readString();
            bean.provinceId = parcel.readString();
            bean.cityId = parcel.readString();
            bean.countyId = parcel.readString();
            bean.regionCode = parcel.readString();
            bean.phone = parcel.readString();
            bean.mobile = parcel.readString();
            bean.mobilCode = parcel.readString();
            bean.userCardNo = parcel.readString();
            bean.userTaxNo = parcel.readString();
            bean.extnumber = parcel.readString();
            bean.qh = parcel.readString();
            bean.postCode = parcel.readString();
            bean.company = parcel.readString();
            bean.address = parcel.readString();
            bean.phoneType = parcel.readString();
            bean.isDelete = parcel.readString();
            bean.isDefault = parcel.readString();

            return bean;
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Writes every field as a string, null included, in declaration order; createFromParcel
     * depends on this order.
     */
    @Override
    public void writeToParcel(Parcel out, int dest) {
        out.writeString(memNo);
        out.writeString(userAddressId);
        out.writeString(addressType);
        out.writeString(fullname);
        out.writeString(createTm);
        out.writeString(modifiedTm);
        out.writeString(lastUseTime);
        out.writeString(countryName);
        out.writeString(provinceName);
        out.writeString(cityName);
        out.writeString(countyName);
        out.writeString(countryCode);
        out.writeString(provinceId);
        out.writeString(cityId);
        out.writeString(countyId);
        out.writeString(regionCode);
        out.writeString(phone);
        out.writeString(mobile);
        out.writeString(mobilCode);
        out.writeString(userCardNo);
        out.writeString(userTaxNo);
        out.writeString(extnumber);
        out.writeString(qh);
        out.writeString(postCode);
        out.writeString(company);
        out.writeString(address);
        out.writeString(phoneType);
        out.writeString(isDelete);
        out.writeString(isDefault);
    }

    /**
     * Copies only the country, province, city and county codes and names. Contact, phone and
     * street data are left out.
     */
    public RegionBean toRegionBean() {
        final RegionBean regionBean = new RegionBean();
        regionBean.setCountry_id(countryCode);
        regionBean.setCountry_name(countryName);
        regionBean.setProvince_id(provinceId);
        regionBean.setProvince_name(provinceName);
        regionBean.setCity_id(cityId);
        regionBean.setCity_name(cityName);
        regionBean.setCounty_id(countyId);
        regionBean.setCounty_name(countyName);

        return regionBean;
    }

    /**
     * 获取收寄件人的信息要求的数据格式
     */
    public SendInfoBean toSendInfoBean() {
        final SendInfoBean sendInfo = new SendInfoBean();
        sendInfo.setContactName(fullname);

        //判断是手机号码还是固定电话
        StringBuilder contactTel = new StringBuilder();
        // A phoneType of "P" means a fixed line: the area code qh and the phone are joined with a
        // dash, so " 010" and "12345678 " become "010-12345678". With no qh, the phone alone is
        // used. Any other phoneType, including null, uses mobile. The chosen phone or mobile must
        // be non-null, because it is trimmed.
        if (TextUtils.equals(phoneType, "P")) {
            if (!TextUtils.isEmpty(qh)) {
                contactTel.append(qh.trim()).append("-");
            }
            contactTel.append(phone.trim());
        } else {
            contactTel.append(mobile.trim());
        }

        sendInfo.setContactTel(contactTel.toString());
        sendInfo.setAddress(address);
        // An empty or null countryCode becomes "CN", and an empty or null countryName becomes
        // "中国".
        sendInfo.setCountryCode(TextUtils.isEmpty(countryCode) ? "CN" : countryCode);
        sendInfo.setCountryName(TextUtils.isEmpty(countryName) ? "中国" : countryName);
        sendInfo.setProvinceCode(provinceId);
        sendInfo.setProvinceName(provinceName);
        sendInfo.setCityCode(cityId);
        sendInfo.setCityName(cityName);
        sendInfo.setDistrictCode(countyId);
        sendInfo.setDistrictName(countyName);
        sendInfo.setIsDefault(isDefault);

        return sendInfo;
    }


}
