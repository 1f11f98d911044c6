package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The reset mail was sent: the user is told to check the mailbox and the screen closes.
 */
public class RetrievePwdEmailCallback extends ResultCallback<String> {

	private final RetrievePasswordByEmailActivity activity;

	public RetrievePwdEmailCallback(RetrievePasswordByEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		activity.hideLoading();
		activity.showToast(R.string.retrieve_pwd_email_sent);
		activity.finish();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}
}
