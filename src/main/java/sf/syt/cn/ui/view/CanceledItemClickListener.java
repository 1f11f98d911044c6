/*
 * Item click handler for the canceled list. It opens the waybill detail when the tapped bean has a
 * waybill number, and otherwise opens the order detail by order number.
 */
package sf.syt.cn.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * A tap on a canceled order opens its waybill when it has one, otherwise the order.
 */
public class CanceledItemClickListener implements AdapterView.OnItemClickListener {

	private final CanceledExpressFragment fragment;

	public CanceledItemClickListener(CanceledExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any item that is not an OutExpressBean, including null, is ignored.
		if (!(item instanceof OutExpressBean)) {
			return;
		}
		OutExpressBean bean = (OutExpressBean) item;
		if (TextUtils.isEmpty(bean.waybillNo)) {
			fragment.openOrderDetail(bean.orderNo);
		} else {
			fragment.openWaybillDetail(bean);
		}
	}
}
