/*
 * A county keyed by county_id and tied to its City through city_id; plain String fields with
 * getters and setters, Serializable so it can go into an Intent or Bundle.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A county row of the address library.
 */
public class County implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city_id;
	private String county_id;
	private String county_name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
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
