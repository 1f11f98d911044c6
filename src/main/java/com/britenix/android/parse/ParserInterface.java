package com.britenix.android.parse;

/**
 * Turns a response body into the object handed to ConnectNetHelper.requestSuccess.
 */
public interface ParserInterface {

	/**
	 * @param data
	 *            the response body
	 * @param structObject
	 *            the helper's initParser() object
	 */
	Object parse(String data, Object structObject) throws Exception;
}
