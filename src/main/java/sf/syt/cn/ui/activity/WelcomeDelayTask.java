package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import sf.syt.common.util.tools.UserUtils;

/**
 * Runs once the splash delay is over. First use (the guide flag "isFirstIn" that the guide clears
 * and an app update sets again, and nobody logged in) opens the country screen; otherwise the
 * main screen of the stored region. The splash screen is closed either way.
 */
public class WelcomeDelayTask implements Runnable {

	private final WeakReference<WelcomeActivity> activityRef;

	public WelcomeDelayTask(WelcomeActivity activity) {
		this.activityRef = new WeakReference<WelcomeActivity>(activity);
	}

	@Override
	public void run() {
		WelcomeActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (isFirstUse(activity)) {
			activity.goToSettingCountry();
		} else {
			activity.goToMain();
		}
		activity.finish();
	}

	static boolean isFirstUse(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE);
		boolean guidePending = preferences.getBoolean("isFirstIn", true);
		return guidePending && !UserUtils.isLogin(context);
	}
}
