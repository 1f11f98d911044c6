/*
 * Turns a JSON string into a Response bean, stores it in a field and returns it, so getResponse
 * later yields the same object. parse(File) always returns null.
 */
package com.sf.net;

import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser implements DefaultJSONData {	
	
	private Response response;
	
	@Override
	public Object parse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			response = new Response(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public Response getResponse() {
		return response;
	}
}
