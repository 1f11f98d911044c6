/*
 * Parses a reply that carries only a status. The JSON object becomes a Response stored in respone.
 * parse(String) itself always returns null, so callers read the outcome through getRespone.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOSHKParser implements DefaultJSONData {
    private Response respone;

    public Response getRespone() {
        return respone;
    }

    public void setRespone(Response respone) {
        this.respone = respone;
    }

    @Override
    public Object parse(String data) {
        // A null input returns at once and leaves the earlier respone in place.
        if (data != null) {
            try {
                // Cleared before parsing, so invalid JSON leaves respone null rather than holding
                // an earlier status.
                respone = null;
                JSONObject jo = new JSONObject(data);
                respone = new Response(jo);
                new Gson();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object parse(File file) {
        return null;
    }

}
