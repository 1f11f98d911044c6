package sf.syt.hmt.ui.view;

import android.os.Handler;
import android.os.Message;

import com.sf.activity.R;

import java.lang.ref.WeakReference;

/**
 * Result of a favourite change of the unsigned sent-express list (see
 * ExpressDataModel.sendFavoriteRequest): the progress dialog closes and the result is shown.
 */
public class ExpressHandler extends Handler {
	private WeakReference<UnSignedExpressFragment> fragmentRef;

	public ExpressHandler(UnSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<UnSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		UnSignedExpressFragment fragment = fragmentRef.get();
		if (fragment == null || fragment.context == null) {
			return;
		}
		fragment.onHideProgressDialog();
		if (msg.arg1 == 1) {
			fragment.showToast(fragment.context, fragment.context.getString(msg.arg2 == 1
					? R.string.attention_success : R.string.cancel_attention_success));
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
		} else {
			fragment.showToast(fragment.context, fragment.context.getString(R.string.load_data_fail));
		}
	}
}
