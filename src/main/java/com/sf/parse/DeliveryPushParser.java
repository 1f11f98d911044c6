/*
 * Parses a delivery-push reply. The top-level object builds a Response, and Gson maps the nested
 * "result" object onto Result, which is a list of Delivery entries. Call parse(String) before
 * getResponse or getResult, which return null until then. Each call replaces both fields. A
 * Delivery can be copied into the home-page delivery types of HomeParser and HomeOSParser.
 * parse(File) returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.sf.bean.Router;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPushParser implements DefaultJSONData {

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
			// The "result" object is turned back into text so that Gson can map it. Keys reach
			// fields through @SerializedName, so "delivery_id" fills deliveryId.
			result = g.fromJson(resultJson.getJSONObject("result").toString(), Result.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, for example when "result" is missing or is not an
		// object. The result field then still holds what an earlier call stored, or null on a
		// first call.
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public static class Result {
		private List<Delivery> deliverys;

		public List<Delivery> getDeliverys() {
			return deliverys;
		}

		public static class Delivery {
			@SerializedName("delivery_id")
			private String deliveryId;
			@SerializedName("delivery_status")
			private String deliveryStatus;
			@SerializedName("status_message")
			private String statusMessage;
			@SerializedName("router")
			private Router router;

			public String getDeliveryId() {
				return deliveryId;
			}

			public String getDeliveryStatus() {
				return deliveryStatus;
			}

			public String getStatusMessage() {
				return statusMessage;
			}

			public Router getRouter() {
				return router;
			}

			/**
			 * 插入到首页
			 */
			public HomeParser.Result.Delivery toHomeDelivery() {
				// Copies only the id, status and message. Router has no counterpart here, and the
				// target's sign time and alias stay null.
				HomeParser.Result.Delivery newd = new HomeParser.Result.Delivery();
				newd.setDeliveryId(deliveryId);
				newd.setDeliveryStatus(deliveryStatus);
				newd.setStatusMessage(statusMessage);
				return newd;
			}

			/**
			 * 插入到首页(OS)
			 */
			public HomeOSParser.Result.Delivery toHomeOSDelivery() {
				// Same copy as toHomeDelivery, but into the OS home type; its sign time and alias
				// also stay null.
				HomeOSParser.Result.Delivery newd = new HomeOSParser.Result.Delivery();
				newd.setDeliveryId(deliveryId);
				newd.setDeliveryStatus(deliveryStatus);
				newd.setStatusMessage(statusMessage);
				return newd;
			}

		}

	}
}
