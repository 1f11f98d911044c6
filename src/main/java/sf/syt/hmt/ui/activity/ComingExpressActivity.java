/*
 * Shows incoming express items on two tabs, unsigned and signed. Each tab is a list fragment
 * swapped into fragment_container and found again by the tags "UNSIGNED" and "SIGNED". onCreate
 * and onSaveInstanceState carry the shown tab and the chosen tab across recreation, and initData
 * reopens the chosen tab. On resume, a logged-out user is sent to LoginActivity and this screen
 * finishes. The unsigned fragment receives the activity's ExpressListener and is refreshed each
 * time fragments resume.
 */
package sf.syt.hmt.ui.activity;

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
import sf.syt.hmt.ui.view.ComingSignedExpressFragment;
import sf.syt.hmt.ui.view.ComingUnSignedExpressFragment;
import sf.syt.hmt.ui.view.ExpressListener;

public class ComingExpressActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView titleView;
    TextView unsignedTextView;
    private TextView signedTextView;
    private ComingUnSignedExpressFragment unsignedFragment;
    private ComingSignedExpressFragment signedFragment;
    private String currentTag;
    /**
     * While this is -1 no tab is shown, so any switchTab call runs its transaction.
     */
    private int currentTab = -1;
    private int selectedTab = 0;

    /**
     * Creates each fragment at most once per activity instance. Only the unsigned fragment is
     * given the count listener, and it gets it every time it is returned.
     */
    private BaseListFragment getFragment(String tag) {
        BaseListFragment fragment = null;
        if ("UNSIGNED".equals(tag)) {
            if (unsignedFragment == null) {
                unsignedFragment = ComingUnSignedExpressFragment.newInstance();
            }
            unsignedFragment.setCountView(listener);
            fragment = unsignedFragment;
        } else {
            if (signedFragment == null) {
                signedFragment = ComingSignedExpressFragment.newInstance();
            }
            fragment = signedFragment;
        }
        return fragment;
    }

    private void switchTab(int tabIndex, String tag) {
        selectedTab = tabIndex;
        // Nothing happens when the requested tab is already shown, e.g. tapping the unsigned tab
        // while tab 0 is current.
        if (selectedTab != currentTab) {
            // After recreation the fragment manager may already hold a fragment under this tag.
            // Reusing it avoids a second instance, and an unsigned fragment found this way is
            // rebound to this activity's listener.
            BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = getFragment(tag);
            } else if (fragment instanceof ComingUnSignedExpressFragment) {
                unsignedFragment = (ComingUnSignedExpressFragment) fragment;
                unsignedFragment.setCountView(listener);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.fragment_container, fragment, tag);
            // Every switch goes on the back stack. onKeyDown finishes the activity on the back key,
            // so these entries are never popped by back.
            transaction.addToBackStack(null);
            transaction.commit();
            // currentTab is updated only after the commit is queued, and this is the value saved
            // as "Current".
            currentTab = selectedTab;
        }
    }

    /**
     * Built with this activity and handed to the unsigned fragment in getFragment and switchTab.
     */
    private ExpressListener listener = new ExpressFragmentListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_coming_express_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.coming_express));
        // Nothing is shown when logged out; onResume then sends the user to login.
        if (UserUtils.isLogin(this)) {
            // When the restored current tab equals the selected one, switchTab skips the
            // transaction and the fragment restored by the manager stays in place. onClick still
            // restores the tab styling.
            if (savedInstanceState != null && savedInstanceState.getInt("Selected", 0) == 1) {
                // Back on the tab that was shown before the activity was recreated.
                onClick(signedTextView);
            } else {
                switchTab(selectedTab, "UNSIGNED");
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
                currentTag = "UNSIGNED";
                switchTab(0, currentTag);
                break;
            case R.id.signed_tv:
                unsignedTextView.setBackgroundResource(R.drawable.round_corner_left_hollow);
                signedTextView.setBackgroundResource(R.drawable.round_corner_right_solid);
                unsignedTextView.setTextColor(getResources().getColor(R.color.color_btn_red));
                signedTextView.setTextColor(getResources().getColor(R.color.Color_A));
                currentTag = "SIGNED";
                switchTab(1, currentTag);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The defaults -1 and 0 match the field initializers, so a bundle without these keys
            // changes nothing.
            currentTab = savedInstanceState.getInt("Current", -1);
            selectedTab = savedInstanceState.getInt("Selected", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate and initData.
        outState.putInt("Current", currentTab);
        outState.putInt("Selected", selectedTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and is consumed; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 未登录则进入登录界面
        if (!UserUtils.isLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The entrance key carries this class's name to the login screen.
            intent.putExtra(LoginActivity.ENTRANCE_ACTIVITY_KEY, getClass().getName());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The unsigned list is refreshed on every fragment resume, but only after getFragment or
        // switchTab has set its fragment.
        if (unsignedFragment != null) {
            unsignedFragment.refresh();
        }
    }

}
