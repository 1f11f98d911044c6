package sf.syt.oversea.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Told by UnSignedListThread that the states of the unsigned incoming expresses are stored; the local express
 * counts are then recounted.
 */
class UnSignedHandler extends Handler {
	/** Sent when a save thread has written its rows. */
	static final int MSG_SAVED = 1;

	private WeakReference<ComingUnSignedExpressFragment> fragmentRef;

	UnSignedHandler(ComingUnSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<ComingUnSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ComingUnSignedExpressFragment fragment = fragmentRef.get();
		if (fragment != null && msg.what == MSG_SAVED && fragment.model != null) {
			fragment.model.refreshCountAsync();
		}
	}
}
