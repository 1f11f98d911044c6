package sf.syt.hmt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "Done" of the remark editor: a non-empty remark is returned to the caller as "remark_content"
 * with its waybill number as "remark_waybillno", and the editor closes.
 */
public class SaveRemarkClickListener implements View.OnClickListener {
	private WaybillRemarkActivity activity;

	public SaveRemarkClickListener(WaybillRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.checkRemarkNotEmpty()) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("remark_content", activity.remarkEdit.getText().toString());
		data.putExtra("remark_waybillno", activity.waybillNo);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
