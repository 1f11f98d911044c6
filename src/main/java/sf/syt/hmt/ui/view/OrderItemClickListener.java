package sf.syt.hmt.ui.view;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.MyOrderBean;

/**
 * Item click of the finished order list: opens the order's detail.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
	private FinishedOrderFragment fragment;

	public OrderItemClickListener(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own adapter accounts for any header row of the pull list.
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof MyOrderBean) {
			fragment.openOrderDetail(((MyOrderBean) item).orderNo);
		}
	}
}
