/*
 * Parses the reply to an address book edit. It builds a Response from the whole JSON object and
 * maps the "result" sub-object onto a Result with no fields. Both are kept for the getters until
 * the next parse.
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
 * 功能说明：编辑通讯簿返回解析类
 * </pre>
 */
public class AddressOperationParser implements DefaultJSONData {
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
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = new Gson();
            // If "result" is absent or is not an object, JSONException is caught. The previous
            // result is then returned, while response already holds the new status.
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

    public class Result {}

}
