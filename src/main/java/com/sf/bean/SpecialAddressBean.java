package com.sf.bean;

import java.io.Serializable;

/**
 * A region picked on the address page or a region wheel: ids and names from country to county.
 */
public class SpecialAddressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String country_id;
	private String country_name;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String county_id;
	private String county_name;

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCounty_id() {
		return county_id;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public String getCounty_name() {
		return county_name;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	/**
	 * Copies the picked region of bean into constent (ids from country to county, province and
	 * city names), which passes them on to its attached order bean, and returns constent.
	 */
	public AddressConstent getAddressContent(SpecialAddressBean bean, AddressConstent constent) {
		if (bean == null || constent == null) {
			return constent;
		}
		constent.setCountryId(bean.getCountry_id());
		constent.setProvinceId(bean.getProvince_id());
		constent.setProvince_name(bean.getProvince_name());
		constent.setCityId(bean.getCity_id());
		constent.setCity_name(bean.getCity_name());
		constent.setCountyId(bean.getCounty_id());
		return constent;
	}
}
