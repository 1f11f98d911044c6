/*
 * Parses a JSON reply into a Response, which parse(String) returns and getResponse also exposes.
 * Gson maps the "result" object into Result using the order_id, order_status, create_time and
 * status_message keys, while parse itself hands back the Response.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreListParser implements DefaultJSONData {

	private Response response;

	public Response getResponse() {
		return response;
	}

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject data = new JSONObject(jsonData);
			response = new Response(data);
			Gson g = new Gson();
			g.fromJson(data.getJSONObject("result").toString(), Result.class);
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
