package sf.syt.oversea.net.request;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * The name the oversea list screens give the response callback; same methods as ResponseCallback.
 */
public interface ResponseListener<T> extends ResponseCallback<T> {
}
