package sf.syt.hmt.ui.view;

/**
 * Receives the total of the unsigned received-express list, as the server's text.
 */
public interface MtComingExpressListener {
	void onTotalCountChanged(String totalCount);
}
