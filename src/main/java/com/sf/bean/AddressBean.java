/*
 * A plain holder of an address with only getters and setters; every field is a String that starts
 * null, and being Serializable it can go into an Intent or Bundle.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * An address found for a location (reverse geocoding): its region names and the street text.
 */
public class AddressBean implements Serializable {

	/**
	 * Kept fixed so that serialized copies still read back while the fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String country;
	private String province;
	private String city;
	private String county;
	private String addressStr;
	private String addresses;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddressStr() {
		return addressStr;
	}

	public void setAddressStr(String addressStr) {
		this.addressStr = addressStr;
	}

	public String getAddresses() {
		return addresses;
	}

	public void setAddresses(String addresses) {
		this.addresses = addresses;
	}
}
