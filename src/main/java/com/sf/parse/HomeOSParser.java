/*
 * Maps the OS home-page reply. The top-level object builds a Response, and Gson turns the nested
 * "result" object into Result, which holds lists of recent deliveries, received items, sent items
 * and orders. parse(String) returns that Result and also stores both pieces for getResponse and
 * getResult. Each call replaces them, and a JSONException sets result to null. DeliveryPushParser
 * fills Delivery objects through the setters here, and every entry type implements Serializable.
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
 * OS解析
 */
public class HomeOSParser implements DefaultJSONData {

	private Response response;

	private Result result;

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject resultJson = new JSONObject(jsonData);
			response = new Response(resultJson);// 获取接口信息
			Gson g = new Gson();
			// A missing or non-object "result" is caught, and null is returned.
			result = g.fromJson(resultJson.getJSONObject("result").toString(), Result.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing here makes getResult report null after a failed call, rather than a Result
			// from an older reply.
			result = null;
		}
		return result;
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

	public static class Result {
		/**
		 * A key absent from the reply leaves its list null rather than empty. This holds for every
		 * list in Result.
		 */
		@SerializedName("deliverys_client")
		private List<Delivery> deliverysClient;// 近期网点件
		@SerializedName("receive")
		private List<Receive> receive;// 接收件
		@SerializedName("send")
		private List<Send> send;// 寄出件
		private List<Delivery> deliverysFromClient;// 我的物流
		private List<Order> orders;// 我的物流

		public List<Delivery> getDeliverysClient() {

			return deliverysClient;
		}

		public List<Receive> getReceive() {
			return receive;
		}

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

		public static class Delivery implements Serializable {

			/**
			 * An explicit value keeps serialized entries readable after compatible changes to the
			 * class, since Java would otherwise compute the value from the class shape.
			 */
			private static final long serialVersionUID = 1L;
			@SerializedName("delivery_id")
			private String deliveryId;
			@SerializedName("delivery_status")
			private String deliveryStatus;
			@SerializedName("status_message")
			private String statusMessage;
			@SerializedName("sign_time")
			private String signTime;// 签收时间

			private String alias;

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
			 * Starts false. Gson keeps that default when the reply has no "flag" key, because it
			 * builds entries through the no-arg constructor.
			 */
			public boolean flag = false;

			public Delivery() {
			}

			/**
			 * Builds an entry that carries only an id; status, message, sign time and alias stay
			 * null.
			 */
			public Delivery(String deliveryId) {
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
			 * Same default rule as Delivery.flag: false unless the reply supplies a "flag" key.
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
			/**
			 * sendName, city and signTm have no annotation, so their JSON keys must match these
			 * names exactly.
			 */
			public String sendName;
			public String city;
			/**
			 * The Java name differs in spelling from the key; Gson matches on "delivery_status"
			 * only.
			 */
			@SerializedName("delivery_status")
			public String delievryStatus;
			public String signTm;
			/**
			 * Filled from "route_msg", not from a key named message.
			 */
			@SerializedName("route_msg")
			public String message;
			@SerializedName("delivery_msg")
			public String delievryMsg;

		}

		// 寄出件详情
		public static class Send implements Serializable {

			private static final long serialVersionUID = 1L;
			@SerializedName("delivery_id")
			public String deliveryId;
			/**
			 * province and city are read from keys of the same names, with no annotation.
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
