/*
 * Parses an order-submit reply: the top-level JSON becomes a Response, and Gson maps "result" onto
 * Result, whose "order" object gives the order id, status and remind message. parse returns that
 * Result, or null or the earlier value when a JSONException is caught. The getters read the latest
 * parse.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitParser implements DefaultJSONData{
	
	private Response response;
	private Result result;

	@Override
	public Object parse(String content) {

		try {

			JSONObject json = new JSONObject(content);
			
			response = new Response(json);
			
			Gson gson = new Gson();
			result = gson.fromJson(json.getJSONObject("result").toString(), Result.class);
			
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

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	public class Result {
		
		/**
		 * Read from the key "order" by field name; it is null when the reply's result has no such
		 * key.
		 */
		private Order order;
		
		public Order getOrder() {
			return order;
		}

		public class Order {
			
			@SerializedName("order_id")
			private String orderId;
			
			@SerializedName("order_status")
			private String orderStatus;
			
			@SerializedName("remind_message")
			private String remindMessage;

			public String getOrderId() {
				return orderId;
			}

			public String getOrderStatus() {
				return orderStatus;
			}

			public String getRemindMessage() {
				return remindMessage;
			}

	
		}
	}
}
