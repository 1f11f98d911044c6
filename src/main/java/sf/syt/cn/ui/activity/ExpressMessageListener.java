package sf.syt.cn.ui.activity;

/**
 * Told by the express message list about its counts. Both methods do nothing unless overridden.
 */
public abstract class ExpressMessageListener {

	/**
	 * The number of unread pushed express messages changed.
	 */
	public void onPushCountChanged(long count) {
	}

	/**
	 * The total number of express messages in the list, as text (e.g. "0").
	 */
	public void onTotalRecord(String totalRecord) {
	}
}
