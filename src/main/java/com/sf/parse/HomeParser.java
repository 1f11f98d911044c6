/*
 * Maps the home-page reply looked up by phone number. The top-level object builds a Response. When
 * the parser was constructed with withTimestamp, a top-level "timestamp" string is also kept. Gson
 * then turns the nested "result" object into Result, with lists of recent deliveries, received and
 * sent items, and orders. The finally block maps "result" a second time, and its return decides
 * what parse hands back, so a missing timestamp still yields a mapped Result. Receive here carries
 * more keys than the HomeOSParser type, such as expected time, remaining time and store fields.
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

/**
 * 
 * @ClassName: HomeParser
 * @Description: 首页-首页查询，根据手机号查询解析类
 *
 */
public class HomeParser implements DefaultJSONData {
	
	private Response response; // 接口通信信息。
	
	private Result result; // 接口返回的业务信息。
	
	/**
	 * Set once in the constructor. When true, parse also reads a top-level "timestamp" string.
	 */
	private boolean withTimestamp;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Holds the last "timestamp" read. It stays unchanged when withTimestamp is false or when the
	 * key is missing.
	 */
	private String timestamp;

	public HomeParser(boolean withTimestamp) {
		super();
		this.withTimestamp = withTimestamp;
	}

	public Response getResponse() {
		return response;
	}
	
	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String jsonData) {
		JSONObject resultJson = null;
		try {
			resultJson = new JSONObject(jsonData);
            response = new Response(resultJson); // 获取接口信息
			if (withTimestamp) {
				// Throws JSONException when the key is absent. The catch prints it, and the
				// finally block still maps "result".
				timestamp = resultJson.getString("timestamp");
			}
			Gson g = new Gson();
			result = g.fromJson(resultJson.getJSONObject("result").toString(), Result.class);
			// The finally block's own return runs after this one and replaces it, so a successful
			// call maps "result" twice.
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// 再次解析结果；成功时返回它，并吞掉前面抛出的异常
			try {
				Gson g = new Gson();
				// resultJson is null only when jsonData itself failed to parse; the earlier result
				// is then returned unchanged.
				if (resultJson==null) {
				} else {
					result = g.fromJson(resultJson.getJSONObject("result").toString(), Result.class);
				}
				return result;
			} catch (Exception e2) {
				// Reached when "result" is missing or malformed. After a JSONException in the main
				// block, control falls through to the final return. A Gson error raised in the
				// main block still propagates, because this finally block completes normally.
				e2.printStackTrace();
			}
		}
		// Returns the previously stored result, or null on a first call, since both failed
		// mappings left it unassigned.
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}
	
	public static class Result {
		
		//近期网点件信息
		@SerializedName("deliverys_client")
		private List<Delivery> deliverysClient; // 近期网点件
		
		//接收件
		@SerializedName("receive")
		private List<Receive> receive; // 接收件
		
		//寄出件
		@SerializedName("send")
		private List<Send> send; // 寄出件
		
		//我的物流
		private List<Delivery> deliverysFromClient; 
		
		//我的物流
		private List<Order> orders; 


		
		//近期网点件信息
		public List<Delivery> getDeliverysClient() {
			// Lists absent from the reply are null, not empty.
			return deliverysClient;
		}
		
		//接收件
		public List<Receive> getReceive() {
			return receive;
		}
		
		//寄出件
		public List<Send> getSend() {
			return send;
		}
		
		public List<Delivery> getDeliverysFromClient() { 
			return deliverysFromClient;
		}

		public List<Order> getOrders() {
			return orders;
		}
		
		private List<Delivery> deliverys; 
		
		public List<Delivery> getDeliverys() {
			return deliverys;
		}
		
		public static class Delivery implements Serializable{
			/**
			 * An explicit value keeps serialized entries readable after compatible class changes.
			 */
			private static final long serialVersionUID = 1L;
			@SerializedName("delivery_id")
			private String deliveryId;// 快递编号
			@SerializedName("delivery_status")
			private String deliveryStatus;// 快件状态
			@SerializedName("status_message")
			private String statusMessage; // 状态信息
			@SerializedName("sign_time")
			private String signTime;// 签收时间
			
			private String alias ;
			
			public String getSignTime() {
				return signTime;
			}
			public void setSignTime(String signTime) {
				this.signTime = signTime;
			}
			public String getDeliveryId() {
				return deliveryId;
			}
			public void setDeliveryId(String deliveryId) {
				this.deliveryId = deliveryId;
			}
			public String getDeliveryStatus() {
				return deliveryStatus;
			}
			public void setDeliveryStatus(String deliveryStatus) {
				this.deliveryStatus = deliveryStatus;
			}
			public String getStatusMessage() {
				return statusMessage;
			}
			public void setStatusMessage(String statusMessage) {
				this.statusMessage = statusMessage;
			}
			public String getAlias() {
				return alias;
			}
			public void setAlias(String alias) {
				this.alias = alias;
			}
			/**
			 * Starts false, because Gson builds entries through the no-arg constructor below. It
			 * changes only if the reply has a "flag" key.
			 */
			public boolean flag = false;
			public Delivery(){
			}
			/**
			 * Builds an entry that carries only an id; every other field stays null.
			 */
			public Delivery(String deliveryId){
				this.deliveryId = deliveryId;
			}
			
		}
		
		public static class Order implements Serializable {
			private static final long serialVersionUID = 1L;

			@SerializedName("create_time")
			private String createTime; // 下单时间
			@SerializedName("orderDeliveryID")
			private String orderDeliveryID;
			@SerializedName("order_id")
			private String orderId; // 订单号
			@SerializedName("order_status")
			private String orderStatus; // 订单状态
			@SerializedName("status_message")
			private String statusMessage; // 订单状态描述

			/**
			 * false unless the reply supplies a "flag" key.
			 */
			public boolean flag = false;

			public String getOrderDeliveryID() {
				return orderDeliveryID;
			}

			public void setOrderDeliveryID(String orderDeliveryID) {
				this.orderDeliveryID = orderDeliveryID;
			}

			public String getCreateTime() {
				return createTime;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public String getOrderId() {
				return orderId;
			}

			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}

			public String getStatusMessage() {
				return statusMessage;
			}

			public void setStatusMessage(String statusMessage) {
				this.statusMessage = statusMessage;
			}

			public String getOrderStatus() {
				return orderStatus;
			}

			public void setOrderStatus(String orderStatus) {
				this.orderStatus = orderStatus;
			}

		}
		
		
		 // 接收件详情
		public static class Receive implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("delivery_id")
			public String deliveryId;
			@SerializedName("change_id")
			public String changeId;
			public String sendName;
			/**
			 * destCityName, sendName, city and signTm have no annotation, so their keys must match
			 * these names exactly.
			 */
			public String destCityName;
			public String city;
			@SerializedName("delivery_status")
			public String delievryStatus;
			public String signTm;
			@SerializedName("route_msg")
			public String message;
			@SerializedName(value="change_flag")
			public String change_flag;
			@SerializedName("delivery_msg")
			public String delievryMsg;
			@SerializedName("expect_tm")
			public String expectTm; // 预计送达时间
			/**
			 * An int field: Gson stores 0 when the key is absent and throws on a value that is not
			 * a number, which then propagates out of parse.
			 */
			@SerializedName("remain_tm")
			public int remainTm;
			// 店铺相关的
			@SerializedName("store_id")
			public String storeId;
			@SerializedName("store_name")
			public String storeName;
		}
		
		// 寄出件详情
		public static class Send implements Serializable {

			private static final long serialVersionUID = 1L;
			@SerializedName("delivery_id")
			public String deliveryId;
			/**
			 * province and city come from keys of the same names.
			 */
			public String province;
			public String city;
			@SerializedName("contact_name")
			public String contactName;
			@SerializedName("delivery_status")
			public String deliveryStatus;
			@SerializedName("delivery_msg")
			public String deliveryMsg;
		}
		
	}

}
