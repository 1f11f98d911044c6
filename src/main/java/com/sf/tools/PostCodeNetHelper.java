/*
 * Describes a postcode validation request for the ConnectNetHelper framework. It supplies the
 * endpoint under the API host and sends the destination country and postcode set through the
 * setters.
 */
package com.sf.tools;

import android.app.Activity;

import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class PostCodeNetHelper extends ConnectNetHelper {

    private HashMap<String, String> parameter = new HashMap<String, String>();

    public PostCodeNetHelper(HeaderInterface httpHeader, Activity activity) {
        super(httpHeader, activity);
        // 2 is the value NetworkingHelper.execute sends as POST.
        setHttpType(2);
        setParseType(100);
    }

    @Override
    public String initServerUrl() {
        return AppHelper.getApiHost() + "validatePostcode.action";
    }

    @Override
    public HashMap<String, String> initParameter() {
        // The same map is reused and both keys are overwritten on every call, so the setters must
        // run before the request is built. Unset fields are put into the map as null.
        parameter.put("destCountry", destCountry);
        parameter.put("postcode", postcode);
        return parameter;
    }

    @Override
    public void requestSuccess(Object obj) {
    }

    @Override
    public Object initParser() {
        return null;
    }

    private String destCountry;

    public String getDestCountry() {
        return destCountry;
    }

    public void setDestCountry(String destCountry) {
        this.destCountry = destCountry;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    private String postcode;
}
