/*
 * Hosts two order lists, unfinished and finished, in one container and swaps between them with
 * fragment replace transactions. selectedTab is the tab that was asked for, and shownTab is the
 * tab whose fragment is in the container. Both are saved and restored through instance state, and
 * selectTab skips the transaction when the two already match. Fragments are looked up by tag
 * first, so instances the fragment manager has restored are reused instead of being created again.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.hmt.ui.view.ExpressMessageListener;
import sf.syt.hmt.ui.view.FinishedOrderFragment;
import sf.syt.hmt.ui.view.UnFinishedOrderFragment;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener{
	private UnFinishedOrderFragment unFinishedFragment;
	private FinishedOrderFragment finishedFragment;
	/**
	 * -1 means no fragment has been placed yet, so the first selectTab call always commits a
	 * transaction.
	 */
	private int shownTab = -1;
	private int selectedTab = 0;
	private String currentTab;
    TextView unfilledTv;
	private TextView filledTv;
    private TextView titleView;
	/**
	 * Listener handed to the unfinished-order fragment; both callbacks are empty, so unread counts
	 * are received and ignored.
	 */
	private ExpressMessageListener orderTabListener = new ExpressMessageListener() {

		@Override
		public void onGetUnreadNumberError() {
			
		}

		@Override
		public void onGetUnreadNumber(String type, int count) {
		}
	};

	/**
	 * Back closes the activity and is consumed, so back-stack entries are never popped by it.
	 * Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the tab state written in onSaveInstanceState; the defaults -1 and 0 match
			// the field initializers.
			shownTab = savedInstanceState.getInt("Current", -1);
			selectedTab = savedInstanceState.getInt("Selected", 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("Current", shownTab);
		outState.putInt("Selected", selectedTab);
	}

	/**
	 * Any tag other than "UnFinish" yields the finished fragment. Each fragment is created lazily
	 * once per activity instance, and the count listener is attached again on every call.
	 */
	private BaseListFragment getTabFragment(String tab) {
		if ("UnFinish".equals(tab)) {
			if (unFinishedFragment == null) {
				unFinishedFragment = UnFinishedOrderFragment.newInstance();
			}
			unFinishedFragment.setCountListener(orderTabListener);
			return unFinishedFragment;
		} else {
			if (finishedFragment == null) {
				finishedFragment = FinishedOrderFragment.newInstance();
			}
			return finishedFragment;
		}
	}

	private void selectTab(int tabId, String tabName) {
		selectedTab = tabId;
		// A repeat tap on the tab that is already shown does nothing, which avoids stacking a
		// duplicate transaction.
		if (selectedTab != shownTab) {
			// After the activity is recreated, the fragment manager may already hold a fragment
			// under this tag; reusing it keeps its state, and the count listener is attached to it
			// again.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					tabName);
			BaseListFragment listFragment;
			if (fragment == null) {
				listFragment = getTabFragment(tabName);
			} else {
				listFragment = (BaseListFragment) fragment;
				if (fragment instanceof UnFinishedOrderFragment) {
					((UnFinishedOrderFragment) fragment).setCountListener(orderTabListener);
				}
			}
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.fragment_container, listFragment, tabName);
			ft.addToBackStack(null);
			ft.commit();
			// Updated only after commit, so shownTab names the fragment that the container is set
			// to hold.
			shownTab = selectedTab;
		}
	}

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_my_order_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.my_order));
        if (savedInstanceState != null && savedInstanceState.getInt("Selected", 0) == 1) {
            // Back on the tab that was shown before the activity was recreated.
            onClick(filledTv);
        } else {
            // Any other case selects the unfinished tab with the current selectedTab as its id,
            // and it leaves the toggle styling as laid out.
            selectTab(selectedTab, "UnFinish");
        }
    }

    @Override
    protected void initView() {
        titleView=(TextView) findViewById(R.id.head_title);
        unfilledTv = (TextView) findViewById(R.id.unfilled_tv);
        filledTv = (TextView) findViewById(R.id.filled_tv);
    }

    @Override
    protected void initEvents() {
        unfilledTv.setOnClickListener(this);
		filledTv.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Each toggle gives the chosen side the solid background and Color_A text, and gives the
		// other side the hollow background and red text, before switching fragments with ids 0 and
		// 1.
		switch (v.getId()) {
			case R.id.unfilled_tv:
				unfilledTv
						.setBackgroundResource(R.drawable.round_corner_left_solid);
				filledTv.setBackgroundResource(R.drawable.round_corner_right_hollow);
				unfilledTv.setTextColor(getResources()
						.getColor(R.color.Color_A));
				filledTv.setTextColor(getResources().getColor(R.color.color_btn_red));
				currentTab="UnFinish";
				selectTab(0, currentTab);
				break;

			case R.id.filled_tv:

			unfilledTv.setBackgroundResource(R.drawable.round_corner_left_hollow);
				filledTv.setBackgroundResource(R.drawable.round_corner_right_solid);
				unfilledTv.setTextColor(getResources().getColor(R.color.color_btn_red));
			filledTv.setTextColor(getResources().getColor(R.color.Color_A));
				currentTab="Finish";
				selectTab(1, currentTab);
				break;

		default:
			break;
	}
	}
}
