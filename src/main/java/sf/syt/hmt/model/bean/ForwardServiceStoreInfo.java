/*
 * Serializable model of one store in the parcel forwarding service: identity, coordinates, type,
 * hours, contact details, follow and comment counters with their status flags, office codes, image
 * URLs, service texts, a virtual address, and a nested StoreAddressInfo for the postal address.
 * Every value, numbers and flags included, is held as a String. The class only stores and returns
 * values through getters and setters, with no checks or defaults, so every field starts null. The
 * outer object holds the StoreAddressInfo reference that setDetailAddress assigns.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

/**
 * 包裹中转服务 --门店详细的bean类
 */
public class ForwardServiceStoreInfo implements Serializable {

	/**
	 * Keeps instances written with Java serialization readable after unrelated edits; changing it
	 * makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5563618255285165337L;
	
	private String store_id;    // 门店ID
	private String store_name;  //  门店名称
	/**
	 * Latitude and longitude are strings, so any map or distance use must parse them and handle
	 * null or non-numeric text.
	 */
	private String latitude;    //	门店纬度
	private String longitude;  //门店经度
	private String store_type;  //门店类型，0：社区店 
	private String store_time; //	营业时间
	private String phone;       // 	联系电话
	/**
	 * Written together with this object under Java serialization, since StoreAddressInfo is
	 * Serializable too; a null value is allowed and is written as null.
	 */
	private StoreAddressInfo detailAddress;  //	详细的地址信息
	/**
	 * Counts are kept as strings, so arithmetic on them needs parsing; nothing here checks that
	 * they are numeric.
	 */
	private String attention_total;     //	关注总数
	private String attention_status;     //	是否已关注 attention_status键值的“1”表示已关注，“0”表示未关注。
	private String comment_total;     //	评论总数
	private String commentStatus;      //	评论状态 commentStatus键值的“1”表示已评论，“0”表示未评论。
	private String deptCode;						//	营业部代码
	private String branch_code;					//	支局所代码
	private String store_imageUrl;				//	门店图片url
	private String store_picUrl;				//	门店海报图片url
	private String service_time;					//	服务时间
	private String product_content;				//	门店产品内容
	private String service_content_type;		//	促销信息

	private String virtualAddr;			//	门店虚拟地址
	
	
	
	/**
	 * Non-static inner class: creating one needs an enclosing ForwardServiceStoreInfo, as in
	 * outer.new StoreAddressInfo(). Java serialization of an instance also writes that enclosing
	 * object.
	 */
	public class StoreAddressInfo implements Serializable{

		private static final long serialVersionUID = 1L;
		
		private String id;    // ID
		/**
		 * Repeats the store ID of the enclosing store, but nothing in this class copies or
		 * compares the two, so callers must keep them in step.
		 */
		private String store_id;    // 门店ID
		private String countrycode; // 国家代码
		private String country_name;  //  国家名称
		private String provinceid;    //	省ID
		private String provincename;  //省名称
		private String cityid; //	城市ID
		private String cityname;       // 	城市名称
		private String countyid;  //	区县ID
		private String countyname;  //	区县名称
		private String address;     //	门店地址
		/**
		 * Modification and creation times are plain strings; no format is fixed or parsed here.
		 */
		private String modifiedTm;     //	修改时间
		private String createTm;      //	创建时间
		
		/**
		 * The getters and setters below only read and assign the field, with no validation or
		 * trimming.
		 */
		public String getAddress() {
			return address;
		}
		public String getCityid() {
			return cityid;
		}
		public String getCityname() {
			return cityname;
		}
		public String getCountry_name() {
			return country_name;
		}
		public String getCountrycode() {
			return countrycode;
		}
		public String getCountyid() {
			return countyid;
		}
		public String getCountyname() {
			return countyname;
		}
		public String getCreateTm() {
			return createTm;
		}
		public String getId() {
			return id;
		}
		public String getModifiedTm() {
			return modifiedTm;
		}
		public String getProvinceid() {
			return provinceid;
		}
		public String getProvincename() {
			return provincename;
		}
		public String getStore_id() {
			return store_id;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setCityid(String cityid) {
			this.cityid = cityid;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		public void setCountry_name(String country_name) {
			this.country_name = country_name;
		}
		public void setCountrycode(String countrycode) {
			this.countrycode = countrycode;
		}
		public void setCountyid(String countyid) {
			this.countyid = countyid;
		}
		public void setCountyname(String countyname) {
			this.countyname = countyname;
		}
		public void setCreateTm(String createTm) {
			this.createTm = createTm;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setModifiedTm(String modifiedTm) {
			this.modifiedTm = modifiedTm;
		}
		public void setProvinceid(String provinceid) {
			this.provinceid = provinceid;
		}
		public void setProvincename(String provincename) {
			this.provincename = provincename;
		}
		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		
	}

	/**
	 * The outer-class accessors follow the same pattern: plain field reads and writes with no
	 * defaults, so unset fields return null.
	 */
	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStore_type() {
		return store_type;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public String getStore_time() {
		return store_time;
	}

	public void setStore_time(String store_time) {
		this.store_time = store_time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getAttention_total() {
		return attention_total;
	}

	public void setAttention_total(String attention_total) {
		this.attention_total = attention_total;
	}

	public String getAttention_status() {
		return attention_status;
	}

	public void setAttention_status(String attention_status) {
		this.attention_status = attention_status;
	}

	public String getComment_total() {
		return comment_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}
	
	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getBranch_code() {
		return branch_code;
	}

	public void setBranch_code(String branch_code) {
		this.branch_code = branch_code;
	}

	public String getStore_imageUrl() {
		return store_imageUrl;
	}

	public void setStore_imageUrl(String store_imageUrl) {
		this.store_imageUrl = store_imageUrl;
	}

	public String getStore_picUrl() {
		return store_picUrl;
	}

	public void setStore_picUrl(String store_picUrl) {
		this.store_picUrl = store_picUrl;
	}
	
	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

	public String getProduct_content() {
		return product_content;
	}

	public void setProduct_content(String product_content) {
		this.product_content = product_content;
	}

	public String getService_content_type() {
		return service_content_type;
	}

	public void setService_content_type(String service_content_type) {
		this.service_content_type = service_content_type;
	}

	/**
	 * Returns the stored reference itself, so changes made through it show up in this store's
	 * address.
	 */
	public StoreAddressInfo getDetailAddress() {
		return detailAddress;
	}

	/**
	 * Keeps the given reference rather than a copy; passing null clears the address.
	 */
	public void setDetailAddress(StoreAddressInfo detailAddress) {
		this.detailAddress = detailAddress;
	}
	/**
	 * Nothing here links virtualAddr to detailAddress; each is set and read on its own.
	 */
	public String getVirtualAddr() {
		return virtualAddr;
	}

	public void setVirtualAddr(String virtualAddr) {
		this.virtualAddr = virtualAddr;
	}


}
