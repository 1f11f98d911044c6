/*
 * Carries a DataRequestTask error code plus either an HTTP status, zero unless given, or a
 * message; ConnectNetHelper picks its failure dialog from these.
 */
package com.britenix.android.net;

/**
 * 网络错误Bean
 */
public class ErrorInfo {
	/** 错误类型 */
	public int errorCode = DataRequestTask.NO_ERROR;
	/** 错误描述 */
	public String errorMsg = "";
	private int statusCode;

	public ErrorInfo(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public ErrorInfo(int errorCode,int statusCode) {
		this.errorCode = errorCode;
		this.statusCode = statusCode;
	}
	
	public ErrorInfo(int errorCode,String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
