package sf.syt.oversea.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Receives the country code found by LocationLookupTask (bundle key "country_code"). A code that
 * the grid lists becomes the current choice and is stored, so the begin button opens that
 * country's screens; an empty or unknown code is ignored.
 */
class CountryHandler extends Handler {
	private WeakReference<SettingCountryActivity> activityRef;

	CountryHandler(SettingCountryActivity activity) {
		this.activityRef = new WeakReference<SettingCountryActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SettingCountryActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || activity.adapter == null) {
			return;
		}
		String code = msg.getData().getString(LocationLookupTask.COUNTRY_CODE_KEY);
		if (TextUtils.isEmpty(code) || !activity.adapter.containsCode(code)) {
			return;
		}
		activity.currentCode = code;
		activity.areaStore.setCurrentCode(code);
		activity.adapter.setSelectedCode(code);
		activity.adapter.notifyDataSetChanged();
	}
}
