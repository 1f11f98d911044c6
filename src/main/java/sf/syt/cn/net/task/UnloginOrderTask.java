package sf.syt.cn.net.task;

import android.content.Context;

/**
 * Places an order without login (same answer as SubmitOrderTask).
 */
public class UnloginOrderTask extends SubmitOrderTask {

	public UnloginOrderTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/submit/unlogin";
	}
}
