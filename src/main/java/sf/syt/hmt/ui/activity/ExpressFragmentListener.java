package sf.syt.hmt.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.ui.view.ExpressListener;

/**
 * Shows the unsigned coming-express total on its tab, e.g. "Unsigned(3)"; no total or "0" shows
 * the plain tab title.
 */
public class ExpressFragmentListener implements ExpressListener {
	private ComingExpressActivity activity;

	public ExpressFragmentListener(ComingExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void updateCount(String count) {
		String title = activity.getString(R.string.unsigned);
		if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
			title = title + "(" + count + ")";
		}
		activity.unsignedTextView.setText(title);
	}
}
