/*
 * Parses the reply to submitted feedback. The top-level JSON becomes a Response and the "result"
 * object is mapped onto an empty Result, and both are stored for getResponse and getResult.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 功能说明：意见反馈解析类
 * </pre>
 */
public class AdviceParser implements DefaultJSONData {

    private Response response;
    private Result   result;

    public class Result {}

    @Override
    public Object parse(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = new Gson();
            // Response is built first, so when "result" is missing the new status is still stored,
            // while the earlier result is returned.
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

}
