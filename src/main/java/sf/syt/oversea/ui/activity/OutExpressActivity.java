/*
 * Shows sent shipments in two tabs, unsigned and signed, each a list fragment placed in one
 * container. onClick restyles the two tab labels and calls showExpressTab. That method reuses a
 * fragment found by tag, or one made by createExpressFragment, and replaces the container only
 * when the chosen index differs from the shown one. shownIndex and selectedIndex are saved with
 * the instance state and restored in onCreate, and initData picks the opening tab from the saved
 * index. onResume sends logged-out users to login and closes this screen.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.oversea.ui.view.CountListener;
import sf.syt.oversea.ui.view.SignedExpressFragment;
import sf.syt.oversea.ui.view.UnSignedExpressFragment;

/**
 * 寄出的快件
 */
public class OutExpressActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * The two tab names double as fragment tags; CURRENT and SELECTED are only keys in the
	 * saved-state bundle.
	 */
	private static final String UNSIGNED = "UNSIGNED";
	private static final String SIGNED = "SIGNED";
	private static final String CURRENT = "Current";
	private static final String SELECTED = "Selected";

	private TextView titleView;
	TextView unsignedTextView;
	private TextView signedTextView;
	private String currentTab;
	private UnSignedExpressFragment unsignedFragment;
	private SignedExpressFragment signedFragment;

	// index of the tab currently shown, -1 when none is shown yet
	private int shownIndex = -1;
	// index of the tab to show
	private int selectedIndex = 0;

	/**
	 * Each fragment is created once and kept. Only the unsigned one gets the count listener, and
	 * any tag other than UNSIGNED yields the signed fragment.
	 */
	private BaseListFragment createExpressFragment(String tag) {
		if (UNSIGNED.equals(tag)) {
			if (unsignedFragment == null) {
				unsignedFragment = UnSignedExpressFragment.newInstance();
			}
			unsignedFragment.setCountListener(expressListener);
			return unsignedFragment;
		} else {
			if (signedFragment == null) {
				signedFragment = SignedExpressFragment.newInstance();
			}
			return signedFragment;
		}
	}

	/**
	 * selectedIndex is always updated, but the transaction runs only when it differs from
	 * shownIndex, so tapping the active tab again does nothing. Example: shown 0, tap signed, 1 ≠
	 * 0, so the container is replaced and shownIndex becomes 1.
	 */
	private void showExpressTab(int index, String tag) {
		selectedIndex = index;
		if (this.selectedIndex != shownIndex) {
			BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager()
					.findFragmentByTag(tag);
			// A fragment the manager already holds, for example after recreation, is reused; the
			// unsigned one gets this activity's listener again.
			if (fragment == null) {
				fragment = createExpressFragment(tag);
			} else if (fragment instanceof UnSignedExpressFragment) {
				((UnSignedExpressFragment) fragment).setCountListener(expressListener);
			}
			final FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.replace(R.id.fragment_container, fragment, tag);
			// Each switch goes on the back stack, but onKeyDown closes the activity on Back, so
			// the key never pops it.
			ft.addToBackStack(null);
			ft.commit();

			shownIndex = selectedIndex;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_out_express_layout;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.out_express));
		if (UserUtils.isLoggedIn(this)) {
			// A saved selection of 1 goes through onClick so the labels are restyled as well;
			// otherwise the unsigned tab opens.
			if (savedInstanceState != null && savedInstanceState.getInt(SELECTED, 0) == 1) {
				// Back on the tab that was shown before the activity was recreated.
				onClick(signedTextView);
			} else {
				showExpressTab(selectedIndex, UNSIGNED);
			}
		}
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
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.unsigned_tv:
			unsignedTextView.setBackgroundResource(R.drawable.round_corner_left_solid);
			signedTextView.setBackgroundResource(R.drawable.round_corner_right_hollow);
			unsignedTextView.setTextColor(getResources().getColor(R.color.Color_A));
			signedTextView.setTextColor(getResources().getColor(R.color.color_btn_red));
			currentTab = UNSIGNED;
			showExpressTab(0, currentTab);
			break;
		case R.id.signed_tv:
			unsignedTextView.setBackgroundResource(R.drawable.round_corner_left_hollow);
			signedTextView.setBackgroundResource(R.drawable.round_corner_right_solid);
			unsignedTextView.setTextColor(getResources().getColor(R.color.color_btn_red));
			signedTextView.setTextColor(getResources().getColor(R.color.Color_A));
			currentTab = SIGNED;
			showExpressTab(1, currentTab);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing keys fall back to -1 (nothing shown) and 0 (unsigned).
		if (savedInstanceState != null) {
			shownIndex = savedInstanceState.getInt(CURRENT, -1);
			selectedIndex = savedInstanceState.getInt(SELECTED, 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT, shownIndex);
		outState.putInt(SELECTED, selectedIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly instead of walking the fragment back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume; the login screen gets this class's name under
		// LoginActivity.entranceExtraKey.
		if (!UserUtils.isLoggedIn(this)) {
			Intent intent = new Intent(OutExpressActivity.this,
					LoginActivity.class);
			intent.putExtra(LoginActivity.entranceExtraKey, this.getClass()
					.getName());
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Given to the unsigned fragment; the count it reports is ignored.
	 */
	private CountListener expressListener = new CountListener() {

		@Override
		public void onUpdateCount(int count) {
		}
	};

}
