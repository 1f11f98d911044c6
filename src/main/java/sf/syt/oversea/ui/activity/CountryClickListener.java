package sf.syt.oversea.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.sf.activity.R;

/**
 * Begin button (first use) and done button (opened from settings) of the country picker. On
 * first use the chosen country is already stored, so the guide of that country opens. From
 * settings, done stores the chosen country and reopens the main screen of its variant.
 */
class CountryClickListener implements View.OnClickListener {
	private SettingCountryActivity activity;

	CountryClickListener(SettingCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_begin:
			saveChoice();
			if (activity.firstUsed) {
				activity.openGuide();
			} else {
				activity.enterMainPage();
			}
			activity.finish();
			break;
		case R.id.head_right:
			saveChoice();
			activity.enterMainPage();
			activity.finish();
			break;
		default:
			break;
		}
	}

	private void saveChoice() {
		if (!TextUtils.isEmpty(activity.currentCode)) {
			activity.areaStore.setCurrentCode(activity.currentCode);
		}
	}
}
