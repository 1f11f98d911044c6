package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.UserPointInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Hands the queried point summary to the "my" tab; a fault shows the load-failure text.
 */
public class PointInfoCallback extends ResultCallback<UserPointInfo> {

    private final MySfFragment fragment;

    public PointInfoCallback(MySfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(UserPointInfo info) {
        if (fragment.isAdded()) {
            fragment.showPoint(info);
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        if (fragment.isAdded()) {
            fragment.showPoint(null);
        }
    }
}
