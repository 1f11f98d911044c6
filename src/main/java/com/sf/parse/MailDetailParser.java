package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The routes of one waybill (queryBillInfo.action and the store/notice variants): "success" and
 * "message", and under "result" the waybill's "delivery_id", "delivery_status",
 * "status_message", the destination city code "dest_code" and its route list "router" (oldest
 * first).
 */
public class MailDetailParser implements DefaultJSONData {

	private Response response;

	private Result result;

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * "result" is read only when it is an object; otherwise the earlier result stays.
	 */
	@Override
	public Object parse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			response = new Response(json);
			JSONObject res = json.optJSONObject("result");
			if (res != null) {
				result = new Gson().fromJson(res.toString(), Result.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public static class Result implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("delivery_id")
		private String deliveryId;
		@SerializedName("delivery_status")
		private String deliveryStatus;
		@SerializedName("status_message")
		private String statusMessage;
		@SerializedName("dest_code")
		private String destCode;
		@SerializedName("router")
		private List<Router> routers;

		public String getDeliveryId() {
			return deliveryId;
		}

		public String getDeliveryStatus() {
			return deliveryStatus;
		}

		public String getStatusMessage() {
			return statusMessage;
		}

		/**
		 * The city code of the parcel's destination (the stores it may go to lie there); null
		 * when the reply names none.
		 */
		public String getDestCode() {
			return destCode;
		}

		/**
		 * The route steps, oldest first; null when the reply has none.
		 */
		public List<Router> getRouters() {
			return routers;
		}

		/**
		 * A route step, with the fields of com.sf.bean.Router.
		 */
		public static class Router extends com.sf.bean.Router {

			private static final long serialVersionUID = 1L;
		}
	}
}
