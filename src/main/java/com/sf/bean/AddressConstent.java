/*
 * Holds the province and city names and the four region ids chosen for an address. When a
 * FillOrderBean is attached, each setter also copies its value into that bean, keeping the order
 * form in step. fromRegion fills all six values from a Region in one call. setOrderBean must come
 * first, because values set before a bean is attached are never replayed into it.
 */
package com.sf.bean;

import java.io.Serializable;

public class AddressConstent implements Serializable
{
	private String province_name;
	private String city_name;
	
	private FillOrderBean orderBean;
	public String getProvince_name()
	{
		return province_name;
	}
	public void setProvince_name(String province_name)
	{
		// The one province name goes into both the bean's name field and its plain province field.
		if(orderBean!=null){
			orderBean.setProvinceName(province_name);
			orderBean.setProvince(province_name);
		}
		this.province_name = province_name;
	}
	public String getCity_name()
	{
		return city_name;
	}
	public void setCity_name(String city_name)
	{
		// Like the province, the city name fills both city fields of the bean.
		if(orderBean!=null){
			orderBean.setCity(city_name);
			orderBean.setCityName(city_name);
		}
		this.city_name = city_name;
	}
	
	
	public FillOrderBean getOrderBean() {
		return orderBean;
	}
	public void setOrderBean(FillOrderBean orderBean) {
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
		if(orderBean!=null){
			orderBean.setCountryId(countryId);
		}
		this.countryId = countryId;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		if(orderBean!=null){
			orderBean.setProvinceId(provinceId);
		}
		this.provinceId = provinceId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		if(orderBean!=null){
			orderBean.setCityId(cityId);
		}
		this.cityId = cityId;
	}
	public String getCountyId() {
		return countyId;
	}
	public void setCountyId(String countyId) {
		if(orderBean!=null){
			orderBean.setCountyId(countyId);
		}
		this.countyId = countyId;
	}
	/**
	 * Changes and returns the instance passed in rather than building a new one. Ids are set
	 * before names, and both a and r must be non-null.
	 */
	public static AddressConstent fromRegion(AddressConstent a,Region r){
		a.setCountryId(r.getCountryId());
		a.setProvinceId(r.getProvinceId());
		a.setCityId(r.getCityId());
		a.setCountyId(r.getCountyId());
		a.setProvince_name(r.getProvince());
		a.setCity_name(r.getCity());
		return a;
	}

}
