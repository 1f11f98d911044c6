/*
 * A city keyed by city_id and tied to its province through province_id; County rows point back at
 * it through their own city_id.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A city row of the address library.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province_id;
	private String city_id;
	private String city_name;

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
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
}
