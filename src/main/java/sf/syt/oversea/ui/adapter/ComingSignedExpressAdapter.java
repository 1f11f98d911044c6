package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Rows of the signed incoming express list: the unsigned list's row with the store when the
 * parcel was sent to a store in place of the remaining time, and a delete button that reports to
 * the row listener.
 */
public class ComingSignedExpressAdapter extends ComingUnSignedExpressAdapter {
	private SwipeItemClickListener listener;

	public ComingSignedExpressAdapter(Context context, List<ComingExpressBean> expresses) {
		super(context, expresses);
	}

	public void setOnSwipeItemClickListener(SwipeItemClickListener listener) {
		super.setOnSwipeItemClickListener(listener);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final ComingExpressBean express = (ComingExpressBean) getItem(position);
		view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDelete(express);
				}
			}
		});
		return view;
	}

	@Override
	protected int rowLayout() {
		return R.layout.oversea_coming_signed_item;
	}

	@Override
	protected int extraViewId() {
		return R.id.store_name;
	}

	@Override
	protected String extraText(ComingExpressBean express) {
		return express.isChangeStore() ? express.store_name : null;
	}
}
