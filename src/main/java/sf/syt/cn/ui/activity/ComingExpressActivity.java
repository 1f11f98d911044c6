/*
 * Hosts two tabs of incoming shipments, unsigned and signed, swapping one fragment at a time in
 * fragment_container. A tab click restyles both tab labels and calls showTab. showTab does nothing
 * if that index is already shown; otherwise it reuses a fragment found by tag, creates one lazily,
 * and replaces the container. currentTab and selectedTab are saved and restored across recreation.
 * onResume sends a logged-out user to LoginActivity and closes this screen.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.ui.view.ComingExpressCallback;
import sf.syt.cn.ui.view.ComingSignedExpressFragment;
import sf.syt.cn.ui.view.ComingUnSignedExpressFragment;
import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;

/**
 * 来件列表界面 </br>
 * 
 */
public class ComingExpressActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView titleView;
	TextView unsignedTab;
	private TextView signedTab;

	private ComingUnSignedExpressFragment unsignedFragment;
	private ComingSignedExpressFragment signedFragment;

	/** 快递状态 **/
	private String statusFilter;

	/** 当前显示的tab位置 **/
	private int currentTab = -1;

	/** 选中的tab位置 **/
	private int selectedTab = 0;

	/**
	 * 获取一个快递Fragment </br>
	 * 
	 * @param status
	 *            快递状态
	 * @return
	 */
	private BaseListFragment getTabFragment(String status) {
		BaseListFragment fragment;
		// Only "UNSIGNED" picks the unsigned fragment; any other status, null included, picks the
		// signed one.
		if ("UNSIGNED".equals(status)) {
			if (unsignedFragment == null) {
				unsignedFragment = ComingUnSignedExpressFragment.newInstance();
			}
			// Only the unsigned fragment gets the callback; it is set again on every call.
			unsignedFragment.setListener(fragmentListener);
			fragment = unsignedFragment;
		} else {
			if (signedFragment == null) {
				signedFragment = ComingSignedExpressFragment.newInstance();
			}
			fragment = signedFragment;
		}

		return fragment;
	}

	/**
	 * 显示指定页签位置的内容界面 </br>
	 * 
	 * @param index
	 *            页签位置
	 */
	private void showTab(int index, String tag) {

		// selectedTab changes even when the early return below leaves the screen as it is.
		selectedTab = index;

		// 如果选中的页签和当前在显示的相同，则不进行任何处理
		if (selectedTab == currentTab) {
			return;
		}

		// 装载的内容
		BaseListFragment fragmentLoaded;
		// After recreation the fragment manager may hold a restored fragment under this tag while
		// the fields are still null, so the tagged fragment is preferred; a restored unsigned
		// fragment is given the callback again.
		if (null == (fragmentLoaded = (BaseListFragment) getSupportFragmentManager()
				.findFragmentByTag(tag))) {
			fragmentLoaded = getTabFragment(tag);
		} else if (fragmentLoaded instanceof ComingUnSignedExpressFragment) {
			((ComingUnSignedExpressFragment) fragmentLoaded).setListener(fragmentListener);
		}

		// 装载新的内容
		FragmentTransaction trasaction = getSupportFragmentManager()
				.beginTransaction();
		trasaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The tag is stored here so the findFragmentByTag lookup above finds it on later switches.
		trasaction.replace(R.id.fragment_container, fragmentLoaded, tag);
		// Each switch goes on the back stack, but onKeyDown finishes the activity on the back key,
		// so the back stack is never popped by a key.
		trasaction.addToBackStack(null);
		trasaction.commit();

		// 更新当前页签标记
		currentTab = selectedTab;
	}

	/**
	 * Fragment回调函数 </br>
	 * 
	 */
	private ComingExpressCallback fragmentListener = new ComingExpressFragmentListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.coming_express_layout;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.home_coming_express));

		if (UserUtils.isLogin(this)) {
			if (savedInstanceState != null && savedInstanceState.getInt("Selected", 0) == 1) {
				// Back on the tab that was shown before the activity was recreated.
				onClick(signedTab);
			} else {
				// onCreate reads the saved indexes only after this runs, so currentTab is still -1
				// and the unsigned tab always loads here.
				showTab(selectedTab, "UNSIGNED");
			}
		}

	}

	@Override
	protected void initView() {
		// 获取页面View
		titleView = (TextView) findViewById(R.id.head_title);

		unsignedTab = (TextView) findViewById(R.id.unsigned_tv);
		signedTab = (TextView) findViewById(R.id.signed_tv);

	}

	@Override
	protected void initEvents() {
		unsignedTab.setOnClickListener(this);
		signedTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The selected tab gets the solid background and Color_A text; the other gets the hollow
		// background and red text.
		case R.id.unsigned_tv:
			unsignedTab
					.setBackgroundResource(R.drawable.round_corner_left_solid);
			signedTab
					.setBackgroundResource(R.drawable.round_corner_right_hollow);
			unsignedTab.setTextColor(getResources().getColor(R.color.Color_A));
			signedTab.setTextColor(getResources()
					.getColor(R.color.color_btn_red));
			// The status doubles as the fragment tag.
			statusFilter = "UNSIGNED";

			// 显示未签收页面
			showTab(0, statusFilter);
			break;
		case R.id.signed_tv:
			unsignedTab
					.setBackgroundResource(R.drawable.round_corner_left_hollow);
			signedTab
					.setBackgroundResource(R.drawable.round_corner_right_solid);
			unsignedTab.setTextColor(getResources()
					.getColor(R.color.color_btn_red));
			signedTab.setTextColor(getResources().getColor(R.color.Color_A));
			statusFilter = "SIGNED";

			// 显示已签收页面
			showTab(1, statusFilter);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 界面还原
		if (savedInstanceState != null) {
			// Defaults of -1 and 0 match the field initial values.
			currentTab = savedInstanceState.getInt("Current", -1);
			selectedTab = savedInstanceState.getInt("Selected", 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate and initData can restore the tab shown before recreation.
		outState.putInt("Current", currentTab);
		outState.putInt("Selected", selectedTab);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and finishes the activity; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 判断当前用户是否已经登录
		if (!UserUtils.isLogin(this)) {
			// 将登录入口信息跟着动作一起传递
			Intent intent = new Intent(this, LoginActivity.class);
			// Finishing right after startActivity keeps this screen from staying under the login
			// screen.
			intent.putExtra(LoginActivity.entranceExtraKey,
					this.getClass().getName());
			startActivity(intent);
			this.finish();
		}
	}
}
