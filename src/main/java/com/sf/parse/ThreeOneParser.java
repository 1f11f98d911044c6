/*
 * Parses a reply whose "result" object holds an updateTime string and a "cities" list of entries
 * with flag and cityId. It keeps a Response for the whole object and the Gson-mapped Result for
 * the getters, and both stay null until parse(String) succeeds.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeOneParser implements DefaultJSONData {

    private Response response;

    private Result result;

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    public ThreeOneParser() {
    }

    @Override
    public Object parse(String jsonData) {
        if (jsonData != null) {
            // Writes the whole raw payload through the library's Log.e call before parsing.
            Log.e("ThreeOneParser==" + jsonData);
            try {
                JSONObject jsRes = new JSONObject(jsonData);
                response = new Response(jsRes);
                Gson g = new Gson();
                result = g.fromJson(jsRes.getJSONObject("result").toString(),
                        Result.class);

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

    public class Result {
        private String updateTime;
        private List<City> cities;

        public String getUpdateTime() {
            return updateTime;
        }

        public List<City> getCities() {
            return cities;
        }

        public class City {

            private String flag;

            private String cityId;

            public String getCityId() {
                return cityId;
            }

            public String getFlag() {
                return flag;
            }

        }

    }

}
