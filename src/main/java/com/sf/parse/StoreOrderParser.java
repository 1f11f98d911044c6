/*
 * Parses an order-status reply into a Response for the whole JSON object and a Result that Gson
 * maps from "result", holding order_id, order_status, create_time, status_message and bno.
 * parse(String) returns the Response, so callers fetch the mapped order through getResult after
 * the call.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreOrderParser implements DefaultJSONData {

    private Response response;

    private Result result;

    @Override
    public Object parse(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            response = new Response(data);
            Gson g = new Gson();
            result = g.fromJson(data.getJSONObject("result").toString(),
                    Result.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public Object parse(File file) {
        return null;
    }

    public Response getResponse() {
        return response;
    }

    public class Result {

        @SerializedName("order_id")
        private String orderId;

        @SerializedName("order_status")
        private String orderStatus;

        @SerializedName("create_time")
        private String createTime;

        @SerializedName("status_message")
        private String statusMessage;

        /**
         * Has no SerializedName, so it maps to a JSON key spelled exactly "bno".
         */
        private String bno;

        public String getBno() {
            return bno;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

    }

}
