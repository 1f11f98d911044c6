/*
 * Reads the reply for a manually entered waybill. The top-level object becomes a Response, which
 * parse(String) both stores for getResponse and returns. The nested "result" object is mapped by
 * Gson onto Result, an order with id, status, creation time and status message, but the mapped
 * object is not stored, so no getter reaches it.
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
 * @function 手工录入运单时，接口的解析器
 */
public class FillOrderParser implements DefaultJSONData {

	private Response response;// 接口通信信息。

	public Response getResponse() {
		return response;
	}

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject resultJson = new JSONObject(jsonData);
			response = new Response(resultJson);// 获取接口信息
			Gson g = new Gson();
			// A missing or non-object "result" throws JSONException here, which is printed; the
			// Response built just before is still returned.
			g.fromJson(resultJson.getJSONObject("result").toString(), Result.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public class Result {
		@SerializedName("order_id")
		private String orderId;
		@SerializedName("order_status")
		private String orderStatus;
		@SerializedName("create_time")
		private String createTime;
		@SerializedName("status_message")
		private String statusMessage;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getStatusMessage() {
			return statusMessage;
		}

		public void setStatusMessage(String statusMessage) {
			this.statusMessage = statusMessage;
		}

	}
}
