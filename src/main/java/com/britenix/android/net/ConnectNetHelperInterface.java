package com.britenix.android.net;

import java.util.HashMap;

/**
 * One request of the older screens: where it goes, what it sends, which parser reads the answer
 * and who hears of the outcome.
 */
public interface ConnectNetHelperInterface {

	/** Full URL of the request. */
	String initServerUrl();

	/** Form (POST) or query (GET) parameters. */
	HashMap<String, String> initParameter();

	/** The DefaultJSONData that parses the answer. */
	Object initParser();

	/** HTTP headers sent with the request. */
	HashMap<String, String> getHeader();

	/** Called on the UI thread with the parser's result. */
	void requestSuccess(Object result);

	/** Called on the UI thread when the request or its parsing failed. */
	void requestNetDataFail(ErrorInfo errorInfo);
}
