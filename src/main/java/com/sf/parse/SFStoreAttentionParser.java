/*
 * Parses the reply to a follow action into a Response and, when that Response reports success, a
 * Result. Gson reads the Result's status and follow count from the nested "result" object.
 * Response and Result are kept in fields with setters, so callers can read or replace them after
 * parse(String). parse(File) always returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计关注数量
 */
public class SFStoreAttentionParser implements DefaultJSONData {
    private Response response;
    private Result result;
    public SFStoreAttentionParser(){}

    public Response getResponse() {
        return this.response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * 解析服务端返回的json数据
     */
    @Override
    public Object parse(String jsonData) {
        try {
            JSONObject jsonResult = new JSONObject(jsonData);
            this.response = new Response(jsonResult);
            if (this.response.isSuccess()) {
                Gson g = new Gson();
                // A missing "result" key throws JSONException here, after response was already
                // replaced. The two fields can then come from different calls.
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
        private int status;
        @SerializedName("attentionCount")
        private int attentionCount;

        public Result() {
        }

        public int getStatus() {
            return this.status;
        }

        public int getAttentionCount() {
            return this.attentionCount;
        }
    }
}
