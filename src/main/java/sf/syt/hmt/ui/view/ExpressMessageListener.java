package sf.syt.hmt.ui.view;

/**
 * Receives the notice/order totals of a list fragment. The lists report their total as text
 * through onCountChanged; it arrives parsed in onGetUnreadNumber, or as onGetUnreadNumberError
 * when it is not a number.
 */
public abstract class ExpressMessageListener {

	public abstract void onGetUnreadNumberError();

	/**
	 * @param type the kind of list counted; null when the list does not say
	 */
	public abstract void onGetUnreadNumber(String type, int count);

	public void onCountChanged(String count) {
		try {
			onGetUnreadNumber(null, Integer.parseInt(count == null ? "" : count.trim()));
		} catch (NumberFormatException e) {
			onGetUnreadNumberError();
		}
	}
}
