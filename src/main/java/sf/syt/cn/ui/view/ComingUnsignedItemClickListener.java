/*
 * Passes a tapped unsigned incoming row to the fragment's openWaybillDetail.
 */
package sf.syt.cn.ui.view;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * A tap on an unsigned incoming parcel opens its waybill.
 */
public class ComingUnsignedItemClickListener implements AdapterView.OnItemClickListener {

	private final ComingUnSignedExpressFragment fragment;

	public ComingUnsignedItemClickListener(ComingUnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read from the adapter view, not the fragment's list; anything that is not a
		// ComingExpressBean, null included, is skipped.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ComingExpressBean) {
			fragment.openWaybillDetail((ComingExpressBean) item);
		}
	}
}
