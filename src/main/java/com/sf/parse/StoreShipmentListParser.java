/*
 * Parses a delivery list from the "send_deliverys" array inside "result" into static Delivery
 * records holding id, status, status message, contact name, province and city, alongside a
 * Response built from the whole reply. parse(String) stores both and returns the Result, which
 * getResult also returns later. Delivery is Serializable with a fixed serialVersionUID.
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

public class StoreShipmentListParser implements DefaultJSONData {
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
         * Named after its JSON key, so the field name must stay "send_deliverys" for Gson to fill
         * it. A missing key leaves null.
         */
        private ArrayList<Delivery> send_deliverys;

        public ArrayList<Delivery> getSend_deliverys() {
            return send_deliverys;
        }

        public static class Delivery implements Serializable {
            private static final long serialVersionUID = 1L;
            @SerializedName("delivery_id")
            private String deliveryId;
            @SerializedName("delivery_status")
            private String deliveryStatus;
            /**
             * delivery_msg arrives here and is read through getStatusMsg.
             */
            @SerializedName("delivery_msg")
            private String statusMsg;
            @SerializedName("contact_name")
            private String contactName;

            /**
             * These are unannotated, so they are read from keys named exactly province and city.
             */
            private String province;
            private String city;

            public String getDeliveryId() {
                return deliveryId;
            }

            public String getDeliveryStatus() {
                return deliveryStatus;
            }

            public String getStatusMsg() {
                return statusMsg;
            }

            public String getContactName() {
                return contactName;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

        }
    }

}
