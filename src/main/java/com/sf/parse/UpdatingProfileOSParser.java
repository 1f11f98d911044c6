/*
 * Turns a JSON reply string into a Response built from the whole object and a Result that Gson
 * maps from the nested "result" object, and stores both for the getters. Result declares no
 * fields, so the mapped object carries no values, and parse(File) returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatingProfileOSParser implements DefaultJSONData {
    private Response response;
    private Result result;
    
    
    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public Object parse(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            response = new Response(jsonObject);
            Gson gson = new Gson();
            result = gson.fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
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
