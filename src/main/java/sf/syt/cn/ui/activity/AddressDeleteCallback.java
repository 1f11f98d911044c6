package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Address deleted on the server: it leaves the list and the cache, a cached last sender with the
 * same id is cleared, and other screens are told by broadcast.
 */
public class AddressDeleteCallback extends ResultCallback<String> {

    private final AddressListFragment fragment;
    private final AddressInfo deleted;

    public AddressDeleteCallback(AddressListFragment fragment, AddressInfo deleted) {
        this.fragment = fragment;
        this.deleted = deleted;
    }

    @Override
    protected void onSuccess(String data) {
        fragment.hideLoading();
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.addressList.remove(deleted);
        fragment.saveAddressesToCache(fragment.addressType);
        fragment.clearLastSuccessSender(deleted.getUserAddressId());
        fragment.sendDeleteBroadcast(deleted);
        fragment.refreshView();
        fragment.showToast(fragment.activity, R.string.delete_success);
        if (fragment.callback != null) {
            fragment.callback.onAddressListChanged();
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        fragment.hideLoading();
        if (fragment.getActivity() != null) {
            fragment.showToast(fragment.activity, errorMessage);
        }
    }
}
