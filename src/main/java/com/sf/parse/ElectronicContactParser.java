/*
 * Parses a reply into a Response built from the top-level object and a Result whose single
 * "contract" string Gson reads from the nested "result" object. Call parse(String) before the
 * getters. Each call replaces both values, except that a JSONException leaves result as it was and
 * is only printed.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicContactParser implements DefaultJSONData {

	private Response response;

	private Result result;

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject resultJson = new JSONObject(jsonData);
			response = new Response(resultJson);// 获取接口信息
			Gson g = new Gson();
			result = g.fromJson(resultJson.getJSONObject("result").toString(), Result.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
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
		@SerializedName("contract")
		private String contract;

		public String getContract() {
			return contract;
		}

		public void setContract(String contract) {
			this.contract = contract;
		}

	}
}
