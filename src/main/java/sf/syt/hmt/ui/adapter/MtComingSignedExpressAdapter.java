/*
 * Builds on the unsigned received-express binding. super.getView fills the row, then this method
 * shows the action area and connects the confirm-signed, delete and detail buttons to the signed
 * listener.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.MtComingExpressBean;

/**
 * Rows of the signed received-express list: the received-express row with confirm-signed,
 * delete and detail buttons reported to the listener.
 */
public class MtComingSignedExpressAdapter extends MtComingUnSignedExpressAdapter {
	private OnSignedExpressActionListener signedListener;

	public MtComingSignedExpressAdapter(Context context, List<MtComingExpressBean> expressList) {
		super(context, expressList);
	}

	/**
	 * The same object is given to the parent's setActionListener and also kept here for the three
	 * signed actions.
	 */
	public void setActionListener(OnSignedExpressActionListener actionListener) {
		super.setActionListener(actionListener);
		this.signedListener = actionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final MtComingExpressBean bean = getItem(position);
		// The action area is made visible on each bind, whatever the parent set on this view.
		view.findViewById(R.id.action_layout).setVisibility(View.VISIBLE);
		// Handlers are set again on each bind with the row's bean captured, so a recycled view
		// acts on its current waybill. A null listener makes taps do nothing.
		view.findViewById(R.id.confirm_signed_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signedListener != null) {
					signedListener.confirmSigned(bean);
				}
			}
		});
		view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signedListener != null) {
					signedListener.deleteWaybill(bean);
				}
			}
		});
		view.findViewById(R.id.detail_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signedListener != null) {
					signedListener.onWaybillDetail(bean);
				}
			}
		});
		return view;
	}
}
