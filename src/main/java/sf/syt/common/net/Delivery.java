package sf.syt.common.net;

/**
 * What a request hands its answer to. Every callback family (ResultCallback, RequestCallback, the two
 * ResponseCallback types, TaskListener) implements this and turns the three events into its own hooks,
 * so any request accepts any of them.
 */
public interface Delivery<T> {

	/**
	 * Called on the main thread before the request is queued. Returning false drops the request
	 * without any further call.
	 */
	boolean deliverStart(BaseRequest<T> request);

	/** The envelope's code was the success code; data is parsed into the callback's type. */
	void deliverSuccess(BaseRequest<T> request, T data);

	/** A server fault (code set) or a network/HTTP failure (code null). */
	void deliverFault(BaseRequest<T> request, FaultEntity fault);
}
