/*
 * Parses the reply to a waybill check. The whole JSON object becomes a Response, which
 * parse(String) both stores and returns, instead of returning a Result.
 */
package com.sf.parse;

import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * CheckPostParser.java
 * 功能说明：快件验单
 * </pre>
 */
public class CheckPostParser implements DefaultJSONData {
    private Response response;
    private Result   result;

    @Override
    public Object parse(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the input is not valid JSON, response keeps the value from any earlier call, and that
        // value is returned.
        return this.response;
    }

    @Override
    public Object parse(File file) {
        return null;
    }

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Would map the reply's contract key onto a string field; no key renaming is needed.
     */
    public class Result {
        @SerializedName("contract")
        private String contract;

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }
    }

}
