/*
 * Parses a freight reply into a Response and a Result holding a title and a limit type, the latter
 * read from the limit_type key. Each parse starts by clearing result, so a failed parse returns
 * null instead of an earlier value. response, however, keeps the last one built.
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
 * <pre>
 * 功能说明：运费解析类
 * </pre>
 */
public class CarriageParser implements DefaultJSONData {

    private Response response;
    private Result   result;

    @Override
    public Object parse(String data) {
        result = null;
        try {
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = new Gson();
            // When "result" is an empty object, Gson still returns a Result, with both title and
            // limittype null.
            result = gson.fromJson(jo.getJSONObject("result").toString(), Result.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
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

    public class Result {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Renamed so that the JSON key limit_type lands in this field.
         */
        @SerializedName("limit_type")
        private String limittype;

        public String getLimittype() {
            return limittype;
        }

        public void setLimittype(String limittype) {
            this.limittype = limittype;
        }
    }

}
