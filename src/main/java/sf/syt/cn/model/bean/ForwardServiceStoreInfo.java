/*
 * Describes one store as Serializable strings: identity and codes, counts and status flags,
 * coordinates, phone, text content, opening times, image links and a display address. A nested
 * StoreAddressInfo adds region ids and names. Every member is a plain getter or setter over a
 * private field, with no parsing, defaults or checks, so unset fields read as null. The outer and
 * nested objects each carry a store_id, and no code keeps the two in step.
 */
package sf.syt.cn.model.bean;

import java.io.Serializable;

public class ForwardServiceStoreInfo implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes earlier serialized copies of this
     * class unreadable.
     */
    private static final long serialVersionUID = 1031435517406714441L;

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing
     * ForwardServiceStoreInfo, so it is created as outer.new StoreAddressInfo(). Serializing it on
     * its own also writes that enclosing object.
     */
    public class StoreAddressInfo implements Serializable {
        /**
         * Set separately from the outer class's id; changing it breaks reading earlier serialized
         * address objects.
         */
        private static final long serialVersionUID = 1L;

        private String address; // 详细地址
        private String cityid; // 城市Id
        private String cityname; // 城市名称

        private String country_name; // 国家名字
        private String countrycode; // 国家编号
        private String countyid; // 区县Id
        private String countyname; // 区县名称
        private String createTm; // 创建时间

        /**
         * Id of this address record, separate from store_id below.
         */
        private String id; // 地址Id
        private String modifiedTm; // 修改时间
        private String provinceid; // 省份Id
        private String provincename; // 省份名称
        /**
         * Independent of the outer store_id: setting one never updates the other, so code that
         * needs both must set both.
         */
        private String store_id; // 门店ID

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
     * Counts and status values here are strings, so parsing them and deciding what null or empty
     * means is left to the caller.
     */
    private String attention_status;
    private String attention_total; // 关注人数
    private String branch_code; // 代码

    private String commentStatus; // 有无评论
    private String comment_total; // 评论总数
    private String deptCode; // 营运Id
    /**
     * Nested address object; it stays null until setDetailAddress is called, so callers must check
     * it before reading region fields.
     */
    private StoreAddressInfo detailAddress;
    /**
     * Latitude and longitude are text. Convert both before map use, for example with
     * Double.parseDouble, which throws on null or non-numeric input.
     */
    private String latitude; // 纬度

    private String longitude; // 经度
    private String phone; // 电话号码

    /**
     * Free-form fields kept as received; nothing here applies the formatting type to the content.
     */
    private String product_content; // 内容
    private String service_content_type; // 预约项目格式化类型
    private String service_time; // 服务期间

    private String store_id;

    /**
     * store_imageUrl and store_picUrl are independent fields with no fallback between them, and
     * each getter returns only its own value.
     */
    private String store_imageUrl; // 图片,缩略图
    private String store_name; // 门店名称
    private String store_picUrl; // 图片,缩略图

    private String store_time; // 门店营业时间
    private String store_type; // 门店类型（1：收件门店2：派件网点3：派件代理点）
    private String virtualAddr; // 地址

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
     * Returns the stored object itself, not a copy, so edits through it change this store's
     * address.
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
     * Keeps the given reference, so the same StoreAddressInfo can end up shared between stores.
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
}
