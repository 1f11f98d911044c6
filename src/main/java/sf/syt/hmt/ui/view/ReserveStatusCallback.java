package sf.syt.hmt.ui.view;

/**
 * Progress and result of asking for delivery instead of pickup in CancelReserveDialog.
 */
public interface ReserveStatusCallback {
	void onRequestStart();

	void onRequestEnd();

	/** @param time the delivery time chosen, as shown to the user */
	void onDeliverSuccess(String time);

	void onDeliverFailed(String msg);
}
