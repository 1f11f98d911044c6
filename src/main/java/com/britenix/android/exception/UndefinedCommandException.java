package com.britenix.android.exception;

/**
 * Thrown for a request type (connect type) the framework does not know.
 */
public class UndefinedCommandException extends Exception {

	private static final long serialVersionUID = 1L;

	public UndefinedCommandException(String message) {
		super(message);
	}
}
