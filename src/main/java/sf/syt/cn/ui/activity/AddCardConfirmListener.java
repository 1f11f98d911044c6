package sf.syt.cn.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sf.activity.R;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "OK" in the add-card dialog: an entered card number is added; an empty one keeps the dialog
 * open with a hint.
 */
public class AddCardConfirmListener implements View.OnClickListener {

	private final MonthlyCardListActivity activity;
	private final EditText cardNumberEdit;
	private final AlertDialogBuilder dialogBuilder;

	public AddCardConfirmListener(MonthlyCardListActivity activity, EditText cardNumberEdit,
			AlertDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.cardNumberEdit = cardNumberEdit;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		String cardNumber = cardNumberEdit.getText().toString().replace(" ", "").trim();
		if (TextUtils.isEmpty(cardNumber)) {
			activity.showToast(R.string.please_input_monthly_card);
			return;
		}
		activity.hideKeyboard(cardNumberEdit);
		dialogBuilder.dismiss();
		activity.bindCard(cardNumber);
	}
}
