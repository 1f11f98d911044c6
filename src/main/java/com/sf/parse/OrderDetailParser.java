/*
 * Parses an order-detail reply. parse(String) wraps the top-level JSON in a Response, then Gson
 * maps its "result" object onto Result. Order fields come from snake_case keys, "sender" becomes
 * one People and "receiver" a list of People, so one order can hold several receivers. The getters
 * return the objects from the latest parse, or null before any parse.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailParser implements DefaultJSONData{
	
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
			// This is reached for malformed content or for a missing or non-object "result" key,
			// and the return is then null or the earlier call's value. Gson's own runtime errors,
			// such as a type mismatch, are not caught and leave parse.
			e.printStackTrace();
			return result;
		}
	}

	/**
	 * File input always yields null; only the String overload parses.
	 */
	@Override
	public Object parse(File file) {
		return null;
	}
	
	public static class Result {
		
		@SerializedName("order_id")
		private String orderId;
		
		@SerializedName("order_status")
		private String orderStatus;
		
		@SerializedName("create_time")
		private String createTime;
		
		@SerializedName("status_message")
		private String statusMessage;
		
		/**
		 * With no annotation, Gson reads the keys "sender" and "receiver" by field name.
		 */
		private People sender;
		
		private List<People> receiver;
		
		public String getOrderId() {
			return orderId;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		/**
		 * 获取订单创建时间
		 */
		public String getCreateTime() {
			return createTime;
		}

		/**
		 * 状态描述
		 */
		public String getStatusMessage() {
			return statusMessage;
		}

		public People getSender() {
			return sender;
		}

		public List<People> getReceiver() {
			return receiver;
		}

		public static class People {			

			@SerializedName("province_name")
			private String provinceName;
			
			@SerializedName("city_name")
			private String cityName;
			
			@SerializedName("province_id")
			private String provinceId;
			
			@SerializedName("city_id")
			private String cityId;
			
			@SerializedName("address_id")
			private String addressId;
			@SerializedName("country_id")
			private String countryId;
			private String name;
			private String phone;
			private String address;
			
			/**
			 * The key "zip_code" fills zipode, which getZipode returns.
			 */
			@SerializedName("zip_code")
			private String zipode;
			
			/**
			 * These four fields keep the snake_case key as the Java name too, so their accessors
			 * are getCons_name and the like.
			 */
			@SerializedName("cons_name")
			private String cons_name;
			
			@SerializedName("delivery_value")
			private String delivery_value;
			
			@SerializedName("delivery_type")
			private String delivery_type;
			
			@SerializedName("remark")
			private String remark;
			
			@SerializedName("weight")
			private String weight;

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public String getCons_name() {
				return cons_name;
			}

			public void setCons_name(String cons_name) {
				this.cons_name = cons_name;
			}

			public String getDelivery_value() {
				return delivery_value;
			}

			public void setDelivery_value(String delivery_value) {
				this.delivery_value = delivery_value;
			}

			public String getDelivery_type() {
				return delivery_type;
			}

			public void setDelivery_type(String delivery_type) {
				this.delivery_type = delivery_type;
			}

			public String getWeight() {
				return weight;
			}

			public void setWeight(String weight) {
				this.weight = weight;
			}

			public String getAddressId() {
				return addressId;
			}

			public String getName() {
				return name;
			}

			public String getPhone() {
				return phone;
			}

			public String getCountryId() {
				return countryId;
			}

			public String getProvinceId() {
				return provinceId;
			}

			public String getCityId() {
				return cityId;
			}

			public String getAddress() {
				return address;
			}

			public String getZipode() {
				return zipode;
			}

			public String getProvinceName() {
				return provinceName;
			}
			
			public void setProvinceName(String provinceName) {
				this.provinceName = provinceName;
			}
			
			
			public String getCityName() {
				return cityName;
			}
			
			public void setCityName(String cityName) {
				this.cityName = cityName;
			}
		
		}
		
	}

}
