package sf.syt.oversea.ui.view;

/**
 * Told the total number of unsigned incoming expresses (the server's count, as text).
 */
public interface ExpressListener {
	void updateCount(String count);
}
