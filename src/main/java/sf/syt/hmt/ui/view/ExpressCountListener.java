package sf.syt.hmt.ui.view;

/**
 * Receives the total of the unsigned sent-express list, as the server's text.
 */
public interface ExpressCountListener {
	void onCountChanged(String count);
}
