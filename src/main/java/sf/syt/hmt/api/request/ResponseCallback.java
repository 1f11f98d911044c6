package sf.syt.hmt.api.request;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;
import sf.syt.common.net.FaultEntity;

/**
 * The "load data" callback of the hmt screens. onLoadDataStart when the request is queued; on success
 * onSuccess, onSuccessRequest and handleResponse; on a fault onFailure(int, String) and, unless that
 * returns true, onLoadDataActivated with the message, then onFailure(String); onLoadDataFromServerFinished
 * always comes last.
 */
public abstract class ResponseCallback<T> implements Delivery<T> {

	@Override
	public final boolean deliverStart(BaseRequest<T> request) {
		onLoadDataStart();
		return true;
	}

	@Override
	public final void deliverSuccess(BaseRequest<T> request, T data) {
		onSuccess(data);
		onSuccessRequest(data);
		handleResponse(data);
		onLoadDataFromServerFinished();
	}

	@Override
	public final void deliverFault(BaseRequest<T> request, FaultEntity fault) {
		if (!onFailure(fault.getIntCode(), fault.errMessage)) {
			onLoadDataActivated(fault.errMessage);
		}
		onFailure(fault.errMessage);
		onLoadDataFromServerFinished();
	}

	public void onLoadDataStart() {
	}

	public void onSuccess(T response) {
	}

	protected void onSuccessRequest(T response) {
	}

	public void handleResponse(T response) {
	}

	/**
	 * code: the numeric server code, else the HTTP status (-1 = no network).
	 * @return true when handled; false lets onLoadDataActivated show the message.
	 */
	public boolean onFailure(int code, String message) {
		return false;
	}

	public void onFailure(String message) {
	}

	/** The fault's message, when onFailure(int, String) did not handle it. */
	protected void onLoadDataActivated(String message) {
	}

	protected void onLoadDataFromServerFinished() {
	}
}
