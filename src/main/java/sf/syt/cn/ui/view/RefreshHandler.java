package sf.syt.cn.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * UI-thread side of the signed list's background work: once the stored remarks are attached, the
 * rows are redrawn.
 */
public class RefreshHandler extends Handler {

	static final int MSG_REMARKS_READY = 1;

	private final WeakReference<SignedExpressFragment> fragmentRef;

	public RefreshHandler(SignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<SignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		SignedExpressFragment fragment = fragmentRef.get();
		if (fragment == null || fragment.getActivity() == null || fragment.expressAdapter == null) {
			return;
		}
		fragment.expressAdapter.notifyDataSetChanged();
	}
}
