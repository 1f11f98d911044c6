/*
 * Handles the sign-in status answer for the discover tab. The bean is stored on the fragment, then
 * the sign-in label and a points line are filled from it. Status "1" picks the tomorrow text and
 * tomorrowPoint; any other value, null included, picks the today text and signInPoint.
 */
package sf.syt.cn.ui.activity;

import android.content.res.Resources;
import android.view.View;

import com.sf.activity.R;

import sf.syt.cn.model.bean.SignInStatusBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Keeps the sign-in status on the discover tab and shows it: status "0" (not signed in today)
 * offers today's points, "1" (signed in) tomorrow's.
 */
public class SignInStatusCallback extends ResultCallback<SignInStatusBean> {

    private final DiscoverFragment fragment;

    public SignInStatusCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(SignInStatusBean bean) {
        // A detached fragment cannot read resources, so the answer is dropped then; a null bean
        // keeps the earlier status.
        if (bean == null || !fragment.isAdded()) {
            return;
        }
        fragment.signInStatusBean = bean;
        Resources res = fragment.getResources();
        String points;
        if ("1".equals(bean.signInStatus)) {
            fragment.signInText.setText(res.getString(R.string.signin_tomorrow));
            points = bean.tomorrowPoint;
        } else {
            fragment.signInText.setText(res.getString(R.string.signin_today));
            points = bean.signInPoint;
        }
        // A null points value becomes empty, so the line never reads "null".
        fragment.signInPointText.setText(res.getString(R.string.signin_deliver)
                + (points == null ? "" : points) + res.getString(R.string.signin_point));
        fragment.signInPointText.setVisibility(View.VISIBLE);
    }
}
