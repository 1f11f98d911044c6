package sf.syt.oversea.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Told by SignedListThread that the states of the signed incoming expresses are stored; the local express
 * counts are then recounted.
 */
class SignedHandler extends Handler {
	/** Sent when a save thread has written its rows. */
	static final int MSG_SAVED = 1;

	private WeakReference<ComingSignedExpressFragment> fragmentRef;

	SignedHandler(ComingSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<ComingSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ComingSignedExpressFragment fragment = fragmentRef.get();
		if (fragment != null && msg.what == MSG_SAVED && fragment.model != null) {
			fragment.model.refreshCountAsync();
		}
	}
}
