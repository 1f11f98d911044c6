/*
 * Shows sent orders under three tabs, unsigned, signed and canceled, each backed by a fragment in
 * a pager that cannot be swiped, so pages change only when a tab is clicked. initView finds the
 * views and turns swiping off. initData, only for a logged-in user, creates or reuses the three
 * fragments through selectFragment and gives them to the pager adapter in the order 0, 1, 2, the
 * same page indices onClick uses. onResume checks the login on every resume: a logged-out user is
 * sent to LoginActivity, with this class's name as the entrance extra, and this screen is
 * finished.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.ui.view.CanceledExpressFragment;
import sf.syt.cn.ui.view.FragmentListener;
import sf.syt.cn.ui.view.SignedExpressFragment;
import sf.syt.cn.ui.view.UnSignedExpressFragment;
import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.BasePageAdapter;
import sf.syt.common.widget.CustomViewPager;

/**
 * 
 * @ClassName: OutExpressActivity
 * @Description: 寄件订单
 */
public class OutExpressActivity extends BaseFragmentActivity implements View.OnClickListener  {
    private TextView titleView;
    TextView unsignedTab;
    private TextView signedTab;
    private TextView canceledTab;
    private UnSignedExpressFragment unsignedFragment;
    private SignedExpressFragment signedFragment;
    private CanceledExpressFragment canceledFragment;
    /**
     * Set as a side effect of each selectFragment call, so after initData it points at the
     * canceled fragment.
     */
    private BaseListFragment currentFragment;
    /**
     * Of the three fragments, only the unsigned one is given this listener.
     */
    private FragmentListener fragmentListener = new OutExpressListener(this);
    private CustomViewPager viewPager;
    private BasePageAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.out_express_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When logged out, no adapter is set here; onResume then opens the login screen and
        // finishes this one.
        if (UserUtils.isLogin(this)) {
            viewPager.setCurrentItem(0);
            pagerAdapter = new BasePageAdapter(this);
            // The order of these calls must match the list order below and the page indices in
            // onClick.
            currentFragment = selectFragment("UNSIGNED");
            unsignedFragment = (UnSignedExpressFragment) currentFragment;
            currentFragment = selectFragment("SIGNED");

            signedFragment = (SignedExpressFragment) currentFragment;
            currentFragment = selectFragment("CANCELED");
            canceledFragment = (CanceledExpressFragment) currentFragment;

            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(unsignedFragment);
            fragments.add(signedFragment);
            fragments.add(canceledFragment);
            // Unsigned is page 0, signed is page 1 and canceled is page 2.
            pagerAdapter.addFragments(fragments);

            viewPager.setAdapter(pagerAdapter);


        }
    }

    @Override
    protected void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.fragment_container);
        // With swiping off, the tab clicks in onClick are the only way to change pages.
        viewPager.setSwipeEnabled(false);

        titleView = (TextView) findViewById(R.id.head_title);
        unsignedTab = (TextView) findViewById(R.id.unsigned_tv);
        // Page 0 is shown first, so the unsigned tab starts selected to match.
        unsignedTab.setSelected(true);
        signedTab = (TextView) findViewById(R.id.signed_tv);
        canceledTab = (TextView) findViewById(R.id.canceled_tv);
        titleView.setText(getResources().getText(R.string.send_express));
    }

    @Override
    protected void initEvents() {
        unsignedTab.setOnClickListener(this);
        signedTab.setOnClickListener(this);
        canceledTab.setOnClickListener(this);

    }

    /**
     * 选择fragment.
     *
     * @param type type
     * @return BaseListFragment
     */
    private BaseListFragment selectFragment(String type) {
        // Each fragment is created at most once and reused after that. Any type other than
        // "UNSIGNED" or "SIGNED" falls through to the canceled fragment.
        if ("UNSIGNED".equals(type)) {
            if (unsignedFragment == null) {
                unsignedFragment = UnSignedExpressFragment.newInstance();
            }
            // The listener is set again on every call for the unsigned fragment, and never for the
            // other two.
            unsignedFragment.setListener(fragmentListener);
            currentFragment = unsignedFragment;
        } else if ("SIGNED".equals(type)) {
            if (signedFragment == null) {
                signedFragment = SignedExpressFragment.newInstance();
            }
            currentFragment = signedFragment;
        } else {
            if (canceledFragment == null) {
                canceledFragment = CanceledExpressFragment.newInstance();
            }
            currentFragment = canceledFragment;
        }
        return currentFragment;
    }

    @Override
    public void onClick(View v) {
        // Each case selects exactly one tab and moves the pager to that tab's page index.
        int id = v.getId();
        switch (id) {
            case R.id.unsigned_tv:
                unsignedTab.setSelected(true);
                signedTab.setSelected(false);
                canceledTab.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.signed_tv:
                unsignedTab.setSelected(false);
                signedTab.setSelected(true);
                canceledTab.setSelected(false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.canceled_tv:
                unsignedTab.setSelected(false);
                signedTab.setSelected(false);
                canceledTab.setSelected(true);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }

    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The Back key finishes the activity; other keys get the default handling.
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
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, so a logout elsewhere also closes this screen. The
        // extra carries this class's full name as the entrance value for LoginActivity.
        if (!UserUtils.isLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.entranceExtraKey, OutExpressActivity.this.getClass().getName());
            startActivity(intent);
            finish();
        }
    }
}
