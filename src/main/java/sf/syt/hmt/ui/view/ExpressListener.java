package sf.syt.hmt.ui.view;

/**
 * Receives the total of the unsigned coming-express list, as the server's text.
 */
public interface ExpressListener {
	void updateCount(String count);
}
