package sf.syt.oversea.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Done button of the remark editor: a non-empty remark is returned to the caller as
 * "remark_content" together with its waybill number ("remark_waybillno") and the editor closes.
 */
class RemarkSubmitListener implements View.OnClickListener {
	private WaybillRemarkActivity activity;

	RemarkSubmitListener(WaybillRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.checkRemark()) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("remark_waybillno", activity.waybillNo);
		data.putExtra("remark_content", activity.remarkEdit.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.hideKeyboard(activity.remarkEdit);
		activity.finish();
	}
}
