package sf.syt.oversea.ui.view;

import android.content.Intent;

import sf.syt.oversea.model.bean.ComingExpressBean;
import sf.syt.oversea.ui.activity.RemarkDetailActivity;
import sf.syt.oversea.ui.adapter.UnSignedSwipeItemClickListener;

/**
 * Row action of the unsigned incoming list: remark opens the remark editor, whose result comes
 * back with request code 1.
 */
class UnSignedAdapterListener implements UnSignedSwipeItemClickListener {
	private ComingUnSignedExpressFragment fragment;

	UnSignedAdapterListener(ComingUnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRemark(ComingExpressBean express) {
		Intent intent = new Intent(fragment.context, RemarkDetailActivity.class);
		intent.putExtra("remark_waybillno", express.waybillNo);
		intent.putExtra("remark_content", express.remark);
		fragment.startActivityForResult(intent, 1);
	}
}
