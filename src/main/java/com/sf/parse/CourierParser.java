/*
 * Parses courier details into a Response and a Result holding an employee code, name and URL.
 * These come from the emp_code, emp_name and emp_url keys of the "result" object. The field names
 * match those keys, so no renaming is needed.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 功能说明：快递员信息解析类
 * </pre>
 */
public class CourierParser implements DefaultJSONData {

    private Response response;
    private Result   result;

    @Override
    public Object parse(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = new Gson();
            // If "result" is missing or is not an object, JSONException leaves result at its
            // previous value, and that value is returned. response already shows the new status.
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

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Plain data holder; any key absent from the reply leaves its matching field null.
     */
    public class Result implements Serializable {
        private String emp_code;
        private String emp_name;
        private String emp_url;

        public String getEmp_code() {
            return emp_code;
        }

        public void setEmp_code(String emp_code) {
            this.emp_code = emp_code;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public void setEmp_name(String emp_name) {
            this.emp_name = emp_name;
        }

        public String getEmp_url() {
            return emp_url;
        }

        public void setEmp_url(String emp_url) {
            this.emp_url = emp_url;
        }

    }

}
