// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: recognised text in the dictation JSON form
// {"sn":1,"ls":true,"ws":[{"cw":[{"w":"text"}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
