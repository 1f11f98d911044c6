package sf.syt.cn.ui.activity;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of the address book: page 1 replaces the list, later pages append. The list is cached,
 * a short page ends "load more", and the empty tip follows the list.
 */
public class AddressPageCallback extends ResultCallback<HashMap<String, Object>> {

    private static final int PAGE_SIZE = 10;

    private final AddressListFragment fragment;

    public AddressPageCallback(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(HashMap<String, Object> data) {
        if (fragment.getActivity() == null) {
            return;
        }
        List<AddressInfo> page = MapLists.listOf(data, "addressList", AddressInfo.class);
        if (fragment.pageIndex <= 1) {
            fragment.addressList.clear();
        }
        for (AddressInfo info : page) {
            if (info.getAddressType() == null) {
                info.setAddressType(fragment.addressType);
            }
        }
        fragment.addressList.addAll(page);
        fragment.saveAddressesToCache(fragment.addressType);
        fragment.setDataLoaded(true);
        fragment.refreshListView.setHasMoreData(page.size() >= PAGE_SIZE);
        fragment.finishRefresh();
        fragment.refreshView();
        if (fragment.callback != null) {
            fragment.callback.onAddressListChanged();
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        if (fragment.getActivity() == null) {
            return;
        }
        // A failed next page is asked again on the next scroll.
        if (fragment.pageIndex > 1) {
            fragment.pageIndex--;
        }
        fragment.finishRefresh();
        fragment.showToast(fragment.activity, errorMessage);
        fragment.emptyTipView.setVisibility(fragment.addressList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
