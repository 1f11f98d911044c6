/*
 * Parses one page of the store list reply. parse(String) builds a Response from the whole JSON
 * object and, if that Response reports success, lets Gson map the nested "result" object onto
 * Result: paging numbers, a reference position, a range flag and a list of Store entries. Store,
 * ProductBean and AddressBean are Serializable, and SFStoreDetailParser and
 * SFStoreMyAttentionParser use these same types for their own store data. Renaming a field or its
 * @SerializedName key therefore changes how those replies parse too. parse(File) always returns
 * null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店列表数据解析
 */
public class SFStoreListParser implements DefaultJSONData {
    /**
     * 响应参数
     * */
    private Response response;
    /**
     * 响应参数结果
     * */
    private SFStoreListParser.Result result;

    public SFStoreListParser() {
    }

    public Response getResponse() {
        return this.response;
    }

    /**
     * Null until a successful parse; after that it holds the last successfully mapped page.
     */
    public SFStoreListParser.Result getResult() {
        return this.result;
    }

    /**
     * 解析服务端返回的json数据
     */
    @Override
    public Object parse(String source) {
        // Each call overwrites response first. result changes only when the reply is a success and
        // its "result" object maps; otherwise the value from an earlier call is returned, or null
        // on a fresh parser.
        try {
            JSONObject jsR = new JSONObject(source);
            this.response = new Response(jsR);
            if (this.response.isSuccess()) {
                Gson g = new Gson();
                // getJSONObject throws JSONException when "result" is missing or not an object.
                // That exception and any other, such as a Gson mapping error, are caught below and
                // only printed.
                this.result = g.fromJson(jsR.getJSONObject("result").toString(), SFStoreListParser.Result.class);
                return this.result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.result;
    }

    @Override
    public Object parse(File filePath) {
        return null;
    }

    public static class Result {
        /**当前页码*/
        private int curPage;
        /**每页行数*/
        private int pageSize;
        /**总行数*/
        private int totalCount;
        /**门店列表*/
        private ArrayList<Store> stores;

        /**
         * Position values arrive and stay as strings; nothing here converts them to numbers.
         */
        private String longitude;

        private String latitude;

        /**
         * Read from is_at_range and kept as a raw string; its values are not checked here.
         */
        @SerializedName("is_at_range")
        private String isAtRange;
        public Result() {
        }

        public int getCurPage() {
            return this.curPage;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        /**
         * Total rows as sent by the server, not derived from stores.size(). With pageSize 10 and
         * totalCount 45, for example, a page may hold 10 entries while this reads 45.
         */
        public int getTotalCount() {
            return this.totalCount;
        }

        /**
         * Returns the list Gson built, or null when the reply carried no stores key.
         */
        public ArrayList<Store> getStores() {
            return this.stores;
        }
        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getIsAtRange() {
            return isAtRange;
        }
        /** 门店*/
        public static class Store implements Serializable {
            /**
             * Store is Serializable, and every field is a String, an int, an ArrayList of
             * ProductBean or an AddressBean, all of which can be serialized.
             */
            @SerializedName("store_id")
            private String storeId;
            @SerializedName("store_name")
            private String storeName;
            @SerializedName("branch_code")
            private String branchCode;
            /**
             * In SFStoreDetailParser.Result store_type is a String, but here it is an int. A
             * non-numeric store_type in a list reply therefore fails the Gson mapping.
             */
            @SerializedName("store_type")
            private int storeType;
            @SerializedName("store_imageUrl")
            private String storeImageUrl;
            @SerializedName("store_picUrl")
            private String storePic;
            @SerializedName("store_time")
            private String storeTime;

            /**
             * longitude, latitude, commentStatus, distance, phone and postcode carry no annotation
             * and are matched by their field names.
             */
            private String longitude;
            private String latitude;
            private int commentStatus;
            /**
             * distance is kept as the string delivered; no unit or formatting is applied here.
             */
            private String distance;
            private String phone;
            private String postcode;
            @SerializedName("comment_total")
            private int commentTotal;
            @SerializedName("attention_total")
            private int attentionTotal;

            private String virtualAddr;
            @SerializedName("service_time")
            private String serviceTime;
            /**
             * An int here but a String in SFStoreDetailParser.Result, although both read
             * service_content_type.
             */
            @SerializedName("service_content_type")
            private int serviceContentType;
            @SerializedName("attention_status")
            private int attentionStatus;
            /**
             * These are the same product_content and detailAddress keys as in the detail reply, so
             * list entries carry the same nested product and address shapes.
             */
            @SerializedName("product_content")
            private ArrayList<ProductBean> productList;
            @SerializedName("detailAddress")
            private AddressBean addressBean;


            public int getCommentStatus() {
                return commentStatus;
            }

            /**
             * Gson writes fields directly and does not call these setters; they only matter to
             * code that changes a Store after parsing.
             */
            public void setCommentStatus(int commentStatus) {
                this.commentStatus = commentStatus;
            }

            public String getStorePic() {
                return storePic;
            }

            public String getVirtualAddr() {
                return virtualAddr;
            }

            public void setVirtualAddr(String virtualAddr) {
                this.virtualAddr = virtualAddr;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public int getServiceContentType() {
                return serviceContentType;
            }

            public void setServiceContentType(int serviceContentType) {
                this.serviceContentType = serviceContentType;
            }

            public int getAttentionTotal() {
                return attentionTotal;
            }

            public void setAttentionTotal(int attentionTotal) {
                this.attentionTotal = attentionTotal;
            }

            public int getAttentionStatus() {
                return attentionStatus;
            }

            public void setAttentionStatus(int attentionStatus) {
                this.attentionStatus = attentionStatus;
            }

            public void setStorePic(String storePic) {
                this.storePic = storePic;
            }

            public AddressBean getAddressBean() {
                return addressBean;
            }

            public void setAddressBean(AddressBean addressBean) {
                this.addressBean = addressBean;
            }

            public void setProductList(ArrayList<ProductBean> productList) {
                this.productList = productList;
            }

            /**
             * A fixed serialVersionUID lets Java serialization read stored Store objects after
             * compatible field changes without a version mismatch error.
             */
            private static final long serialVersionUID = 1L;

            public Store() {
            }

            public String getStoreId() {
                return this.storeId;
            }

            public String getStoreName() {
                return this.storeName;
            }

            public String getBranchCode() {
                return this.branchCode;
            }

            public int getStoreType() {
                return this.storeType;
            }

            public String getStoreImageUrl() {
                return this.storeImageUrl;
            }

            public String getStoreTime() {
                return this.storeTime;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return this.longitude;
            }

            public String getLatitude() {
                return this.latitude;
            }

            public String getDistance() {
                return this.distance;
            }

            public String getPhone() {
                return this.phone;
            }

            public String getPostcode() {
                return this.postcode;
            }

            public int getCommentTotal() {
                return this.commentTotal;
            }

            public void setCommentTotal(int commentTotal) {
                this.commentTotal = commentTotal;
            }

            /**
             * Returns the same list instance Gson built, so changes made through it alter this
             * Store.
             */
            public ArrayList<ProductBean> getProductList() {
                return productList;
            }
            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setStoreType(int storeType) {
                this.storeType = storeType;
            }

            public void setStoreTime(String storeTime) {
                this.storeTime = storeTime;
            }

            public void setStoreImageUrl(String storeImageUrl) {
                this.storeImageUrl = storeImageUrl;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPostcode(String postcode) {
                this.postcode = postcode;
            }

            public void setBranchCode(String branchCode) {
                this.branchCode = branchCode;
            }

            /**
             * Does the same as setProductList, assigning the given list without copying it.
             */
            public void setProductContent(ArrayList<ProductBean> productList) {
                this.productList = productList;
            }
        }

    }

    /**
     * 推荐商品
     */
    public static class ProductBean implements Serializable {
        /**
         * ProductBean holds one product_content entry. title has no annotation, while image_url,
         * product_message and store_content are mapped to camel-case fields.
         */
        private String title;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("product_message")
        private String productMessage;
        @SerializedName("store_content")
        private String storeContent;

        public ProductBean() {
        }

        public String getStoreContent() {
            return this.storeContent;
        }

        public String getTitle() {
            return this.title;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getProductMessage() {
            return this.productMessage;
        }
    }

    /**
     * 地址对象
     */
    public static class AddressBean implements Serializable {
        /**
         * AddressBean holds the detailAddress object. address, cityid and the county, city and
         * province names and ids are matched by field name; store_id and country_name are matched
         * through annotations.
         */
        private String address;
        private String cityid;
        @SerializedName("store_id")
        private String storeId;

        public String getStoreId() {
            return storeId;
        }

        /**
         * countrycode has no annotation, so it is read from the countrycode key as written.
         */
        public String getCountrycode() {
            return countrycode;
        }

        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }

        public String getCountryName() {
            return countryName;
        }

        /**
         * Sets countryName despite the snake_case method name; getCountryName is its getter.
         */
        public void setCountry_name(String countryName) {
            this.countryName = countryName;
        }

        private String countrycode;
        @SerializedName("country_name")
        private String countryName;
        /**
         * countyname and countyid are separate from countrycode and countryName above; all four
         * are strings taken straight from the JSON.
         */
        private String countyname;
        private String countyid;
        private String cityname;
        private String provincename;
        private String provinceid;

        public AddressBean() {
        }

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCityid() {
            return this.cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCountyname() {
            return this.countyname;
        }

        public void setCountyname(String countyname) {
            this.countyname = countyname;
        }

        public String getCountyid() {
            return this.countyid;
        }

        public void setCountyid(String countyid) {
            this.countyid = countyid;
        }

        public String getCityname() {
            return this.cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getProvincename() {
            return this.provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getProvinceid() {
            return this.provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }
    }
}
