/*
 * Parses a cached address book reply into a Response plus a Result holding two lists of people,
 * read from the receiver_book and sender_book keys of the "result" object. The update_time value
 * sits at the top level of the reply, beside "result" rather than inside it. parse(String)
 * therefore reads it separately and copies it onto the Gson-built Result afterwards. Setters let
 * callers replace the response, the result or any of its fields.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 功能说明：通讯簿缓存解析类
 * </pre>
 */
public class AddressBookCacheParser implements DefaultJSONData {

    private Response response;
    private Result   result;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        private String updateTime;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Both lists use the People type of PeopleListParser, so cached receivers and senders
         * share one shape.
         */
        @SerializedName("receiver_book")
        private List<PeopleListParser.Result.People> receiverBookList;
        @SerializedName("sender_book")
        private List<PeopleListParser.Result.People> senderBookList;

        public List<PeopleListParser.Result.People> getReceiverBookList() {
            return receiverBookList;
        }

        public void setReceiverBookList(List<PeopleListParser.Result.People> receiverBookList) {
            this.receiverBookList = receiverBookList;
        }

        public List<PeopleListParser.Result.People> getSenderBookList() {
            return senderBookList;
        }

        public void setSenderBookList(List<PeopleListParser.Result.People> senderBookList) {
            this.senderBookList = senderBookList;
        }

    }

    @Override
    public Object parse(String data) {

        // A null input skips all parsing and returns the result left from any earlier call.
        if (data != null) {
            try {
                Log.e("AddressBookCacheParser==" + data);
                JSONObject jo = new JSONObject(data);
                response = new Response(jo);
                // update_time is read before "result" is mapped. If it is missing, JSONException
                // skips the Gson step and leaves result unchanged from the previous call.
                String updateTime = jo.getString("update_time");
                Gson gson = new Gson();
                result = gson.fromJson(jo.getJSONObject("result").toString(), Result.class);
                // Gson has no source for updateTime, because that key lies outside the "result"
                // object, so it is copied in here.
                result.setUpdateTime(updateTime);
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

}
