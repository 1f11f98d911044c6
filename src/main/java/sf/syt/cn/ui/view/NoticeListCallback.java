/*
 * On both success and failure the pull indicators are ended first, then the page is handed over or
 * the failure is recorded and shown; steps that need the activity are skipped once the fragment is
 * detached.
 */
package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.MessageNoticeResponseBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of express notices arrived (or failed): the pull indicators end and the page is shown.
 */
public class NoticeListCallback extends ResultCallback<MessageNoticeResponseBean> {

	private final ExpressMessageFragment fragment;

	public NoticeListCallback(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(MessageNoticeResponseBean result) {
		finish();
		if (result != null && fragment.getActivity() != null) {
			fragment.handleNoticeResult(result);
		}
	}

	@Override
	protected void onFailure(String errorMessage) {
		finish();
		fragment.onLoadFailed();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), errorMessage);
		}
	}

	/**
	 * Without an activity, only the loading indicator can be hidden.
	 */
	private void finish() {
		if (fragment.getActivity() != null) {
			fragment.onPullRefreshed(fragment.getActivity());
		} else {
			fragment.hideLoading();
		}
	}
}
