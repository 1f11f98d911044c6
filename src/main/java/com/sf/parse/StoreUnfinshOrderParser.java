/*
 * Parses a list of orders from the "orders" array inside "result". Each order has an order number,
 * source, status, creation time, status message and nested sender and recevicer address objects.
 * parse(String) builds a Response from the whole reply, lets Gson map "result" into Result, stores
 * both and returns the Result. Order, Recevicer and Sender are Serializable with fixed
 * serialVersionUIDs, and Order's setStatusMessage lets its message be replaced after parsing.
 */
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

public class StoreUnfinshOrderParser implements DefaultJSONData {

	private Response response;

	private Result result;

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

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	public class Result {

		private List<Order> orders;

		public List<Order> getOrders() {
			return orders;
		}

		public class Order implements Serializable {

			private static final long serialVersionUID = 1L;

			@SerializedName("order_no")
			private String orderNo;

			/**
			 * Filled from a nested object under the JSON key "recevicer". A missing key leaves
			 * null, so the value from getRecevicer must be checked before use.
			 */
			private Recevicer recevicer;

			/**
			 * Filled from the nested "sender" object, with the same field layout as Recevicer.
			 */
			private Sender sender;

			@SerializedName("order_source")
			private String orderSource;

			@SerializedName("order_status")
			private String orderStatus;

			@SerializedName("create_time")
			private String createTime;

			@SerializedName("status_message")
			private String statusMessage;

			public String getOrderNo() {
				return orderNo;
			}

			public Recevicer getRecevicer() {
				return recevicer;
			}

			public Sender getSender() {
				return sender;
			}

			public String getOrderSource() {
				return orderSource;
			}

			public String getOrderStatus() {
				return orderStatus;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getStatusMessage() {
				return statusMessage;
			}

			public void setStatusMessage(String statusMessage) {
				this.statusMessage = statusMessage;
			}

			/**
			 * Only store_id is annotated. phone, city, address, county, cityId, contactName,
			 * province, countryId and provinceId are matched to JSON keys with that exact
			 * spelling.
			 */
			public class Recevicer implements Serializable {

				private static final long serialVersionUID = 1L;

				private String phone;

				private String city;

				private String address;

				private String county;

				private String cityId;

				private String contactName;

				private String province;

				@SerializedName("store_id")
				private String storeId;

				private String countryId;

				private String provinceId;

				public String getCountryId() {
					return countryId;
				}

				public String getProvinceId() {
					return provinceId;
				}

				public String getPhone() {
					return phone;
				}

				public String getAddress() {
					return address;
				}

				public String getCounty() {
					return county;
				}

				public String getCityId() {
					return cityId;
				}

				public String getContactName() {
					return contactName;
				}

				public String getProvince() {
					return province;
				}

				public String getStoreId() {
					return storeId;
				}

				public String getCity() {
					return city;
				}

			}

			/**
			 * Declares the same ten fields and JSON keys as Recevicer, but as a separate class, so
			 * an edit to one does not carry over to the other.
			 */
			public class Sender implements Serializable {

				private static final long serialVersionUID = 1L;

				private String phone;

				private String city;

				private String address;

				private String county;

				private String cityId;

				private String contactName;

				private String province;

				@SerializedName("store_id")
				private String storeId;

				private String countryId;

				private String provinceId;

				public String getCountryId() {
					return countryId;
				}

				public String getProvinceId() {
					return provinceId;
				}

				public String getPhone() {
					return phone;
				}

				public String getAddress() {
					return address;
				}

				public String getCounty() {
					return county;
				}

				public String getCityId() {
					return cityId;
				}

				public String getContactName() {
					return contactName;
				}

				public String getProvince() {
					return province;
				}

				public String getStoreId() {
					return storeId;
				}

				public String getCity() {
					return city;
				}

			}

		}

	}

}
