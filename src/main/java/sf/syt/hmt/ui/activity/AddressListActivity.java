/*
 * Shows the logged-in member's address book in a pull-to-refresh list with swipe menus, either for
 * editing or, when started with request type 8, for picking a consignee address to hand back to
 * the caller. Entries cached under the sender key are loaded into the list before the first page
 * is requested through AddressListRequest, whose callback is a separate class holding this
 * activity. Adding and editing open EditAddressActivity, and deleting goes through a confirm
 * dialog and DeleteAddressRequest. A receiver for update and delete actions is registered in
 * initEvents and unregistered in onDestroy, and addressMode, addressList and pageNo are
 * package-visible state shared with the helper listener classes.
 */
package sf.syt.hmt.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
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
import sf.syt.common.db.SytExpressContract;
import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.hmt.net.request.AddressListRequest;
import sf.syt.hmt.net.request.DeleteAddressRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.ui.adapter.AddressAdapter;

/**
 * 寄件人/收件人地址簿
 */
public class AddressListActivity extends BaseActivity implements
        OnClickListener {

    private TextView titleView;

    private TextView rightView;

    /**
     * Wrapper that supplies the pull gestures; the SwipeMenuListView that gets the adapter and
     * listeners is taken from it in initView.
     */
    PullToRefreshListView refreshListView;

    private SwipeMenuListView listView;

    // 没有地址信息
    TextView noInfoTip;

    private View managerLayout;

    private Button managerBtn;

    private String memberNo;// 用户id

    String addressType;// 地址类型

    private String regionCode;// 国家编号

    /**
     * Defaults to Integer.MAX_VALUE when the intent lacks the extra, which falls into the
     * non-selection branch everywhere 8 is tested.
     */
    int requestType;// 请求发起的类型: 8 为选择收件地址

    /**
     * Page sent with the next request; loadFirstPage resets it to 1 and loadNextPage adds one.
     */
    int pageNo;// 从第1开始

    private final int pageSize = 10;

    /**
     * Backing list for AddressAdapter; initAdapter fills it from the cache before the adapter is
     * built around it, and saveAddressCache serializes it.
     */
    ArrayList<AddressInfo> addressList;

    AddressAdapter addressAdapter;

    // 当前地址管理的模式
    SytExpressContract.ContractValue.AddressMode addressMode;

    /**
     * Set to this activity in initView; initAdapter and the requests use it, so initView must have
     * run before initData.
     */
    Context context;

    // ///////////////////////////////////////////////////////////////////////////
    // / Life cycle
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initView() {
        context = this;
        titleView = (TextView) findViewById(R.id.head_title);
        rightView = (TextView) findViewById(R.id.head_right);
        refreshListView = (PullToRefreshListView) findViewById(R.id.address_list);
        listView = refreshListView.getRefreshableView();
        noInfoTip = (TextView) findViewById(R.id.no_info_tip);
        managerBtn = (Button) findViewById(R.id.manager_btn);
        managerLayout = findViewById(R.id.manager_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_address_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields Integer.MAX_VALUE, which means edit mode; only the value 8
            // selects the consignee-picking mode.
            requestType = intent.getIntExtra(
                    "request_address_info",
                    Integer.MAX_VALUE);
            // memberNo stays null when nobody is logged in, which makes requestAddressList and
            // openAddAddress show a login toast instead of acting.
            LoginUserBean loginUser = UserUtils.getLoginUser(this);
            if (loginUser != null) {
                memberNo = loginUser.getMemNo();
            }
        }
        rightView.setText(R.string.add_address);
        addressType = "S";// 寄件人地址簿
        regionCode = UserUtils.getRegionCode(this);
        // Must follow the memberNo lookup, because every cached entry is stamped with memberNo
        // while it is loaded.
        initAdapter();
        listView.setAdapter(addressAdapter);
        setupListView();
        setupSwipeMenu();
        if (requestType == 8) {
            addressMode = AddressMode.SELECT_ADDRESS_MODE;
            titleView.setText(R.string.choose_consignee_address);
        } else {
            addressMode = AddressMode.EDIT_ADDRESS_MODE;
            titleView.setText(R.string.address_book);
        }
        // Called once the mode is known, so the manage bar shows only in selection mode with a
        // non-empty cached list.
        updateManagerVisibility(addressType);
        // The spinner appears only when there is nothing cached to show and a request will really
        // be sent; refreshComplete calls hideLoading.
        if (addressList.isEmpty() && !TextUtils.isEmpty(memberNo)) {
            showLoading();
        }
        loadFirstPage();
    }

    @Override
    protected void initEvents() {
        rightView.setOnClickListener(this);
        managerBtn.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        // Paired with the unregistration in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two must stay together.
        registerAddressReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For request type 8 this re-applies addressMode to the manage bar and the adapter, so the
        // mode chosen before leaving (selection after the add button, edit after the manage
        // button) shows again on return.
        if (requestType == 8) {
            if (addressMode == AddressMode.SELECT_ADDRESS_MODE) {
                managerLayout.setVisibility(View.VISIBLE);
            } else {
                managerLayout.setVisibility(View.GONE);
            }
            addressAdapter.setAddressMode(addressMode);
            addressAdapter.notifyDataSetChanged();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / internal helpers
    // ///////////////////////////////////////////////////////////////////////////
    private void initAdapter() {
        // A fresh list is created and filled from the cache; the sender key is used here whatever
        // addressType holds.
        addressList = new ArrayList<AddressInfo>();
        loadCachedAddresses(getAddressKey("S"));// 获取寄件人地址簿持久化的内容
        addressAdapter = new AddressAdapter(context, addressList);
        addressAdapter.setRequestType(requestType);
        addressAdapter.setAddressMode(addressMode);
    }

    // 加载持久化的地址簿
    private void loadCachedAddresses(String key) {
        CacheManager cacheManager = CacheManager.getInstance(context);
        // A null or empty cache string skips loading and leaves the list as it was.
        String addressCache = cacheManager.get(key);
        if (!TextUtils.isEmpty(addressCache)) {
            JSONArray addresses = null;
            try {
                // If the cache is not a JSON array, addresses stays null and nothing is added.
                addresses = new JSONArray(addressCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.length() > 0) {
                Gson gson = new Gson();
                AddressInfo info = null;
                List<AddressInfo> addressList = new ArrayList<AddressInfo>();
                for (int i = 0; i < addresses.length(); i++) {
                    // Reset for each element so a failed parse never re-adds the previous entry.
                    info = null;
                    try {
                        info = gson.fromJson(addresses.getJSONObject(i)
                                .toString(), AddressInfo.class);
                        if (info != null) {
                            // Each cached entry gets the current memberNo, replacing whatever
                            // member number was stored with it.
                            info.setMemNo(memberNo);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (info != null) {
                        addressList.add(info);
                    }
                }
                // Parsed entries are gathered in a local list and appended after any entries
                // already in the field.
                this.addressList.addAll(addressList);
            }
        }
    }

    private void setupSwipeMenu() {
        // Each helper gets this activity so it can call back into it.
        AddressMenuCreator creator = new AddressMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
        listView.setOnSwipeListener(new SwipeMenuSwipeListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    private void setupListView() {
        // Only pull-down refresh is on; scroll loading is off, so nothing set up here triggers
        // loadNextPage on scroll.
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnRefreshListener(new AddressRefreshListener(this));
        listView.setOnItemClickListener(itemClickListener);
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }

    private String getAddressKey(String addressType) {
        // Maps "S" to the sender cache key and any other value, null included, to the recipient
        // key.
        return "S".equals(addressType) ? "senderAddress"
                : "recipientAddress";
    }

    final void updateManagerVisibility(String addressType) {
        // The bar is visible only in selection mode with at least one address; in edit mode or
        // with an empty list it is hidden.
        if (addressMode == AddressMode.SELECT_ADDRESS_MODE) {
            // 地址列表的选择状态
            managerLayout
                    .setVisibility(addressList.isEmpty() ? View.GONE
                            : View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
    }

    final void refreshComplete() {
        // Ends both the pull-down and pull-up states, so it works whichever gesture started the
        // load, then stamps the time label and hides the spinner.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
        hideLoading();
    }

    protected void loadFirstPage() {
        pageNo = 1;
        requestAddressList();
    }

    protected void loadNextPage() {
        // No upper bound is checked; the page number grows by one per call.
        pageNo++;
        requestAddressList();
    }

    private void requestAddressList() {
        // Without a member number only a login toast appears, and pageNo keeps whatever value the
        // caller set.
        if (TextUtils.isEmpty(memberNo)) {
            showToast(R.string.you_no_login_goto_login);
        } else {
            AddressListRequest request = new AddressListRequest(context);
            // Sends member, address type, region code, current page and the fixed page size of 10;
            // results go to addressCallback.
            request.setParams(memberNo, addressType, regionCode, pageNo,
                    pageSize);
            request.setCallback(addressCallback);
            request.execute();
        }
    }

    /**
     * 打开新建地址页面
     */
    private void openAddAddress() {
        if (TextUtils.isEmpty(memberNo)) {
            showToast(R.string.you_no_login_goto_login);
        } else {
            Intent intent = new Intent(AddressListActivity.this,
                    EditAddressActivity.class);
            // The edit screen receives a fresh address carrying only the current type and member
            // number under the address_info extra.
            AddressInfo info = new AddressInfo();
            info.setAddressType(addressType);
            info.setMemNo(memberNo);
            intent.putExtra("address_info", info);
            startActivity(intent);
        }
    }

    /**
     * 寄件人/收件人地址簿增删改操作，添加广播监听
     */
    private void registerAddressReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_address_list");// 编辑地址
        filter.addAction("action_delete_address");// 删除地址
        registerReceiver(addressReceiver, filter);
    }

    private void unregisterAddressReceiver() {
        unregisterReceiver(addressReceiver);
    }

    int dipToPx(int dip) {
        // Converts with the display density, e.g. 60 dip at density 2.0 gives 120 px; the cast
        // drops any fraction.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, displayMetrics);
    }

    private void toggleManagerMode() {
        // Only request type 8 switches to edit mode and hides the bar; otherwise the current mode
        // is just pushed to the adapter again. Switching back to selection happens in onClick for
        // the add button, not here.
        if (requestType == 8) {
            //初始化为选择模式的取反，即管理地址列表
            addressMode = AddressMode.EDIT_ADDRESS_MODE;
            managerLayout.setVisibility(View.GONE);
        }
        addressAdapter.setRequestType(requestType);
        addressAdapter.setAddressMode(addressMode);
        addressAdapter.notifyDataSetChanged();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / methods for dialog
    // ///////////////////////////////////////////////////////////////////////////
    void showDeleteConfirmDialog(final AddressInfo info) {
        if (info != null) {
            LayoutInflater minflater = LayoutInflater.from(context);
            View view = minflater.inflate(R.layout.comfirm_dialog, null);
            // The dialog is built on the inflated view, so the text and buttons looked up below
            // belong to it.
            final ConfirmDialog dialog = new ConfirmDialog(context, view,
                    R.style.customDialog);
            Window window = dialog.getWindow();
            WindowManager wm = window.getWindowManager();
            // The dialog is sized to the full screen width and height reported by the window
            // manager.
            int width = ScreenUtils.getScreenWidth(wm);
            int height = ScreenUtils.getScreenHeight(wm);
            Logger.getInstance().debug("height : " + height);
            dialog.setSize(width, height);
            // 提示消息
            TextView titleView = (TextView) view
                    .findViewById(R.id.tvContent);
            titleView.setText(R.string.r_u_wanner_delete);
            // 取消
            Button cancelButton = (Button) view.findViewById(R.id.bt_cancel);
            cancelButton.setText(R.string.cancel);
            // Both button listeners get the dialog so they can close it; only the confirm listener
            // also gets the address to delete.
            cancelButton.setOnClickListener(new CancelClickListener(this, dialog));

            Button deleteButton = (Button) view.findViewById(R.id.bt_goto);
            deleteButton.setText(R.string.ok);
            deleteButton.setOnClickListener(new ConfirmClickListener(this, dialog, info));
            // 当在对话框之外的地方单击的时候，会取消对话框
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Clears the cached last successful sender when its address id equals the given id, by storing
     * an empty string rather than removing the key; an empty cache or a different id leaves it
     * untouched.
     */
    protected void removeLastSuccessSender(String id) {
        CacheManager cacheManager = CacheManager.getInstance(context);
        String senderCache = cacheManager.get("lastSuccessSender");
        if (!TextUtils.isEmpty(senderCache)) {
            Gson gson = new Gson();
            AddressInfo sender = gson.fromJson(senderCache, AddressInfo.class);
            if (TextUtils.equals(id, sender.getUserAddressId())) {
                cacheManager.put("lastSuccessSender", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_right:
            if (requestType == 8) {
                // 选择收件地址时保持选择模式
                addressMode = AddressMode.SELECT_ADDRESS_MODE;
            }
            openAddAddress();
            break;
        case R.id.manager_btn:
            toggleManagerMode();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in initEvents.
        unregisterAddressReceiver();
        super.onDestroy();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Listeners / Callbacks / BroadcastReceivers
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * 地址簿列表点击
     */
    private OnItemClickListener itemClickListener = new AddressItemClickListener(
            this);

    /**
     * Field initializers run during construction, so this callback holds the activity before any
     * lifecycle method; it receives the list response as a map.
     */
    private ResponseCallback<HashMap<String, Object>> addressCallback = new AddressResponseCallback(
            this);

    /**
     * 删除寄件人/收件人地址
     * 
     * @param info
     */
    void deleteAddress(AddressInfo info) {
        if (info != null) {
            // The spinner is shown before sending, and the callback also gets the address. The
            // request uses the member number stored on the address itself, not memberNo.
            showLoading();
            DeleteAddressRequest deleteRequest = new DeleteAddressRequest(
                    context);
            deleteRequest.setCallback(new DeleteAddressCallback(this, info));
            deleteRequest.setParams(info.getMemNo(), info.getUserAddressId());
            deleteRequest.execute();
        }
    }

    /**
     * Receives the update and delete actions added in registerAddressReceiver.
     */
    private BroadcastReceiver addressReceiver = new AddressReceiver(this);

    /**
     * 发送删除地址广播
     * 
     * @param delAddressInfo
     */
    void sendDeleteBroadcast(AddressInfo delAddressInfo) {
        Intent i = new Intent("action_delete_address");
        // setPackage limits delivery to receivers in this app, including this activity's own
        // delete receiver.
        i.setPackage(context.getPackageName());
        i.putExtra("address_info", delAddressInfo);
        context.sendBroadcast(i);
    }

    /**
     * 当用户在联系人列表选择联系人后会执行的操作
     * 
     * @param addressInfo 从列表选择的联系人
     */
    void returnSelectedAddress(AddressInfo addressInfo) {
        // The chosen address goes back under address_info with RESULT_OK before the screen closes,
        // so only a caller that started it for a result sees the address.
        Intent intent = new Intent();
        intent.putExtra("address_info", addressInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 编辑联系人
     * 
     * @param addressInfo 选择的联系人
     */
    void openEditAddress(AddressInfo addressInfo) {
        if (addressInfo != null) {
            Intent intent = new Intent(AddressListActivity.this,
                    EditAddressActivity.class);
            // Passes the chosen address itself, unlike openAddAddress, which passes a blank one.
            intent.putExtra("address_info", addressInfo);
            context.startActivity(intent);
        }
    }

    void saveAddressCache(String addressType) {
        if (addressList != null) {
            Gson gson = new Gson();
            // The whole current list is written as JSON under the key for the given type,
            // replacing the earlier cache.
            CacheManager.getInstance(context).put(getAddressKey(addressType),
                    gson.toJson(addressList));
            // The test reads this activity's addressType field, not the parameter, so the default
            // sender is refreshed whenever this screen is in sender mode.
            if ("S".equals(this.addressType)) {
                saveDefaultSender(addressType);
            }
        }
    }

    /**
     * 保存默认寄件人
     */
    private void saveDefaultSender(String addressType) {
        if (addressList != null) {
            AddressInfo senderAddress = null;
            if (!addressList.isEmpty()) {
                // Only the first entry is considered as the default sender.
                senderAddress = addressList.get(0);
            }
            // If the list is empty or its first entry is not marked default, an empty string is
            // stored, clearing any earlier default sender.
            String defaultAddressJson = "";
            if (senderAddress != null && senderAddress.isDefault()) {// 获取默认联系人
                Gson gson = new Gson();
                defaultAddressJson = gson.toJson(senderAddress);
            }
            CacheManager.getInstance(context).put("defaultSender",
                    defaultAddressJson);
        }
    }
}
