// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: why a session ended without text.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + " (" + errorCode + ")" : description;
	}
}
