package sf.syt.cn.ui.view;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.model.bean.SearchHistoryBean;
import sf.syt.cn.model.data.ExpressModel;

/**
 * Attaches, off the UI thread, the remark the user stored on this phone for each waybill of the
 * signed list, then lets the list redraw.
 */
public class SignedRemarkThread extends Thread {

	private final SignedExpressFragment fragment;
	private final List<OutExpressBean> beans;

	public SignedRemarkThread(SignedExpressFragment fragment, List<OutExpressBean> beans) {
		this.fragment = fragment;
		this.beans = beans == null ? new ArrayList<OutExpressBean>() : new ArrayList<OutExpressBean>(beans);
	}

	@Override
	public void run() {
		ExpressModel model = fragment.expressModel;
		if (model == null) {
			return;
		}
		boolean changed = false;
		for (OutExpressBean bean : beans) {
			if (bean == null || TextUtils.isEmpty(bean.waybillNo)) {
				continue;
			}
			SearchHistoryBean stored = model.query(bean.waybillNo);
			String remark = stored.getRemarkContent();
			if (!TextUtils.isEmpty(remark) && !remark.equals(bean.remark)) {
				bean.remark = remark;
				changed = true;
			}
		}
		if (changed) {
			fragment.handler.sendEmptyMessage(RefreshHandler.MSG_REMARKS_READY);
		}
	}
}
