package sf.syt.oversea.api.request;

import sf.syt.common.net.FaultEntity;

/**
 * A failed request as onFail sees it.
 */
public class ErrorData {

	private final int errorCode;
	private final String serverCode;
	private final String errorInfo;

	public ErrorData(FaultEntity fault) {
		this.errorCode = fault.getIntCode();
		this.serverCode = fault.code;
		this.errorInfo = fault.errMessage;
	}

	/** The numeric server code, else the HTTP status (-1 = no network). */
	public int getErrorCode() {
		return errorCode;
	}

	/** The server code, null for a network failure. */
	public String getServerCode() {
		return serverCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
