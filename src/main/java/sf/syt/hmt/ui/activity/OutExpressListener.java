package sf.syt.hmt.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.ui.view.ExpressCountListener;

/**
 * Shows the unsigned sent-express total on its tab, e.g. "Unsigned(3)"; no total or "0" shows
 * the plain tab title.
 */
public class OutExpressListener implements ExpressCountListener {
	private OutExpressActivity activity;

	public OutExpressListener(OutExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(String count) {
		String title = activity.getString(R.string.unsigned);
		if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
			title = title + "(" + count + ")";
		}
		activity.unsignedView.setText(title);
	}
}
