package sf.syt.oversea.ui.activity;

import android.text.TextUtils;
import android.view.View;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.WaybillDetailBean;

/**
 * Answer of the waybill route query: the route, the latest step, the state icon and the cities
 * are shown, the search is recorded in the history and the evaluate entry follows the state. A
 * failure shows the server's message.
 */
class WaybillRouteCallback implements ResponseCallback<WaybillDetailBean> {
	private WaybillDetailActivity activity;

	WaybillRouteCallback(WaybillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(WaybillDetailBean bean) {
		activity.hideLoading();
		if (bean == null) {
			return;
		}
		if (!TextUtils.isEmpty(bean.getWaybillNo())) {
			activity.waybillNoView.setText(bean.getWaybillNo());
		}
		activity.routes.clear();
		if (bean.getRoutesBeans() != null) {
			activity.routes.addAll(bean.getRoutesBeans());
		}
		if (!activity.routes.isEmpty()) {
			// The last route entry is the latest one.
			activity.latestDescribe.setText(activity.routes.get(activity.routes.size() - 1).getRouteMsg());
			activity.latestTime.setText(activity.routes.get(activity.routes.size() - 1).getScanDateTime());
		}
		activity.waybillStatus = bean.getWaybillStatus();
		activity.setStatusIcon(activity.waybillStatus);
		if (!TextUtils.isEmpty(bean.getSourceCityName()) || !TextUtils.isEmpty(bean.getDestCityName())) {
			activity.sourceDestLayout.setVisibility(View.VISIBLE);
			activity.sourceCity.setText(bean.getSourceCityName());
			activity.destCity.setText(bean.getDestCityName());
		}
		activity.routeAdapter.setData(activity.routes);
		activity.routeAdapter.notifyDataSetChanged();
		activity.saveHistory();
		activity.updateEvaluateVisibility();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
