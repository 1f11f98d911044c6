package sf.syt.oversea.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Told by SaveCacheThread that the delivery states of the unsigned outgoing expresses are stored;
 * the local express counts are then recounted.
 */
class FragmentHandler extends Handler {
	/** Sent when a save thread has written its rows. */
	static final int MSG_SAVED = 1;

	private WeakReference<UnSignedExpressFragment> fragmentRef;

	FragmentHandler(UnSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<UnSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		UnSignedExpressFragment fragment = fragmentRef.get();
		if (fragment != null && msg.what == MSG_SAVED && fragment.model != null) {
			fragment.model.refreshCountAsync();
		}
	}
}
