/*
 * Serializable sender or recipient configuration made of region codes, names, an address and one
 * contact. toUcmpAddressInfo maps it into the UCMP address model.
 */
package sf.syt.cn.model.bean;

import java.io.Serializable;

/**
 * @desc 寄件人&记件人配置
 */
public class SendInfoResponseBean implements Serializable {

	private static final long serialVersionUID = -4833596923544121797L;

	public String countryCode;
	public String countryName;
	public String provinceCode;
	public String provinceName;
	public String cityName;
	public String cityCode;
	public String districtName;
	public String districtCode;
	public String address;
	public String contactName;
	public String contactTel;

	/**
	 * 转成UcmpAddressInfo
	 */
	public UcmpAddressInfo toUcmpAddressInfo() {
		UcmpAddressInfo info = new UcmpAddressInfo();
		info.countryCode = this.countryCode;
		info.countryName = this.countryName;

		info.provinceId = this.provinceCode;
		info.provinceName = this.provinceName;

		info.cityId = this.cityCode;
		info.cityName = this.cityName;

		info.countyId = this.districtCode;
		info.countyName = this.districtName;

		info.address = this.address;
		info.contractName = this.contactName;
		// contactTel goes into phone, never mobile. With mobile left null,
		// UcmpAddressInfo.getPhoneType later reports "P" for any non-empty number.
		info.phone = this.contactTel;
		return info;
	}
}
