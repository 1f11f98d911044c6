/*
 * Parses a JSON reply into a Response for the whole object and a Result holding two lists of text
 * entries, read from "service_area" and "notservice_area" inside "result". parse(String) fills
 * both fields for the getters. On a JSONException it prints the trace and returns whatever result
 * held before, which is null for a fresh parser.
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

public class ServiceRangeByTextParser implements DefaultJSONData {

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

		@SerializedName("service_area")
		private List<Area> serviceArea;

		@SerializedName("notservice_area")
		private List<Area> notServiceArea;

		public List<Area> getServiceArea() {
			return serviceArea;
		}

		public List<Area> getNotServiceArea() {
			return notServiceArea;
		}

		/**
		 * Each entry carries one string, taken from the JSON key "info".
		 */
		public class Area {
			private String info;

			public String getInfo() {
				return info;
			}

		}
	}

}
