/*
 * Parses a JSON reply string into a Response built from the whole object and a Result that Gson
 * fills from the nested "result" object. Result holds one Poster, read from the "poster" key, and
 * Poster takes "image_url" and "end_time" through its SerializedName annotations. Callers reach
 * these values through getResult().getPoster() after parse.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeParser implements DefaultJSONData {
    private Response response;
    private Result result;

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

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    public class Result {
        /**
         * With no SerializedName annotation, Gson matches this field to the JSON key "poster" by
         * its exact name. If that key is absent, getPoster returns null.
         */
        private Poster poster;

        public Poster getPoster() {
            return poster;
        }

        public class Poster {
            @SerializedName("image_url")
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            @SerializedName("end_time")
            private String endTime;

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

        }
    }
}
