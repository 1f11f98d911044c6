package sf.syt.cn.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * UI-thread side of the unsigned list's background work: once the stored remarks are attached, the
 * rows are redrawn.
 */
public class FragmentHandler extends Handler {

	static final int MSG_REMARKS_READY = 1;

	private final WeakReference<UnSignedExpressFragment> fragmentRef;

	public FragmentHandler(UnSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<UnSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		UnSignedExpressFragment fragment = fragmentRef.get();
		if (fragment == null || fragment.getActivity() == null || fragment.adapter == null) {
			return;
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
