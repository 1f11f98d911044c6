/*
 * Messages tab: shows a login prompt while logged out, and otherwise a pager with swiping turned
 * off that holds two child lists, express messages and other messages, switched by two tabs. The
 * root view is inflated once and reused on later onCreateView calls after being detached from its
 * old parent. onResume checks the login state each time, and when logged in rebuilds the page
 * adapter around the cached child fragments and restores the pager and tabs to selectedIndex.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.ui.view.ExpressMessageFragment;
import sf.syt.cn.ui.view.OtherMessageFragment;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.BasePageAdapter;
import sf.syt.common.widget.CustomViewPager;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private View messageLayout;
	private View logoutLayout;
	
	TextView expressTab;
	private TextView otherTab;
	private Button goLoginButton;
	private TextView titleView;
	
	private CustomViewPager viewPager;
	
	private ExpressMessageFragment expressFragment;
	private OtherMessageFragment otherFragment;
	private BasePageAdapter pageAdapter;
	/**
	 * 0 selects the express page and 1 the other page. As a field, it outlives view recreation and
	 * is restored in onResume.
	 */
	private int selectedIndex = 0;

	private Context context;
	
	/**
	 * "ExpressMessage" returns the lazily created express fragment and reattaches the listener on
	 * every call; any other string returns the other fragment. Each is created at most once per
	 * MessageFragment.
	 */
	private BaseListFragment getFragment(String type) {
		BaseListFragment fragment = null;
		if ("ExpressMessage".equals(type)) {
			if (expressFragment == null) {
				expressFragment = ExpressMessageFragment.newInstance();
			}
			expressFragment.setListener(expressListener);
			fragment = expressFragment;
		} else {
			if (otherFragment == null) {
				otherFragment = OtherMessageFragment.newInstance();
			}
			fragment = otherFragment;
		}
		return fragment;
	}
	
	private void bindListeners() {
		expressTab.setOnClickListener(this);
		goLoginButton.setOnClickListener(this);
		otherTab.setOnClickListener(this);
	}
	
	/**
	 * Tab highlighting is reset to express here whatever selectedIndex holds; onResume then syncs
	 * the tabs and the pager to selectedIndex.
	 */
	private void initViews(View layout) {
		layout.findViewById(R.id.head_left).setVisibility(View.GONE);
		viewPager = (CustomViewPager)layout.findViewById(R.id.fragment_container);
		viewPager.setSwipeEnabled(false); //不允许滑动
		messageLayout  = layout.findViewById(R.id.message_layout);
		logoutLayout = layout.findViewById(R.id.logout_layout);
		goLoginButton = (Button)layout.findViewById(R.id.go2login_btn);
		titleView = ((TextView)layout.findViewById(R.id.head_title));
		expressTab = (TextView)layout.findViewById(R.id.express_msg_tv);
		otherTab = (TextView)layout.findViewById(R.id.other_msg_tv);
		expressTab.setSelected(true);
		otherTab.setSelected(false);
		viewPager.setCurrentItem(selectedIndex);
	}
	
	private void showTitle() {
		titleView.setText(R.string.message_notice);
	}
	
	/**
	 * Tells LoginActivity to return to SytMainActivity on tab 1 after a successful login.
	 */
	private void jumpToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(LoginActivity.entranceExtraKey,  SytMainActivity.class.getName());
		intent.putExtra("currentTab", 1);
		startActivity(intent);
	}
	
	/**
	 * Receives push count changes from the express list; the count is ignored.
	 */
	private ExpressMessageListener expressListener = new ExpressMessageListener() {
		
		@Override
		public void onPushCountChanged(long count) {
			
		}

		
	};
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.go2login_btn:
			jumpToLogin();
			break;
		case R.id.express_msg_tv:
			expressTab.setSelected(true);
			otherTab.setSelected(false);
			selectedIndex = 0;
			viewPager.setCurrentItem(selectedIndex);
			break;
		case R.id.other_msg_tv:
			otherTab.setSelected(true);
			expressTab.setSelected(false);
			selectedIndex = 1;
			viewPager.setCurrentItem(selectedIndex);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Kept for onResume and jumpToLogin.
		context = inflater.getContext();
		// Inflated only on the first call; later calls reuse the same view tree and rerun the
		// setup on it.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.message_notice_layout, container,false);
		initViews(rootView);
		bindListeners();
		showTitle();

		// A view can have only one parent, and adding an attached view throws
		// IllegalStateException, so the reused root is detached before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so logging in or out elsewhere flips the two layouts when the
		// tab is shown again.
		boolean isLogined = UserUtils.isLoggedIn(context);
		Logger.getInstance().debug("login : " + isLogined);
		logoutLayout.setVisibility(isLogined ? View.GONE : View.VISIBLE);
		messageLayout.setVisibility(isLogined ? View.VISIBLE : View.GONE);
		if (isLogined) {
			// A new adapter is made on each resume, but it is handed the same two fragment
			// instances.
			pageAdapter = new BasePageAdapter(this);
			if (expressFragment == null) {
				expressFragment = (ExpressMessageFragment)getFragment("ExpressMessage");
			}
			if (otherFragment == null) {
				otherFragment = (OtherMessageFragment)getFragment("OtherMessage");
			}
			List<Fragment> list = new ArrayList<Fragment>();
			list.add(expressFragment);
			list.add(otherFragment);
			pageAdapter.addFragments(list);
			viewPager.setAdapter(pageAdapter);
			viewPager.setCurrentItem(selectedIndex);
			expressTab.setSelected(selectedIndex == 0 ? true : false);
			otherTab.setSelected(selectedIndex == 0 ? false : true);
		}
	}

}
