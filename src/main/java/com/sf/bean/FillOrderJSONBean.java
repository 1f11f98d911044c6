/*
 * Holds an order's contact, region and parcel values as plain String fields that Gson turns into
 * JSON by reflection, so each field name is its JSON key and renaming a field changes what is
 * sent. Sender inherits every Addressee field, so one Sender object serializes as the contact keys
 * plus its own parcel and payment keys. Only setters exist: objects are filled in, then handed to
 * Gson whole.
 */
package com.sf.bean;

/**
 * The JSON shapes an order is submitted in (Gson writes the field names as keys).
 */
public class FillOrderJSONBean {

	/**
	 * One receiver row of the order's receiver list: Addressee's contact fields, with the goods and payment fields of that parcel.
	 */
	public static class Sender extends Addressee {

		/**
		 * Every value, numbers included, is a String, so Gson writes it quoted. With Gson's
		 * default settings, a field never set stays null and is left out of the JSON.
		 */
		private String county_name;
		private String number;
		private String paymentType;
		private String insuranceValue;
		private String cust_code;
		private String delivery_type;
		private String delivery_value;
		private String cons_name;

		public void setCounty_name(String county_name) {
			this.county_name = county_name;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setPaymentType(String paymentType) {
			this.paymentType = paymentType;
		}

		public void setInsuranceValue(String insuranceValue) {
			this.insuranceValue = insuranceValue;
		}

		public void setCust_code(String cust_code) {
			this.cust_code = cust_code;
		}

		public void setDelivery_type(String delivery_type) {
			this.delivery_type = delivery_type;
		}

		public void setDelivery_value(String delivery_value) {
			this.delivery_value = delivery_value;
		}

		public void setCons_name(String cons_name) {
			this.cons_name = cons_name;
		}
	}

	/**
	 * The sender of the order.
	 */
	public static class Addressee {

		/**
		 * These keys are written for a Sender as well, because Gson also walks the fields of the
		 * superclass.
		 */
		private String name;
		private String phone;
		private String company_name;
		private String address;
		private String address_id;
		private String zip_code;
		private String country_id;
		private String province_id;
		private String province_name;
		private String city_id;
		private String city_name;
		private String county_id;
		/**
		 * Weight and remark sit beside the contact fields, so every sender object carries them
		 * too.
		 */
		private String weight;
		private String remark;

		public void setName(String name) {
			this.name = name;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}

		public void setZip_code(String zip_code) {
			this.zip_code = zip_code;
		}

		public void setCountry_id(String country_id) {
			this.country_id = country_id;
		}

		public void setProvince_id(String province_id) {
			this.province_id = province_id;
		}

		public void setProvince_name(String province_name) {
			this.province_name = province_name;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public void setCounty_id(String county_id) {
			this.county_id = county_id;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
