/*
 * Parses a paged store listing. The "result" object gives totalCount, pageSize, curPage and a
 * "stores" array, and each store carries coordinates, names, contact and timing text, a comment
 * count, a nested detailAddress object and a product_content list. parse(String) builds a Response
 * from the whole reply, lets Gson map "result" into Result, and keeps both for getResponse and
 * getResult. Store, Address and ProductContent implement Serializable with a fixed
 * serialVersionUID.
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

public class ShipmentStoreListParser implements DefaultJSONData {

    private Response response;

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
            JSONObject data = new JSONObject(jsonData);
            response = new Response(data);
            Gson g = new Gson();
            result = g.fromJson(data.getJSONObject("result").toString(),
                    Result.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    @Override
    public Object parse(File file) {
        return null;
    }

    public static class Result {
        /**
         * The paging values are held as text exactly as sent, so a value such as "25" must be
         * converted by the caller, and a missing key leaves null rather than zero.
         */
        private String totalCount;
        private String pageSize;
        private String curPage;
        /**
         * Declared as ArrayList, so Gson creates an ArrayList for the "stores" array. A missing
         * key leaves null, and an empty array gives an empty list.
         */
        private ArrayList<Store> stores;

        public String getCurPage() {
            return curPage;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public ArrayList<Store> getStores() {
            return stores;
        }

        /**
         * Gson fills fields by name, so keys without SerializedName (longitude, latitude, phone,
         * distance, detailAddress) must match the field spelling exactly in the JSON.
         */
        public class Store implements Serializable {
            private static final long serialVersionUID = 1L;
            private String longitude;
            private String latitude;

            @SerializedName("store_name")
            private String storeName;
            @SerializedName("branch_code")
            private String branchCode;

            @SerializedName("store_id")
            private String storeId;

            private String phone;

            private String distance;
            @SerializedName("store_type")
            private String storeType;

            @SerializedName("store_time")
            private String storeTime;

            @SerializedName("store_imageUrl")
            private String storeImageUrl;

            /**
             * Because this is an int, a missing or null comment_total leaves 0. A non-numeric
             * value makes Gson throw, and the JSONException handler in parse does not catch that.
             */
            @SerializedName("comment_total")
            private int commentTotal;

            @SerializedName("product_content")
            private ArrayList<ProductContent> productContent;
            /**
             * Read from a nested JSON object under the key "detailAddress". A missing key leaves
             * null, so callers of getDetailAddress must check it.
             */
            private Address detailAddress;

            public String getDistance() {
                return distance;
            }

            public String getBranchCode() {
                return branchCode;
            }

            public Address getDetailAddress() {
                return detailAddress;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStoreType() {
                return storeType;
            }

            public String getStoreImageUrl() {
                return storeImageUrl;
            }

            public String getStoreTime() {
                return storeTime;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getPhone() {
                return phone;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public void setCommentTotal(int commentTotal) {
                this.commentTotal = commentTotal;
            }

            public ArrayList<ProductContent> getProductContent() {
                return productContent;
            }


            /**
             * Mixes naming styles: country_name and store_id are annotated, while countrycode,
             * countyname, cityname, provinceid and the rest match JSON keys spelled exactly as the
             * fields are here.
             */
            public class Address implements Serializable {
                private static final long serialVersionUID = 1L;
                private String address;
                @SerializedName("country_name")
                private String countryName;
                private String countrycode;
                private String countyname;
                private String countyid;
                private String cityname;
                private String cityid;
                private String provincename;
                private String provinceid;
                private String id;
                private String createTm;
                private String modifiedTm;
                @SerializedName("store_id")
                private String storeId;

                public String getAddress() {
                    return address;
                }

                public String getStoreId() {
                    return storeId;
                }

                public String getCountrycode() {
                    return countrycode;
                }

                public String getCountyname() {
                    return countyname;
                }

                public String getCountyid() {
                    return countyid;
                }

                public String getCityname() {
                    return cityname;
                }

                public String getCityid() {
                    return cityid;
                }

                public String getProvincename() {
                    return provincename;
                }

                public String getProvinceid() {
                    return provinceid;
                }

                public String getCountryName() {
                    return countryName;
                }

                public String getId() {
                    return id;
                }

                public String getCreateTm() {
                    return createTm;
                }

                public String getModifiedTm() {
                    return modifiedTm;
                }
            }
        }
    }

    /**
     * Declared on the parser itself rather than inside Store, yet used as the element type of
     * Store.productContent, mapped from "image_url" and "product_message". Its setters let entries
     * be changed after parsing.
     */
    public class ProductContent implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("product_message")
        private String productMessage;

        public String getProductMessage() {
            return productMessage;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setProductMessage(String productMessage) {
            this.productMessage = productMessage;
        }
    }

}
