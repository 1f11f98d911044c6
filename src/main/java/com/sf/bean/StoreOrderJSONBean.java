/*
 * Builds a store order as nested objects that Gson turns into JSON by reflection. An Address wraps
 * the sending contact under the key sender, and a Recvier wraps the receiving contact under
 * recevicer, with the parcel and payment values beside it. Each field name is its JSON key as
 * written, so renaming a field changes the data sent. Only setters exist: objects are filled,
 * nested, then serialized.
 */
package com.sf.bean;

/**
 * The JSON shapes a store order is submitted in (Gson writes the field names as keys).
 */
public class StoreOrderJSONBean {

	/**
	 * A contact with its address (the sender, or the receiver inside Recvier).
	 */
	public static class Addressee {

		/**
		 * All values are Strings and are written quoted. With Gson's default settings, unset
		 * fields are null and left out.
		 */
		private String contactName;
		private String phone;
		private String address;
		private String addressId;
		private String postCode;
		private String countryCode;
		private String provinceId;
		private String provinceName;
		private String cityId;
		private String cityName;
		private String countyName;

		public void setContactName(String contactName) {
			this.contactName = contactName;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAddressId(String addressId) {
			this.addressId = addressId;
		}

		public void setPostCode(String postCode) {
			this.postCode = postCode;
		}

		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setCountyName(String countyName) {
			this.countyName = countyName;
		}
	}

	/**
	 * Same contact fields as Addressee, used for the receiver.
	 */
	public static class Sender extends Addressee {
	}

	/**
	 * The receiver part, contact plus parcel, payment and store fields.
	 */
	public static class Recvier {

		/**
		 * Typed as Sender, which adds no fields, so its JSON has exactly the Addressee keys,
		 * nested inside a recevicer object rather than beside store_id.
		 */
		private Sender recevicer;
		/**
		 * store_id appears both here and in Address, once for each side of the order.
		 */
		private String store_id;
		private String bar_number;
		private String bill_free;
		private String cargo;
		private String cargo_num;
		private String package_type;
		private String scure_value;
		private String pay_type;
		private String is_scure;

		public void setRecevicer(Sender recevicer) {
			this.recevicer = recevicer;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public void setBar_number(String bar_number) {
			this.bar_number = bar_number;
		}

		public void setBill_free(String bill_free) {
			this.bill_free = bill_free;
		}

		public void setCargo(String cargo) {
			this.cargo = cargo;
		}

		public void setCargo_num(String cargo_num) {
			this.cargo_num = cargo_num;
		}

		public void setPackage_type(String package_type) {
			this.package_type = package_type;
		}

		public void setScure_value(String scure_value) {
			this.scure_value = scure_value;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

		public void setIs_scure(String is_scure) {
			this.is_scure = is_scure;
		}
	}

	/**
	 * The sender part, contact plus store.
	 */
	public static class Address {

		/**
		 * Typed as Addressee, so a Sender also fits here and yields the same keys, since Sender
		 * adds none.
		 */
		private Addressee sender;
		private String store_id;

		public void setSender(Addressee sender) {
			this.sender = sender;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}
	}
}
