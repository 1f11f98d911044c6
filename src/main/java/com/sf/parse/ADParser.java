/*
 * Parses a JSON reply into a Response built from the whole object and a Result holding a list of
 * images, each carrying the value of the image_url key. parse(String) builds the Response first
 * and then hands only the "result" sub-object to Gson. Both values are kept in fields, so the
 * getters return whatever the latest call stored.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADParser implements DefaultJSONData {

    private Response response;
    private Result   result;

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    public class Result {
        private List<Image> images;

        public List<Image> getImages() {
            return images;
        }

        public class Image {
            @SerializedName("image_url")
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }

    }

    @Override
    public Object parse(String data) {
        try {
            GsonBuilder builder = new GsonBuilder();
            // Result is an inner class, so Gson gets each Result from ResultInstanceCreator, which
            // creates it with this parser as the enclosing instance.
            builder.registerTypeAdapter(Result.class, new ResultInstanceCreator());
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = builder.create();
            // If "result" is missing or is not an object, JSONException is caught here. response
            // is already replaced by then, but result keeps the previous call's value, possibly
            // null, and that value is returned.
            result = gson.fromJson(jo.getJSONObject("result").toString(), Result.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Its new Result() is bound to the enclosing ADParser, because both this creator and Result
     * are inner classes.
     */
    public class ResultInstanceCreator implements InstanceCreator<Result> {
        @Override
        public Result createInstance(Type type) { return new Result(); }
    }

    /**
     * Reading from a file is not supported here, so this returns null.
     */
    @Override
    public Object parse(File file) {
        return null;
    }

}
