/*
 * Reads a JSON reply whose "result" object describes a position check: a latitude and longitude
 * pair, an is_at_range flag and a list of nearby stores. parse(String) builds a Response from the
 * whole object, has Gson map "result" into Result, and keeps both for getResponse and getResult,
 * which return null before the first parse.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRangeByGPSParser implements DefaultJSONData {

	private Response response;

	private Result result;

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String jsonData) {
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

	public class Result {

		private List<Store> stores;

		private String longitude;

		@SerializedName("is_at_range")
		private String isAtRange;

		private String latitude;

		/**
		 * Returns true only for the exact string "1". "0", "true", an empty value or a missing key
		 * (null) all give false, and getIsAtRange exposes the raw text.
		 */
		public boolean isAtRange() {
			return "1".equals(isAtRange);
		}

		public String getIsAtRange() {
			return isAtRange;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public List<Store> getStores() {
			return stores;
		}

		/**
		 * Fields without SerializedName, such as phone, distance and storeType, are matched to
		 * JSON keys of the same spelling, and absent keys leave them null.
		 */
		public class Store {

			private String longitude;

			private String latitude;

			@SerializedName("store_name")
			private String storeName;

			@SerializedName("store_address")
			private String storeAddress;

			private String distance;

			private String phone;

			private String storeType;

			public String getLongitude() {
				return longitude;
			}

			public String getLatitude() {
				return latitude;
			}

			public String getStoreName() {
				return storeName;
			}

			public String getStoreAddress() {
				return storeAddress;
			}

			public String getDistance() {
				return distance;
			}

			public String getPhone() {
				return phone;
			}

			public String getStoreType() {
				return storeType;
			}

			public void setStoreType(String storeType) {
				this.storeType = storeType;
			}

		}

	}

}
