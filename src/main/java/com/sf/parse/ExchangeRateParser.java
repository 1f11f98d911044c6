/*
 * Reads an exchange-rate reply. The top level builds a Response, and Gson maps the nested "result"
 * object onto Result's total. parse(String) must run before the getters return anything but null,
 * and a JSONException leaves result at its earlier value.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 汇率的解析器
 */
public class ExchangeRateParser implements DefaultJSONData {

	private Response response;// 接口通信信息。

	private Result result;// 接口返回的业务信息。

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject resultJson = new JSONObject(jsonData);
			response = new Response(resultJson); // 获取接口信息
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
		private String total;

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

	}

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}
}
