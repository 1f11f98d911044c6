package sf.syt.oversea.ui.view;

/**
 * Told the total number of records a list fragment holds (the server's count, as text).
 */
public interface OrderCountListener {
	void onCountChanged(String count);
}
