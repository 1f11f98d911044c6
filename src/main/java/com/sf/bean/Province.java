/*
 * Plain holder of one province row; country_id ties it to its country, and every id is text, so
 * matching province_id against other records is a string comparison.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A province row of the address library.
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private String country_id;
	private String province_id;
	private String province_name;

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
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
}
