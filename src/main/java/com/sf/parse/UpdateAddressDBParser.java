/*
 * Parses a batch of region records from the "regions" array inside "result". Each record gives ids
 * and names at country, province, city and county level, plus a cmd_type. parse(String) builds a
 * Response from the whole reply, maps "result" into Result with Gson, stores both and returns the
 * Result, and getResponse and getResult read them back later.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressDBParser implements DefaultJSONData {

	private Response response;

	private Result result;

	@Override
	public Object parse(String jsonData) {

		// Logs the raw reply under the "@devtag" tag before any parsing, including replies that
		// later fail.
		Log.e("@devtag", jsonData);
		try {
			JSONObject data = new JSONObject(jsonData);
			response = new Response(data);
			Gson g = new Gson();
			result = g.fromJson(data.getJSONObject("result").toString(),
					Result.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}

	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	public class Result {

		private List<Region> regions;

		/**
		 * Returns the list read from the "regions" key: null if the key is absent, and empty if
		 * the array is empty.
		 */
		public List<Region> getAddressDBList() {
			return regions;
		}

		public class Region {

			/**
			 * cmd_type is kept as raw text and not interpreted here. The other annotated fields
			 * map snake_case keys, such as county_name, which lands in county_Name.
			 */
			@SerializedName("cmd_type")
			private String cmdType;

			@SerializedName("city_id")
			private String cityId;

			@SerializedName("province_name")
			private String provinceName;

			@SerializedName("county_name")
			private String county_Name;

			@SerializedName("country_id")
			private String countryId;

			@SerializedName("province_id")
			private String provinceId;

			@SerializedName("city_name")
			private String cityName;

			@SerializedName("country_name")
			private String countryName;

			@SerializedName("county_id")
			private String countyId;

			public String getCmdType() {
				return cmdType;
			}

			public String getCountryId() {
				return countryId;
			}

			public String getCountryName() {
				return countryName;
			}

			public String getProvinceId() {
				return provinceId;
			}

			public String getProvinceName() {
				return provinceName;
			}

			public String getCityId() {
				return cityId;
			}

			public String getCityName() {
				return cityName;
			}

			public String getCountyId() {
				return countyId;
			}

			public String getCounty_Name() {
				return county_Name;
			}

		}

	}

}
