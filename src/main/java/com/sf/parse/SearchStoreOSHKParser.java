package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hong Kong stores found by api/hk/storeinfo: "success" ("1" on success, as the other hk calls)
 * and "message", and under "result" the list "stores" of StoreInfo.
 */
public class SearchStoreOSHKParser implements DefaultJSONData {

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
		try {
			JSONObject json = new JSONObject(data);
			response = new Response(json);
			JSONObject res = json.optJSONObject("result");
			if (res != null) {
				result = new Gson().fromJson(res.toString(), Result.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public static class Result {

		@SerializedName("stores")
		private ArrayList<StoreInfo> storeList;

		/**
		 * The stores of the requested page; null when the reply names none.
		 */
		public ArrayList<StoreInfo> getStoreList() {
			return storeList;
		}
	}

	/**
	 * A store: id, name, address, kind ("store_type"; 2 marks a store where the bill can be paid) and position as
	 * decimal-degree text ("lat", "lng").
	 */
	public static class StoreInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String name;
		private String address;
		@SerializedName("store_type")
		private int storeType;
		private String lat;
		private String lng;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public int getStoreType() {
			return storeType;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
