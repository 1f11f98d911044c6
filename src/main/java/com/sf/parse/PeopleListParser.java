/*
 * Turns a JSON reply into a Response built from the whole object and a Result whose "addresses"
 * array Gson maps to People records, and keeps both in fields so the getters can read them after
 * parse returns. People is a flat record of address, region and shipment fields. It can copy
 * itself into a FillOrderBean or an AddressConstent, write its region ids and names as JSON
 * through Region.Builder, and sort by the lower-cased words2Pinyin form of its name. When a
 * FillOrderBean has been attached with setOrderBean, the region-id and zip-code setters also write
 * each new value into it, so the two stay in step.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.AddressConstent;
import com.sf.bean.FillOrderBean;
import com.sf.bean.Response;
import com.sf.tools.HanziHelper;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleListParser implements DefaultJSONData {

	/**
	 * Replaced only when the text parses as a JSON object. After malformed input it still holds
	 * the previous call's value, unlike result, which is cleared.
	 */
	private Response response;
	/**
	 * The outcome of the latest parse call, and the same object that parse returns; null before
	 * the first call.
	 */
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
			// Malformed text, or a "result" that is missing or not an object, raises a
			// JSONException that is printed and swallowed. The method then clears result and
			// returns null.
			JSONObject jsonObject = new JSONObject(jsonData);
			
			// This is set before "result" is read. When "result" is missing, getResponse reflects
			// this reply while getResult returns null.
			response = new Response(jsonObject);
			
			// Default Gson settings: keys with no matching field are ignored, and fields with no
			// key keep their Java defaults (null, 0, false).
			Gson g = new Gson();
			result = g.fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public Object parse(File jsonFile) {
		return null;
	}


	/**
	 * Gson fills addresses from the "addresses" array inside "result". An absent key leaves it
	 * null, and an empty array gives an empty list.
	 */
	public static class Result {
		private List<People> addresses;
		
		
		public List<People> getAddresses() {
			return addresses;
		}


		public static class People implements Comparable<People>, Serializable {
			private String delivery_id;// 快递单号
			private String delivery_status;// 快递状态
			private String contact_name;// 托运人
			private String delivery_msg;// 配送信息
			private String signTm;// 签收时间
			@SerializedName("company_name")
			private String company_name;// 公司名称
			@SerializedName("city_name")
			private String city_name;// 目的地
			private String store_name;// 取货网点
			/**
			 * Kept as an int, so a missing "remain_tm" reads as 0 and cannot be told apart from a
			 * real zero.
			 */
			private int remain_tm;// 剩余时间
			private String expect_tm;// 预告时间
			private String route_msg;// 配送信息
			private String create_time;// 下单时间
			private String status_message;// 运单状态
			private String order_status;// 订单状态
			private String order_id;// 订单
			private String barNum;// 运单号
			private String cons_name;// 收件人
			private String province;
			private String city;

			@SerializedName("delivery_type")
			private String delivery_type; // 物流类型

			/**
			 * Read from "cmd_type". If the key is absent the value stays 0.
			 */
			@SerializedName("cmd_type")
			private int cmdType;

			@SerializedName("remark")
			private String remark;// 备注

			@SerializedName("cust_code")
			private String cust_code; // 客户编码

			@SerializedName("delivery_weight")
			private String delivery_weight; // 物流重量

			@SerializedName("delivery_value")
			private String delivery_value; // 物流价值

			@SerializedName("paymentType")
			private String paymentType; // 付款方式

			@SerializedName("insuranceValue")
			private String insuranceValue; // 保价

			@SerializedName("number")
			private String number; // 收件人手机号

			@SerializedName("weight")
			private String weight; // 重量
			
			@SerializedName("city_id")
			private String cityId; // 市一级id

			@SerializedName("country_id")
			private String countryId; // 街道id

			@SerializedName("county_id")
			private String countyId; // 县城id

			@SerializedName("zip_code")
			private String zipCode;// 邮编

			@SerializedName("address_id")
			private String addressId;// 地址id
			@SerializedName("isdefault")
			private String isDefault;// 是否默认
			@SerializedName("province_id")
			private String provinceId; // 省一级id
			private String literalAddress;// 地址(省市县紧凑)
			/**
			 * Public and not transient, so Gson also reads and writes a "flag" key. It starts
			 * false on each new record because the default constructor runs the initializer.
			 */
			public boolean flag = false;
			private String userId;// 用户ID
			private String name;// 真实姓名
			private String phone;// 真实电话
			private String address;// 真实地址
			private String modifiedTm;// 编辑时间
			
			private String type;
			
			/**
			 * Optional link set through setOrderBean. Only the region-id and zip-code setters use
			 * it, and toFillOrderBean builds a new bean instead of reading it.
			 */
			private FillOrderBean orderBean;
			
			@SerializedName("province_name")
			private String province_name;
			
			public FillOrderBean getOrderBean() {
				return orderBean;
			}


			public void setOrderBean(FillOrderBean orderBean) {
				this.orderBean = orderBean;
			}


			/**
			 * Builds a new FillOrderBean on every call, so later edits to this record reach it
			 * only if the caller attaches it with setOrderBean. province_name feeds both
			 * setProvince and setProvinceName, and city_name feeds both setCity and setCityName.
			 * This record's own province and city fields are not copied. payStyle, payStyleId,
			 * isScure and ScureValue go into setters with different names.
			 */
			public FillOrderBean toFillOrderBean(){
				FillOrderBean fillOrderBean = new FillOrderBean();
				fillOrderBean.setAddressId(addressId);
				fillOrderBean.setName(name);
				fillOrderBean.setPhone(phone);
				fillOrderBean.setCountryId(countryId);
				fillOrderBean.setProvince(province_name);
				fillOrderBean.setProvinceId(provinceId);
				fillOrderBean.setCity(city_name);
				fillOrderBean.setCityId(cityId);
				fillOrderBean.setCountyId(countyId);

				fillOrderBean.setAddress(address);
				fillOrderBean.setZipCode(zipCode);
				fillOrderBean.setProvinceName(province_name);
				fillOrderBean.setProvinceId(provinceId);
				fillOrderBean.setCityName(city_name);
				fillOrderBean.setCompany_name(company_name);
				fillOrderBean.setDelivery_type(delivery_type);
				fillOrderBean.setWeight(weight);
				fillOrderBean.setCons_name(cons_name);
				fillOrderBean.setRemark(remark);
				fillOrderBean.setDelivery_value(delivery_value);
				fillOrderBean.setNumber(number);
				fillOrderBean.setPaymentType(paymentType);
				fillOrderBean.setCust_code(cust_code);
				fillOrderBean.setInsuranceValue(insuranceValue);
				fillOrderBean.setBarNum(barNum);
				fillOrderBean.setStore_id(store_id);
				fillOrderBean.setPackages(packages);
				fillOrderBean.setPackagesName(packagesName);
				fillOrderBean.setShipmentName(shipmentName);
				fillOrderBean.setStoreItemNum(storeItemNum);
				fillOrderBean.setBill_free(bill_free);
				fillOrderBean.setPayType(payStyle);
				fillOrderBean.setPayTypeId(payStyleId);
				fillOrderBean.setIsScrue(isScure);
				fillOrderBean.setScrueValue(ScureValue);
				return fillOrderBean;
			}
			
			/**
			 * Carries only the four region ids. Names and the street address are left out.
			 */
			public AddressConstent toAddressConstent(){
				AddressConstent cityConstant = new AddressConstent();
				cityConstant.setCountryId(countryId);
				cityConstant.setProvinceId(provinceId);
				cityConstant.setCityId(cityId);
				cityConstant.setCountyId(countyId);
				return cityConstant;
			}
			
			public String getProvince_name() {
				return province_name;
			}


			public void setProvince_name(String province_name) {
				this.province_name = province_name;
			}


			public String getCity_name() {
				return city_name;
			}


			public void setCity_name(String city_name) {
				this.city_name = city_name;
			}

			/**
			 * Although declared after the methods, these are plain Gson fields read by their exact
			 * names. toFillOrderBean copies all of them except change_id and change_flag.
			 */
			private String bill_free;// 缓存单号

			private String change_id;// 替换ID

			private String store_id;// 含取货人信息

			private String isScure;// 是否保价

			private String ScureValue;// 保价

			private String payStyle;// 付款方式

			private String payStyleId;// id

			private String change_flag;// 替换标记

			private String packagesName;

			private String packages;// 包裹编号

			private String storeItemNum;// 寄件物品

			private String shipmentName;// 寄件物品

			public String getBill_free() {
				return bill_free;
			}

			public void setBill_free(String bill_free) {
				this.bill_free = bill_free;
			}

			public String getChange_id() {
				return change_id;
			}

			public void setChange_id(String change_id) {
				this.change_id = change_id;
			}

			public String getStore_id() {
				return store_id;
			}

			public void setStore_id(String store_id) {
				this.store_id = store_id;
			}

			public String getIsScure() {
				return isScure;
			}

			public void setIsScure(String isScure) {
				this.isScure = isScure;
			}

			public String getScureValue() {
				return ScureValue;
			}

			public void setScureValue(String scureValue) {
				ScureValue = scureValue;
			}

			public String getPayStyle() {
				return payStyle;
			}

			public void setPayStyle(String payStyle) {
				this.payStyle = payStyle;
			}

			public String getPayStyleId() {
				return payStyleId;
			}

			public void setPayStyleId(String payStyleId) {
				this.payStyleId = payStyleId;
			}

			public String getChange_flag() {
				return change_flag;
			}

			public void setChange_flag(String change_flag) {
				this.change_flag = change_flag;
			}

			public String getPackagesName() {
				return packagesName;
			}

			public void setPackagesName(String packagesName) {
				this.packagesName = packagesName;
			}

			public String getPackages() {
				return packages;
			}

			public void setPackages(String packages) {
				this.packages = packages;
			}

			public String getStoreItemNum() {
				return storeItemNum;
			}

			public void setStoreItemNum(String storeItemNum) {
				this.storeItemNum = storeItemNum;
			}

			public String getShipmentName() {
				return shipmentName;
			}

			public void setShipmentName(String shipmentName) {
				this.shipmentName = shipmentName;
			}

			public String getDelivery_id() {
				return delivery_id;
			}

			public void setDelivery_id(String delivery_id) {
				this.delivery_id = delivery_id;
			}

			public String getDelivery_status() {
				return delivery_status;
			}

			public void setDelivery_status(String delivery_status) {
				this.delivery_status = delivery_status;
			}

			public String getProvince() {
				return province;
			}

			public void setProvince(String province) {
				this.province = province;
			}

			public String getContact_name() {
				return contact_name;
			}

			public void setContact_name(String contact_name) {
				this.contact_name = contact_name;
			}

			public String getDelivery_msg() {
				return delivery_msg;
			}

			public void setDelivery_msg(String delivery_msg) {
				this.delivery_msg = delivery_msg;
			}

			public String getCity() {
				return city;
			}

			public void setCity(String city) {
				this.city = city;
			}

			public String getSignTm() {
				return signTm;
			}

			public void setSignTm(String signTm) {
				this.signTm = signTm;
			}

			public String getStore_name() {
				return store_name;
			}

			public void setStore_name(String store_name) {
				this.store_name = store_name;
			}

			public int getRemain_tm() {
				return remain_tm;
			}

			public void setRemain_tm(int remain_tm) {
				this.remain_tm = remain_tm;
			}

			public String getExpect_tm() {
				return expect_tm;
			}

			public void setExpect_tm(String expect_tm) {
				this.expect_tm = expect_tm;
			}

			public String getRoute_msg() {
				return route_msg;
			}

			public void setRoute_msg(String route_msg) {
				this.route_msg = route_msg;
			}

			public String getCreate_time() {
				return create_time;
			}

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public String getStatus_message() {
				return status_message;
			}

			public void setStatus_message(String status_message) {
				this.status_message = status_message;
			}

			public String getOrder_status() {
				return order_status;
			}

			public void setOrder_status(String order_status) {
				this.order_status = order_status;
			}

			public String getOrder_id() {
				return order_id;
			}

			public void setOrder_id(String order_id) {
				this.order_id = order_id;
			}

			/**
			 * Separate from city_name. Gson reads it only from a "destCityName" key, and neither
			 * conversion method copies it.
			 */
			private String destCityName; // 目的地

			public String getDestCityName() {
				return destCityName;
			}

			public void setDestCityName(String destCityName) {
				this.destCityName = destCityName;
			}

			public String getBarNum() {
				return barNum;
			}

			public void setBarNum(String barNum) {
				this.barNum = barNum;
			}

			public String getCons_name() {
				return cons_name;
			}

			public void setCons_name(String cons_name) {
				this.cons_name = cons_name;
			}



			public String getWeight() {
				return weight;
			}

			public void setWeight(String weight) {
				this.weight = weight;
			}

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public String getCust_code() {
				return cust_code;
			}

			public void setCust_code(String cust_code) {
				this.cust_code = cust_code;
			}

			public String getDelivery_weight() {
				return delivery_weight;
			}

			public void setDelivery_weight(String delivery_weight) {
				this.delivery_weight = delivery_weight;
			}

			public String getDelivery_value() {
				return delivery_value;
			}

			public void setDelivery_value(String delivery_value) {
				this.delivery_value = delivery_value;
			}

			public String getPaymentType() {
				return paymentType;
			}

			public void setPaymentType(String paymentType) {
				this.paymentType = paymentType;
			}

			public String getInsuranceValue() {
				return insuranceValue;
			}

			public void setInsuranceValue(String insuranceValue) {
				this.insuranceValue = insuranceValue;
			}

			public String getNumber() {
				return number;
			}

			public void setNumber(String number) {
				this.number = number;
			}

			public String getDelivery_type() {
				return delivery_type;
			}

			public void setDelivery_type(String delivery_type) {
				this.delivery_type = delivery_type;
			}

			public String getCompany_name() {
				return company_name;
			}

			public void setCompany_name(String company_name) {
				this.company_name = company_name;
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

			public String getZipCode() {
				return zipCode;
			}

			public void setAddressId(String addressId) {
				this.addressId = addressId;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			/**
			 * The attached order bean is updated first, and only when one is set. setName,
			 * setPhone and setAddress have no such step. Gson writes fields directly without
			 * calling setters, so values read by parse never reach orderBean.
			 */
			public void setCountryId(String countryId) {
				if(orderBean!=null){
					orderBean.setCountryId(countryId);					
				}
				this.countryId = countryId;
			}

			public void setProvinceId(String provinceId) {
				if(orderBean!=null){
					orderBean.setProvinceId(provinceId);					
				}
				this.provinceId = provinceId;
			}

			public void setCityId(String cityId) {
				if(orderBean!=null){
					orderBean.setCityId(cityId);					
				}
				this.cityId = cityId;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			/**
			 * Zip code is the only field outside the region ids that is kept in step with
			 * orderBean.
			 */
			public void setZipCode(String zipCode) {
				if(orderBean!=null){
					orderBean.setZipCode(zipCode);					
				}
				this.zipCode = zipCode;
			}

			public String getCountyId() {
				return countyId;
			}

			public void setCountyId(String countyId) {
				if(orderBean!=null){
					orderBean.setCountyId(countyId);					
				}
				this.countyId = countyId;
			}

			public String getIsDefault() {
				return isDefault;
			}

			public void setIsDefault(String isDefault) {
				this.isDefault = isDefault;
			}

			public String getLiteralAddress() {
				return literalAddress;
			}

			public void setLiteralAddress(String literalAddress) {
				this.literalAddress = literalAddress;
			}

			/**
			 * Only the exact string "1" counts as default. "0", "true", " 1" and null all give
			 * false, and null does not throw because the literal is the receiver of equals.
			 */
			public boolean isDefault() {
				if ("1".equals(isDefault)) {
					return true;
				} else {
					return false;
				}
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getModifiedTm() {
				return modifiedTm;
			}

			public void setModifiedTm(String modifiedTm) {
				this.modifiedTm = modifiedTm;
			}

			public int getCmdType() {
				return cmdType;
			}

			public void setCmdType(int cmdType) {
				this.cmdType = cmdType;
			}

			/**
			 * Compares the strings that HanziHelper.words2Pinyin returns for the two names, after
			 * lower-casing them, so letter case does not affect order. For example, converted
			 * spellings "Wang" and "wang" compare equal and return 0. The final comparison is
			 * plain String.compareTo, which orders by UTF-16 code unit, and sorting a list repeats
			 * the conversion for every pair it compares.
			 */
			@Override
			public int compareTo(People another) {
				String oneSpell = HanziHelper.words2Pinyin(this.name)
						.toLowerCase();
				String towSpell = HanziHelper
						.words2Pinyin(another.getName()).toLowerCase();

				return oneSpell.compareTo(towSpell);
			}
			
			/**
			 * Only the six region fields go into the JSON, and Gson's default drops null fields.
			 * For example, provinceId "p1" and cityId "c1" with the rest null give an object with
			 * just province_id and city_id.
			 */
			public String toRegionJson(){
				Gson gson = new Gson();
				// the builder itself is serialized; its fields carry the same JSON names as Region
				Region.Builder region = new Region.Builder().countryId(countryId).provinceId(provinceId).cityId(cityId).countyId(countyId).province_name(province_name).city_name(city_name);
				return gson.toJson(region);
			}
			
			/**
			 * Has no setters and a private constructor, so Builder.build is the only way to make
			 * one. That constructor copies all six builder fields as they are at that moment.
			 */
			public static class Region{
				@SerializedName("country_id")
				private String countryId;
				@SerializedName("province_id")
				private String provinceId; // 省一级id
				@SerializedName("city_id")
				private String cityId; // 市一级id
				@SerializedName("county_id")
				private String countyId; // 县城id
				@SerializedName("province_name")
				private String province_name;
				@SerializedName("city_name")
				private String city_name;// 缓存名字

				private Region (Builder builder){
					countryId = builder.countryId;
					provinceId = builder.provinceId;
					cityId = builder.cityId;
					countyId = builder.countyId;
					province_name = builder.province_name;
					city_name = builder.city_name;
				}
				
				/**
				 * Each setter stores its value and returns the same Builder so calls can chain.
				 * build may be called more than once, and each call makes a separate Region from
				 * the current values.
				 */
				public static class Builder{
					@SerializedName("country_id")
					private String countryId;
					@SerializedName("province_id")
					private String provinceId; // 省一级id
					@SerializedName("city_id")
					private String cityId; // 市一级id
					@SerializedName("county_id")
					private String countyId; // 县城id
					@SerializedName("province_name")
					private String province_name;
					@SerializedName("city_name")
					private String city_name;// 缓存名字
					
					public Builder province_name(String pro_name){
						this.province_name = pro_name;
						return this;
					}
					
					public Builder city_name(String c_name){
						this.city_name = c_name;
						return this;
					}
					
					public Builder countryId(String countryId){
						this.countryId = countryId;
						return this;
					}
					public Builder provinceId(String provinceId){
						this.provinceId = provinceId;
						return this;
					}
					public Builder cityId(String cityId){
						this.cityId = cityId;
						return this;
					}
					public Builder countyId(String countyId){
						this.countyId = countyId;
						return this;
					}
					public Region build(){
						return new Region(this);
					}
				}
			}

		}
	}
}
