/*
 * Holds one store's data for the forwarding service as strings, plus a nested StoreAddressInfo for
 * its structured address. Every accessor reads or writes its field directly, with no validation,
 * parsing or defaulting, so unset values stay null. Both classes are Serializable with fixed
 * serialVersionUIDs. Accessor names keep each field's underscores, as in getStore_id, unlike
 * StoreInfo, which exposes store_id as getId.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;

/**
 * 门店信息(代发)
 */
public class ForwardServiceStoreInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets previously serialized instances still be read after compatible
     * changes such as adding a field; changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = -540577867656146837L;

    /**
     * Kept as a string; nothing here maps it to a boolean, so callers compare the raw value.
     */
    private String attention_status; // 是否已经关注
    /**
     * Counts such as this one and comment_total are strings, so arithmetic or sorting needs
     * parsing by the caller, and a null or non-numeric value must be handled there.
     */
    private String attention_total; // 关注人数
    private String branch_code; // 快递网点编号
    /**
     * Unlike most neighbouring fields this name is camelCase, so a deserializer that matches field
     * names exactly expects the key commentStatus, not comment_status.
     */
    private String commentStatus; // 用户是否能留言
    private String comment_total; // 留言人数
    private String deptCode; // 派件机构
    /**
     * A structured address object, whereas StoreInfo.detailAddress is a plain String; moving data
     * between the two classes needs a conversion that neither class provides.
     */
    private StoreAddressInfo detailAddress; // 门店详细地址
    /**
     * Latitude and longitude are stored as separate strings; nothing checks that both are set or
     * that they parse as numbers, so code that places the store on a map must validate them.
     */
    private String latitude; // 门店坐标
    /**
     * The Longitude.
     */
    private String longitude;
    private String phone; // 门店的电话
    private String product_content;
    /**
     * Kept as a raw code string; this class defines no constants for its values.
     */
    private String service_content_type; // 服务内容代码
    private String service_time; // 服务时间。
    /**
     * The Store id.
     */
    private String store_id;
    /**
     * store_imageUrl and store_picUrl are separate fields with no rule here choosing between them;
     * each getter returns only its own value.
     */
    private String store_imageUrl;
    /**
     * The Store name.
     */
    private String store_name;
    private String store_picUrl;
    /**
     * store_time and service_time are distinct strings, and no format is enforced on either.
     */
    private String store_time;
    private String store_type; // 门店类型。
    private String virtualAddr; // 拟态地址

    public String getAttention_status() {
        return attention_status;
    }

    public String getAttention_total() {
        return attention_total;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getComment_total() {
        return comment_total;
    }

    public String getDeptCode() {
        return deptCode;
    }

    /**
     * Returns the held StoreAddressInfo itself, not a copy, so changes made through it show in
     * this object; it is null until setDetailAddress is called.
     */
    public StoreAddressInfo getDetailAddress() {
        return detailAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getProduct_content() {
        return product_content;
    }

    public String getService_content_type() {
        return service_content_type;
    }

    public String getService_time() {
        return service_time;
    }

    /**
     * This id is independent of StoreAddressInfo.store_id; nothing keeps the two in step, so code
     * that edits one must update the other itself.
     */
    public String getStore_id() {
        return store_id;
    }

    public String getStore_imageUrl() {
        return store_imageUrl;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_picUrl() {
        return store_picUrl;
    }

    public String getStore_time() {
        return store_time;
    }

    public String getStore_type() {
        return store_type;
    }

    public String getVirtualAddr() {
        return virtualAddr;
    }

    /**
     * Setters assign without checks: passing null clears the field, and empty or duplicate strings
     * are stored as given.
     */
    public void setAttention_status(String attention_status) {
        this.attention_status = attention_status;
    }

    public void setAttention_total(String attention_total) {
        this.attention_total = attention_total;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    /**
     * Stores the given reference, so later edits the caller makes to that StoreAddressInfo also
     * change what getDetailAddress returns.
     */
    public void setDetailAddress(StoreAddressInfo detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProduct_content(String product_content) {
        this.product_content = product_content;
    }

    public void setService_content_type(String service_content_type) {
        this.service_content_type = service_content_type;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_imageUrl(String store_imageUrl) {
        this.store_imageUrl = store_imageUrl;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_picUrl(String store_picUrl) {
        this.store_picUrl = store_picUrl;
    }

    public void setStore_time(String store_time) {
        this.store_time = store_time;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public void setVirtualAddr(String virtualAddr) {
        this.virtualAddr = virtualAddr;
    }

    /**
     * 门店地址信息
     */
    public class StoreAddressInfo implements Serializable {
        /**
         * StoreAddressInfo is a non-static inner class, so each instance needs an enclosing
         * ForwardServiceStoreInfo (outer.new StoreAddressInfo()), and Java serialization writes
         * that enclosing object out along with it.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The Address.
         */
        private String address;
        /**
         * City, county and province are each kept as an id and a name; nothing ties an id to its
         * name, so updating one without the other leaves them inconsistent.
         */
        private String cityid;
        private String cityname;
        /**
         * The naming differs between countrycode and country_name, and the accessors follow it
         * exactly: getCountrycode and getCountry_name.
         */
        private String countrycode;
        private String country_name;
        private String countyid;
        private String countyname;
        /**
         * createTm and modifiedTm are strings; no date format, and no ordering between the two, is
         * checked here.
         */
        private String createTm;
        /**
         * This id belongs to the address record and is a separate field from store_id below.
         */
        private String id;
        private String modifiedTm;
        private String provinceid;
        private String provincename;

        /**
         * The Store id.
         */
        private String store_id;

        /**
         * Gets address.
         *
         * @return the address
         */
        public String getAddress() {
            // Each getter in this class returns its field unchanged, or null if it was never set.
            return address;
        }

        /**
         * Gets cityid.
         *
         * @return the cityid
         */
        public String getCityid() {
            return cityid;
        }

        /**
         * Gets cityname.
         *
         * @return the cityname
         */
        public String getCityname() {
            return cityname;
        }

        /**
         * Gets country_name.
         *
         * @return the country_name
         */
        public String getCountry_name() {
            return country_name;
        }

        /**
         * Gets countrycode.
         *
         * @return the countrycode
         */
        public String getCountrycode() {
            return countrycode;
        }

        /**
         * Gets countyid.
         *
         * @return the countyid
         */
        public String getCountyid() {
            return countyid;
        }

        /**
         * Gets countyname.
         *
         * @return the countyname
         */
        public String getCountyname() {
            return countyname;
        }

        /**
         * Gets create tm.
         *
         * @return the create tm
         */
        public String getCreateTm() {
            return createTm;
        }

        /**
         * Gets id.
         *
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * Gets modified tm.
         *
         * @return the modified tm
         */
        public String getModifiedTm() {
            return modifiedTm;
        }

        /**
         * Gets provinceid.
         *
         * @return the provinceid
         */
        public String getProvinceid() {
            return provinceid;
        }

        /**
         * Gets provincename.
         *
         * @return the provincename
         */
        public String getProvincename() {
            return provincename;
        }

        /**
         * Gets store id.
         *
         * @return the store id
         */
        public String getStore_id() {
            return store_id;
        }

        /**
         * Sets address.
         *
         * @param address the address
         */
        public void setAddress(String address) {
            // Each setter in this class stores its argument as given, with no trimming or
            // validation.
            this.address = address;
        }

        /**
         * Sets cityid.
         *
         * @param cityid the cityid
         */
        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        /**
         * Sets cityname.
         *
         * @param cityname the cityname
         */
        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        /**
         * Sets country_name.
         *
         * @param country_name the country_name
         */
        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        /**
         * Sets countrycode.
         *
         * @param countrycode the countrycode
         */
        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }

        /**
         * Sets countyid.
         *
         * @param countyid the countyid
         */
        public void setCountyid(String countyid) {
            this.countyid = countyid;
        }

        /**
         * Sets countyname.
         *
         * @param countyname the countyname
         */
        public void setCountyname(String countyname) {
            this.countyname = countyname;
        }

        /**
         * Sets create tm.
         *
         * @param createTm the create tm
         */
        public void setCreateTm(String createTm) {
            this.createTm = createTm;
        }

        /**
         * Sets id.
         *
         * @param id the id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * Sets modified tm.
         *
         * @param modifiedTm the modified tm
         */
        public void setModifiedTm(String modifiedTm) {
            this.modifiedTm = modifiedTm;
        }

        /**
         * Sets provinceid.
         *
         * @param provinceid the provinceid
         */
        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        /**
         * Sets provincename.
         *
         * @param provincename the provincename
         */
        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        /**
         * Sets store id.
         *
         * @param store_id the store id
         */
        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }
    }
}
