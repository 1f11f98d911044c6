/*
 * Shows the outgoing express list as two tabs, unsigned and signed, each held in its own list
 * fragment inside R.id.fragment_container. A tap on either tab view restyles both tabs and calls
 * showFragment, which reuses a fragment found by tag or builds one through getFragment, then
 * replaces the container contents. currentIndex (the tab on screen, -1 before the first) and
 * selectedIndex (the tab last asked for) are saved and read back so that recreation returns to the
 * same tab. In the shown code only the unsigned fragment is given the count listener. onResume
 * sends a logged-out user to LoginActivity and closes this screen.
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
import sf.syt.hmt.ui.view.ExpressCountListener;
import sf.syt.hmt.ui.view.SignedExpressFragment;
import sf.syt.hmt.ui.view.UnSignedExpressFragment;

/**
 * @Description:外发快件列表，分未签收/已签收
 */
public class OutExpressActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Tags handed to the fragment manager; getFragment also uses them to pick which fragment to
     * build.
     */
    private static final String UNSIGNED = "UNSIGNED";//未签收
    private static final String SIGNED = "SIGNED";//已签收

    private TextView titleView;
    TextView unsignedView;
    private TextView signedView;

    /**
     * Index of the tab whose fragment is in the container; -1 means none yet, so the first
     * showFragment call with index 0 or 1 commits.
     */
    private int currentIndex = -1;
    private int selectedIndex = 0;
    private String currentTag;

    private UnSignedExpressFragment unsignedFragment;
    private SignedExpressFragment signedFragment;

    /**
     * showFragment sets this again on an unsigned fragment found by tag, so a fragment restored
     * after recreation gets this instance's listener.
     */
    private ExpressCountListener fragmentListener = new OutExpressListener(this);

    /**
     * Builds each fragment lazily and caches it. Any tag other than UNSIGNED yields the signed
     * fragment, so a null or unknown tag gives the signed list.
     */
    private BaseListFragment getFragment(String tag) {

        if (UNSIGNED.equals(tag)) {
            if (unsignedFragment == null) {
                unsignedFragment = UnSignedExpressFragment.newInstance();
            }
            unsignedFragment.setCountCallback(fragmentListener);
            return unsignedFragment;
        } else {
            if (signedFragment == null) {
                signedFragment = SignedExpressFragment.newInstance();
            }
            return signedFragment;
        }
    }

    /**
     * Only acts when index differs from currentIndex, so a tap on the tab already shown does
     * nothing. Example: on the unsigned tab (currentIndex 0), showFragment(1, SIGNED) finds or
     * builds the signed fragment, commits the replace and sets currentIndex to 1; a second call
     * with 1 finds 1 == 1 and returns.
     */
    private void showFragment(int index, String tag) {
        selectedIndex = index;
        if (selectedIndex != currentIndex) {
            BaseListFragment fragment;
            // Looking up by tag first reuses a fragment the fragment manager already holds, for
            // example after recreation, instead of building a new one.
            fragment = (BaseListFragment) getSupportFragmentManager().findFragmentByTag(
                    tag);
            if (fragment == null) {
                fragment = getFragment(tag);
            } else if (fragment instanceof UnSignedExpressFragment) {
                ((UnSignedExpressFragment) fragment).setCountCallback(fragmentListener);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.fragment_container, fragment, tag);
            // Each switch goes on the back stack; onKeyDown consumes the back key and finishes, so
            // that key does not step back through these entries.
            ft.addToBackStack(null);
            ft.commit();

            currentIndex = selectedIndex;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_out_express_layout;
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseFragmentActivity#initData(Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the user is not logged in no fragment is shown here; onResume then sends the user
        // to LoginActivity.
        titleView.setText(getResources().getText(R.string.out_express));
        //Fragment切换
        if (UserUtils.isLoggedIn(this)) {
            // A saved Selected of 1 means the signed tab; going through onClick restyles both tab
            // views as well as showing the fragment. Any other value, or no saved state, shows
            // selectedIndex with the unsigned tag.
            if (savedInstanceState != null && savedInstanceState.getInt("Selected", 0) == 1) {
                // Back on the tab that was shown before the activity was recreated.
                onClick(signedView);
            } else {
                showFragment(selectedIndex, UNSIGNED);
            }
        }
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseFragmentActivity#initView()
     */
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);

        unsignedView = (TextView) findViewById(R.id.unsigned_tv);

        signedView = (TextView) findViewById(R.id.signed_tv);
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseFragmentActivity#initEvents()
     */
    @Override
    protected void initEvents() {
        unsignedView.setOnClickListener(this);
        signedView.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Each branch makes the chosen tab's background solid and the other hollow, swaps the two
        // text colours, records the tag in currentTag and shows the matching fragment, index 0 for
        // unsigned and 1 for signed.
        switch (v.getId()) {
            case R.id.unsigned_tv:
            {
                unsignedView.setBackgroundResource(R.drawable.round_corner_left_solid);
                signedView.setBackgroundResource(R.drawable.round_corner_right_hollow);

                unsignedView.setTextColor(getResources().getColor(R.color.Color_A));
                signedView.setTextColor(getResources().getColor(R.color.color_btn_red));

                currentTag = UNSIGNED;
                showFragment(0, currentTag);
            }
                break;

            case R.id.signed_tv:
            {
                unsignedView.setBackgroundResource(R.drawable.round_corner_left_hollow);
                signedView.setBackgroundResource(R.drawable.round_corner_right_solid);

                unsignedView.setTextColor(getResources().getColor(R.color.color_btn_red));
                signedView.setTextColor(getResources().getColor(R.color.Color_A));

                currentTag = SIGNED;
                showFragment(1, currentTag);

            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the tab indexes written by onSaveInstanceState; without a bundle they keep
        // their starting values of -1 and 0.
        if (savedInstanceState != null) {
            //load persisted params
            currentIndex = savedInstanceState.getInt("Current", -1);
            selectedIndex = savedInstanceState.getInt("Selected", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in onCreate and initData.
        outState.putInt("Current", currentIndex);
        outState.putInt("Selected", selectedIndex);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the screen; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a session that ends while the screen is in the background
        // leads to login on return. This class name goes along under ENTRANCE_ACTIVITY_KEY, and
        // finishing removes this screen from the task.
        if (!UserUtils.isLoggedIn(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.ENTRANCE_ACTIVITY_KEY,getClass().getName());
            startActivity(intent);
            finish();
        }
    }

}
