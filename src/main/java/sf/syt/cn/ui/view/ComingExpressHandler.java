package sf.syt.cn.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * UI-thread side of the unsigned incoming list's background work: rows are redrawn once the
 * stored remarks are attached.
 */
public class ComingExpressHandler extends Handler {

	private final WeakReference<ComingUnSignedExpressFragment> fragmentRef;

	public ComingExpressHandler(ComingUnSignedExpressFragment fragment) {
		this.fragmentRef = new WeakReference<ComingUnSignedExpressFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ComingUnSignedExpressFragment fragment = fragmentRef.get();
		if (fragment != null && fragment.getActivity() != null && fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
