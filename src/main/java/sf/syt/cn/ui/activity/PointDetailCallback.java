package sf.syt.cn.ui.activity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import sf.syt.cn.model.bean.UserPointDetailInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of point records (10 a page) with the member's total: page 1 replaces the records,
 * later pages append; total and records are cached.
 */
public class PointDetailCallback extends ResultCallback<HashMap<String, Object>> {

	private final MyPointDetailActivity activity;

	public PointDetailCallback(MyPointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(HashMap<String, Object> data) {
		activity.finishRefresh(activity);
		List<UserPointDetailInfo> page = MapLists.listOf(data, "pointList", UserPointDetailInfo.class);
		if (activity.pageIndex <= 1) {
			activity.pointDetails.clear();
		}
		activity.pointDetails.addAll(page);
		String total = MapLists.stringOf(data, "totalPoint", "totalPointVal", "pointVal");
		if (TextUtils.isEmpty(total) && activity.pageIndex <= 1 && !page.isEmpty()) {
			// the answer names no total: the newest record (listed first) carries the points after it
			total = page.get(0).getCurTotalPoint();
		}
		if (!TextUtils.isEmpty(total)) {
			activity.totalPoint = total;
			activity.pointValueView.setText(total);
		}
		activity.refreshView.setHasMoreData(page.size() >= activity.pageSize);
		activity.saveCache();
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.finishRefresh(activity);
		if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
		activity.showToast(errorMessage);
	}
}
