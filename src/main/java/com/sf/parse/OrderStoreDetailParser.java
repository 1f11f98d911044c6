/*
 * Parses a store-order detail reply: the top-level JSON becomes a Response, and Gson maps the
 * "result" object onto Result. There, "sender" and "receiver" are each a single People with
 * contact and location fields plus a nested "waybill_msg" object. The getters return what the
 * latest parse stored.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStoreDetailParser implements DefaultJSONData{
	
	private Response response;
	private Result result;
	
	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String content) {
		
		try {

			JSONObject json = new JSONObject(content);
			
			response = new Response(json);
			
			Gson gson = new Gson();
			result = gson.fromJson(json.getJSONObject("result").toString(), Result.class);
			
			return result;
			
		} catch (JSONException e) {
			// Only JSONException is caught, and the return is then null or an earlier call's
			// value; Gson runtime errors escape parse.
			e.printStackTrace();
			return result;
		}
	}

	@Override
	public Object parse(File file) {
		return null;
	}
	
	public static class Result {
		
		@SerializedName("order_no")
		private String orderNo;
		
		private People sender;
		
		/**
		 * Unlike the order-detail reply, receiver here is one object, not a list.
		 */
		private People receiver;
		
		public String getOrderNo() {
			return orderNo;
		}

		public People getReceiver() {
			return receiver;
		}

		public People getSender() {
			return sender;
		}


		public static class People {
			
			@SerializedName("contact_name")
			private String contactName;
			
			private String phone;
			
			private String address;
			
			private String province;
			
			private String city;
			
			private String zone;
			
			/**
			 * Gson reads this from "waybill_msg" into the inner wayMsg type. There, the cargo_num
			 * and cargo_type keys are mapped by annotation, and bno and cargo are mapped by field
			 * name.
			 */
			@SerializedName("waybill_msg")
			private wayMsg wayBillMsg;

			public String getPhone() {
				return phone;
			}

			public String getAddress() {
				return address;
			}

			public String getContactName() {
				return contactName;
			}

			public String getZone() {
				return zone;
			}

			public wayMsg getWayBillMsg() {
				return wayBillMsg;
			}

			public String getProvince() {
				return province;
			}

			public String getCity() {
				return city;
			}
			
			public class wayMsg {
				
				private String bno;
				
				@SerializedName("cargo_num")
				private String cargoNum;
				
				@SerializedName("cargo_type")
				private String cargoType;
				
				private String cargo;

				public String getBno() {
					return bno;
				}

				public String getCargoNum() {
					return cargoNum;
				}

				public String getCargoType() {
					return cargoType;
				}

				public String getCargo() {
					return cargo;
				}
			}
			
		}
		
	}

}
