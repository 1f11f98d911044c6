/*
 * Maps a login reply. The top-level object builds a Response, and Gson reads the nested "result"
 * object into Result's user id, true name, phone and email. parse(String) returns that Result and
 * stores both for the getters. A JSONException is printed and leaves result at its earlier value.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 用户登录的解析器
 */
public class LoginParser implements DefaultJSONData {

	private Response response;// 接口通信信息。

	private Result result;// 接口返回的业务信息。

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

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

	public class Result {
		@SerializedName("userid")
		private String userId;
		@SerializedName("true_name")
		private String trueName;
		/**
		 * phone and email have no annotation, so Gson matches keys of exactly these names.
		 */
		private String phone;
		private String email;

		public String getUserId() {
			return userId;
		}

		public String getTrueName() {
			return trueName;
		}

		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
		}

	}
}
