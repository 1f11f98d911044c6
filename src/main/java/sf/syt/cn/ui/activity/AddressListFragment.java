/*
 * Shows one member's address book for a single address type ("S" for senders, "R" for recipients)
 * as a paged, swipeable list. onCreate runs initData, which reads the arguments and the login
 * member number, fills addressList from that type's cached JSON and builds the adapter over that
 * same list. onCreateView then binds the views and, unless setDataLoaded(true) was called first,
 * requests page 1 through AddressListRequest with addressPageCallback. Deletion runs from
 * showDeleteDialog through deleteAddress to AddressDeleteRequest. The receiver registered in
 * onCreateView is unregistered in onDestroy, so the two calls must stay paired.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.cn.net.request.AddressDeleteRequest;
import sf.syt.cn.net.request.AddressListRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.adapter.AddressAdapter;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.SytExpressContract;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * 地址簿列表界面 </br>
 *
 */
public class AddressListFragment extends BaseFragment {

    /**
     * Host activity, set in initData during onCreate; every cache, request, dialog and broadcast
     * call goes through it, so it is null until onCreate has run.
     */
    Context activity;

    /** 地址信息列表 **/
    ArrayList<AddressInfo> addressList;

    /** 地址信息适配器 **/
    AddressAdapter addressAdapter;

    /** 地址信息刷新列表 **/
    PullToRefreshListView refreshListView;

    /** 侧滑列表 **/
    private SwipeMenuListView swipeListView;

    /** 没有寄/收件人信息提示 **/
    TextView emptyTipView;

    /** 回调函数 **/
    AddressFragmentCallback callback;

    /** 地址信息类型 **/
    String addressType;

    /** 用户Id **/
    private String memNo;

    /**
     * Read from UserUtils in initData and sent with every list request.
     */
    private String countryCode;

    /** 请求码 **/
    private int requestCode;

    /** 请求的页码 **/
    int pageIndex;

    /** 每页显示的数量 **/
    private final int pageSize = 10;

    /** 条目操作模式 **/
    private SytExpressContract.ContractValue.AddressMode addressMode;

    /** 是否已装载数据 **/
    private boolean dataLoaded = false;

    /** 请求地址列表接口响应回调函数 **/
    private ResultCallback<HashMap<String, Object>> addressPageCallback = new AddressPageCallback(this);

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    int toPx(int dp) {
        // Scales dp by the current display density; e.g. 10 dp at density 2.0 gives 20 px, and the
        // int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取实例对象 </br>
     *
     * @param addressType 地址信息类型
     * @param requestCode 请求码
     * @return
     */
    public static AddressListFragment newInstance(String addressType,
                                                  int requestCode) {
        // initData reads both arguments back, with the defaults "S" and Integer.MAX_VALUE when
        // either is missing.
        AddressListFragment instance = new AddressListFragment();

        Bundle arg = new Bundle();
        arg.putString("address_type", addressType);
        arg.putInt("request_address_info", requestCode);

        instance.setArguments(arg);

        return instance;
    }

    /**
     * 初始化界面 </br>
     *
     * @param view 界面层对象
     */
    private void initViews(View view) {

        // 刷新列表
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.address_list);

        // 提示View
        emptyTipView = (TextView) view.findViewById(R.id.no_info_tip);

        // 获取滑动列表对象
        swipeListView = refreshListView.getRefreshableView();
        // The adapter is built by initData in onCreate, so this relies on onCreate having run
        // before onCreateView.
        swipeListView.setAdapter(addressAdapter);

        // 加载PullToRefreshListView的配置
        setupRefreshListView();

        // 配置侧滑选项
        setupSwipeMenu();

        // 首次加载
        if (!dataLoaded) {
            // The spinner appears only when the cache gave nothing; with cached entries the old
            // list shows at once while page 1 reloads.
            if (addressList.isEmpty()) {
                showLoading(activity);
            }
            reloadFirstPage();
        }
    }

    /**
     * 确认删除对话框 </br>
     *
     * @param delAddr
     */
    void showDeleteDialog(final AddressInfo delAddr) {
        // A null address returns without showing any dialog.
        if (delAddr == null) {
            return;
        }
        final AlertDialogBuilder dialog = AlertDialogBuilder
                .getInstance(activity);

        // Both button listeners get the dialog so they can close it; the confirm listener also
        // gets the address to delete.
        dialog.withTitle((CharSequence) null)
                .withMessage(R.string.r_u_wanner_delete, Gravity.CENTER)
                .withColor(R.color.Color_E)
                .withCancelable(true).withDuration(700).withEffect(Effectstype.Fadein)
                .withOkText(R.string.ok)
                .withCancelText(R.string.cancel)
                .setOkClick(new DeleteDialogConfirmListener(this, dialog, delAddr))
                .setCancelClick(new DeleteDialogCancelListener(this, dialog))
                .show();
    }

    /**
     * 获取缓存中地址信息列表的Key </br>
     *
     * @param addrType
     * @return
     */
    private String addressKeyOf(String addrType) {
        // Only "R" maps to the recipient key; any other value, null included, maps to
        // "senderAddress".
        return "R".equals(addrType) ? "recipientAddress" : "senderAddress";
    }

    /**
     * 发送地址删除广播，需要别的地方处理 </br>
     *
     * @param delAddr
     */
    void sendDeleteBroadcast(AddressInfo delAddr) {
        // Because the intent is limited to this package and uses an action in
        // registerAddressReceiver's filter, this fragment's own addressUpdateReceiver also
        // receives it.
        Intent intent = new Intent("action_delete_address");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("address_info", delAddr);
        intent.putExtra("type", delAddr.getAddressType());
        activity.sendBroadcast(intent);
    }

    /**
     * 从缓存中装载地址簿数据 </br>
     *
     * @param addrKey
     */
    private void loadAddressesFromCache(String addrKey) {

        // An empty or missing cache value skips parsing and leaves addressList unchanged.
        String jsonValue = CacheManager.getInstance(activity)
                .getString(addrKey);

        if (!TextUtils.isEmpty(jsonValue)) {

            // 解析成JSON数组
            JSONArray data = null;
            try {
                // A malformed array leaves data null, so nothing is added.
                data = new JSONArray(jsonValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (data != null && data.length() > 0) {

                AddressInfo address = null;
                Gson gson = new Gson();
                final int dataSize = data.length();

                // 逐条解析，防止单条数据被破坏引起后面的数据无法读取
                for (int idx = 0; idx < dataSize; idx++) {
                    // Reset on every pass so that a failed parse cannot add the previous entry
                    // again.
                    address = null;
                    try {
                        // 解析对象
                        address = gson.fromJson(data.getJSONObject(idx).toString(),
                                AddressInfo.class);
                        // 补齐关键数据，防止异常和后面的操作出错
                        if (address != null) {
                            // Cached entries may lack these fields; deleteAddress reads memNo from
                            // the item and sendDeleteBroadcast reads its type.
                            address.setAddressType(addressType);
                            address.setMemNo(memNo);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 加入到数据列表
                    if (address != null) {
                        // Entries are appended in cache order; initAdapter calls this on a freshly
                        // created list, so earlier entries are not duplicated.
                        addressList.add(address);
                    }

                }
            }
        }

    }

    /**
     * 删除地址信息 </br>
     *
     * @param delAddr
     */
    void deleteAddress(AddressInfo delAddr) {
        if (delAddr != null) {
            showLoading(activity);

            AddressDeleteRequest request = new AddressDeleteRequest(activity);
            request.setCallback(new AddressDeleteCallback(this, delAddr));
            // The delete request uses the item's own memNo and userAddressId, not the fragment's
            // memNo field.
            request.setParams(delAddr.getMemNo(), delAddr.getUserAddressId());
            request.send();
        }
    }

    /**
     * 保存地址信息列表到缓存中 </br>
     *
     * @param addrType
     */
    final void saveAddressesToCache(String addrType) {

        // The whole current list replaces whatever was stored under the key for addrType.
        if (addressList != null) {
            Gson gson = new Gson();
            CacheManager.getInstance(activity)
                    .putString(addressKeyOf(addrType),
                            gson.toJson(addressList));

            // This checks the fragment's own addressType, not the addrType argument, when deciding
            // whether to store the default sender.
            if ("S".equals(addressType)) {
                saveDefaultSender(addrType);
            }
        }
    }

    /**
     * 保存默认寄件人到缓存中 </br>
     *
     * @param addrType
     */
    private void saveDefaultSender(String addrType) {

        if (addressList != null) {

            AddressInfo defaultSender = null;
            // Only the first list entry is considered as the default sender.
            if (!addressList.isEmpty()) {
                defaultSender = addressList.get(0);
            }

            // The empty string overwrites "defaultSender" when the list is empty or the first
            // entry is not marked default, which clears any earlier value.
            String defVal = "";
            if (defaultSender != null && defaultSender.isDefault()) {
                defVal = new Gson().toJson(defaultSender);
            }

            CacheManager.getInstance(activity)
                    .putString("defaultSender", defVal);
        }
    }

    /**
     * 初始化数据 </br>
     */
    private void initData() {
        activity = getActivity();

        // Arguments come from newInstance; "S" applies when none were set.
        addressType = getArguments().getString(
                "address_type", "S");
        // The Integer.MAX_VALUE default never equals 8, so a fragment without arguments opens in
        // edit mode.
        requestCode = getArguments().getInt(
                "request_address_info", Integer.MAX_VALUE);

        LoginUserBean loginUser = UserUtils.getLoginUser(
                activity);
        // Without a login, memNo stays null and requestAddressList shows the login toast instead
        // of sending.
        if (loginUser != null) {
            memNo = loginUser.getMemNo();
        }

        countryCode = UserUtils.getCountryCode(activity);

        // 数据适配器
        initAdapter();

        // 条目操作模式
        if (requestCode == 8) {
            // Request code 8 is the only value that selects select mode; every other value selects
            // edit mode.
            addressMode = SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE;
        } else {
            addressMode = SytExpressContract.ContractValue.AddressMode.EDIT_ADDRESS_MODE;
        }
    }

    private void setupRefreshListView() {

        // Loading the next page is triggered by scrolling to the end; pulling up is turned off.
        refreshListView.setScrollLoadEnabled(true); // 启用滑动加载更多

        refreshListView.setPullLoadEnabled(false);

        // The listener gets this fragment so it can reach the page reload and paging methods.
        refreshListView.setOnRefreshListener(new AddressRefreshListener(this));
        // itemClickListener is a field initializer, so it is already set when views are built.
        swipeListView.setOnItemClickListener(itemClickListener);

        refreshListView.setLastUpdatedLabel(
                TimeUtil.getCurrentTime());
    }

    /**
     * 配置侧滑效果 </br>
     */
    private void setupSwipeMenu() {

        // 配置SwipeMenu
        AddressSwipeMenuCreator creator = new AddressSwipeMenuCreator(this);
        // The creator, menu-click listener and swipe listener each get this fragment.
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
        swipeListView.setOnSwipeListener(new SwipeMenuItemSwipeListener(this));

    }

    private void initAdapter() {

        // Each onCreate starts from a new list, which the adapter below shares.
        addressList = new ArrayList<>();

        // 初始化时从缓存中加载地址列表
        loadAddressesFromCache(addressKeyOf(addressType));

        // The adapter holds this same list object, so changes to addressList appear after
        // notifyDataSetChanged.
        addressAdapter = new AddressAdapter(activity, addressList);

        addressAdapter.setRequestCode(requestCode);
        // addressMode is still unset when initData calls this, unless setAddressMode ran before
        // onCreate; refreshView in onResume passes the real mode.
        addressAdapter.setAddressMode(addressMode);

    }

    /**
     * 刷新完毕 </br>
     */
    final void finishRefresh() {
        // Both completions are called because the same method ends pull-down refreshes and scroll
        // loads.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        // 更新人性化时间显示
        refreshListView.setLastUpdatedLabel(
                TimeUtil.getCurrentTime());
        // This also closes the spinner shown by initViews or deleteAddress.
        hideLoading();
    }

    /**
     * 注册界面广播 </br>
     */
    private void registerAddressReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_address_list");
        filter.addAction("action_delete_address");
        // Registered on the host activity each time onCreateView runs; onDestroy unregisters it.
        activity.registerReceiver(addressUpdateReceiver, filter);
    }

    /**
     * 注销界面广播
     */
    private void unregisterAddressReceiver() {
        activity.unregisterReceiver(addressUpdateReceiver);
    }

    /**
     * 重新装载第一页数据 </br>
     */
    protected void reloadFirstPage() {
        // Page 1 restarts paging; loadNextPage counts up from here.
        pageIndex = 1;
        requestAddressList();
    }


    /**
     * 清除最近成功寄件信息 </br>
     *
     * @param userAddressId
     */
    protected void clearLastSuccessSender(String userAddressId) {
        // The last successful sender is stored as a single JSON AddressInfo.
        String sender = CacheManager.getInstance(activity)
                .getString("lastSuccessSender");
        if (!TextUtils.isEmpty(sender)) {

            // 判断该条地址是否有缓存着的寄件信息
            AddressInfo cache = new Gson().fromJson(sender,
                    AddressInfo.class);

            // The cache is cleared only when the ids match; e.g. deleting address "12" while the
            // cache holds "12" empties it, while any other id leaves it.
            if (TextUtils.equals(userAddressId, cache.getUserAddressId())) {

                // 清除缓存
                CacheManager.getInstance(activity)
                        .putString("lastSuccessSender", "");
            }
        }
    }

    public void setCallback(AddressFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置操作模式 </br>
     *
     * @param addressMode
     */
    public void setAddressMode(
            SytExpressContract.ContractValue.AddressMode addressMode) {
        this.addressMode = addressMode;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * 加载下一页 </br>
     */
    protected void loadNextPage() {
        // The index goes up before the request; e.g. after page 1 this asks for page 2 with
        // pageSize 10.
        pageIndex++;
        requestAddressList();
    }

    /**
     * 请求地址列表接口 </br>
     */
    public void requestAddressList() {
        // Without a member number, no request is sent.
        if (TextUtils.isEmpty(memNo)) {
            showToast(activity, R.string.you_no_login_goto_login);
            return;
        }
        AddressListRequest request = new AddressListRequest(activity);
        request.setParams(memNo, addressType, countryCode,
                pageIndex, pageSize);
        request.setCallback(addressPageCallback);
        request.send();
    }

    /**
     * 获取当前地址簿信息列表 </br>
     */
    public List<AddressInfo> getAddressList() {
        // Returns the live list the adapter shows, so callers see later changes.
        return addressList;
    }

    public void refreshView() {
        // 更新显示
        if (dataLoaded) {
            // The empty tip waits for dataLoaded so that it is not shown while the first request
            // is still pending.
            emptyTipView.setVisibility(addressList.isEmpty() ? View.VISIBLE
                    : View.GONE);
        }

        // Passes the current code and mode again because setAddressMode can change the mode after
        // the adapter was built.
        addressAdapter.setRequestCode(requestCode);
        addressAdapter.setAddressMode(addressMode);
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * 条目点击事件 </br>
     */
    private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);

    /**
     * 寄/收件人信息广播接收器 </br>
     */
    private BroadcastReceiver addressUpdateReceiver = new AddressUpdateReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data and the adapter are prepared here, before onCreateView builds the views that use
        // them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_list_fragment_layout,
                container, false);
        // Views are wired to the adapter prepared in onCreate and may trigger the first page
        // request.
        initViews(view);

        // 注册广播
        registerAddressReceiver();

        return view;
    }

    @Override
    public void onDestroy() {

        // 注销广播
        unregisterAddressReceiver();

        // The receiver is removed before the base class tears down.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so mode changes and list edits made elsewhere are shown when the
        // screen returns.
        refreshView();
    }

}
