package sf.syt.cn.net.request;

import java.util.Collection;
import java.util.Map;

import sf.syt.common.bean.CallbackErrorBean;
import sf.syt.common.bean.ErrorBean;
import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;
import sf.syt.common.net.FaultEntity;
import sf.syt.common.net.Result;

/**
 * The callback of the cn screens. Every hook is empty; a success calls all success hooks with the
 * parsed data and a fault calls all fault hooks, so a subclass overrides just the style it uses.
 * The data type is the type argument the subclass gives (see BaseRequest).
 */
public abstract class ResultCallback<T> implements Delivery<T> {

	@Override
	public final boolean deliverStart(BaseRequest<T> request) {
		onLoadStart();
		return true;
	}

	@Override
	public final void deliverSuccess(BaseRequest<T> request, T data) {
		onSuccess(data);
		onResponse(data);
		onResult(data);
		if (isEmpty(data)) {
			onLoadWithNoData(request.getMethodName());
		} else {
			onLoadSuccess(data);
		}
	}

	@Override
	public final void deliverFault(BaseRequest<T> request, FaultEntity fault) {
		int code = fault.getIntCode();
		String message = fault.errMessage;
		onFault(fault);
		onError(code, message);
		onFailure(code, message);
		onFailure(fault.code, message);
		onFailure(failureText(fault));
		onFailure(new Result(fault));
		onFail(new CallbackErrorBean(fault.code, message));
		onErrorResponse(new ErrorBean(fault.code, message));
		onLoadFaild(request.getMethodName(), code, message);
	}

	private static boolean isEmpty(Object data) {
		if (data == null) {
			return true;
		}
		if (data instanceof Collection) {
			return ((Collection<?>) data).isEmpty();
		}
		if (data instanceof Map) {
			return ((Map<?, ?>) data).isEmpty();
		}
		return false;
	}

	/** The message, led by the server code when the message does not already name it. */
	private static String failureText(FaultEntity fault) {
		String message = fault.errMessage == null ? "" : fault.errMessage;
		if (fault.code != null && !message.contains(fault.code)) {
			return fault.code + " " + message;
		}
		return message;
	}

	// ---- start ----

	public void onLoadStart() {
	}

	// ---- success ----

	protected void onSuccess(T data) {
	}

	public void onResponse(T data) {
	}

	public void onResult(T data) {
	}

	public void onLoadSuccess(T data) {
	}

	/** Instead of onLoadSuccess when the data is null or an empty list/map. */
	public void onLoadWithNoData(String methodName) {
	}

	// ---- fault ----

	public void onFault(FaultEntity fault) {
	}

	public void onError(int errorCode, String errorMessage) {
	}

	public void onFailure(int errorCode, String errorMessage) {
	}

	/** errorCode is the server code, null for a network failure. */
	public void onFailure(String errorCode, String errorMessage) {
	}

	/** The message led by the server code ("6004 ..."). */
	protected void onFailure(String errorMessage) {
	}

	public void onFailure(Result result) {
	}

	public void onFail(CallbackErrorBean error) {
	}

	public void onErrorResponse(ErrorBean error) {
	}

	public void onLoadFaild(String methodName, int errorCode, String errorInfo) {
	}
}
