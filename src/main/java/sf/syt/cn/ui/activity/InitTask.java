package sf.syt.cn.ui.activity;

/**
 * Opens the local database off the UI thread (the first open may create it), then lets the goods
 * screen show the texts typed before.
 */
public class InitTask implements Runnable {

	private final SendGoodsInfoActivity activity;

	public InitTask(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.historyDao != null) {
			activity.historyDao.queryAll();
		}
		activity.handler.sendEmptyMessage(MainHandler.MSG_HISTORY_READY);
	}
}
