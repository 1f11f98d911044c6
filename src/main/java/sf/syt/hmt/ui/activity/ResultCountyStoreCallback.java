package sf.syt.hmt.ui.activity;

/**
 * Answer of a page of stores in the searched county; handled as the nearby results are.
 */
public class ResultCountyStoreCallback extends ResultNearStoreCallback {

	public ResultCountyStoreCallback(SearchServiceStoreResultActivity activity) {
		super(activity);
	}
}
