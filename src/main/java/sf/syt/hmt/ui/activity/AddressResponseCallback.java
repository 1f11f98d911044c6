package sf.syt.hmt.ui.activity;

import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of an address book page ("addressList" and "total"): page 1 replaces the list, later
 * pages append; the default address is listed first. The list is cached and pull-up loading stays
 * on while the server has more.
 */
public class AddressResponseCallback implements ResponseCallback<HashMap<String, Object>> {
	private AddressListActivity activity;

	public AddressResponseCallback(AddressListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HashMap<String, Object> result) {
		activity.refreshComplete();
		if (activity.pageNo == 1) {
			activity.addressList.clear();
		}
		Object list = result == null ? null : result.get("addressList");
		if (list instanceof List) {
			activity.addressList.addAll((List<AddressInfo>) list);
		}
		try {
			Collections.sort(activity.addressList);
		} catch (RuntimeException e) {
			// An address without a modification time keeps the server's order.
		}
		activity.addressAdapter.notifyDataSetChanged();
		activity.saveAddressCache(activity.addressType);
		activity.updateManagerVisibility(activity.addressType);
		activity.noInfoTip.setVisibility(activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);

		int total = -1;
		Object totalValue = result == null ? null : result.get("total");
		if (totalValue != null) {
			try {
				total = Integer.parseInt(String.valueOf(totalValue).trim());
			} catch (NumberFormatException e) {
				total = -1;
			}
		}
		activity.refreshListView.setPullLoadEnabled(total > activity.addressList.size());
	}

	@Override
	public void onFailure(String message) {
		activity.refreshComplete();
		activity.showToast(message);
		activity.noInfoTip.setVisibility(activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
