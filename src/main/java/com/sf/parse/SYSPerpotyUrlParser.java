/*
 * Parses the reply that carries system URLs into a Response for the whole object and a Result.
 * Gson reads the Result's three URL strings from mem_url, net_url and push_url inside "result".
 * parse(String) skips all work on null input and returns the current result field. parse(File)
 * always returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统属性url获取
 */
public class SYSPerpotyUrlParser implements DefaultJSONData {

    public class Result{
        @SerializedName("mem_url")
        private String memUrl;
        @SerializedName("net_url")
        private String netUrl;
        @SerializedName("push_url")
        private String pushUrl;

        public String getMemUrl() {
            return memUrl;
        }

        public void setMemUrl(String memUrl) {
            this.memUrl = memUrl;
        }

        public String getNetUrl() {
            return netUrl;
        }

        public void setNetUrl(String netUrl) {
            this.netUrl = netUrl;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }
    }

    /**
     * 响应参数
     * */
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * 响应参数结果
     * */
    private Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public Object parse(String jsonData) {
        // On null input the method returns result unchanged, null on a fresh parser, instead of
        // handing null to the JSONObject constructor.
        if (jsonData != null){
            // Logs the full reply at error level before parsing.
            Log.e("SYSPerpotyUrlParser=="+jsonData);
            try {
                JSONObject jsRes = new JSONObject(jsonData);
                response = new Response(jsRes);
                Gson g = new Gson();
                // There is no success check: result is mapped whenever "result" is an object, and
                // a JSONException leaves the previous value in place.
                result = g.fromJson(jsRes.getJSONObject("result").toString(), Result.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public Object parse(File file) {
        return null;
    }
}
