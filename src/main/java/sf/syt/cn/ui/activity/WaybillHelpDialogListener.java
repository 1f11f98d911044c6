/*
 * Dismisses the electronic waybill help dialog opened from the settings fragment.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "Got it" on the electronic waybill help: closes the help dialog.
 */
public class WaybillHelpDialogListener implements View.OnClickListener {

	private final SettingFragment fragment;
	private final AlertDialogBuilder builder;

	public WaybillHelpDialogListener(SettingFragment fragment, AlertDialogBuilder builder) {
		this.fragment = fragment;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// A fragment without an activity, or one whose activity is finishing, leaves the dialog
		// alone.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			builder.dismiss();
		}
	}
}
