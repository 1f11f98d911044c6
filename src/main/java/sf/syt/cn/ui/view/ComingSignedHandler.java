package sf.syt.cn.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * UI-thread side of the signed incoming list's background work: rows are redrawn once the stored
 * remarks are attached.
 */
public class ComingSignedHandler extends Handler {

	private final WeakReference<ComingSignedExpressFragment> fragmentRef;

	public ComingSignedHandler(ComingSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<ComingSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ComingSignedExpressFragment fragment = fragmentRef.get();
		if (fragment != null && fragment.getActivity() != null && fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
