/*
 * Serializable order-form address whose public fields are written directly, as
 * AddressPageConstent's setters do. isForeign defaults to false.
 */
package com.sf.bean;

import java.io.Serializable;

public class FillOrderPageBean implements Serializable  {
	private static final long serialVersionUID = 1L;
	public String name,phone,addressId,address,provinceId,province,provinceName,zipCode;
	public String cityId,city,cityName,countyId,county,country,countryId;
	public boolean isForeign;
}
