/*
 * Parses an evaluation reply. The top level builds a Response, and Gson maps "result" onto Result,
 * which has no fields, so getResponse holds the only data. Each parse(String) call replaces both,
 * and after a JSONException the error is printed and the earlier result is returned.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluatePostmanParser implements DefaultJSONData {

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
	}

}
