/*
 * Parses a JSON reply into a Response for the whole object and a Result holding one sender and one
 * receiver. Each party has an address_id, a name, a phone and a nested address of codes, names,
 * zip code and address type. parse stores the Response and Result in fields and returns the
 * Result, which the getters expose afterward. A JSONException is printed, and result keeps
 * whatever an earlier call stored instead of being cleared.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInitParser implements DefaultJSONData {

	private Response response;
	private Result result;
	
	
	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			
			response = new Response(jsonObject);
			
			Gson g = new Gson();
			// A missing or non-object "result" raises JSONException after response is already set.
			// getResponse then shows this reply while getResult still returns the earlier Result,
			// or null if there was none.
			result = g.fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File jsonFile) {
		return null;
	}


	public Response getResponse() {
		return response;
	}


	public Result getResult() {
		return result;
	}


	/**
	 * Result, Sender, Receiver and the address types are non-static inner classes, so code outside
	 * Gson needs an enclosing instance to create one.
	 */
	public class Result{
		private Sender sender;
		private Receiver receiver;
		
		public Sender getSender() {
			return sender;
		}

		public Receiver getReceiver() {
			return receiver;
		}

		public class Sender{
			@SerializedName("address_id")
			private String addressId;
			private String name;
			private String phone;
			/**
			 * Read from "sender_address". If that key is absent, getSenderAddress returns null, so
			 * check it before reading the address fields.
			 */
			@SerializedName("sender_address")
			private SenderAddress senderAddress;
			
			public String getAddressId() {
				return addressId;
			}
			public String getName() {
				return name;
			}
			public String getPhone() {
				return phone;
			}
			public SenderAddress getSenderAddress() {
				return senderAddress;
			}
			/**
			 * Codes and names arrive as separate keys, such as province_code and province, so
			 * either one can be missing while the other is present.
			 */
			public class SenderAddress{
				@SerializedName("zip_code")
				private String zipCode;
				@SerializedName("province_code")
				private String provinceCode;
				@SerializedName("city_code")
				private String cityCode;
				@SerializedName("district_code")
				private String districtCode;
				@SerializedName("address_type")
				private String addressType;
				private String address;
				private String province;
				private String city;
				private String district;
				
				public String getProvince() {
					return province;
				}
				public String getProvinceCode() {
					return provinceCode;
				}
				public String getCity() {
					return city;
				}
				public String getCityCode() {
					return cityCode;
				}
				public String getDistrict() {
					return district;
				}
				public String getDistrictCode() {
					return districtCode;
				}
				public String getAddress() {
					return address;
				}
				public String getZipCode() {
					return zipCode;
				}
				public String getAddressType() {
					return addressType;
				}
				
				
			}
		}

		public class Receiver{
			@SerializedName("address_id")
			private String addressId;
			private String name;
			private String phone;
			/**
			 * Read from "receiver_address". An absent key gives null from getReceiverAddress, just
			 * as on the sender side.
			 */
			@SerializedName("receiver_address")
			private ReceiverAddress receiverAddress;
			public String getAddressId() {
				return addressId;
			}
			public String getName() {
				return name;
			}
			public String getPhone() {
				return phone;
			}
			public ReceiverAddress getReceiverAddress() {
				return receiverAddress;
			}
			
			/**
			 * Same keys as the sender address, with the fields declared in a different order. Gson
			 * matches by name, so the order has no effect.
			 */
			public class ReceiverAddress{
				@SerializedName("zip_code")
				private String zipCode;
				@SerializedName("province_code")
				private String provinceCode;
				@SerializedName("city_code")
				private String cityCode;
				@SerializedName("district_code")
				private String districtCode;
				@SerializedName("address_type")
				private String addressType;
				private String address;
				private String district;
				private String province;
				private String city;
				
				public String getProvince() {
					return province;
				}
				public String getProvinceCode() {
					return provinceCode;
				}
				public String getCity() {
					return city;
				}
				public String getCityCode() {
					return cityCode;
				}
				public String getDistrict() {
					return district;
				}
				public String getDistrictCode() {
					return districtCode;
				}
				public String getAddress() {
					return address;
				}
				public String getZipCode() {
					return zipCode;
				}
				public String getAddressType() {
					return addressType;
				}
				
				
			}
		}

	}

}
