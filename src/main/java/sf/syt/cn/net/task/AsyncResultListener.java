package sf.syt.cn.net.task;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The name the task screens give the cn callback; it has the hooks of ResultCallback.
 */
public abstract class AsyncResultListener<T> extends ResultCallback<T> {
}
