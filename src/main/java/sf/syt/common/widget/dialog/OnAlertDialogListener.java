package sf.syt.common.widget.dialog;

/**
 * The two buttons of an AlertDialogBuilder dialog.
 */
public interface OnAlertDialogListener
{
	void onOkClick();

	void onCancelClick();
}
