/*
 * Lists a member's saved addresses in a pull-to-refresh swipe list, either to pick one and hand it
 * back to the caller or to manage the address book. On setup it fills addressList from the local
 * cache, shows it, then asks the server for page 1 in pages of five. Helper listeners and
 * callbacks are built with this activity; they act on the shared package-level fields
 * (addressList, addressAdapter, pageNo, addressMode) and call the package-private methods here.
 * Editing goes through EditAddressActivity and deleting through a delete task. Update and delete
 * broadcasts are received between initEvents and onDestroy.
 */
package sf.syt.oversea.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.oversea.api.request.AddressListRequest;
import sf.syt.oversea.api.request.DeleteAddressTask;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.AddressInfo;
import sf.syt.oversea.ui.adapter.AddressListAdapter;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent with every list request. pageNo starts at 1 in loadFirstPage and only loadNextPage
	 * increments it.
	 */
	private final int pageSize = 5;
	int pageNo;
	// 保存地址请求标识
	int requestMode;
	private SwipeMenuListView swipeListView;
	PullToRefreshListView refreshListView;
	private TextView headRightView;
	AddressListAdapter addressAdapter;
	ArrayList<AddressInfo> addressList;
	// 无地址提示
	TextView noInfoTipView;
	private TextView titleView;
	private Button managerButton;
	private View managerLayout;
	// 界面模式
	AddressMode addressMode;
	private String memNo, userCode;
	/**
	 * 是收件人还是寄件人
	 */
	String addressType;

	Context context;

	/**
	 * Each helper is created once per activity instance with a reference to this activity.
	 */
	private ResponseCallback<HashMap<String, Object>> loadCallback = new AddressListLoadCallback(this);

	private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);

	private BroadcastReceiver updateReceiver = new AddressUpdateReceiver(this);

	/**
	 * Converts density-independent pixels to pixels for this screen, truncating the result. For
	 * example, 90 dp at display density 2.0 gives 180.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Only "S" maps to senderAddress. Every other value, including null, falls back to
	 * recipientAddress.
	 */
	private String getAddressKey(String key) {

		if ("S".equals(key)) {

			return "senderAddress";
		}

		return "recipientAddress";
	}

	/**
	 * Builds a confirm dialog sized to the full screen. Cancel and OK each get a helper holding
	 * the dialog, and OK also gets the address, so deletion starts only after confirmation. A null
	 * address shows nothing.
	 */
	void showDeleteDialog(final AddressInfo address) {
		if (address != null) {

			View deleteView = LayoutInflater.from(context).inflate(R.layout.comfirm_dialog, null);
			ConfirmDialog deleteDialog = new ConfirmDialog(context, deleteView, R.style.customDialog);
			WindowManager windowManager = deleteDialog.getWindow().getWindowManager();

			int width = ScreenUtils.getScreenWidth(windowManager);
			int height = ScreenUtils.getScreenHeight(windowManager);

			Logger.getInstance().debug("height : " + height);

			deleteDialog.setSize(width, height);
			TextView content = (TextView) deleteView.findViewById(R.id.tvContent);
			content.setText(R.string.r_u_wanner_delete);
			Button cancelButton = (Button) deleteView.findViewById(R.id.bt_cancel);
			cancelButton.setText(R.string.cancel);
			cancelButton.setOnClickListener(new DeleteCancelClickListener(this, deleteDialog));
			Button okButton = (Button) deleteView.findViewById(R.id.bt_goto);
			okButton.setText(R.string.ok);
			okButton.setOnClickListener(new DeleteConfirmClickListener(this, deleteDialog, address));

			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	}

	/**
	 * 广播删除地址
	 *
	 * @param address
	 */
	void broadcastDelete(AddressInfo address) {

		// setPackage limits delivery to this app. This activity's own updateReceiver listens for
		// the same action, so it receives this broadcast too.
		Intent deleteIntent = new Intent("action_delete_address");
		deleteIntent.setPackage(context.getPackageName());
		deleteIntent.putExtra("address_info", address);
		context.sendBroadcast(deleteIntent);
	}

	/**
	 * 从本地缓存加载地址信息
	 */
	private void loadLocalAddresses(String key) {

		// Adds to addressList rather than replacing it. A missing or empty cached string leaves
		// the list unchanged.
		String json = CacheManager.getInstance(context).getString(key);

		if (!TextUtils.isEmpty(json)) {

			JSONArray jsonArray = null;

			// Malformed JSON is only printed. jsonArray stays null and nothing is added.
			try {
				jsonArray = new JSONArray(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null && jsonArray.length() > 0) {
				Gson gson = new Gson();
				List<AddressInfo> list = new ArrayList<AddressInfo>();

				// Each element is parsed on its own, so one bad entry is skipped without losing
				// the rest. Every parsed entry is stamped with the current memNo.
				for (int i = 0; i < jsonArray.length(); i++) {
					AddressInfo temp = null;
					try {
						temp = gson.fromJson(jsonArray.getJSONObject(i).toString(), AddressInfo.class);

						if (temp != null) {
							temp.setMemNo(memNo);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (temp != null) {
						list.add(temp);
					}
				}

				// Needs addressList to exist already; loadInitialAddresses creates it before
				// calling here.
				addressList.addAll(list);
			}
		}
	}

	/**
	 * 删除地址
	 *
	 * @param address
	 */
	void deleteAddress(AddressInfo address) {
		// Shows loading, then sends a delete request keyed by the address's memNo and
		// userAddressId. DeleteAddressCallback receives the result together with the address.
		if (address != null) {
			showLoading();

			DeleteAddressTask deleteTask = new DeleteAddressTask(context);
			deleteTask.setCallback(new DeleteAddressCallback(this, address));

			deleteTask.setParams(address.getMemNo(), address.getUserAddressId());
			deleteTask.execute();
		}
	}

	void saveAddresses(String addressType) {

		if (addressList != null) {
			// Stores the whole current list as one JSON array under the cache key for the given
			// type.
			String addressesJson = new Gson().toJson(addressList);

			CacheManager.getInstance(context).putString(getAddressKey(addressType), addressesJson);

			// 寄件人地址时同时保存默认发件人
			if ("S".equals(this.addressType)) {

				saveDefaultSender(addressType);
			}
		}
	}

	/**
	 * 改变地址
	 */
	void editAddress(final AddressInfo address) {

		if (address != null) {

			Intent addressIntent = new Intent(context, EditAddressActivity.class);
			addressIntent.putExtra("address_info", address);
			context.startActivity(addressIntent);
		}
	}

	/**
	 * 保存默认发件人地址到本地
	 *
	 * @param addressType
	 */
	private void saveDefaultSender(String addressType) {

		// Only the first entry is considered, and only if it is flagged default. Otherwise an
		// empty string overwrites any earlier value. Example: [A(not default), B(default)] stores
		// "", because B is never checked.
		if (addressList != null) {
			AddressInfo defaultSender = null;

			if (!addressList.isEmpty()) {

				defaultSender = addressList.get(0);
			}

			String defaultSenderJson = "";

			if (defaultSender != null && defaultSender.isDefault()) {

				Gson gson = new Gson();
				defaultSenderJson = gson.toJson(defaultSender);
			}

			CacheManager.getInstance(context).putString("defaultSender", defaultSenderJson);
		}
	}

	/**
	 * 返回选择
	 */
	void returnSelected(AddressInfo address) {

		// Hands the chosen address back under "address_info" with RESULT_OK and closes the screen.
		Intent data = new Intent();

		data.putExtra("address_info", address);

		setResult(RESULT_OK, data);

		finish();
	}

	final void updateManagerVisibility(String addressType) {

		// The manager bar is shown only in select mode with at least one address; in every other
		// case it is hidden.
		if (addressMode == AddressMode.SELECT_ADDRESS_MODE) {

			managerLayout.setVisibility(addressList.isEmpty() ? View.GONE : View.VISIBLE);
		} else {
			managerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置刷新的一些属性
	 */
	private void setupRefresh() {

		// Pull-up loading is on and scroll-triggered loading is off. The item click listener set
		// here is the same object initEvents sets, so setting it again only replaces it with
		// itself.
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setOnRefreshListener(new AddressRefreshListener(this));
		swipeListView.setOnItemClickListener(itemClickListener);
		refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
	}

	/**
	 * 设置侧滑菜单
	 */
	private void setupSwipeMenu() {

		// Creator
		AddressMenuCreator creator = new AddressMenuCreator(this);

		// set Creator
		swipeListView.setMenuCreator(creator);
		// listen for menu item clicks
		swipeListView.setOnMenuItemClickListener(new AddressMenuItemClickListener(this));
		// set SwipeListener
		swipeListView.setOnSwipeListener(new AddressSwipeListener(this));

		// set long click listener
		swipeListView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
	}

	/**
	 * 初始化地址列表
	 */
	private void loadInitialAddresses() {

		// Always reads the sender cache key, matching the "S" default that initData sets. The
		// adapter wraps this same list object, so later additions appear once notifyDataSetChanged
		// runs.
		addressList = new ArrayList<AddressInfo>();
		loadLocalAddresses(getAddressKey("S"));
		addressAdapter = new AddressListAdapter(context, addressList);
		addressAdapter.setRequestMode(requestMode);
		addressAdapter.setAddressMode(addressMode);
	}

	private void requestAddressList() {

		// Without a member number, no request is sent and a login prompt shows. Otherwise it asks
		// for page pageNo of pageSize entries for the current addressType and userCode, and
		// loadCallback handles the reply.
		if (TextUtils.isEmpty(memNo)) {
			showToast(R.string.you_no_login_goto_login);
		} else {

			AddressListRequest request = new AddressListRequest(context);
			request.setParams(memNo, addressType, userCode, pageNo, pageSize);
			request.setCallback(loadCallback);
			request.execute();
		}
	}

	/**
	 * 刷新地址列表显式
	 */
	final void onRefreshComplete() {

		// Ends both the pull-down and pull-up indicators, since either may be running. It then
		// stamps the current time and hides loading.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
		hideLoading();
	}

	/**
	 * 打开新建地址界面
	 */
	private void openAddNewAddress() {

		// A blank AddressInfo carrying the current type and memNo is passed to
		// EditAddressActivity. Without memNo, only the login prompt appears.
		if (TextUtils.isEmpty(memNo)) {
			showToast(R.string.you_no_login_goto_login);
		} else {
			Intent newAddress = new Intent(this, EditAddressActivity.class);
			AddressInfo address = new AddressInfo();

			address.setAddressType(addressType);
			address.setMemNo(memNo);
			newAddress.putExtra("address_info", address);
			startActivity(newAddress);
		}
	}

	/**
	 * 注册地址表变化广播
	 */
	private void registerUpdateReceiver() {

		// One receiver handles both list updates and deletions. It is registered from initEvents
		// and unregistered in onDestroy.
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("action_update_address_list");
		updateFilter.addAction("action_delete_address");
		registerReceiver(updateReceiver, updateFilter);
	}

	/**
	 * 撤销广播注册
	 */
	private void unregisterUpdateReceiver() {
		unregisterReceiver(updateReceiver);
	}

	/**
	 * 切换管理模式
	 */
	private void toggleManagerMode() {

		// Only in request mode 8 does this switch to edit mode and hide the bar. In every case the
		// adapter receives the current modes and redraws.
		if (requestMode == 8) {
			addressMode = AddressMode.EDIT_ADDRESS_MODE;
			managerLayout.setVisibility(View.GONE);
		}
		addressAdapter.setRequestMode(requestMode);
		addressAdapter.setAddressMode(addressMode);
		addressAdapter.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * sf.syt.common.base.BaseActivity#initData(android.os.Bundle)
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {

		Intent intent = getIntent();
		// Without the extra, requestMode becomes Integer.MAX_VALUE, which never equals 8, so the
		// screen opens in address-book mode. memNo stays null when no user is logged in.
		if (intent != null) {

			// 是否为选择地址界面
			requestMode = intent.getIntExtra("request_address_info", Integer.MAX_VALUE);

			LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
			if (loginUserBean != null) {
				// 获取会员编号
				memNo = loginUserBean.getMemNo();
			}
		}

		this.headRightView.setText(R.string.add_address);
		//默认请求寄件人地址
		addressType = "S";

		//获取用户类型
		userCode = UserUtils.getUserCode(this);

		// 初始化地址列表
		loadInitialAddresses();

		swipeListView.setAdapter(addressAdapter);

		// 初始化下拉刷新
		setupRefresh();
		// 初始化侧滑菜单
		setupSwipeMenu();

		if (requestMode == 8) {
			addressMode = AddressMode.SELECT_ADDRESS_MODE;
			titleView.setText(R.string.choose_consignee_address);
		} else {
			addressMode = AddressMode.EDIT_ADDRESS_MODE;
			titleView.setText(R.string.address_book);
		}

		updateManagerVisibility(addressType);

		// Loading is shown only when the cache gave nothing to display. Cached rows stay visible
		// while page 1 is fetched.
		if (addressList.isEmpty()) {
			showLoading();
		}

		loadFirstPage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		// Most helpers use context, so they depend on this assignment having run.
		context = this;

		titleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		refreshListView =
				(PullToRefreshListView) findViewById(R.id.address_list);
		swipeListView = refreshListView.getRefreshableView();
		noInfoTipView = (TextView) findViewById(R.id.no_info_tip);
		managerButton = (Button) findViewById(R.id.manager_btn);
		managerLayout = findViewById(R.id.manager_layout);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.oversea_address_list_layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initEvents()
	 */
	@Override
	protected void initEvents() {

		headRightView.setOnClickListener(this);
		managerButton.setOnClickListener(this);
		swipeListView.setOnItemClickListener(itemClickListener);

		registerUpdateReceiver();

	}

	protected void loadFirstPage() {

		// Resets paging. For example, after three loadNextPage calls the request asks for page 4,
		// and the next loadFirstPage goes back to 1.
		pageNo = 1;
		requestAddressList();
	}

	protected void loadNextPage() {

		pageNo++;
		requestAddressList();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.head_right:

				// In request mode 8, adding an address first puts the screen back into select
				// mode.
				if (requestMode == 8) {

					addressMode = AddressMode.SELECT_ADDRESS_MODE;
				}
				openAddNewAddress();
				break;

			case R.id.manager_btn:

				toggleManagerMode();
				break;


			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {

		// Unregisters before the superclass teardown, pairing with the single registration made in
		// initEvents.
		unregisterUpdateReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only in request mode 8 are the bar and the adapter mode resynced on each return. For
		// example, after toggleManagerMode switched to edit mode, the bar stays hidden.
		if (requestMode == 8) {

			if (addressMode == AddressMode.SELECT_ADDRESS_MODE) {

				managerLayout.setVisibility(View.VISIBLE);

			} else {

				managerLayout.setVisibility(View.GONE);
			}

			addressAdapter.setAddressMode(addressMode);
			addressAdapter.notifyDataSetChanged();
		}
	}

}
