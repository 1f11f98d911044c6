/*
 * Parses a reply listing waybills into a Response and a Result whose waybills array becomes an
 * ArrayList of WayBill. WayBill is a static Serializable class with getters and setters for every
 * field except userID, which is public. This lets it be built and passed around apart from Gson.
 * parse(String) clears result first and catches both JSON and runtime failures, so any failure
 * yields null. response reflects the last input that was valid JSON.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeWayBillHKOSParser implements DefaultJSONData {
    private Response response;
    private Result   result;

    public ChangeWayBillHKOSParser() {
    }

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    public class Result {
        /**
         * Maps the JSON key waybills onto this list. An absent key leaves the list null rather
         * than empty.
         */
        @SerializedName("waybills")
        private ArrayList<WayBill> waybillList;

        public ArrayList<WayBill> getWaybillList() {
            return waybillList;
        }

        public void setWaybillList(ArrayList<WayBill> waybillList) {
            this.waybillList = waybillList;
        }
    }

    /**
     * Field names are taken as JSON keys unchanged. Missing keys leave time, curDateTime and
     * isChange at 0 and the string fields null.
     */
    public static class WayBill implements Serializable {
        private String waybillNo;
        private String addressType;
        private String changType;
        private String sendAddr;
        private String recevAddr;
        private String value;
        private String type;
        private long   time;
        private long   curDateTime;
        private int    isChange;
        /**
         * userID has no accessor, but Gson still fills it when the reply contains a userID key.
         */
        public  String userID;

        public WayBill() {
        }

        public String getAddressType() {
            return this.addressType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getCurDateTime() {
            return this.curDateTime;
        }

        public void setCurDateTime(long curDateTime) {
            this.curDateTime = curDateTime;
        }

        public int getIsChange() {
            return this.isChange;
        }

        public void setIsChange(int isChange) {
            this.isChange = isChange;
        }

        public String getChangType() {
            return this.changType;
        }

        public void setChangType(String changType) {
            this.changType = changType;
        }

        public String getSendAddr() {
            return this.sendAddr;
        }

        public void setSendAddr(String sendAddr) {
            this.sendAddr = sendAddr;
        }

        public String getRecevAddr() {
            return this.recevAddr;
        }

        public void setRecevAddr(String recevAddr) {
            this.recevAddr = recevAddr;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTime() {
            return this.time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getWaybillNo() {
            return this.waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }
    }

    @Override
    public Object parse(String data) {
        // A null input returns null without touching either field.
        if (data == null) {
            return null;
        }
        result = null;
        try {
            JSONObject jo = new JSONObject(data);
            response = new Response(jo);
            Gson gson = new Gson();
            // For {"result":{"waybills":[{"waybillNo":"1","time":5}]}} the list holds one WayBill
            // with waybillNo "1", time 5, and the other numbers at 0.
            result = gson.fromJson(jo.getJSONObject("result").toString(), Result.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Gson's own runtime exceptions also end here, for example a text value where time
            // expects a number.
            e.printStackTrace();
        }
        // After a caught failure this is null.
        return this.result;
    }

    @Override
    public Object parse(File file) {
        return null;
    }
}
