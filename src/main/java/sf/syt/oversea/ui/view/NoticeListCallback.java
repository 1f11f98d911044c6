package sf.syt.oversea.ui.view;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean;

/**
 * Answer of the express notice list: the page goes into the list, and the pull indicators and
 * loading stop either way. A failure shows the server's message.
 */
class NoticeListCallback implements ResponseCallback<MessageNoticeResponseBean> {
	private ExpressMessageFragment fragment;

	NoticeListCallback(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(MessageNoticeResponseBean response) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.context);
		if (response != null) {
			fragment.onNoticesLoaded(response);
		}
	}

	@Override
	public void onFailure(String message) {
		fragment.onLoadFailed();
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.context);
		if (!TextUtils.isEmpty(message)) {
			fragment.showToast(fragment.getActivity(), message);
		}
	}
}
