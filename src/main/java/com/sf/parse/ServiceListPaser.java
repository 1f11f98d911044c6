/*
 * Turns a JSON reply into two things: a Response built from the whole object, and a Result that
 * Gson fills from its "result" object, whose "services" array becomes a list of url and title
 * entries. parse(String) writes both fields, and getResponse and getResult read them back
 * afterwards, so both are null until a parse has run.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListPaser implements DefaultJSONData {

    private Response response;

    private Result result;

    @Override
    public Object parse(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            response = new Response(data);
            Gson g = new Gson();
            result = g.fromJson(data.getJSONObject("result").toString(),
                    Result.class);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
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

    public static class Result {
        @SerializedName("services")
        private List<Service> serviceList;

        public List<Service> getServiceList() {
            return serviceList;
        }

        public class Service {
            private String url;
            private String title;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
