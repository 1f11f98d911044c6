package sf.syt.oversea.ui.activity;

import com.sf.activity.R;

import sf.syt.oversea.ui.view.FragmentListener;

/**
 * Shows the express notice total on the express message tab; no total keeps the plain title.
 */
class MessageListener extends FragmentListener {
	private MessageFragment fragment;

	MessageListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateCount(int count) {
		if (fragment.expressMsgTv == null || fragment.getActivity() == null) {
			return;
		}
		String title = fragment.getString(R.string.express_message);
		fragment.expressMsgTv.setText(count > 0 ? title + "(" + count + ")" : title);
	}
}
