/*
 * Shows incoming shipments in two tabs, unsigned and signed, by swapping list fragments inside one
 * container. A tab click restyles both tab views and calls showTab. showTab prefers a fragment
 * already registered under the tab's tag, otherwise a cached or new one, and replaces the
 * container only when the chosen position differs from currentPosition. Both positions are saved
 * and restored across recreation, and on resume a logged-out user is sent to login.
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
import sf.syt.oversea.ui.view.ComingSignedExpressFragment;
import sf.syt.oversea.ui.view.ComingUnSignedExpressFragment;
import sf.syt.oversea.ui.view.ExpressListener;

/**
 * @描述 待收快件界面
 */
public class ComingExpressActivity extends BaseFragmentActivity implements View.OnClickListener {

    TextView unsignedTab;
    private TextView titleView;
    private TextView signedTab;
    private ComingUnSignedExpressFragment unsignedFragment;
    private ComingSignedExpressFragment signedFragment;
    private String currentTab;
    /**
     * Starts at -1 so the first showTab call always differs and performs a replace.
     */
    private int currentPosition = -1;
    private int selectedIndex = 0;

    /**
     * 获取相关tab下的Fragment
     *
     * @param tab
     * @return
     */
    private BaseListFragment getFragmentForTab(String tab) {
        // Any tag other than "UNSIGNED" yields the signed fragment. Each instance is created once
        // and kept. The unsigned one gets expressListener re-attached on every call; the signed
        // one never receives it.
        BaseListFragment baseFragment = null;

        if ("UNSIGNED".equals(tab)) {

            if (unsignedFragment == null) {

                unsignedFragment = ComingUnSignedExpressFragment.newInstance();
            }
            unsignedFragment.setCounter(expressListener);
            baseFragment = unsignedFragment;

        } else {

            if (signedFragment == null) {

                signedFragment = ComingSignedExpressFragment.newInstance();
            }
            baseFragment = signedFragment;
        }

        return baseFragment;
    }

    /**
     * Built with this activity at construction. getFragmentForTab and showTab hand it to the
     * unsigned fragment.
     */
    private ExpressListener expressListener = new ComingExpressListener(this);

    /**
     * 显示相关tab下的Fragment
     *
     * @param position
     * @param tab
     */
    private void showTab(int position, String tab) {

        selectedIndex = position;

        // Repeating the current position does nothing here. For example, tapping the unsigned tab
        // twice replaces only once, though onClick still restyles the tabs.
        if (selectedIndex != currentPosition) {

            BaseListFragment baseFragment =
                    (BaseListFragment) getSupportFragmentManager().findFragmentByTag(tab);

            // A fragment the manager already holds under this tag is used before the cached field.
            // An unsigned one found this way gets the listener set again, since it may not be the
            // instance cached here.
            if (baseFragment == null) {
                baseFragment = getFragmentForTab(tab);
            } else if (baseFragment instanceof ComingUnSignedExpressFragment) {
                ((ComingUnSignedExpressFragment) baseFragment).setCounter(expressListener);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Tagging with the tab name is what lets findFragmentByTag find it on a later switch.
            ft.replace(R.id.fragment_container, baseFragment, tab);

            // Every switch adds a back stack entry, but onKeyDown finishes the activity on the
            // back key, so back never pops these.
            ft.addToBackStack(null);

            ft.commit();

            currentPosition = selectedIndex;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oversea_coming_express_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        this.titleView.setText(getResources().getText(R.string.coming_express));
        // Logged out, nothing is shown; onResume then sends the user to login.
        if (UserUtils.isLogin(this)) {

            if (savedInstanceState != null && savedInstanceState.getInt("Selected", 0) == 1) {
                // Back on the tab that was shown before the activity was recreated.
                onClick(signedTab);
            } else {
                showTab(selectedIndex, "UNSIGNED");
            }
        }
    }

    @Override
    protected void initView() {
        this.titleView = (TextView) findViewById(R.id.head_title);
        this.unsignedTab = (TextView) findViewById(R.id.unsigned_tv);
        this.signedTab = (TextView) findViewById(R.id.signed_tv);
    }

    @Override
    protected void initEvents() {
        this.unsignedTab.setOnClickListener(this);
        this.signedTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.unsigned_tv:

                this.unsignedTab.setBackgroundResource(R.drawable.round_corner_left_solid);
                this.signedTab.setBackgroundResource(R.drawable.round_corner_right_hollow);
                this.unsignedTab.setTextColor(getResources().getColor(R.color.Color_A));
                this.signedTab.setTextColor(getResources().getColor(R.color.color_btn_red));
                currentTab = "UNSIGNED";
                showTab(0, currentTab);

                break;

            case R.id.signed_tv:

                this.unsignedTab.setBackgroundResource(R.drawable.round_corner_left_hollow);
                this.signedTab.setBackgroundResource(R.drawable.round_corner_right_solid);
                this.unsignedTab.setTextColor(getResources().getColor(R.color.color_btn_red));
                this.signedTab.setTextColor(getResources().getColor(R.color.Color_A));
                currentTab = "SIGNED";
                showTab(1, currentTab);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            // Read after super.onCreate. The keys match onSaveInstanceState, with -1 and 0 as the
            // defaults when absent.
            currentPosition = savedInstanceState.getInt("Current", -1);
            selectedIndex = savedInstanceState.getInt("Selected", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // "Selected" is what initData checks to reopen the signed tab.
        outState.putInt("Current", currentPosition);
        outState.putInt("Selected", selectedIndex);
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

        if (!UserUtils.isLogin(this)) {

            Intent toLogin = new Intent(this, LoginActivity.class);
            // LoginActivity receives this class's name as its entrance value. This screen finishes
            // rather than staying behind the login screen.
            toLogin.putExtra(LoginActivity.entranceExtraKey, this.getClass().getName());

            startActivity(toLogin);
            finish();
        }
    }

}
