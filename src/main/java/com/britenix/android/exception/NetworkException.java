/*
 * IOException for failed HTTP requests that carries either a status code, zero unless given, or a
 * description; the description becomes the exception message and follows a fixed prefix in
 * toString.
 */
package com.britenix.android.exception;

import java.io.IOException;

/**
 * 网络异常处理
 */
public class NetworkException extends IOException {

	private static final long serialVersionUID = -6044090561865142332L;
	
	private String description = "";
	private int statusCode;

	public NetworkException() {
	}

	public NetworkException(int statusCode){
		this.statusCode = statusCode;
	}
	
	public NetworkException(String description){
		super(description);
		this.description = description;
	}

	@Override
	public String toString() {
		return "网络异常\t\t" + this.description;
	}

	public int getStatusCode() {
		return statusCode;
	}

}
