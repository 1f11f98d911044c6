package sf.syt.oversea.ui.view;

/**
 * Count listener of the list fragments. onCountChanged receives the count as the server sends it
 * and passes it on as a number to onUpdateCount; text that is not a number counts as 0.
 */
public abstract class CountListener implements OrderCountListener {

	@Override
	public void onCountChanged(String count) {
		int value = 0;
		if (count != null) {
			try {
				value = Integer.parseInt(count.trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
		onUpdateCount(value);
	}

	public void onUpdateCount(int count) {
	}
}
