/*
 * Keeps the province and city names and region ids for an address page. When a FillOrderPageBean
 * is attached, each setter writes the same value straight into that bean's public fields.
 * fromRegion copies all six values from a Region at once. Attach the bean before setting values,
 * since earlier values are not copied later.
 */
package com.sf.bean;

public class AddressPageConstent {
	private String province_name;
	private String city_name;
	
	private FillOrderPageBean orderBean;
	
	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		// Writes both provinceName and province, so either field on the page bean reads the same
		// name.
		if (orderBean != null) {
			orderBean.provinceName = province_name;
			orderBean.province = province_name;
		}
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		// Writes both city and cityName on the page bean.
		if (orderBean != null) {
			orderBean.city = city_name;
			orderBean.cityName = city_name;
		}
		this.city_name = city_name;
	}

	public FillOrderPageBean getOrderBean() {
		return orderBean;
	}

	public void setOrderBean(FillOrderPageBean orderBean) {
		this.orderBean = orderBean;
	}

	private String countryId;
	private String provinceId;
	private String cityId;
	private String countyId;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		if (orderBean != null) {
			orderBean.countryId = countryId;
		}
		this.countryId = countryId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		if (orderBean != null) {
			orderBean.provinceId = provinceId;
		}
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		if (orderBean != null) {
			orderBean.cityId = cityId;
		}
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		if (orderBean != null) {
			orderBean.countyId = countyId;
		}
		this.countyId = countyId;
	}

	/**
	 * Ids are copied before names, and the given object is the one returned.
	 */
	public static AddressPageConstent fromRegion(AddressPageConstent a, Region r) {
		a.setCountryId(r.getCountryId());
		a.setProvinceId(r.getProvinceId());
		a.setCityId(r.getCityId());
		a.setCountyId(r.getCountyId());
		a.setProvince_name(r.getProvince());
		a.setCity_name(r.getCity());
		return a;
	}

}
