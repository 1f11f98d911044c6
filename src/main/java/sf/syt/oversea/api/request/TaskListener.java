package sf.syt.oversea.api.request;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;
import sf.syt.common.net.FaultEntity;

/**
 * For requests whose answer carries nothing the screen needs: onSuccess or onFailed.
 */
public interface TaskListener extends Delivery<Object> {

	@Override
	default boolean deliverStart(BaseRequest<Object> request) {
		return true;
	}

	@Override
	default void deliverSuccess(BaseRequest<Object> request, Object data) {
		onSuccess();
	}

	@Override
	default void deliverFault(BaseRequest<Object> request, FaultEntity fault) {
		onFailed();
	}

	void onSuccess();

	void onFailed();
}
