package sf.syt.hmt.net.request;

import com.android.volley.VolleyError;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;
import sf.syt.common.net.FaultEntity;
import sf.syt.oversea.api.request.ErrorData;

/**
 * The callback interface of the hmt and oversea screens. Every method has an empty default; a
 * success calls all success methods and a fault all fault methods, so an implementation overrides
 * just the style it uses. onErrorResponse/onRequestError get every fault (a server fault as a
 * VolleyError carrying its message), onErrorMessage only server faults.
 */
public interface ResponseCallback<T> extends Delivery<T> {

	@Override
	default boolean deliverStart(BaseRequest<T> request) {
		return onPreSend(request);
	}

	@Override
	default void deliverSuccess(BaseRequest<T> request, T data) {
		onSuccess(request, data);
		onSuccess(data);
		handleResponse(data);
		onResponse(data);
		onSubmitResult(data);
	}

	@Override
	default void deliverFault(BaseRequest<T> request, FaultEntity fault) {
		onFail(request, new ErrorData(fault));
		onFailure(fault.getIntCode(), fault.errMessage);
		onFailure(fault.errMessage);
		VolleyError error = fault.toVolleyError();
		onErrorResponse(error);
		onRequestError(error);
		if (!fault.isNetworkError()) {
			onErrorMessage(fault.errMessage);
		}
	}

	/** Before the request is queued; false drops it. */
	default boolean onPreSend(BaseRequest<T> request) {
		return true;
	}

	default void onSuccess(BaseRequest<T> request, T response) {
	}

	default void onSuccess(T response) {
	}

	default void handleResponse(T response) {
	}

	default void onResponse(T response) {
	}

	default void onSubmitResult(T response) {
	}

	default void onFail(BaseRequest<T> request, ErrorData error) {
	}

	/** code: the numeric server code, else the HTTP status (-1 = no network). */
	default void onFailure(int code, String message) {
	}

	default void onFailure(String message) {
	}

	default void onErrorMessage(String message) {
	}

	default void onErrorResponse(VolleyError error) {
	}

	default void onRequestError(VolleyError error) {
	}
}
