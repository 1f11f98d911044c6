package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

/**
 * The remark editor opened from the express lists: the same screen as WaybillRemarkActivity,
 * given the waybill number as "remark_waybillno" and the current remark as "remark_content".
 */
public class RemarkDetailActivity extends WaybillRemarkActivity {

	@Override
	protected void initView() {
		super.initView();
		waybillNo = getIntent().getStringExtra("remark_waybillno");
		String content = getIntent().getStringExtra("remark_content");
		if (!TextUtils.isEmpty(content)) {
			remarkEdit.setText(content);
			remarkEdit.setSelection(remarkEdit.getText().length());
		}
	}
}
