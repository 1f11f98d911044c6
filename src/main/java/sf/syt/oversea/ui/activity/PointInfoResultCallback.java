package sf.syt.oversea.ui.activity;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.UserPointInfo;

/**
 * Answer of the member's point summary: shown on the personal centre; a failure shows the
 * "load failed" text instead.
 */
class PointInfoResultCallback implements ResponseCallback<UserPointInfo> {
	private MySfFragment fragment;

	PointInfoResultCallback(MySfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(UserPointInfo info) {
		if (fragment.getView() != null) {
			fragment.showPointCount(info);
		}
	}

	@Override
	public void onFailure(String message) {
		if (fragment.getView() != null) {
			fragment.showPointCount(null);
		}
	}
}
