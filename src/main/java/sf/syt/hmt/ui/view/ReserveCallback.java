package sf.syt.hmt.ui.view;

import sf.syt.hmt.model.bean.UserSeekResponseBean;

/**
 * Progress and result of reserving a pickup time in ReserveDialog.
 */
public interface ReserveCallback {
	void onRequestStart();

	void onRequestEnd();

	void onReserveSuccess(UserSeekResponseBean bean);

	void onReserveFailed(String msg);
}
