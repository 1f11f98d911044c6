package sf.syt.cn.net.request;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;
import sf.syt.common.net.FaultEntity;

/**
 * Callback of the address book requests: either the single onResult or the onSuccess/onError pair.
 */
public interface RequestCallback<T> extends Delivery<T> {

	@Override
	default boolean deliverStart(BaseRequest<T> request) {
		return true;
	}

	@Override
	default void deliverSuccess(BaseRequest<T> request, T data) {
		onResult(data, true, null, null);
		onSuccess(data);
	}

	@Override
	default void deliverFault(BaseRequest<T> request, FaultEntity fault) {
		onResult(null, false, fault.errMessage, fault.code);
		onError(fault.getIntCode(), fault.errMessage);
	}

	/** errorCode is the server code, null for a network failure. */
	default void onResult(T data, boolean success, String errorMsg, String errorCode) {
	}

	default void onSuccess(T data) {
	}

	default void onError(int status, String message) {
	}
}
