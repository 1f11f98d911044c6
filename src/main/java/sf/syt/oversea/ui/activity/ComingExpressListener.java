package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.oversea.ui.view.ExpressListener;

/**
 * Shows the number of unsigned incoming expresses on the unsigned tab; no count keeps the plain
 * title.
 */
class ComingExpressListener implements ExpressListener {
	private ComingExpressActivity activity;

	ComingExpressListener(ComingExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void updateCount(String count) {
		if (activity.unsignedTab == null) {
			return;
		}
		String title = activity.getString(R.string.unsigned);
		if (TextUtils.isEmpty(count) || "0".equals(count)) {
			activity.unsignedTab.setText(title);
		} else {
			activity.unsignedTab.setText(title + "(" + count + ")");
		}
	}
}
