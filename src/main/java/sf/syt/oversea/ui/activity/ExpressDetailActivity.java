package sf.syt.oversea.ui.activity;

import android.os.Bundle;

/**
 * Waybill detail of a search result: WaybillDetailActivity showing the WaybillDetailBean given
 * under WAYBILL_DATA instead of querying the server. The search is recorded in the search
 * history.
 */
public class ExpressDetailActivity extends WaybillDetailActivity {
	/** Extra key of the WaybillDetailBean to show. */
	public static final String WAYBILL_DATA = "waybillDetailBean";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Type 2 makes WaybillDetailActivity read the bean from the extras.
		getIntent().putExtra("type", 2);
		super.onCreate(savedInstanceState);
		saveHistory();
	}
}
