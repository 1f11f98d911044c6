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
 * Stores offered for picking up or forwarding a parcel (TAKE_STORE_* requests): the reply's
 * "success"/"message", and under "result" the list "store" and the nearby list "near_store".
 */
public class StoreParser implements DefaultJSONData {

	private Response response;

	private Result result;

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Reads "success" and "message" always; "result" only when present as an object. On a parse
	 * error the earlier result is kept.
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

		private List<Store> store;

		@SerializedName("near_store")
		private List<NearStroe> nearStore;

		/**
		 * Stores that can take the parcel; null when the reply names none.
		 */
		public List<Store> getStore() {
			return store;
		}

		/**
		 * Stores near the parcel's address; null when the reply names none.
		 */
		public List<NearStroe> getNearStore() {
			return nearStore;
		}

		/**
		 * A store the parcel can go to, with the user and change request it is picked for.
		 */
		public static class Store implements Serializable {

			private static final long serialVersionUID = 1L;

			private String store_id;
			private String store_name;
			private String store_imageUrl;
			/** "1" and "3" are the store kinds shown with the own-store mark. */
			private String store_type;
			/** "1", "2" or "3": what the store serves. */
			private String service_content_type;
			private String virtual_addr;
			@SerializedName("user_id")
			private String userId;
			@SerializedName("change_id")
			private String changeId;
			@SerializedName("user_name")
			private String userName;

			public String getStore_id() {
				return store_id;
			}

			public String getStore_name() {
				return store_name;
			}

			public String getStore_imageUrl() {
				return store_imageUrl;
			}

			public String getStore_type() {
				return store_type;
			}

			public String getService_content_type() {
				return service_content_type;
			}

			public String getVirtual_addr() {
				return virtual_addr;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getChangeId() {
				return changeId;
			}

			public void setChangeId(String changeId) {
				this.changeId = changeId;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}
		}

		/**
		 * A store near the parcel's address.
		 */
		public static class NearStroe implements Serializable {

			private static final long serialVersionUID = 1L;

			private String store_id;
			private String store_name;
			private String store_imageUrl;
			private String store_type;
			private String service_content_type;
			@SerializedName("detail_address")
			private DetailAddress detailAddress;

			public String getStore_id() {
				return store_id;
			}

			public String getStore_name() {
				return store_name;
			}

			public String getStore_imageUrl() {
				return store_imageUrl;
			}

			public String getStore_type() {
				return store_type;
			}

			public String getService_content_type() {
				return service_content_type;
			}

			public DetailAddress getDetailAddress() {
				return detailAddress;
			}
		}

		public static class DetailAddress implements Serializable {

			private static final long serialVersionUID = 1L;

			private String address;

			public String getAddress() {
				return address;
			}
		}
	}
}
