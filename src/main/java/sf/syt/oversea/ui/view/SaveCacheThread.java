package sf.syt.oversea.ui.view;

import java.util.ArrayList;
import java.util.List;

import sf.syt.oversea.model.bean.ExpressCache;
import sf.syt.oversea.model.bean.OutExpressResponseBean;
import sf.syt.oversea.model.db.SQLiteHelper;

/**
 * Writes the delivery state of unsigned outgoing expresses (isSigned "0") to the local express
 * table off the UI thread, then tells the fragment's handler. It works on a copy of the list.
 */
class SaveCacheThread extends Thread {
	private UnSignedExpressFragment fragment;
	private List<OutExpressResponseBean.OutExpressBean> expresses;

	SaveCacheThread(UnSignedExpressFragment fragment, List<OutExpressResponseBean.OutExpressBean> expresses) {
		this.fragment = fragment;
		this.expresses = expresses != null ? new ArrayList<OutExpressResponseBean.OutExpressBean>(expresses)
				: new ArrayList<OutExpressResponseBean.OutExpressBean>();
	}

	@Override
	public void run() {
		if (fragment.context == null) {
			return;
		}
		List<ExpressCache> caches = new ArrayList<ExpressCache>();
		for (OutExpressResponseBean.OutExpressBean express : expresses) {
			ExpressCache cache = new ExpressCache();
			cache.waybillNo = express.waybillNo;
			cache.deliveryStatus = express.deliveryStatus;
			cache.employeePhone = express.emptelO;
			cache.isSigned = "0";
			caches.add(cache);
		}
		new SQLiteHelper(fragment.context).saveDeliveryStatuses(caches);
		fragment.handler.sendEmptyMessage(FragmentHandler.MSG_SAVED);
	}
}
