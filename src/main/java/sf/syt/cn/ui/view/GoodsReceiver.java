package sf.syt.cn.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sf.activity.R;

/**
 * Progress of a goods upload ("com.goods.start", "com.goods.success", "com.goods.fail"): a
 * finished upload reloads the list, a failed one is reported.
 */
public class GoodsReceiver extends BroadcastReceiver {

	private final UnSignedExpressFragment fragment;

	public GoodsReceiver(UnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.getActivity() == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.goods.success".equals(action)) {
			fragment.loadListData();
		} else if ("com.goods.fail".equals(action)) {
			fragment.showToast(fragment.getActivity(), fragment.getString(R.string.unload_goods_tip));
		}
	}
}
