package sf.syt.oversea.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of binding a phone number: success returns the bound number to the account screen as
 * "result" (RESULT_OK) and closes; a failure shows the server's message.
 */
class BindPhoneCallback implements ResponseCallback<String> {
	private BindPhoneNumberActivity activity;

	BindPhoneCallback(BindPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.showToast(R.string.bind_phone_success);
		Intent data = new Intent();
		data.putExtra("result", activity.phoneInput.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
