/*
 * Reads a single store's detail reply. The whole JSON object becomes a Response, and when it
 * reports success Gson maps the nested "result" object onto Result. For the nested address and
 * product list it reuses SFStoreListParser's AddressBean and ProductBean. The parsed Response and
 * Result stay in fields until the next parse(String) call, which on a failed or non-success reply
 * leaves result unchanged and returns it. parse(File) always returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店详情数据解析类
 */
public class SFStoreDetailParser implements DefaultJSONData {
    private Response response;
    private Result result;

    public SFStoreDetailParser() {
    }

    public Response getResponse() {
        return this.response;
    }

    public Result getResult() {
        return this.result;
    }

    /**
     * 解析服务端返回的json数据
     */
    @Override
    public Object parse(String jsonData) {
        try {
            JSONObject jsonResult = new JSONObject(jsonData);
            this.response = new Response(jsonResult);
            // Result is read only for a successful Response. Otherwise result keeps its earlier
            // value and that value is returned, which is null on a fresh parser.
            if (this.response.isSuccess()) {
                Gson g = new Gson();
                this.result = g.fromJson(jsonResult.getJSONObject("result").toString(), Result.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this.result;
    }

    @Override
    public Object parse(File filePath) {
        return null;
    }

    public static class Result {
        @SerializedName("store_id")
        private String storeId;
        @SerializedName("store_name")
        private String storeName;
        @SerializedName("attention_status")
        private int attentionStatus;
        @SerializedName("comment_total")
        private int commentTotal;
        /**
         * Latitude and longitude are kept as the strings the server sends; no number parsing
         * happens here.
         */
        private String latitude;

        @SerializedName("store_time")
        private String storeTime;
        @SerializedName("service_time")
        private String serviceTime;

        @SerializedName("service_content_type")
        private String serviceContentType;

        /**
         * This field has no annotation, so the JSON key must be virtualAddr exactly.
         */
        private String virtualAddr;

        /**
         * Read from commentStatus in camel case, unlike the snake_case keys around it.
         */
        @SerializedName("commentStatus")
        private int commentStatus;
        /**
         * Filled from attention_total, though the getter is named getAttentionCount.
         */
        @SerializedName("attention_total")
        private int attentionCount;
        private String phone;
        /**
         * Filled from store_imageUrl; the getter keeps the spelling getStoreiImageUrl.
         */
        @SerializedName("store_imageUrl")
        private String storeiImageUrl;
        /**
         * Nested detailAddress object, parsed with the AddressBean type shared with the store
         * list.
         */
        @SerializedName("detailAddress")
        private SFStoreListParser.AddressBean addressBean;
        /**
         * product_content array. Gson builds an ArrayList of ProductBean from it and leaves the
         * field null if the key is absent.
         */
        @SerializedName("product_content")
        private ArrayList<SFStoreListParser.ProductBean> productList;
        private String longitude;
        @SerializedName("store_type")
        private String storeType;
        @SerializedName("store_picUrl")
        private String storePic;

        public Result() {
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getServiceContentType() {
            return serviceContentType;
        }

        public void setServiceContentType(String serviceContentType) {
            this.serviceContentType = serviceContentType;
        }

        public String getStoreType() {
            return storeType;
        }

        public void setStoreType(String storeType) {
            this.storeType = storeType;
        }

        public String getVirtualAddr() {
            return virtualAddr;
        }

        public void setVirtualAddr(String virtualAddr) {
            this.virtualAddr = virtualAddr;
        }

        public String getStoreId() {
            return this.storeId;
        }

        public int getAttentionStatus() {
            return this.attentionStatus;
        }

        public String getStoreName() {
            return this.storeName;
        }

        public String getStoreiImageUrl() {
            return this.storeiImageUrl;
        }

        public int getCommentTotal() {
            return this.commentTotal;
        }

        public SFStoreListParser.AddressBean getAddressBean() {
            return this.addressBean;
        }

        public ArrayList<SFStoreListParser.ProductBean> getProductList() {
            return this.productList;
        }

        public void setProductList(ArrayList<SFStoreListParser.ProductBean> productList) {
            this.productList = productList;
        }

        public int getCommentStatus() {
            return this.commentStatus;
        }

        public int getAttentionCount() {
            return this.attentionCount;
        }

        /**
         * Returns the phone field, which Gson fills from the phone key.
         */
        public String getTelphone() {
            return this.phone;
        }

        public String getStoreTime() {
            return this.storeTime;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public String getStorePic() {
            return this.storePic;
        }
    }
}
