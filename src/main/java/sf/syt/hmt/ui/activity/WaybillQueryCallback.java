/*
 * Fills the waybill detail screen from a route query answer by writing into the activity's fields
 * and views, then records the waybill in the local search history. onSuccess updates, in order,
 * the status, the route list and latest route, the cities, the reservation notice, the image entry
 * and the evaluation, and then runs recordHistory. onFailure only hides the loading indicator and
 * shows the message.
 */
package sf.syt.hmt.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.model.bean.ExpressRouteBean;
import sf.syt.hmt.model.bean.SearchHistoryBean;
import sf.syt.hmt.model.bean.WaybillDetailBean;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the waybill route query: status, routes (latest last), cities and reservation info
 * are shown, and the waybill is recorded in the search history.
 */
public class WaybillQueryCallback implements ResponseCallback<WaybillDetailBean> {
	private WaybillDetailActivity activity;

	public WaybillQueryCallback(WaybillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(WaybillDetailBean bean) {
		activity.hideLoading();
		if (bean == null) {
			activity.showToast(R.string.no_information);
			return;
		}
		// The status is kept on the activity as well as passed to the icon update.
		activity.waybillStatus = bean.getWaybillStatus();
		activity.updateStatusIcon(activity.waybillStatus);

		// The shared list is cleared and refilled in place. A null route list leaves it empty, and
		// the adapter is notified in both cases.
		activity.routes.clear();
		List<ExpressRouteBean> routes = bean.getRoutesBeans();
		if (routes != null) {
			activity.routes.addAll(routes);
		}
		activity.routeAdapter.notifyDataSetChanged();
		if (!activity.routes.isEmpty()) {
			// The last element is taken as the latest route, so with three routes it is index 2.
			// When the list is empty, the latest-route views keep their previous text.
			ExpressRouteBean latest = activity.routes.get(activity.routes.size() - 1);
			activity.lastestDescView.setText(latest.getRouteMsg());
			activity.lastestTimeView.setText(latest.getScanDateTime());
		}

		// The city row is hidden only when both names are empty. If just one name is present, the
		// row shows and the other side is set to its empty value.
		if (TextUtils.isEmpty(bean.getSourceCityName()) && TextUtils.isEmpty(bean.getDestCityName())) {
			activity.sourceDestLayout.setVisibility(View.GONE);
		} else {
			activity.sourceDestLayout.setVisibility(View.VISIBLE);
			activity.sourceCityView.setText(bean.getSourceCityName());
			activity.destCityView.setText(bean.getDestCityName());
		}

		// The reservation text and its divider line show only when the flag is set and the text is
		// non-empty. The text is written even when both are hidden.
		boolean showReserve = bean.isShowReserveSeekInfo() && !TextUtils.isEmpty(bean.getReserveSeekInfo());
		activity.reserveSeekInfoView.setVisibility(showReserve ? View.VISIBLE : View.GONE);
		activity.reserveSeekLine.setVisibility(showReserve ? View.VISIBLE : View.GONE);
		activity.reserveSeekInfoView.setText(bean.getReserveSeekInfo());

		// The waybill image belongs to the member's own sent or received waybills.
		String from = activity.getIntent().getStringExtra("from");
		// The image entry shows only for a logged-in user who arrived with the extra "come" or
		// "out". Any other or missing "from" value hides it.
		boolean ownWaybill = UserUtils.isLoggedIn(activity) && ("come".equals(from) || "out".equals(from));
		activity.imageLayout.setVisibility(ownWaybill ? View.VISIBLE : View.GONE);

		activity.updateEvaluateVisibility();
		recordHistory(bean);
	}

	/**
	 * Adds the waybill to the search history (a new record first); saveRemark then writes it with a
	 * fresh search time and the current status.
	 */
	private void recordHistory(WaybillDetailBean bean) {
		// When the answer has no waybill number, the number shown on screen is used. If both are
		// empty, nothing is recorded.
		String waybillNo = !TextUtils.isEmpty(bean.getWaybillNo()) ? bean.getWaybillNo()
				: activity.waybillNoView.getText().toString();
		if (TextUtils.isEmpty(waybillNo)) {
			return;
		}
		ExpressDataModel history = new ExpressDataModel(activity);
		// A new record is saved only when none exists for the number, so this step never adds a
		// duplicate.
		if (history.findByWaybillNo(waybillNo) == null) {
			SearchHistoryBean record = new SearchHistoryBean();
			record.setWaybillNo(waybillNo);
			record.setWaybillStatus(bean.getWaybillStatus());
			history.save(record);
		}
		// saveRemark runs for new and existing records alike.
		activity.saveRemark();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
