package sf.syt.oversea.ui.activity;

import sf.syt.common.widget.UpdateListener;

/**
 * Result of the version check of the settings tab: "1" (a new version exists) or "0" (this is the
 * newest). The result is kept, so a recreated view does not check again, and the tip shows it.
 */
class UpdateCallback extends UpdateListener {
	private SettingFragment fragment;

	UpdateCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(Object result) {
		fragment.versionStatus = String.valueOf(result);
		if (fragment.getView() != null) {
			fragment.updateVersionTips(fragment.versionStatus);
		}
	}

	@Override
	public void onError(String errorMsg) {
	}
}
