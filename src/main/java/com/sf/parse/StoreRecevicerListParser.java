/*
 * Parses a delivery list: Gson maps the "result" object into Result, whose "recevice_deliverys"
 * array becomes Delivery records, while a Response is built from the whole reply. parse(String)
 * stores both for getResponse and getResult and returns the Result. Result and Delivery are static
 * nested classes, and Delivery is Serializable with a fixed serialVersionUID.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRecevicerListParser implements DefaultJSONData {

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

	public static class Result {

		/**
		 * The field name is itself the JSON key, so renaming it would stop Gson filling it unless
		 * a SerializedName of "recevice_deliverys" is added.
		 */
		private ArrayList<Delivery> recevice_deliverys;

		public ArrayList<Delivery> getRecevice_deliverys() {
			return recevice_deliverys;
		}

		public static class Delivery implements Serializable {

			private static final long serialVersionUID = 1L;
			@SerializedName("delivery_id")
			private String deliveryId;
			/**
			 * route_msg is exposed as message through getMessage. delivery_status and delivery_msg
			 * land in the fields behind getDelievryStatus and getDelievryMsg.
			 */
			@SerializedName("route_msg")
			private String message;
			@SerializedName("change_id")
			private String changeId;
			@SerializedName("delivery_status")
			private String delievryStatus;
			@SerializedName("delivery_msg")
			private String delievryMsg;

			/**
			 * These four carry no annotation and are matched to keys spelled city, signTm,
			 * sendName and countyName.
			 */
			private String city;
			private String signTm;
			private String sendName;
			private String countyName;

			public String getDeliveryId() {
				return deliveryId;
			}

			public String getMessage() {
				return message;
			}

			public String getCountyName() {
				return countyName;
			}

			public String getDelievryMsg() {
				return delievryMsg;
			}

			public String getSendName() {
				return sendName;
			}

			public String getSignTm() {
				return signTm;
			}

			public String getDelievryStatus() {
				return delievryStatus;
			}

			public String getCity() {
				return city;
			}

			public String getChangeId() {
				return changeId;
			}

		}

	}

}
