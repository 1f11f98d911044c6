package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The express query opened from an order: the waybill detail screen for the waybill given in
 * "express_code". An order's waybill is one the member sent.
 */
public class ExpressQueryActivity extends WaybillDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null && intent.getStringExtra("waybillNo") == null) {
			intent.putExtra("waybillNo", intent.getStringExtra("express_code"));
			intent.putExtra("type", 1);
			if (intent.getStringExtra("from") == null) {
				intent.putExtra("from", "out");
			}
		}
		super.onCreate(savedInstanceState);
	}
}
