/*
 * Parses the reply to adding or updating an address-book entry. The whole JSON object becomes a
 * Response, and Gson maps the "result" sub-object onto Result. Result declares no fields, so the
 * status carried by the Response is the useful output.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 功能说明：添加更新通讯簿返回解析类
 * </pre>
 */
public class AddingOrUpdatingAddressParser implements DefaultJSONData {
    private Response response;
    private Result   result;

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public Object parse(String data) {
        try {
            // The raw reply is logged before parsing, so it shows in the log even when it is not
            // valid JSON.
            Log.i("AddingOrUpdatingAddressParser", data);
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = new Gson();
            // A missing or non-object "result" raises JSONException. Response is already set by
            // then, and result keeps the value from the previous call.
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

    public class Result {

    }

}
