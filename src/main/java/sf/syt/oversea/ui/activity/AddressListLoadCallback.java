package sf.syt.oversea.ui.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.AddressInfo;

/**
 * Answer of one address book page ("addressList" and "total"). Page 1 replaces the list, later
 * pages are appended; the list is cached and the tip, manager bar and pull state follow it. A
 * failure keeps the list and shows the server's message.
 */
class AddressListLoadCallback implements ResponseCallback<HashMap<String, Object>> {
	private AddressListActivity activity;

	AddressListLoadCallback(AddressListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HashMap<String, Object> result) {
		activity.onRefreshComplete();
		List<AddressInfo> page = null;
		if (result != null && result.get("addressList") instanceof List) {
			page = (List<AddressInfo>) result.get("addressList");
		}
		if (activity.pageNo == 1) {
			activity.addressList.clear();
		}
		if (page != null) {
			activity.addressList.addAll(page);
		}
		activity.addressAdapter.notifyDataSetChanged();
		activity.saveAddresses(activity.addressType);
		activity.noInfoTipView.setVisibility(activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.updateManagerVisibility(activity.addressType);
		activity.refreshListView.setHasMoreData(hasMore(result, page));
	}

	/**
	 * More pages exist while the list is shorter than the "total" count; without a count, while
	 * the page came back full.
	 */
	private boolean hasMore(HashMap<String, Object> result, List<AddressInfo> page) {
		Object total = result != null ? result.get("total") : null;
		if (total != null && !TextUtils.isEmpty(total.toString())) {
			try {
				return activity.addressList.size() < (int) Double.parseDouble(total.toString());
			} catch (NumberFormatException e) {
				// fall through to the page size rule
			}
		}
		return page != null && page.size() >= 5;
	}

	@Override
	public void onFailure(String message) {
		activity.onRefreshComplete();
		activity.noInfoTipView.setVisibility(activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
