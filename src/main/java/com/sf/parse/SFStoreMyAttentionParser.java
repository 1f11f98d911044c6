/*
 * Parses a paged store list reply. The raw reply is logged, the whole object becomes a Response,
 * and Gson maps the nested "result" object onto a Result whose entries reuse
 * SFStoreListParser.Result.Store. Unlike the store list parser there is no success check, so
 * Result is mapped whenever a "result" object is present. parse(File) always returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的门店列表解析类
 */
public class SFStoreMyAttentionParser implements DefaultJSONData{
    private Response response;
    private SFStoreMyAttentionParser.Result result;

    public SFStoreMyAttentionParser() {
    }

    public Response getResponse() {
        return this.response;
    }

    public SFStoreMyAttentionParser.Result getResult() {
        return this.result;
    }

    /**
     * 解析服务端返回的json数据
     */
    @Override
    public Object parse(String jsonData) {
        try {
            // The entire reply string goes to the error log on every call, before any parsing.
            Log.e("SFStoreMyAttentionParser=="+jsonData);
            JSONObject jsonResult = new JSONObject(jsonData);
            this.response = new Response(jsonResult);
            Gson g = new Gson();
            // A JSONException from a missing "result", and any other exception including Gson
            // mapping errors, is caught and printed. result then keeps the last value assigned.
            this.result = g.fromJson(jsonResult.getJSONObject("result").toString(), SFStoreMyAttentionParser.Result.class);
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
        private ArrayList<SFStoreListParser.Result.Store> stores;
        /**
         * is_at_range is kept as a string; curPage, pageSize, totalCount and stores are matched by
         * field name.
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

        public int getTotalCount() {
            return this.totalCount;
        }

        public ArrayList<SFStoreListParser.Result.Store> getStores() {
            return this.stores;
        }

        public String getIsAtRange() {
            return isAtRange;
        }
    }
}
