/*
 * Reads a flat JSON reply into three public strings. status is read in both branches, while
 * orderNo and waybillType are read only when status equals "success". Any missing key or bad JSON
 * prints the error and sets all three to null. response is never assigned in this class, so
 * parse(String) and getResponse return null.
 */
package com.sf.parse;

import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 运单有效时，接口的解析器
 */
public class FillOrderToolParser implements DefaultJSONData {

	private Response response;// 接口通信信息。

	public String status, orderNo, waybillType;

	public Response getResponse() {
		return response;
	}

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject resultJson = new JSONObject(jsonData);
			if ("success".equals(resultJson.getString("status").toString())) {
				status = resultJson.getString("status").toString();
				orderNo = resultJson.getString("orderNo").toString();
				waybillType = resultJson.getString("waybillType").toString();
			} else {
				// On any status other than "success", orderNo and waybillType keep whatever an
				// earlier call stored.
				status = resultJson.getString("status").toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = null;
			orderNo = null;
			waybillType = null;
		}
		return response;
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
