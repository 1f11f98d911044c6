package sf.syt.common.net;

/**
 * A failed request as the onFailure(Result) callbacks see it.
 */
public class Result {

	private final String code;
	private final String message;
	private final int status;

	public Result(FaultEntity fault) {
		this.code = fault.code;
		this.message = fault.errMessage;
		this.status = fault.status;
	}

	/** Server code, null for network/HTTP failures. */
	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}
}
