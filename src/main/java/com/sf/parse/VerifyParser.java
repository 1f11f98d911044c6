/*
 * Parses a JSON reply string by reading the top-level "status" as an int and "message" as a string
 * into public fields. It then maps the nested "result" object onto Result, which holds its own
 * message and status strings. Unlike the other parsers here, it never builds a Response, so
 * getResponse keeps returning null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyParser implements DefaultJSONData {
    
    public int status;
    public String message;
    
    private Response response;
    
    public Result result;
    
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
            
            // getInt also accepts a numeric string such as "1" and converts it to 1. A non-numeric
            // or missing value throws, which skips the message and result steps.
            status = jsonObject.getInt("status");
            message = jsonObject.getString("message");
            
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
    
    public class Result {
        
        private String message;
        private String status;
        
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        
    }
    
}
