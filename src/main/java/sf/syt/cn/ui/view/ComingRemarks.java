package sf.syt.cn.ui.view;

import android.text.TextUtils;

import java.util.List;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.model.data.ExpressModel;

/**
 * Copies the remarks stored on this phone onto incoming parcels; true when any row changed.
 */
final class ComingRemarks {

	private ComingRemarks() {
	}

	static boolean attach(ExpressModel model, List<ComingExpressBean> beans) {
		if (model == null || beans == null) {
			return false;
		}
		boolean changed = false;
		for (ComingExpressBean bean : beans) {
			if (bean == null || TextUtils.isEmpty(bean.waybillNo)) {
				continue;
			}
			String remark = model.query(bean.waybillNo).getRemarkContent();
			if (!TextUtils.isEmpty(remark) && !remark.equals(bean.remark)) {
				bean.remark = remark;
				changed = true;
			}
		}
		return changed;
	}
}
