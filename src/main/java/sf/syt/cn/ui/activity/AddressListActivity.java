/*
 * Shows the address book as two tabs, sender ("S") and recipient ("R"). Each tab is an
 * AddressListFragment stored under its type as the fragment tag, and the user can pick, add or
 * edit addresses. A "request_address_info" extra of 8 opens select mode, where the manager button
 * switches to edit mode; any other value opens edit mode. Adding needs the logged-in user's memNo.
 * Results from EditAddressActivity reload both lists and are passed on to the caller.
 */
package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.base.BaseFragmentActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * 查看地址簿
 */
public class AddressListActivity extends BaseFragmentActivity implements
		OnClickListener {
	private Context context;
	private TextView titleView, rightView;
	private Button managerBtn;
	private View managerLayout;
	/**
	 * shownTag is the index of the tab currently in the container, with -1 meaning none yet.
	 * checkedIndex is the index last asked for. showTab does nothing when the two match. onCreate
	 * restores both from the "show" and "check" keys.
	 */
	private int shownTag = -1, checkedIndex = 0;
	String addressType;
	AddressMode addressMode;
	/**
	 * This is Integer.MAX_VALUE when the extra is absent, which leads to edit mode because only 8
	 * selects.
	 */
	int requestType;
	private boolean addressSend = false;
	private boolean autoAddStarted = false;
	private TextView sendTagView, recipientTagView;
	private String memNo;

	private AddressListFragment sendFragment, recipientFragment;
	/**
	 * Attached to every fragment that getFragment returns, so both tabs report back through this
	 * one callback.
	 */
	private AddressFragmentCallback fragmentListener = new AddressListCallback(
			this);

	/**
	 * 显示指定tab
	 * 
	 * @param index
	 * @param addressType
	 */
	private void showTab(int index, String addressType) {
		// The index only drives the no-op check; the fragment shown always follows addressType.
		// For example, on first start checkedIndex 0 differs from shownTag -1, so the fragment is
		// shown and shownTag becomes 0.
		checkedIndex = index;
		if (checkedIndex != shownTag) {
			AddressListFragment fragment = (AddressListFragment) getSupportFragmentManager()
					.findFragmentByTag(addressType);
			Logger.getInstance().log(addressType + " fragment : " + fragment);
			boolean hasDataLoaded = true;
			// A fragment already registered under this tag is reused and marked as loaded.
			// Otherwise getFragment supplies one marked as not loaded.
			if (null == fragment) {
				hasDataLoaded = false;
				fragment = getFragment(addressType);
			}
			fragment.setDataLoaded(hasDataLoaded);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(R.id.fragment_container, fragment,
					addressType);
			// Each switch is added to the back stack. onKeyDown finishes the activity on back, so
			// these entries are never popped by the back key.
			transaction.addToBackStack(null);
			transaction.commit();
			shownTag = checkedIndex;
		}
	}

	/**
	 * Returns the cached recipient fragment for "R" and the cached sender fragment for any other
	 * type. Each is created only once, using the requestType current at that moment, and the
	 * shared callback is set again on every call.
	 */
	private AddressListFragment getFragment(String addressType) {
		AddressListFragment fragment;
		if ("R".equals(addressType)) {
			if (null == recipientFragment) {
				recipientFragment = AddressListFragment.newInstance(
						addressType, requestType);
			}
			fragment = recipientFragment;
		} else {
			if (null == sendFragment) {
				sendFragment = AddressListFragment.newInstance(addressType, requestType); 
			}
			fragment = sendFragment;
		}
		fragment.setCallback(fragmentListener);
		return fragment;
	}

	/**
	 * 编辑地址
	 * 
	 * @param addressInfo
	 */
	void editAddress(AddressInfo addressInfo) {
		// Request code 2 sends the result to onActivityResult, which reloads both lists whatever
		// the code.
		if (null != addressInfo) {
			Intent intent = new Intent(context, EditAddressActivity.class);
			intent.putExtra("address_info", addressInfo);
			intent.putExtra("address_send", addressSend);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Hands the chosen address to the caller under "address_info" with RESULT_OK and closes the
	 * list.
	 */
	void finishWithAddress(AddressInfo addressInfo) {
		Intent intent = new Intent();
		intent.putExtra("address_info", addressInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 更新Tab样式
	 * 
	 * @param addressType
	 */
	private void updateTabStyle(String addressType) {
		// The selected tab gets the solid background and Color_A text; the other gets the hollow
		// background and color_btn_red text. A type other than "S" or "R" leaves both tabs looking
		// unselected.
		Resources resources = getResources();
		sendTagView
				.setBackgroundResource("S".equals(addressType) ? R.drawable.round_corner_left_solid
						: R.drawable.round_corner_left_hollow);
		recipientTagView
				.setBackgroundResource("R"
						.equals(addressType) ? R.drawable.round_corner_right_solid
						: R.drawable.round_corner_right_hollow);
		sendTagView.setTextColor("S".equals(addressType) ? resources
				.getColor(R.color.Color_A) : resources
				.getColor(R.color.color_btn_red));
		recipientTagView.setTextColor("R"
				.equals(addressType) ? resources.getColor(R.color.Color_A)
				: resources.getColor(R.color.color_btn_red));
	}

	/**
	 * 更新管理按钮的可见性
	 * 
	 * @param addressType
	 */
	void updateManagerVisibility(String addressType) {
		// 编辑模式不显示管理按钮
		if (AddressMode.SELECT_ADDRESS_MODE == addressMode) {
			// The fragment is looked up by the field this.addressType. A missing fragment, null
			// list or empty list all hide the manager row.
			List<AddressInfo> addressList = null;
			AddressListFragment fragment = (AddressListFragment) getSupportFragmentManager()
					.findFragmentByTag(this.addressType);
			if (null != fragment) {
				addressList = fragment.getAddressList();
			}
			managerLayout
					.setVisibility(null == addressList || addressList.isEmpty() ? View.GONE
							: View.VISIBLE);
		} else {
			managerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.address_list_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			shownTag = savedInstanceState.getInt("show", -1);
			checkedIndex = savedInstanceState.getInt("check", 0);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (null != intent) {
			requestType = intent.getIntExtra("request_address_info",
					(Integer.MAX_VALUE));
			LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
			if (null != loginUserBean) {
				memNo = loginUserBean.getMemNo();
			}
			addressType = intent.getStringExtra("type");
			addressSend = intent.getBooleanExtra("address_send", false);
		}
		rightView.setText(R.string.add_address);
		// Without a "type" extra the sender tab is shown first.
		if (null == addressType) {
			addressType = "S";
		}
		// 8 is the only request value that opens select mode with the consignee title.
		if (requestType == 8) {
			addressMode = AddressMode.SELECT_ADDRESS_MODE;
			titleView.setText(R.string.choose_consignee_address);
		} else {
			addressMode = AddressMode.EDIT_ADDRESS_MODE;
			titleView.setText(R.string.address_book);
		}
		updateTabStyle(addressType);
		// checkedIndex is 0 on a fresh start or the restored value when the activity is recreated.
		showTab(checkedIndex, addressType);
		updateManagerVisibility(this.addressType);
	}

	@Override
	protected void initView() {
		context = this;
		titleView = (TextView) findViewById(R.id.head_title);
		rightView = (TextView) findViewById(R.id.head_right);
		managerBtn = (Button) findViewById(R.id.manager_btn);
		managerLayout = findViewById(R.id.manager_layout);
		sendTagView = (TextView) findViewById(R.id.send_tag_tv);
		recipientTagView = (TextView) findViewById(R.id.recipient_tag_tv);
	}

	@Override
	protected void initEvents() {
		rightView.setOnClickListener(this);
		managerBtn.setOnClickListener(this);
		sendTagView.setOnClickListener(this);
		recipientTagView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result code, including a cancel, so both cached lists refresh after any
		// return from the editor.
		if (null != sendFragment) {
			sendFragment.requestAddressList();
		}
		if (null != recipientFragment) {
			recipientFragment.requestAddressList();
		}
		setResult(Activity.RESULT_OK, data);
		// When address_send is set, this screen closes as well, so the editor's result goes
		// straight on to the caller.
		if (addressSend) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_right:
			if (requestType == 8) {
				addressMode = AddressMode.SELECT_ADDRESS_MODE;
			}
			if (addressSend) {
				addAddressForResult();
			} else {
				addAddress();
			}
			break;
		case R.id.manager_btn:
			openManager();
			break;
		case R.id.send_tag_tv:
			// Setting shownTag to the other index first forces the switch. For example, tapping
			// sender sets shownTag to 1, so showTab(0, "S") sees a difference and replaces the
			// fragment even if sender was already showing.
			addressType = "S";
			shownTag = 1;
			updateTabStyle(addressType);
			showTab(0, addressType);
			break;
		case R.id.recipient_tag_tv:
			addressType = "R";
			shownTag = 0;
			updateTabStyle(addressType);
			showTab(1, addressType);
			break;
		}
	}

	/**
	 * In select mode, opening the manager switches to edit mode and hides the manager row. In edit
	 * mode it only applies the current mode again. Either way, the current tab's fragment redraws.
	 */
	private void openManager() {
		if (requestType == 8) {
			addressMode = AddressMode.EDIT_ADDRESS_MODE;
			managerLayout.setVisibility(View.GONE);
		}
		AddressListFragment fragment = getFragment(addressType);
		fragment.setAddressMode(addressMode);
		fragment.refreshView();
	}

	/**
	 * 添加地址
	 */
	private void addAddress() {
		// Without a memNo from the logged-in user, only a login hint is shown and no editor opens.
		if (!TextUtils.isEmpty(memNo)) {
			Intent intent = new Intent(this, EditAddressActivity.class);
			// The new AddressInfo is filled in beforehand with the current tab's type and the
			// member number.
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setAddressType(addressType);
			addressInfo.setMemNo(memNo);
			intent.putExtra("address_info", addressInfo);
			// Started without a request code, so returning here does not pass through
			// onActivityResult and the lists are not reloaded by it.
			startActivity(intent);
		} else {
			showToast(R.string.you_no_login_goto_login);
		}
	}

	/**
	 * 添加地址并获取返回值
	 */
	private void addAddressForResult() {
		if (!TextUtils.isEmpty(memNo)) {
			Intent intent = new Intent(this, EditAddressActivity.class);
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setAddressType(addressType);
			addressInfo.setMemNo(memNo);
			intent.putExtra("address_info", addressInfo);
			intent.putExtra("address_send", addressSend);
			// Request code 1. The result reaches onActivityResult, which reloads both lists and
			// finishes here when address_send is set.
			startActivityForResult(intent, 1);
		} else {
			showToast(R.string.you_no_login_goto_login);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume in select request mode, the manager row follows the current mode, and
		// that mode is pushed to the current tab's fragment.
		if (requestType == 8) {
			if (addressMode == AddressMode.SELECT_ADDRESS_MODE) {
				managerLayout.setVisibility(View.VISIBLE);
			} else {
				managerLayout.setVisibility(View.GONE);
			}
			getFragment(addressType).setAddressMode(addressMode);
		}

		Intent intent = getIntent();
		if (intent != null) {
			// When a type extra was passed and the current list is empty, adding an address starts
			// at once. This happens only once, so coming back with the list still empty shows the
			// list.
			if (intent.getStringExtra("type") != null && !autoAddStarted) {
				// getFragment creates the current tab's fragment if needed, and that fragment's
				// list is counted right away.
				int length = getFragment(addressType).getAddressList().size();
				if (length == 0) {
					autoAddStarted = true;
					addAddressForResult();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the whole screen at once, whatever fragments showTab has added to the
			// back stack.
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
