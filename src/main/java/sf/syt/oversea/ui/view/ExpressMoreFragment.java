package sf.syt.oversea.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sf.activity.R;

import sf.syt.oversea.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.oversea.ui.adapter.ExpressItemListener;

/**
 * "More" menu of a signed outgoing express: hide the express or edit its remark. The choice is
 * reported to the item listener as ACTION_HIDDEN or ACTION_REMARK; a menu recreated by the
 * system has no listener and only closes.
 */
public class ExpressMoreFragment extends DialogFragment {
	public static final String ACTION_HIDDEN = "action_hidden";
	public static final String ACTION_REMARK = "action_remark";

	private static final String[] ACTIONS = {ACTION_HIDDEN, ACTION_REMARK};

	private OutExpressBean express;
	private ExpressItemListener listener;

	public static ExpressMoreFragment newInstance(OutExpressBean express, ExpressItemListener listener) {
		ExpressMoreFragment fragment = new ExpressMoreFragment();
		fragment.express = express;
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] labels = {getString(R.string.hide_express), getString(R.string.waybill_remark)};
		return new AlertDialog.Builder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null && express != null && which >= 0 && which < ACTIONS.length) {
					listener.onPopupAction(express, ACTIONS[which]);
				}
			}
		}).create();
	}
}
