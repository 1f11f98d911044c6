/*
 * Shows the order screen: an unfinished tab and a finished tab, each a fragment swapped into one
 * container by tag. currentIndex records the tab on screen and selectedIndex the tab requested;
 * showFragment commits a replacement only when they differ. Both values are saved in
 * onSaveInstanceState and read back in onCreate. initData also checks the saved state so that the
 * finished tab is restored with its styling. A tab click restyles both labels and then calls
 * showFragment.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.oversea.ui.view.FinishedOrderFragment;
import sf.syt.oversea.ui.view.FragmentListener;
import sf.syt.oversea.ui.view.UnFinishedOrderFragment;

/**
 * 我的包裹主界面
 *
 */
public class MyOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView headTitle;
	TextView unfilledTv;
	private TextView filledTv;
	private UnFinishedOrderFragment unFinishedFragment;
	private FinishedOrderFragment finishedFragment;


	@Override
	protected int getLayoutId() {
		return R.layout.oversea_my_order_layout;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(getResources().getText(R.string.my_order));

		// On a fresh start, selectedIndex is 0 and the unfinished fragment is shown.
		if (savedInstanceState != null && savedInstanceState.getInt("Selected", 0) == 1) {
			// Back on the tab that was shown before the activity was recreated.
			onClick(filledTv);
		} else {
			showFragment(selectedIndex, "UnFinish");
		}
	}

	/**
	 * A value of -1 means no tab has been shown yet, so the first showFragment call always
	 * commits.
	 */
	private int currentIndex = -1;
	private int selectedIndex = 0;
	private FragmentListener listener = new OrderListener(this);
	
	/**
	 * Returns the cached fragment for the tag and creates it on first use. Any tag other than
	 * "UnFinish" yields the finished fragment. Only the unfinished fragment receives the count
	 * listener.
	 */
	private BaseListFragment getFragment(String tag) {
		BaseListFragment fragment = null;
		if ("UnFinish".equals(tag)) {
			if (unFinishedFragment == null) {
				unFinishedFragment = UnFinishedOrderFragment.newInstance();
			}

			unFinishedFragment.setCountListener(listener);
			fragment = unFinishedFragment;
		} else {
			if (finishedFragment == null) {
				finishedFragment = FinishedOrderFragment.newInstance();
			}

			fragment = finishedFragment;
		}

		return fragment;
	}
	
	/**
	 * Skips the transaction when the tab is already shown; for example, tapping the unfinished tab
	 * while index 0 is current does nothing. A fragment the manager already holds under the tag is
	 * reused and, if it is the unfinished one, its listener is attached again.
	 */
	private void showFragment(int index, String tag) {
		selectedIndex = index;
		if (selectedIndex != currentIndex) {
			BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager()
					.findFragmentByTag(tag);

			if (fragment == null) {
				fragment = getFragment(tag);
			} else if (fragment instanceof UnFinishedOrderFragment) {
				((UnFinishedOrderFragment) fragment).setCountListener(listener);
			}

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.fragment_container, fragment, tag);
			// Each switch adds a back stack entry, but the back key is handled in onKeyDown.
			ft.addToBackStack(null);
			ft.commit();

			currentIndex = selectedIndex;
		}
	}
	
	@Override
	protected void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		unfilledTv = (TextView) findViewById(R.id.unfilled_tv);
		filledTv = (TextView) findViewById(R.id.filled_tv);
	}

	@Override
	protected void initEvents() {
		unfilledTv.setOnClickListener(this);
		filledTv.setOnClickListener(this);
	}
	
	private String currentTag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unfilled_tv:
			// The selected tab gets the solid background and Color_A text, and the other tab gets
			// the hollow background and red text.
			unfilledTv.setBackgroundResource(R.drawable.round_corner_left_solid);
			filledTv.setBackgroundResource(R.drawable.round_corner_right_hollow);
			unfilledTv.setTextColor(this.getResources()
					.getColor(R.color.Color_A));
			filledTv.setTextColor(this.getResources().getColor(
					R.color.color_btn_red));
			currentTag = "UnFinish";
			showFragment(0, currentTag);
			break;
		case R.id.filled_tv:
			unfilledTv.setBackgroundResource(R.drawable.round_corner_left_hollow);
			filledTv.setBackgroundResource(R.drawable.round_corner_right_solid);
			unfilledTv.setTextColor(this.getResources().getColor(
					R.color.color_btn_red));
			filledTv.setTextColor(this.getResources()
					.getColor(R.color.Color_A));
			currentTag = "Finish";
			showFragment(1, currentTag);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The defaults -1 and 0 match the fields' initial values, so a fresh start behaves the same as
	 * having no saved state.
	 */
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("Current", -1);
			selectedIndex = savedInstanceState.getInt("Selected", 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("Current", currentIndex);
		outState.putInt("Selected", selectedIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the event, so the back stack is never popped
		// here; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
