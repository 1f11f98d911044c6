package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.util.tools.TimeUtils;
import sf.syt.hmt.model.bean.SearchHistoryBean;
import sf.syt.hmt.model.bean.WaybillDetailBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of a typed or scanned waybill query: the found waybill opens in the detail screen. A
 * failure shows the mail-type hint for code 500, otherwise that nothing was found.
 */
public class WaybillSearchCallback implements ResponseCallback<WaybillDetailBean> {
	SearchExpressActivity activity;

	public WaybillSearchCallback(SearchExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(WaybillDetailBean bean) {
		activity.hideLoading();
		if (bean != null) {
			recordHistory(bean);
			Intent intent = new Intent(activity, WaybillDetailActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("waybillDetailBean", bean);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.hideLoading();
		Toast.makeText(activity, code == 500 ? R.string.up_mail_type_hint : notFoundText(),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Keeps the found waybill in the search history with the time of this search; a remark
	 * stored for it stays.
	 */
	private void recordHistory(WaybillDetailBean bean) {
		if (TextUtils.isEmpty(bean.getWaybillNo()) || activity.historyStore == null) {
			return;
		}
		SearchHistoryBean record = activity.historyStore.findByWaybillNo(bean.getWaybillNo());
		if (record == null) {
			record = new SearchHistoryBean();
			record.setWaybillNo(bean.getWaybillNo());
		}
		record.setWaybillStatus(bean.getWaybillStatus());
		record.setSearchTime(TimeUtils.now());
		activity.historyStore.save(record);
	}

	/** The text shown when the waybill was not found. */
	int notFoundText() {
		return R.string.no_search_result;
	}
}
