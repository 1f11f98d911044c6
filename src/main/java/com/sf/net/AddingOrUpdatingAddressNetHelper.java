/*
 * Saves one address-book entry. The caller fills the fields with the setters, and initParameter
 * turns them into a form for addOrUpdateAddress.action on the API host.
 * AddingOrUpdatingAddressParser reads the JSON answer, and requestSuccess picks the callback. The
 * addressId field decides both the address_id that is sent and which callback runs, so it must be
 * set, or left unset, before the request goes out.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.AddingOrUpdatingPeopleActivity;
import com.sf.parse.AddingOrUpdatingAddressParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Saves one sender (type "0") or receiver (type "1") of the user's address book on the server: a
 * new one when no address id is set, else the one with that id. Answers go to
 * AddingOrUpdatingPeopleActivity.onAddSuccess or onUpdateSuccess.
 */
public class AddingOrUpdatingAddressNetHelper extends ConnectNetHelper {

	/**
	 * Each field is sent as it was set; a field never set goes into the form as a null value.
	 */
	private String userId;
	private String type;
	private String addressId;
	private String name;
	private String phone;
	private String region;
	private String address;
	private String zipCode;
	private String province_name;
	private String city_name;

	public AddingOrUpdatingAddressNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// region is the People's region JSON (country_id, province_id, city_id, county_id and names); an empty address_id asks for a new entry.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("userid", userId);
		parameter.put("type", type);
		// A null id is sent as an empty string, so null and "" both ask for a new entry.
		parameter.put("address_id", addressId != null ? addressId : "");
		parameter.put("name", name);
		parameter.put("phone", phone);
		parameter.put("region", region);
		parameter.put("address", address);
		parameter.put("zip_code", zipCode);
		parameter.put("province_name", province_name);
		parameter.put("city_name", city_name);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new AddingOrUpdatingAddressParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "addOrUpdateAddress.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		// Answers for any other activity are dropped; the cast below assumes obj is the parser
		// made by initParser.
		if (activity instanceof AddingOrUpdatingPeopleActivity) {
			AddingOrUpdatingPeopleActivity screen = (AddingOrUpdatingPeopleActivity) activity;
			// This is the same test as address_id above: null or "" leads to onAddSuccess, while
			// an id such as "42" leads to onUpdateSuccess.
			if (addressId == null || addressId.length() == 0) {
				screen.onAddSuccess((AddingOrUpdatingAddressParser) obj);
			} else {
				screen.onUpdateSuccess((AddingOrUpdatingAddressParser) obj);
			}
		}
	}
}
