package com.sf.bean;

import java.io.Serializable;

/**
 * A region picked for a query (country, province, city, county ids and the province and city names); kept as JSON in the freight and service-range history.
 */
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countryId;
	private String provinceId;
	private String cityId;
	private String countyId;
	private String province;
	private String city;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * A new Region holding the ids and the province and city names of the constent.
	 */
	public static Region fromAddressConstent(AddressConstent a) {
		Region r = new Region();
		r.setCountryId(a.getCountryId());
		r.setProvinceId(a.getProvinceId());
		r.setCityId(a.getCityId());
		r.setCountyId(a.getCountyId());
		r.setProvince(a.getProvince_name());
		r.setCity(a.getCity_name());
		return r;
	}
}
