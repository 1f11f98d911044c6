/*
 * Shows the message screen: a two-tab pager of express and other messages for a logged-in user, or
 * a login prompt otherwise. onCreateView inflates the layout once, keeps it in contentView, and
 * binds the views, click handlers and title on every call. onResume must follow it because it uses
 * those views: it checks login state, toggles the two layouts and, when logged in, builds a new
 * page adapter from the two child fragments that getFragment creates on first use. Tab clicks keep
 * the two labels' selected flags in step with the pager page, and onResume reads those flags to
 * choose the page.
 */
package sf.syt.oversea.ui.activity;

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

import sf.syt.common.base.BaseFragment;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.BasePageAdapter;
import sf.syt.common.widget.CustomViewPager;
import sf.syt.oversea.ui.view.ExpressMessageFragment;
import sf.syt.oversea.ui.view.FragmentListener;
import sf.syt.oversea.ui.view.OtherMessageFragment;

public class MessageFragment extends BaseFragment implements
		View.OnClickListener {

	private Context context;
	TextView expressMsgTv;
	private View contentView;
	private View messageLayout;
	private View logoutLayout;
	private Button go2loginBtn;
	private TextView headTitle;
	private TextView otherMsgTv;

	private ExpressMessageFragment expressMessageFragment;
	private OtherMessageFragment otherMessageFragment;
	private BasePageAdapter pageAdapter;

	private CustomViewPager viewPager;
	/**
	 * Shared with the express message fragment, which getFragment hands it to each time that
	 * fragment is requested.
	 */
	private FragmentListener listener = new MessageListener(this);
	/**
	 * Returns the cached child fragment for the tag and creates it on first use. Any tag other
	 * than "ExpressMessage" yields the other-message fragment. The count listener is attached only
	 * to the express fragment, and on every call.
	 */
	private BaseListFragment getFragment(String tag){
		BaseListFragment fragment = null;
		if ("ExpressMessage".equals(tag)) {
			if (expressMessageFragment == null) {
				expressMessageFragment = ExpressMessageFragment.newInstance();
			}
			
			expressMessageFragment.setCountListener(listener);
			fragment = expressMessageFragment;
		} else {
			if (otherMessageFragment == null) {
				otherMessageFragment = OtherMessageFragment.newInstance();
			}
			fragment = otherMessageFragment;
		}

		return fragment;
	}
	private void setClickListeners() {
		expressMsgTv.setOnClickListener(this);
		go2loginBtn.setOnClickListener(this);
		otherMsgTv.setOnClickListener(this);
	}

	/**
	 * Runs on every onCreateView, so a recreated view always starts on the express tab at page 0.
	 */
	private void initViews(View view) {
		View headBtn = view.findViewById(R.id.head_left);
		headBtn.setVisibility(View.GONE);
		viewPager = (CustomViewPager) view.findViewById(R.id.fragment_container);
		// With swiping off, the page changes only through the tab clicks in onClick, so the
		// selected flags stay accurate.
		viewPager.setSwipeEnabled(false);
		messageLayout = view.findViewById(R.id.message_layout);
		logoutLayout = view.findViewById(R.id.logout_layout);
		go2loginBtn = (Button) view.findViewById(R.id.go2login_btn);
		headTitle = (TextView) view.findViewById(R.id.head_title);
		expressMsgTv = (TextView) view.findViewById(R.id.express_msg_tv);
		otherMsgTv = (TextView) view.findViewById(R.id.other_msg_tv);
		expressMsgTv.setSelected(true);
		otherMsgTv.setSelected(false);
		viewPager.setCurrentItem(0);
	}

	private void setHeadTitle() {
		headTitle.setText(R.string.message_notice);
	}

	private void goToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go2login_btn:
			goToLogin();
			break;
		case R.id.express_msg_tv:
			expressMsgTv.setSelected(true);
			otherMsgTv.setSelected(false);
			viewPager.setCurrentItem(0);
			break;
		case R.id.other_msg_tv:
			otherMsgTv.setSelected(true);
			expressMsgTv.setSelected(false);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved for goToLogin and for the login check in onResume.
		context = inflater.getContext();
		// The view is inflated only once per fragment instance and reused when the view is
		// recreated.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.oversea_message_notice_layout,
					container, false);
		}

		initViews(contentView);
		setClickListeners();
		setHeadTitle();

		// A reused view can still be attached to its previous parent. Detaching it first prevents
		// the "child already has a parent" IllegalStateException when the framework adds it again.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean loginFlag = UserUtils.isLogin(context);

		Logger.getInstance().info("login : " + loginFlag);
		logoutLayout.setVisibility(loginFlag ? View.GONE : View.VISIBLE);
		messageLayout.setVisibility(loginFlag ? View.VISIBLE : View.GONE);

		// The adapter is rebuilt on every resume with a fixed order: index 0 is express and index
		// 1 is other. This matches the page numbers used in onClick.
		if (loginFlag) {
			viewPager.setCurrentItem(0);
			pageAdapter = new BasePageAdapter(this);
			if (expressMessageFragment == null) {
				expressMessageFragment = (ExpressMessageFragment) getFragment("ExpressMessage");
			}

			if (otherMessageFragment == null) {
				otherMessageFragment = (OtherMessageFragment) getFragment("OtherMessage");
			}

			List<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(expressMessageFragment);
			fragments.add(otherMessageFragment);
			pageAdapter.addFragments(fragments);

			viewPager.setAdapter(pageAdapter);
			// Restores the tab the user last picked. For example, if the other tab was selected
			// before leaving the screen, its flag is still true and page 1 is shown.
			viewPager.setCurrentItem(otherMsgTv.isSelected() ? 1 : 0);
		}
	}

}
