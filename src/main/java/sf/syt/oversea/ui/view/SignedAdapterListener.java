package sf.syt.oversea.ui.view;

import android.content.Intent;

import sf.syt.oversea.model.bean.ComingExpressBean;
import sf.syt.oversea.ui.activity.RemarkDetailActivity;
import sf.syt.oversea.ui.adapter.SwipeItemClickListener;

/**
 * Row actions of the signed incoming list: delete asks for confirmation first; remark opens the
 * remark editor, whose result comes back with request code 1.
 */
class SignedAdapterListener implements SwipeItemClickListener {
	private ComingSignedExpressFragment fragment;

	SignedAdapterListener(ComingSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelete(ComingExpressBean express) {
		fragment.showDeleteDialog(express);
	}

	@Override
	public void onRemark(ComingExpressBean express) {
		Intent intent = new Intent(fragment.context, RemarkDetailActivity.class);
		intent.putExtra("remark_waybillno", express.waybillNo);
		intent.putExtra("remark_content", express.remark);
		fragment.startActivityForResult(intent, 1);
	}
}
