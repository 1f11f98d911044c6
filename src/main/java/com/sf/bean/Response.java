/*
 * Wraps a server reply's success code and message.
 */
package com.sf.bean;

import org.json.JSONObject;

public class Response {

	private String message;
	private String sucess;

	public Response() {

	}

	/**
	 * optString yields an empty string for a missing key, so both fields come out non-null.
	 */
	public Response(JSONObject jsonObject) {
		this.sucess = jsonObject.optString("success");
		this.message = jsonObject.optString("message");
	}

	public String getSucess() {
		return sucess;
	}

	public void setSucess(String sucess) {
		this.sucess = sucess;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * A code of "0" counts as success here, while isSuccessOS accepts only "1". An empty or
	 * missing code passes neither.
	 */
	public boolean isSuccess(){
		return "0".equals(sucess);
	}

	public boolean isSuccessOS(){
		return "1".equals(sucess);
	}

}
