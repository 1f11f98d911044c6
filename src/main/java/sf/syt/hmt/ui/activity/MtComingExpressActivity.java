/*
 * Shows a logged-in user's received parcels as two list fragments that take turns in one
 * container, switched by tapping the tab labels. switchTab first looks for a fragment the manager
 * already holds under the tab's tag, otherwise gets one from getFragment, then replaces the
 * container and records the tab. The unsigned fragment reports its total through countListener,
 * which relabels the unsigned tab. initData opens the unsigned tab only for a logged-in user, and
 * onResume sends anyone else to login and closes this screen.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.hmt.ui.view.MtComingExpressListener;
import sf.syt.hmt.ui.view.MtComingSignedExpressFragment;
import sf.syt.hmt.ui.view.MtComingUnSignedExpressFragment;

/**
 * Received parcels of a non-SF account, in an unsigned and a signed tab. A logged-out user is
 * sent to login and this screen closes.
 */
public class MtComingExpressActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * These strings serve both as fragment manager tags and as the key getFragment branches on.
	 */
	private static final String UNSIGNED = "UNSIGNED";
	private static final String SIGNED = "SIGNED";

	private TextView titleView;
	private TextView unsignedTextView;
	private TextView signedTextView;
	private MtComingUnSignedExpressFragment unsignedFragment;
	private MtComingSignedExpressFragment signedFragment;
	/** -1: no tab shown yet, so the first switch always commits. */
	private int currentTab = -1;

	/** Shows the unsigned total on its tab; no total or "0" shows the plain title. */
	private MtComingExpressListener countListener = new MtComingExpressListener() {
		@Override
		public void onTotalCountChanged(String totalCount) {
			String title = getString(R.string.unsigned);
			if (!TextUtils.isEmpty(totalCount) && !"0".equals(totalCount)) {
				title = title + "(" + totalCount + ")";
			}
			unsignedTextView.setText(title);
		}
	};

	/**
	 * Builds each fragment once and keeps it in its field; any tag other than UNSIGNED yields the
	 * signed fragment.
	 */
	private BaseListFragment getFragment(String tag) {
		if (UNSIGNED.equals(tag)) {
			if (unsignedFragment == null) {
				unsignedFragment = MtComingUnSignedExpressFragment.newInstance();
			}
			// Set before the fragment's onCreate, so its cached list is shown and counted.
			unsignedFragment.setCountCallback(countListener);
			return unsignedFragment;
		}
		if (signedFragment == null) {
			signedFragment = MtComingSignedExpressFragment.newInstance();
		}
		return signedFragment;
	}

	private void switchTab(int tabIndex, String tag) {
		// A tap on the tab already shown commits nothing.
		if (tabIndex == currentTab) {
			return;
		}
		BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			fragment = getFragment(tag);
		} else if (fragment instanceof MtComingUnSignedExpressFragment) {
			unsignedFragment = (MtComingUnSignedExpressFragment) fragment;
			unsignedFragment.setCountCallback(countListener);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.fragment_container, fragment, tag);
		transaction.commit();
		// Recorded only after the commit, so the early return above matches the tab actually
		// shown.
		currentTab = tabIndex;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_coming_express_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		unsignedTextView = (TextView) findViewById(R.id.unsigned_tv);
		signedTextView = (TextView) findViewById(R.id.signed_tv);
	}

	@Override
	protected void initEvents() {
		unsignedTextView.setOnClickListener(this);
		signedTextView.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(R.string.coming_express);
		// When logged out, no tab is committed here and onResume then opens login.
		if (UserUtils.isLogin(this)) {
			switchTab(0, UNSIGNED);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both labels are restyled before switchTab, even when that tab is already current and the
		// switch returns early.
		case R.id.unsigned_tv:
			unsignedTextView.setBackgroundResource(R.drawable.round_corner_left_solid);
			signedTextView.setBackgroundResource(R.drawable.round_corner_right_hollow);
			unsignedTextView.setTextColor(getResources().getColor(R.color.Color_A));
			signedTextView.setTextColor(getResources().getColor(R.color.color_btn_red));
			switchTab(0, UNSIGNED);
			break;
		case R.id.signed_tv:
			unsignedTextView.setBackgroundResource(R.drawable.round_corner_left_hollow);
			signedTextView.setBackgroundResource(R.drawable.round_corner_right_solid);
			unsignedTextView.setTextColor(getResources().getColor(R.color.color_btn_red));
			signedTextView.setTextColor(getResources().getColor(R.color.Color_A));
			switchTab(1, SIGNED);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!UserUtils.isLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			// The login screen gets this class name as its entrance key.
			intent.putExtra(LoginActivity.ENTRANCE_ACTIVITY_KEY, getClass().getName());
			startActivity(intent);
			finish();
		}
	}
}
