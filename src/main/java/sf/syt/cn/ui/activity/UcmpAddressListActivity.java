/*
 * Shows the logged-in member's address book as a pull-to-refresh list that can pick an address for
 * the caller, open the editor for new or existing entries, or delete entries by swipe. On start
 * the list is filled from the cached JSON under "address_cache", and if that yields nothing a
 * pull-down refresh is started to fetch page 1 from the server. Each server answer replaces or
 * appends to addressList, rewrites the cache and closes the refresh state through finishRefresh. A
 * keyword search pages through a second request type with its own page counter, sharing the same
 * list and adapter. requestAddressInfo and addressMode together decide whether a row tap returns
 * the address or opens the editor, and sendMode makes an empty list lead straight to the add
 * screen.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.cn.api.request.AddressKeywordRequest;
import sf.syt.cn.net.request.AddressListRequest;
import sf.syt.cn.api.request.AddressSearchRequest;
import sf.syt.cn.api.request.DefaultGroupRequest;
import sf.syt.hmt.net.request.DeleteAddressRequest;
import sf.syt.cn.net.request.RequestCallback;
import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.cn.model.bean.AddressTypeInfo;
import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.model.bean.UcmpGroupNetBean;
import sf.syt.cn.ui.adapter.UcmpAddressAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.SytExpressContract;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SearchBarListener;
import sf.syt.common.widget.SfSearchBarView;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;
import sf.syt.common.widget.letter.SideBar;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * 地址簿列表界面：展示、选择、编辑和删除地址
 */
public class UcmpAddressListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    PullToRefreshListView refreshListView;
    SwipeMenuListView listView;
    TextView noInfoTip;
    Context context;
    /**
     * Single list shared with the adapter; server pages, search results and the cache all write
     * into it, so it is cleared and refilled in place rather than replaced.
     */
    List<UcmpAddressInfo> addressList;
    UcmpAddressAdapter adapter;
    private View managerLayout;
    private TextView titleView, rightView;
    private Button managerBtn;
    /**
     * Read from the intent extra; 8 selects the pick-address flow, and any other value, including
     * the Integer.MAX_VALUE default, selects the edit flow.
     */
    private int requestAddressInfo;
    /**
     * Switches between SELECT and EDIT while the screen is open: the manager button, the add
     * button and row taps change it, and the swipe menu and adapter read it.
     */
    private SytExpressContract.ContractValue.AddressMode addressMode;
    /** 地址分类的字母显示 */
    private SideBar sideBar;
    /** 被选中的字母的具体显示 */
    private TextView selectedLetterText;
    /** 地址列表更新广播的Receiver */
    private BroadcastReceiver userStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; a matching broadcast reloads page 1 of the unfiltered
            // list, even while a search keyword is set.
            if ("action_update_address_list".equals(intent.getAction())) {
                refreshFirstPage();
            }
        }
    };
    /**
     * Member number of the logged-in user, set in loadLoginUser; when empty, server loads and
     * searches are not sent, and the full-list load and add actions show the login toast instead.
     */
    private String memberNo;
    private SfSearchBarView searchBar;
    /**
     * Empty or null means the unfiltered list; the pull handlers choose between search paging and
     * normal paging from it.
     */
    String searchKeyword;
    /**
     * 1-based page counters for the full list and the search, each sent with a page size of 10; in
     * both callbacks page 1 replaces the list and later pages append.
     */
    int pageNo = 1, searchPageNo = 1;
    /**
     * When true, the editor is opened for a result and an empty list opens the add screen
     * automatically.
     */
    private boolean sendMode = false;
    boolean hasLoaded = false;
    List<UcmpAddressInfo> tempAddressList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.address_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives Integer.MAX_VALUE, which is not 8 and so leads to edit mode
            // below.
            requestAddressInfo = intent.getIntExtra("request_address_info", Integer.MAX_VALUE);
            sendMode = intent.getBooleanExtra("address_send", false);
        }

        // Uses rightView and titleView, which are only found in initView, so that must already
        // have run.
        rightView.setText(R.string.add_address);

        if (requestAddressInfo == 8) {
            addressMode = SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE;
            titleView.setText(R.string.choose_consignee_address);
        } else {
            addressMode = SytExpressContract.ContractValue.AddressMode.EDIT_ADDRESS_MODE;
            titleView.setText(R.string.address_book);
        }

        updateManagerVisibility();
    }

    /**
     * 如果存储的上一次发件人的地址id和删除的id一致，则清除存储的发件人信息
     */
    protected void removeLastSuccessSender(String userAddressId) {

        // An empty stored value, which is what a clear writes, skips parsing; otherwise the stored
        // AddressInfo is compared by its user address id, and TextUtils.equals also treats two
        // nulls as equal.
        String json = CacheManager.getInstance(context).getString("lastSuccessSender");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            AddressInfo addressInfo = gson.fromJson(json, AddressInfo.class);
            if (TextUtils.equals(userAddressId, addressInfo.getUserAddressId())) {
                CacheManager.getInstance(context).putString("lastSuccessSender", "");
            }
        }
    }

    /**
     * 将groupBean存放到缓存中
     */
    protected void cacheGroupBean(UcmpGroupNetBean groupBean) {
        // The whole bean is stored as one Gson JSON string, so each call overwrites the previous
        // one.
        Gson gson = new Gson();
        String json = gson.toJson(groupBean);
        CacheManager.getInstance(this).putString("ucmpGroupCache", json);
    }

    private void setupListView() {
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The same gesture reloads either search results or the full list, depending on
                // whether a keyword is set.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    refreshSearchPage();
                } else {
                    refreshFirstPage();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the matching page counter and appends the next page.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    loadNextSearchPage();
                } else {
                    loadNextPage();
                }

            }
        });
        listView.setOnItemClickListener(this);
        listView.setSelector(android.R.color.transparent);
        // Seeds the last-updated label; finishRefresh updates it after each load.
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }

    @Override
    protected void initView() {
        // context is this activity and is used by the adapter, the cache and the receiver
        // registration, so it is set before anything that reads it.
        context = UcmpAddressListActivity.this;

        titleView = (TextView) findViewById(R.id.head_title);
        rightView = (TextView) findViewById(R.id.head_right);
        managerBtn = (Button) findViewById(R.id.mManagerBtn);
        managerLayout = findViewById(R.id.manager_layout);
        noInfoTip = (TextView) findViewById(R.id.no_info_tip);
        refreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        selectedLetterText = (TextView) findViewById(R.id.selectedLeterText);
        sideBar.setHintView(selectedLetterText);
        searchBar = (SfSearchBarView) findViewById(R.id.searchBar);
        // Creates addressList, fills it from the cache and builds a first adapter; it must run
        // before the adapter below, which is built on the same list.
        loadLoginUser();
        listView = refreshListView.getRefreshableView();
        adapter = new UcmpAddressAdapter(context, addressList);
        // Installs the adapter's menu creator; setupSwipeMenu below replaces it with its own
        // creator.
        listView.setMenuCreator(adapter.getMenuCreator());
        listView.setAdapter(adapter);
        // The refresh listener is set before the empty check so the refresh started there reaches
        // it.
        setupListView();
        setupSwipeMenu();

        // Only an empty cache triggers an immediate server load; otherwise cached rows are shown
        // until the user pulls, a broadcast arrives or a delete succeeds.
        if (addressList.isEmpty()) {
            refreshListView.doPullRefreshing(true, 0L);
        }
    }

    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Outside edit mode no delete item is added to the row's menu.
                if (addressMode != SytExpressContract.ContractValue.AddressMode.EDIT_ADDRESS_MODE) {
                    return;
                }

                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.outer_label_width));
                deleteItem.setIcon(R.drawable.item_delete_selector);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only item create adds; it asks for confirmation
                // before deleting.
                switch (index) {
                    case 0:// delete addressInfo
                        confirmDeleteAddress(adapter.getAddressItem(position));
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvents() {
        rightView.setOnClickListener(this);
        managerBtn.setOnClickListener(this);
        searchBar.setListener(searchBarListener);
        sideBar.setListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 leaves the list where it is; any other value scrolls it to that
                // row.
                int position = adapter.getPositionForLetter(s);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        // Registered here and unregistered in onDestroy, so broadcasts reload the list for the
        // whole life of the screen.
        registerAddressReceiver();
    }

    @Override
    protected void finishWithResult() {
        super.finishWithResult();
    }

    /** 已登录时查询默认分组并缓存 */
    final void loadDefaultAddress() {
        // Nothing happens when logged out; a failed or empty answer leaves the previously cached
        // group untouched.
        if (UserUtils.isLogin(this)) {
            DefaultGroupRequest request = new DefaultGroupRequest(this);
            request.setMemNo(UserUtils.getLoginUser(this).getMemNo());
            request.setCallback(new RequestCallback<UcmpGroupNetBean>() {

                @Override
                public void onResult(UcmpGroupNetBean data, boolean success, String errorMsg,
                        String errorCode) {
                    if (success && data != null) {
                        cacheGroupBean(data);
                    }
                }
            });
            request.execute();
        }
    }

    /**
     * 跳转到修改界面
     *
     * @param info 跳转时需要携带的地址信息，UcmpAddressInfo
     */
    private void startEditAddress(UcmpAddressInfo info) {
        if (info != null) {
            // Opens the editor for an existing entry with request code 2, passing the entry and
            // sendMode.
            Intent intent = new Intent(context, UcmpEditAddressActivity.class);
            intent.putExtra("address_info", info);
            intent.putExtra("address_send", sendMode);
            startActivityForResult(intent, 2);
        }
    }

    private void finishWithAddress(UcmpAddressInfo info) {
        // 把地址放到intent中 返回
        Intent intent = new Intent();
        // The picked address goes back to the caller under "address_info" with RESULT_OK, and the
        // screen closes.
        intent.putExtra("address_info", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** 根据keyword查询第一页，每页返回10条数据 */
    private void queryAddressPage(String keyword) {
        // Always asks for page 1 and its callback replaces the whole list, unlike
        // searchAddressesByKeyword, which pages with searchPageNo.
        if (!TextUtils.isEmpty(memberNo)) {
            showLoading();
            AddressKeywordRequest request = new AddressKeywordRequest(this);
            request.setMemNo(memberNo);
            request.setKeyword(keyword);
            request.setPageNo("1");
            request.setPageSize(String.valueOf(10));
            request.setCallback(searchCallback);
            request.execute();
        }
    }

    private void confirmDeleteAddress(final UcmpAddressInfo info) {
        if (info != null) {
            final AlertDialogBuilder alertDialog = AlertDialogBuilder.newInstance(context);
            alertDialog.withTitle((CharSequence) null).withMessage(R.string.r_u_wanner_delete, Gravity.CENTER)
                    .withColor(R.color.Color_E).cancelableOnTouchOutside(true).withDuration(700)
                    .withEffect(Effectstype.Fadein).withOkText(R.string.ok)
                    .withCancelText(R.string.cancel).setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cached sender entries are cleared at once, without waiting for the
                    // server to answer the delete request.
                    alertDialog.dismiss();
                    deleteAddress(info);
                    removeLastSuccessSender(info.getAddressId());
                    clearDefaultSender(info);
                }
            }).setCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            }).show();
        }
    }

    private RequestCallback<AddressTypeInfo> searchCallback = new SearchCallback();

    class SearchCallback implements RequestCallback<AddressTypeInfo> {
        @Override
        public void onResult(AddressTypeInfo data, boolean success,
                String errorMsg, String errorCode) {
            // Replaces the list only when the call succeeds and carries a list; finishRefresh runs
            // in every case so the refresh header and loading indicator close.
            if (success && data != null) {
                List<UcmpAddressInfo> datas = data.getAddressList();
                if (datas != null) {
                    addressList.clear();
                    addressList.addAll(datas);
                    adapter.notifyDataSetChanged();
                }
            }
            finishRefresh();
        }
    }

    private void searchAddressesByKeyword(String keyword) {
        // Sends the keyword with the current searchPageNo and a page size of 10; the answer goes
        // to searchPageCallback.
        if (!TextUtils.isEmpty(memberNo)) {
            showLoading();
            AddressSearchRequest request = new AddressSearchRequest(this);
            request.setMemNo(memberNo);
            request.setKeyword(keyword);
            request.setPageNo(String.valueOf(searchPageNo));
            request.setPageSize(String.valueOf(10));
            request.setCallback(searchPageCallback);
            request.execute();
        }

    }

    private RequestCallback<AddressTypeInfo> searchPageCallback = new RequestCallback<AddressTypeInfo>() {

        @Override
        public void onResult(AddressTypeInfo data, boolean success, String errorMsg,
                String errorCode) {
            if (success && data != null) {
                List<UcmpAddressInfo> datas = data.getAddressList();
                if (datas != null) {
                    // Example: page 1 with 10 hits replaces the list with those 10; a pull-up then
                    // sets searchPageNo to 2 and its 4 hits are appended, giving 14.
                    if (searchPageNo == 1) {
                        addressList.clear();
                    }
                    addressList.addAll(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            finishRefresh();
        }
    };

    private void deleteAddress(UcmpAddressInfo info) {
        if (info != null) {
            showLoading();
            // On success page 1 is reloaded, which also rewrites the address cache; on failure
            // only the loading indicator is hidden.
            DeleteAddressRequest request = new DeleteAddressRequest(context, true);
            request.setCallback(new RequestCallback<String>() {

                @Override
                public void onResult(String data, boolean success, String errorMsg,
                        String errorCode) {
                    hideLoading();
                    if (success) {
                        refreshFirstPage();
                    }
                }
            });
            // The entry's own member number and address id identify it to the server.
            request.setDeleteParams(info.getMemNo(), info.getAddressId());
            request.execute();
        }

    }

    /**
     * 删除默认地址，也就是重置缓存
     */
    final void clearDefaultSender(UcmpAddressInfo info) {
        // Only a default entry clears the stored default sender, by writing an empty string over
        // it.
        if(info.isDefault()){
            // 移除本地存储的默认地址
            CacheManager.getInstance(this).putString("defaultSender", "");
        }
    }

    private void registerAddressReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_address_list");
        context.registerReceiver(userStatusReceiver, intentFilter);
    }

    private void unregisterAddressReceiver() {
        context.unregisterReceiver(userStatusReceiver);
    }

    /**
     * 打开编辑界面新增地址，把带有会员号的addressInfo传递到编辑界面
     */
    private void openAddAddress() {
        // Not logged in gives only a toast. Otherwise a blank entry carrying just the member
        // number opens the editor with no result expected, so the list changes only when a later
        // load runs, for example on the update broadcast.
        if (TextUtils.isEmpty(memberNo)) {
            showToast(R.string.you_no_login_goto_login);
        } else {
            Intent intent = new Intent(UcmpAddressListActivity.this,
                    UcmpEditAddressActivity.class);
            UcmpAddressInfo addressInfo = new UcmpAddressInfo();
            addressInfo.setMemNo(memberNo);
            intent.putExtra("address_info", addressInfo);
            startActivity(intent);
        }
    }

    /**
     * 打开编辑界面，结果回调到onActivityResult处理
     */
    private void openAddAddressForResult() {
        // Like openAddAddress, but also passes sendMode and uses request code 1, so
        // onActivityResult sees the outcome.
        if (TextUtils.isEmpty(memberNo)) {
            showToast(R.string.you_no_login_goto_login);
        } else {
            Intent intent = new Intent(UcmpAddressListActivity.this,
                    UcmpEditAddressActivity.class);
            UcmpAddressInfo addressInfo = new UcmpAddressInfo();
            addressInfo.setMemNo(memberNo);
            intent.putExtra("address_info", addressInfo);
            intent.putExtra("address_send", sendMode);
            startActivityForResult(intent, 1);
        }
    }

    private void updateManagerVisibility() {
        if (addressMode == SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE) {
            List<UcmpAddressInfo> list = null;
            managerLayout
                    .setVisibility((list != null && !list.isEmpty()) ? View.VISIBLE
                            : View.GONE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
    }

    private void toggleManagerMode() {
        // Only in the request-8 flow does the manager button switch to edit mode; refreshAdapter
        // then pushes the mode and request type to the adapter in every case.
        if (requestAddressInfo == 8) {
            addressMode = SytExpressContract.ContractValue.AddressMode.EDIT_ADDRESS_MODE;
            managerLayout.setVisibility(View.GONE);
        }
        refreshAdapter();

    }

    private void refreshAdapter() {
        // Runs from onResume too, so the adapter picks up the current requestAddressInfo and
        // addressMode, including values set after initAdapter ran.
        adapter.setRequestType(requestAddressInfo);
        adapter.setAddressMode(addressMode);
        adapter.notifyDataSetChanged();
    }

    private void loadLoginUser() {
        // A null user leaves memberNo null, which later makes full-list loads and add actions show
        // the login toast.
        LoginUserBean loginUser = UserUtils.getLoginUser(this);

        if (loginUser != null) {
            memberNo = loginUser.getMemNo();
        }
        initAdapter();
    }

    private void initAdapter() {
        // The list created here is the one every later load fills.
        addressList = new ArrayList<UcmpAddressInfo>();
        loadAddressCache();
        adapter = new UcmpAddressAdapter(context, addressList);
        adapter.setRequestType(requestAddressInfo);
        adapter.setAddressMode(addressMode);
    }

    private void loadAddressesFromServer() {
        // Without a member number the refresh header is closed at once so the pull does not stay
        // open.
        if (TextUtils.isEmpty(memberNo)) {
            showToast(R.string.you_no_login_goto_login);
            finishRefresh();
        } else {
            AddressListRequest request = new AddressListRequest(context, true);
            request.setQueryParams(memberNo, "", "", "", "", pageNo, 10);
            request.setCallback(new RequestCallback<AddressTypeInfo>() {
                @Override
                public void onResult(AddressTypeInfo data, boolean success,
                        String errorMsg, String errorCode) {
                    if (success && data != null) {
                        List<UcmpAddressInfo> ucmpAddressInfoList = data.getAddressList();
                        if (ucmpAddressInfoList != null) {
                            // Example: pageNo 1 with 10 entries replaces the list; loadNextPage
                            // then asks for page 2 and its entries are appended, so the list holds
                            // both pages.
                            if (pageNo == 1) {
                                addressList.clear();
                            }
                            addressList.addAll(ucmpAddressInfoList);
                            adapter.notifyDataSetChanged();
                            // The cache is rewritten with the whole current list after every
                            // successful page, so loadAddressCache next time restores all pages
                            // loaded so far.
                            saveAddressCache();
                            updateEmptyTip();
                            // The first answer makes the send-mode check that onResume leaves
                            // until the list is known.
                            if (!hasLoaded && sendMode && addressList.isEmpty() && !isFinishing()) {
                                openAddAddressForResult();
                            }
                            hasLoaded = true;
                        }
                    }
                    // Runs for success and failure alike, closing both refresh directions.
                    finishRefresh();
                }
            });
            request.execute();
        }
    }

    /**
     * 从缓存里面读取文件
     */
    private void loadAddressCache() {
        // A string that is not a JSON array leaves the list empty; elements are parsed one by one,
        // so three stored entries with a broken second give a list of two.
        String addressCache = CacheManager.getInstance(context).getString("address_cache");
        if (!TextUtils.isEmpty(addressCache)) {
            JSONArray extraJsonArray = null;
            try {
                extraJsonArray = new JSONArray(addressCache);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            if (extraJsonArray != null && extraJsonArray.length() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < extraJsonArray.length(); i++) {
                    UcmpAddressInfo info = null;
                    try {
                        info = gson.fromJson(extraJsonArray.getJSONObject(i).toString(),
                                UcmpAddressInfo.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (info != null) {
                        addressList.add(info);
                    }
                }

                updateEmptyTip();
            }
        }
    }

    /** 将address信息缓存起来，供其他界面使用 */
    protected void saveAddressCache() {
        // Gson writes the list as a JSON array of objects, the form loadAddressCache reads back.
        if (addressList != null) {
            Gson gson = new Gson();
            String address = gson.toJson(addressList);
            CacheManager.getInstance(context).putString("address_cache", address);
        }
    }

    final void updateEmptyTip() {
        if (addressList.size() > 0) {
            if (TextUtils.isEmpty(addressList.get(0).groupId)) {
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.GONE);
            }
        } else {
            sideBar.setVisibility(View.GONE);
        }
    }

    final void refreshFirstPage() {
        // Resetting pageNo to 1 makes the callback clear the list before adding, so this is a full
        // reload.
        pageNo = 1;
        loadAddressesFromServer();
    }

    final void loadNextPage() {
        // The counter moves before the request, so the request asks for the page after the last
        // one requested.
        pageNo++;
        loadAddressesFromServer();
    }

    final void refreshSearchPage() {
        searchPageNo = 1;
        // With no keyword nothing is loaded; only the pull-down header is closed.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchAddressesByKeyword(searchKeyword);
        } else {
            refreshListView.onPullDownRefreshComplete();
        }

    }

    final void loadNextSearchPage() {
        // The search counter only advances when a keyword is set.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchPageNo++;
            searchAddressesByKeyword(searchKeyword);
        } else {
            refreshListView.onPullUpRefreshComplete();
        }
    }

    final void finishRefresh() {
        // Both directions are closed since the same callbacks serve pull-down and pull-up loads;
        // hideLoading ends the indicator shown by the request methods.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setLastUpdatedLabel(TimeUtil
                .getCurrentTime());
        hideLoading();
    }

    /** 点击事件：管理按钮和右上角的添加地址 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mManagerBtn:
                toggleManagerMode();
                break;

            case R.id.head_right:
                // In the request-8 flow adding resets to select mode, undoing a manager toggle
                // before the editor opens.
                if (requestAddressInfo == 8) {
                    addressMode = SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE;
                }
                // sendMode decides whether the editor's result comes back through
                // onActivityResult.
                if (sendMode) {
                    openAddAddressForResult();
                } else {
                    openAddAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor's data is passed on unchanged as this screen's result with RESULT_OK,
        // whatever the request code, unless the editor was cancelled. Request codes 1 and 2 are
        // handled alike.
        if (resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK, data);
        }
        // In send mode this screen closes after the editor returns, unless the result code is 532
        // or a cancel and the list already has entries. A reload is started before finishing.
        if (sendMode && ((resultCode != 532 && resultCode != RESULT_CANCELED) || addressList.isEmpty())) {
            loadAddressesFromServer();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in initEvents.
        unregisterAddressReceiver();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is taken as one less than the clicked list position.
        UcmpAddressInfo info = adapter.getAddressItem(position - 1);

        if (requestAddressInfo == 8) {
            if (addressMode == SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE) {
                finishWithAddress(info);
            } else {
                startEditAddress(info);
            }
            // After any tap in the request-8 flow the mode returns to select, so an edit enabled
            // by the manager button lasts for one tap.
            addressMode = SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE;
        } else {
            startEditAddress(info);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly. The caller receives whatever result was last set, so after an
        // editor that was not cancelled that is the RESULT_OK set in onActivityResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies mode and request type, which may have changed while another screen was in
        // front.
        refreshAdapter();
        if (requestAddressInfo == 8) {
            if (addressMode == SytExpressContract.ContractValue.AddressMode.SELECT_ADDRESS_MODE) {
                // In the request-8 flow the manager layout is visible in select mode and hidden in
                // edit mode.
                managerLayout.setVisibility(View.VISIBLE);
            } else {
                managerLayout.setVisibility(View.GONE);
            }
        }
        // In send mode an empty list opens the add screen on resume, once the server has answered.
        if (getIntent() != null && sendMode && hasLoaded && addressList.size() == 0) {
            openAddAddressForResult(); // start add when address list is empty
        }
    }

    private SearchBarListener searchBarListener = new SearchBarListener() {

        @Override
        public boolean onSearch(String keyword) {
            // A null keyword becomes empty, and refreshSearchPage then only closes the header,
            // leaving the current list as it is.
            if (keyword == null) {
                keyword = "";
            }
            searchKeyword = keyword;
            refreshSearchPage();

            return true;
        }

        @Override
        public void onInputStateChanged(boolean isInInput) {
        }

        @Override
        public void onSearchPened() {
        }

        @Override
        public void onSearchCancel() {
            // Cancelling drops the keyword and reloads page 1 of the full list.
            searchKeyword = "";
            refreshFirstPage();
        }
    };

}
