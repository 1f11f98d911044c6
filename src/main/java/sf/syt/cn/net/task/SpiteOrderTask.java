package sf.syt.cn.net.task;

import android.content.Context;

/**
 * Places an order split into one order per package (same answer as SubmitOrderTask).
 */
public class SpiteOrderTask extends SubmitOrderTask {

	public SpiteOrderTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/submit/split";
	}
}
