/*
 * Parses the reply to adding a comment. The whole object becomes a Response, and only when that
 * Response reports success does Gson map the nested "result" object onto Result's two counters.
 * Both values live in fields that have getters and setters, so a later call replaces them.
 * parse(File) always returns null.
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
 * 统计评论数量
 */
public class SFStoreAddCommendParser implements DefaultJSONData {

    private Response response;
    private Result result;

    public SFStoreAddCommendParser() {
    }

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
            // On a non-success reply result is left untouched. The method then returns whatever an
            // earlier call or setResult stored, which is null on a fresh parser.
            if (this.response.isSuccess()) {
                Gson g = new Gson();
                this.result = g.fromJson(jsonResult.getJSONObject("result").toString(), Result.class);
                return this.result;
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
        /**
         * Maps the JSON key commend_status; if the key is absent from the JSON, the int stays at
         * 0.
         */
        @SerializedName("commend_status")
        private int commendStatus;
        @SerializedName("commentCount")
        private int commentCount;

        public Result() {
        }

        public int getCommendStatus() {
            return this.commendStatus;
        }

        public int getCommentCount() {
            return this.commentCount;
        }
    }
}
