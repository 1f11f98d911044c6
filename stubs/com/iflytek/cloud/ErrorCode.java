// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: the codes its callbacks carry.
package com.iflytek.cloud;

public final class ErrorCode {

	public static final int SUCCESS = 0;
	/** startListening while a session is already listening. */
	public static final int ERROR_ENGINE_BUSY = 20017;
	/** The session ended without any speech being handed over. */
	public static final int MSP_ERROR_NO_DATA = 10118;
	/** The recognizer was used before SpeechUtility.createUtility. */
	public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

	private ErrorCode() {
	}
}
