package sf.syt.hmt.ui.activity;

/**
 * The remark editor opened from the waybill lists. It is the waybill remark screen; the lists
 * pass the waybill number under "waybillno".
 */
public class AddRemarkActivity extends WaybillRemarkActivity {

	@Override
	protected void initView() {
		super.initView();
		if (waybillNo == null) {
			waybillNo = getIntent().getStringExtra("waybillno");
		}
	}
}
