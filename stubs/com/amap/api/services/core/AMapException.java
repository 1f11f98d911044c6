// Stand-in for the AMap search SDK, which is not served: thrown by the blocking search calls when a
// query cannot be answered.
package com.amap.api.services.core;

public class AMapException extends Exception {

	public static final String ERROR_INVALID_PARAMETER = "invalid parameter";

	public AMapException(String message) {
		super(message);
	}
}
