/*
 * Builds on the order row. The base getView binds the row and hides the cancel button, then this
 * class shows the button again for orders whose isCanCancelOrder is true. The button's handler
 * passes that row's order to the listener, which is read at click time.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.MyOrderBean;

/**
 * Unfinished order rows: the order row with a cancel button on orders that can still be
 * cancelled.
 */
public class UnFinishedOrderAdapter extends OrderAdapter {
	private UnFinishedOrderListener listener;

	public UnFinishedOrderAdapter(Context context, List<MyOrderBean> orders) {
		super(context, orders);
	}

	public void setListener(UnFinishedOrderListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Must run first: the base call sets the cancel button to GONE and would undo the
		// visibility set below.
		View view = super.getView(position, convertView, parent);
		final MyOrderBean order = getItem(position);
		View cancelButton = view.findViewById(R.id.cancel_order_btn);
		cancelButton.setVisibility(order.isCanCancelOrder() ? View.VISIBLE : View.GONE);
		// The handler is attached even when the button is hidden, so a recycled row never keeps
		// the previous row's order.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelOrderClickListener(order);
				}
			}
		});
		return view;
	}
}
