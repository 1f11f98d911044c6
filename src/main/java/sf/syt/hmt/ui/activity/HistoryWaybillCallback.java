package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

/**
 * Answer of querying a waybill again from the search history; as a typed query, but a missing
 * waybill shows that no information exists.
 */
public class HistoryWaybillCallback extends WaybillSearchCallback {

	public HistoryWaybillCallback(SearchExpressActivity activity) {
		super(activity);
	}

	@Override
	int notFoundText() {
		return R.string.no_information;
	}
}
