package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Route of an order's waybill: WaybillDetailActivity queried with the waybill number given as
 * "waybill_no".
 */
public class OrderTrackActivity extends WaybillDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("type", 1);
		intent.putExtra("waybillNo", intent.getStringExtra("waybill_no"));
		super.onCreate(savedInstanceState);
	}
}
