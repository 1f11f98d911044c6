/*
 * Turns the server's reply text into a Response for "success"/"message" and a Result for the
 * contact, using org.json to split the reply and Gson to fill Result. parse(String) stores both in
 * fields, and the getters read whatever the last call left there. The same parser can be reused,
 * so a later reply without a contact keeps the earlier Result. Result is Serializable and has
 * setters, so it can also be built by hand and passed between screens.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's default sender: "success", "message", and under "result" the contact with
 * "address_id", "name", "phone", "company_name", "country_id", "province_id", "province_name",
 * "city_id", "city_name", "county_id", "address" and "zip_code". AddressBookResolver builds the
 * same Result from the local address book.
 */
public class ObtainSenderInfoParser implements DefaultJSONData {

	private Response response;

	private Result result;

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String data) {
		// Both catches print and swallow the error. If Gson fails after the Response is built,
		// response is new but result still holds the previous call's value.
		try {
			JSONObject json = new JSONObject(data);
			response = new Response(json);
			// optJSONObject gives null when "result" is absent or is not an object, for example an
			// array or a string; result is then left untouched, which is null on a first parse.
			JSONObject res = json.optJSONObject("result");
			if (res != null) {
				// Keys missing from the object leave their fields null. The snake_case keys
				// without @SerializedName, such as company_name, match fields of the same name.
				result = new Gson().fromJson(res.toString(), Result.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is the same object getResult() returns afterwards, possibly one from an earlier
		// reply.
		return result;
	}

	@Override
	public Object parse(File file) {
		// Files are never read; callers get null.
		return null;
	}

	public static class Result implements Serializable {

		/**
		 * Fixed so a serialized Result stays readable across builds as long as the fields remain
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;

		@SerializedName("address_id")
		private String addressId;
		private String name;
		private String phone;
		private String company_name;
		@SerializedName("country_id")
		private String countryId;
		@SerializedName("province_id")
		private String provinceId;
		private String province_name;
		@SerializedName("city_id")
		private String cityId;
		private String city_name;
		@SerializedName("county_id")
		private String countyId;
		private String address;
		@SerializedName("zip_code")
		private String zipCode;

		public String getAddressId() {
			return addressId;
		}

		public void setAddressId(String addressId) {
			this.addressId = addressId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public String getCountryId() {
			return countryId;
		}

		public void setCountryId(String countryId) {
			this.countryId = countryId;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public String getProvince_name() {
			return province_name;
		}

		public void setProvince_name(String province_name) {
			this.province_name = province_name;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getCountyId() {
			return countyId;
		}

		public void setCountyId(String countyId) {
			this.countyId = countyId;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getZipCode() {
			return zipCode;
		}

		public void setZipCode(String zipCode) {
			this.zipCode = zipCode;
		}
	}
}
