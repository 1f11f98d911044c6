package com.britenix.android.exception;

/**
 * Thrown before a request when the device has no connected network.
 */
public class NetworkUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkUnavailableException() {
		super("network unavailable");
	}
}
