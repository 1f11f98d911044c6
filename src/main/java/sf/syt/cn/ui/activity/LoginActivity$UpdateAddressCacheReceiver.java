package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sf.activity.R;

/**
 * Reacts to the address cache broadcast. The "flag" extra only picks the toast. Loading is hidden
 * and the target is opened either way, which finishes the login screen.
 */
public class LoginActivity$UpdateAddressCacheReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    public LoginActivity$UpdateAddressCacheReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("flag", false)) {
            activity.showToast(R.string.initializing_data_success);
        } else {
            activity.showToast(R.string.initializing_data_failed);
        }
        activity.hideLoading();
        activity.openTarget();
    }
}
