/*
 * Parses a reply into a Response and a Result whose "proPrice" array Gson maps to ProPrice entries
 * holding cargo type code and name, freight and weight, all as strings. parse stores both for the
 * getters and returns the Result. A JSONException is printed and leaves result as any earlier call
 * set it.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeParser implements DefaultJSONData {

	private Response response;
	private Result result;
	
	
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
			
			response = new Response(jsonObject);
			
			Gson g = new Gson();
			result = g.fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File jsonFile) {
		return null;
	}

	
	public static class Result{
		private List<ProPrice> proPrice;

		public List<ProPrice> getProPrice() {
			return proPrice;
		}
		
		public static class ProPrice{

			private String cargoTypeCode;
			private String cargoTypeName;
			/**
			 * Kept as text, so any arithmetic needs the caller to parse it. Gson still reads a
			 * JSON number into this String.
			 */
			private String destFreight;
			private String weight;
			
			
			public String getWeight() {
				return weight;
			}

			public String getCargoTypeCode() {
				return cargoTypeCode;
			}


			public String getCargoTypeName() {
				return cargoTypeName;
			}


			public String getDestFreight() {
				return destFreight;
			}
			
			
		}
	}
}
