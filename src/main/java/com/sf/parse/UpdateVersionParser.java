/*
 * Parses a JSON reply string: the whole object is passed to a new Response, and its nested
 * "result" object is mapped by Gson onto the Result class. Result's fields take the snake_case
 * keys named in their SerializedName annotations. Both values are kept in fields, so callers can
 * read them through the getters after parse returns.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionParser implements DefaultJSONData {

    private Response response;

    private Result result;

    @Override
    public Object parse(String jsonData) {

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            response = new Response(jsonObject);

            Gson gson = new Gson();

            // Gson reads the "result" object from its text form. If the "result" key is missing,
            // getJSONObject throws and the catch below only prints the error. The result then
            // keeps whatever value it had before, which is null on a fresh instance.
            result = gson.fromJson(jsonObject.getJSONObject("result")
                    .toString(), Result.class);

        } catch (JSONException e) {

            e.printStackTrace();

        }
        return result;
    }

    @Override
    public Object parse(File file) {
        // This overload returns null without reading the file.
        return null;
    }

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("current_version")
        private String currentVersion;

        @SerializedName("is_need_update")
        private String isNeedUpdate;

        @SerializedName("update_type")
        private String updatetype;

        @SerializedName("update_url")
        private String updateUrl;

        @SerializedName("update_message")
        private String updateMessage;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getIsNeedUpdate() {
            return isNeedUpdate;
        }

        public String getUpdatetype() {
            return updatetype;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public void setUpdateMessage(String updateMessage) {
            this.updateMessage = updateMessage;
        }

    }
}
