// Stand-in for the AMap search SDK, which is not served: the address GeocodeSearch built for a point.
package com.amap.api.services.geocoder;

/** Parts that are not known read as empty text, never null. */
public class RegeocodeAddress {

	private String formatAddress = "";
	private String countryCode = "";
	private String province = "";
	private String city = "";
	private String cityCode = "";
	private String district = "";
	private String adCode = "";
	private String township = "";
	private StreetNumber streetNumber;

	public String getFormatAddress() {
		return formatAddress;
	}

	public void setFormatAddress(String formatAddress) {
		// A null set here reads back as empty text; the AMap SDK keeps null as given.
		this.formatAddress = formatAddress == null ? "" : formatAddress;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode == null ? "" : countryCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province == null ? "" : province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode == null ? "" : cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district == null ? "" : district;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode == null ? "" : adCode;
	}

	public String getTownship() {
		return township;
	}

	public void setTownship(String township) {
		this.township = township == null ? "" : township;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(StreetNumber streetNumber) {
		this.streetNumber = streetNumber;
	}
}
