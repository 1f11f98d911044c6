package sf.syt.oversea.ui.view;

import java.util.ArrayList;
import java.util.List;

import sf.syt.oversea.model.bean.ComingExpressBean;
import sf.syt.oversea.model.bean.ExpressCache;
import sf.syt.oversea.model.db.SQLiteHelper;

/**
 * Writes the state of signed incoming expresses (isSigned "1") to the local express table off the
 * UI thread, then tells the fragment's handler. It works on a copy of the list.
 */
class SignedListThread extends Thread {
	private ComingSignedExpressFragment fragment;
	private List<ComingExpressBean> expresses;

	SignedListThread(ComingSignedExpressFragment fragment, List<ComingExpressBean> expresses) {
		this.fragment = fragment;
		this.expresses = expresses != null ? new ArrayList<ComingExpressBean>(expresses)
				: new ArrayList<ComingExpressBean>();
	}

	@Override
	public void run() {
		if (fragment.context == null) {
			return;
		}
		List<ExpressCache> caches = new ArrayList<ExpressCache>();
		for (ComingExpressBean express : expresses) {
			ExpressCache cache = new ExpressCache();
			cache.waybillNo = express.waybillNo;
			cache.deliveryStatus = express.waybillStatus;
			cache.isSigned = "1";
			caches.add(cache);
		}
		new SQLiteHelper(fragment.context).saveDeliveryStatuses(caches);
		fragment.handler.sendEmptyMessage(SignedHandler.MSG_SAVED);
	}
}
