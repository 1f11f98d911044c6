/*
 * Joins one county with its city and province, each as an id and a name, so a single object
 * carries a full province, city and county choice; the ids match the fields of the same names in
 * City and County.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A county of a city with its province and city, from the address library.
 */
public class DeliveryE implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids and names are stored separately, and nothing here checks that a name belongs to its id.
	 */
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String county_id;
	private String county_name;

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
}
