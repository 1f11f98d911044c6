package sf.syt.common.net;

import com.android.volley.VolleyError;

/**
 * One failed request. A server fault carries the envelope's code and message; a network or HTTP
 * failure has a null code, the HTTP status (-1 when no answer arrived) and the Volley error.
 */
public class FaultEntity {

	/** Server code from the envelope, null for network/HTTP failures. */
	public String code;

	public String errMessage;

	/** HTTP status of the answer, -1 when no answer arrived. */
	public int status;

	/** The Volley error for network/HTTP failures, else null. */
	public VolleyError error;

	public FaultEntity(String code, String errMessage, int status, VolleyError error) {
		this.code = code;
		this.errMessage = errMessage;
		this.status = status;
		this.error = error;
	}

	public String getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}

	public boolean isNetworkError() {
		return code == null;
	}

	/**
	 * The numeric server code when it is all digits ("6004"), otherwise the HTTP status (so -1 for no
	 * network, 500 for a server error, 200 for a non-numeric server code).
	 */
	public int getIntCode() {
		if (code != null && code.length() > 0 && code.length() < 10) {
			try {
				return Integer.parseInt(code);
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		return status;
	}

	/** The error Volley gave, or one made from the status and message for server faults. */
	public VolleyError toVolleyError() {
		if (error != null) {
			return error;
		}
		return new VolleyError(errMessage);
	}

	@Override
	public String toString() {
		return "FaultEntity[code=" + code + ", status=" + status + ", message=" + errMessage + "]";
	}
}
