/*
 * Refreshes locally cached data from the server when the service is started with a PARAM_NAME
 * extra, running each refresh on its own background thread. onStart tests the extra with contains,
 * so one string can name several kinds. The all-cache kind starts three threads: the address
 * library and address book pull, the system URL pull and the electronic waybill city pull. The
 * other two kinds pull only the address book or only the order and waybill lists. Each thread
 * builds request parameters from local tables or preferences, calls NetworkingHelper.execute with
 * a parser, writes the parsed result through the resolvers, and stores the server's update time so
 * the next request can be limited to newer data. The threads share the context, the lazily created
 * preferences and editor, and serverTime, which the order thread sets before updateOrderCache
 * reads it.
 */
package com.sf.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.sf.bean.Delivery;
import com.sf.db.AddressBookResolver;
import com.sf.db.BerthResolver;
import com.sf.db.DeliveryResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.db.UpdateAddressResolver;
import com.sf.net.HttpHeader;
import com.sf.parse.AddressBookCacheParser;
import com.sf.parse.AllCacheParser;
import com.sf.parse.HomeParser;
import com.sf.parse.PeopleListParser;
import com.sf.parse.SYSPerpotyUrlParser;
import com.sf.parse.ThreeOneParser;
import com.sf.parse.UpdateAddressDBParser;
import com.sf.tools.AppHelper;
import com.sf.tools.DateUtil;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetInterfaceHelper;
import com.sf.tools.NetworkingHelper;
import com.britenix.android.encrypt.MD5Encrypt;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存更新服务(该服务没有绑定) 可以更新【所有缓存、下单缓存、通信录缓存】 使用Intent.putExtra(PARAM_NAME, value)传参
 * 参数值可以是：param_all_cach, param_order_cach, param_address_book_cach
 */
public class CacheUpdateService extends Service {

    /**
     * Key of the string extra that onStart reads. Its value is matched with contains rather than
     * equals, so a value such as "param_all_cach,param_order_cach" starts both refreshes.
     */
    public static final String PARAM_NAME = "param_name"; // 传递给服务PARAM_NAME参数用来确定缓存类型（所有缓存、下单缓存、通信录缓存）
    /**
     * Selects the address library, address book, system URL and electronic waybill refreshes.
     */
    public static final String PARAM_ALL_CACH = "param_all_cach";
    public static final String PARAM_ORDER_CACH = "param_order_cach";
    public static final String PARAM_ADDRESS_BOOK_CACH = "param_address_book_cach";

    /**
     * Application context taken in onCreate. Every resolver and login helper call made from the
     * worker threads uses it.
     */
    public Context context;
    /**
     * Opened lazily by whichever method needs it first. Both the all-cache thread and the system
     * URL thread may open it, so it can be assigned from two threads.
     */
    private SharedPreferences cachSharedPreferences;
    /**
     * One editor is kept and reused for both the address library time and the server URLs. Each
     * put is followed by its own commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Server timestamp from the last order response. updateOrderCacheThread must set it before
     * calling updateOrderCache, because saveReceive compares sign times against it.
     */
    private String serverTime;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept so the worker threads can still reach resolvers and
        // preferences independently of this service instance.
        context = this.getApplicationContext();
        Log.e("CachUpdateService  onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("CachUpdateService  onStart");
        // A null intent or a missing extra starts no refresh at all.
        if (intent != null) {
            String flag = intent.getStringExtra(CacheUpdateService.PARAM_NAME);
            if (flag != null) {
                Log.e("CachUpdateService  onStart  flag==" + flag);
                if (flag.contains(PARAM_ALL_CACH)) { // 更新所有缓存
                    // These three threads start back to back and run concurrently, so their
                    // network calls and database writes may interleave in any order.
                    updateAllCachThread();
                    updateSYSCachUrlThread(); // 更新系统配置URL
                    updateEDeliveryThread();//电子面单
                }
                if (flag.contains(PARAM_ADDRESS_BOOK_CACH)) { // 更新通信录缓存
                    Log.e("CachUpdateService  updateAddressBookCachThread");
                    updateAddressBookCachThread();
                }

                if (flag.contains(PARAM_ORDER_CACH)) { // 更新订单缓存
                    Log.e("CachUpdateService  updateOrderCacheThread");
                    updateOrderCacheThread();
                }

            }
        }
    }

    /**
     * 主要涉及：地址库、常用联系人 异步线程 功能：更新所有缓存数据
     */
    private void updateAllCachThread() {
        // The whole refresh runs off the main thread. Only IOException is caught around the
        // network step, so any other exception ends this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (cachSharedPreferences == null) {
                    cachSharedPreferences = getSharedPreferences(
                            "SharedPerference_file", Context.MODE_PRIVATE);
                }

                // 0.准备参数
                String addrLibTime = cachSharedPreferences.getString(
                        "addr_lib_uptime", "2013-05-26 00:00:00:000").replace(" ", "%20"); // 地址库更新时间
                // Stays empty when the user has no stored contacts, which sends an empty
                // addr_book_tm to the server.
                String addrBookTime = "";
                List<PeopleListParser.Result.People> list = AddressBookResolver
                        .getInstance(context).selectByUserId(
                                LoginUserHelper.getUserId(context));

                if (list != null && list.size() > 0) {
                    // The modified time of the first row returned for the user is taken as the
                    // address book's last update. Spaces are replaced by %20 so the value can be
                    // placed in the request as is.
                    addrBookTime = list.get(0).getModifiedTm().replace(
                            " ", "%20"); // 通信录更新时间
                }

                // 拼接已查询过的运单号
                String deliveryids = "";
                try {
                    List<Delivery> dList = DeliveryResolver
                            .getInstance(context).queryDelivery();
                    if (dList != null && dList.size() > 0) {
                        int size = dList.size();
                        // Joins the locally stored waybill ids with "|", leaving no separator
                        // after the last one. For example, ids A1, B2 and C3 give "A1|B2|C3".
                        for (int i = 0; i < dList.size(); i++) {
                            if (i < (size - 1)) {
                                deliveryids = deliveryids.concat(dList.get(i)
                                        .getDeliveryId() + "|");
                            } else {
                                deliveryids = deliveryids.concat(dList.get(i)
                                        .getDeliveryId());
                            }
                        }
                        // Percent-encodes each pipe, so "A1|B2|C3" is sent as "A1%7CB2%7CC3". A
                        // failed query leaves deliveryids empty, and the request is still sent.
                        deliveryids = deliveryids.replaceAll("\\|", "%7C");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("deliveryids=====" + deliveryids);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("addr_lib_tm", addrLibTime);
                params.put("addr_book_tm", addrBookTime);
                params.put("order_cmd_type", "0");
                params.put("deliveryids", deliveryids);

                // A logged-out user is sent with an empty user_id rather than omitting the key.
                if (LoginUserHelper.isLogin(context)) {
                    params.put("user_id", LoginUserHelper.getUserId(context));
                } else {
                    params.put("user_id", "");
                }

                try {
                    // 1.远程获取数据
                    AllCacheParser allCachParser = (AllCacheParser) NetworkingHelper
                            .execute(
                                    HttpHeader
                                            .getInstance()
                                            .initHeader(getApplicationContext()),
                                    NetInterfaceHelper.getServerHost()
                                            + NetInterfaceHelper.GET_CATCH_URL,
                                    params, 1, new AllCacheParser());

                    // A null parser or result skips every write, so the stored times stay
                    // unchanged and the next run asks for the same range again.
                    if (allCachParser != null && allCachParser.getResult() != null) {

                        // 2.写入数据库
                        AllCacheParser.AddressLib addrLib = allCachParser
                                .getResult().getAddressLib();
                        // The library is written, and its time advanced, only when the main region
                        // list has entries. An empty list keeps the old addr_lib_uptime.
                        if (addrLib != null
                                && addrLib.getRegionList() != null
                                && addrLib.getRegionList().size() > 0) {
                            // The region writes finish on this thread before the next line stores
                            // the new time.
                            updateAddressLibCach(addrLib);
                            // 3.更新sharedPrefered
                            updateAddressLibTime(allCachParser.getResult()
                                    .getUpdateTime());
                        }
                        // The address book is updated whenever a result exists, whether or not the
                        // library changed, and it receives the same server update time.
                        AddressBookResolver.getInstance(context)
                                .updateAddressBookCache(
                                        allCachParser.getResult()
                                                .getAddressBook(),
                                        allCachParser.getResult()
                                                .getUpdateTime());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 更新【所有订单缓存】
     *
     * @param orderCache
     */
    private void updateOrderCache(
            com.sf.parse.AllCacheParser.OrderCache orderCache) {
        // A null cache leaves the Berth table untouched.
        if (orderCache != null) {
            // bOrder is set when the orders list has entries.
            boolean bSend = false, bReceive = false, bDelivery = false, bClientDelivery = false, bOrder = false;
            BerthResolver resolver = BerthResolver.getInstance(context);
            List<HomeParser.Result.Send> send = orderCache.getSend();
            List<HomeParser.Result.Delivery> delivery = orderCache
                    .getDeliverys();
            List<HomeParser.Result.Receive> receive = orderCache.getReceive();
            List<HomeParser.Result.Delivery> clientDelivery = orderCache
                    .getDeliverysFromClient();
            List<HomeParser.Result.Order> orders = orderCache.getOrders();
            if (send != null && send.size() > 0) {
                bSend = true;
            }

            if (delivery != null && delivery.size() > 0) {
                bDelivery = true;
            }
            if (receive != null && receive.size() > 0) {
                bReceive = true;
            }
            if (orders != null && orders.size() > 0) {
                bOrder = true;
            }
            // Existing rows for the user are deleted only when send, receive or delivery data
            // arrived. When only orders or client deliveries are present, they are inserted on top
            // of the rows already stored.
            if (bSend || bReceive || bDelivery) {
                resolver.delete(LoginUserHelper.getUserId(context));
            }
            if (bSend) {
                for (int i = 0; i < send.size(); i++) {
                    // Each send entry is turned into a Berth row by HomeActivity.getOrderDraft.
                    resolver.insertBerth(HomeActivity
                            .getOrderDraft(send.get(i), context));
                }
            }

            if (clientDelivery != null && clientDelivery.size() > 0) {
                bClientDelivery = true;
            }
            if (bReceive) {
                int size = receive.size();
                for (int i = 0; i < size; i++) {
                    HomeParser.Result.Receive rece = receive.get(i);
                    // Receive entries go through saveReceive, which uses the serverTime field set
                    // by the order thread.
                    saveReceive(resolver, rece, serverTime);
                }
            }
            if (bDelivery) {
                int size = delivery.size();
                for (int i = 0; i < size; i++) {
                    HomeParser.Result.Delivery deliver = delivery.get(i);
                    // Server deliveries are stored with type "5", while client deliveries below
                    // use "6". Both are built by HomeActivity.getDelivery.
                    resolver.insertBerth(HomeActivity.getDelivery(deliver, context,
                            "5"));
                }
            }
            if (bOrder) {
                int size = orders.size();
                for (int i = 0; i < size; i++) {
                    HomeParser.Result.Order order = orders.get(i);
                    // Orders are turned into Berth rows by HomeActivity.getDradt.
                    resolver.insertBerth(HomeActivity.getDradt(order, context));
                }
            }

            if (bClientDelivery) {
                for (int i = 0; i < clientDelivery.size(); i++) {
                    HomeParser.Result.Delivery deliver = clientDelivery.get(i);
                    resolver.insertBerth(HomeActivity.getDelivery(deliver, context,
                            "6"));
                }
            }
        }
    }

    /**
     * 更新地址库缓存【地址库缓存】
     *
     * @param addrLib
     */
    private void updateAddressLibCach(final AllCacheParser.AddressLib addrLib) {
        // Writes run on the caller's thread, so the caller returns after every region is stored. The
        // three tables are processed in order: region, region_hk, region_en.
        List<UpdateAddressDBParser.Result.Region> regList = addrLib.getRegionList();
        // The hk and en lists are iterated without null checks, so addrLib must carry non-null
        // lists for all three tables.
        for (int i = 0; i < regList.size(); i++) {
            // A row whose cmd type is not numeric throws NumberFormatException from
            // operationAddressLib. That ends the loop, and the caller then skips the time update.
            operationAddressLib("region", regList.get(i));
        }

        List<UpdateAddressDBParser.Result.Region> hkRegList = addrLib.getHkregionList();
        for (int i = 0; i < hkRegList.size(); i++) {
            operationAddressLib("region_hk",
                    hkRegList.get(i));
        }

        List<UpdateAddressDBParser.Result.Region> enRegList = addrLib.getEnregionList();
        for (int i = 0; i < enRegList.size(); i++) {
            operationAddressLib("region_en",
                    enRegList.get(i));
        }

    }

    /**
     * 更新地址库缓存更新时间
     *
     * @param updateTime
     */
    private void updateAddressLibTime(String updateTime) {
        // Lazily opens the same preferences file that updateAllCachThread reads addr_lib_uptime
        // from.
        if (cachSharedPreferences == null) {
            cachSharedPreferences = getSharedPreferences(
                    "SharedPerference_file", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = cachSharedPreferences.edit();
        }
        // An empty server time keeps the previous value, so the next request repeats the old
        // range.
        if (!TextUtils.isEmpty(updateTime)) {
            editor.putString("addr_lib_uptime", updateTime);
            editor.commit();
        }
    }

    /**
     * 更新地址缓存管理器
     *
     * @param tableName
     * @param res
     */
    private void operationAddressLib(String tableName, UpdateAddressDBParser.Result.Region res) {
        // The cmd type chooses the change to apply: 1 inserts, 2 deletes and 3 updates the row in
        // the named table. Any other number is ignored.
        int operation = Integer.parseInt(res.getCmdType());
        switch (operation) {
            case 1:
                // The resolver is fetched per table name, one of region, region_hk or region_en.
                UpdateAddressResolver.getInstance(context, tableName).insert(
                        res);
                break;
            case 2:
                UpdateAddressResolver.getInstance(context, tableName).delete(
                        res);
                break;
            case 3:
                UpdateAddressResolver.getInstance(context, tableName).update(
                        res);
                break;
            default:
                break;
        }
    }

    /**
     * 更新单个缓存【通信录缓存】：异步线程 业务描述：更新[通信录缓存]数据
     */
    private void updateAddressBookCachThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                //////////////////////////////////// 1.前期准备
                String userid = LoginUserHelper.getUserId(context);
                // Without a logged-in user id there is no address book to refresh, so the thread
                // ends.
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                try {
                    // A 300 ms pause before the local query. An interrupt during it is caught
                    // below and ends the refresh.
                    Thread.sleep(300);

                    // 1.获取本地通信地址上次更新时间
                    String lastUpdateTime = "";
                    List<PeopleListParser.Result.People> list = AddressBookResolver
                            .getInstance(context).selectByUserId(userid);
                    if (list != null && list.size() > 0) {
                        lastUpdateTime = list.get(0).getModifiedTm();
                        Log.e("lastUpdateTime==" + lastUpdateTime + "    name=="
                                + list.get(0).getName() + "  userid==" + userid);
                        // The stored time is sent with spaces encoded as %20. When there are no
                        // rows it stays empty.
                        lastUpdateTime = lastUpdateTime.replace(" ", "%20");
                        Log.e("lastUpdateTime==" + lastUpdateTime + "    name=="
                                + list.get(0).getName());
                    } else {
                        Log.e("selectByUserIdAndModifyTimeNotEmpty   == null ");
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("user_id", userid);
                    params.put("addr_book_tm", lastUpdateTime);

                    // 2.远程更新缓存
                    AddressBookCacheParser addrBookCacheParser = (AddressBookCacheParser) NetworkingHelper
                            .execute(
                                    HttpHeader
                                            .getInstance()
                                            .initHeader(getApplicationContext()),
                                    NetInterfaceHelper.getServerHost()
                                            + NetInterfaceHelper.GET_ADDRESS_BOOK,
                                    params, 1,
                                    new AddressBookCacheParser());

                    // 3.添加到数据库
                    if (addrBookCacheParser != null
                            && addrBookCacheParser.getResponse().isSuccess()) { // 数据返回成功
                        // Only a successful response reaches the write. A failed one returns with
                        // the local book unchanged.
                        Thread.sleep(300);
                        lastUpdateTime = addrBookCacheParser.getResult()
                                .getUpdateTime();
                        Log.e("addrBookCacheParser  getUpdateTime=="
                                + lastUpdateTime);

                        List<PeopleListParser.Result.People> receiverBookList = addrBookCacheParser
                                .getResult().getReceiverBookList();
                        List<PeopleListParser.Result.People> senderBookList = addrBookCacheParser
                                .getResult().getSenderBookList();

                        // The sender list is read without a null check. A null list throws, and
                        // the catch-all below drops the whole update.
                        for (int i = 0; i < senderBookList.size(); i++) {
                            Log.e("qqqqqqqqqqqqqqqqqqqqq",
                                    senderBookList.get(i).getProvinceId());
                        }

                        // Wraps the two lists in the same AddressBook type the all-cache path
                        // uses, so both paths share updateAddressBookCache.
                        AllCacheParser.AddressBook addrBook = new AllCacheParser.AddressBook();
                        addrBook.setReceiverBookList(receiverBookList);
                        addrBook.setSenderBookList(senderBookList);

                        AddressBookResolver.getInstance(context)
                                .updateAddressBookCache(addrBook, lastUpdateTime);
                        return;
                    } else {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 更新单个缓存【电子面单 3 ONE1】：异步线程 业务描述：更新[电子面单]数据
     */
    private void updateEDeliveryThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last city update time is kept in its own preferences file. It is empty
                    // on the first run, which sends an empty updateTime.
                    SharedPreferences sp = getSharedPreferences("ThreeOne", MODE_PRIVATE);

                    HashMap<String, String> params = new HashMap<String, String>();
                    // The current time in milliseconds is sent as timestamp, and the MD5 digest of
                    // that value followed by a fixed suffix is sent as encrypt. Both are computed
                    // from one reading, so they always match.
                    String timestamp = new Date().getTime() + "";
                    String key = timestamp + "key";
                    params.put("updateTime", sp.getString("ThreeUpTime", ""));
                    params.put("timestamp", timestamp + "");
                    MD5Encrypt encrypt = new MD5Encrypt();
                    String mac = encrypt.encrypt(key);
                    params.put("encrypt", mac);
                    // 1.远程更新缓存
                    ThreeOneParser threeOneParser = (ThreeOneParser) NetworkingHelper
                            .execute(
                                    HttpHeader
                                            .getInstance()
                                            .initHeader(getApplicationContext()),
                                    NetInterfaceHelper.getServerHost()
                                            + "api/threeInOne/cities",
                                    params, 1,
                                    new ThreeOneParser());

                    // 2.添加到数据库
                    if (threeOneParser != null && threeOneParser.getResponse() != null && threeOneParser.getResponse().getSucess().equals("1")// 数据返回成功
                            && threeOneParser.getResult() != null) {
                        updateThreeOne(threeOneParser.getResult());
                    } else {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 更新【3 ONE1】
     *
     * @param result
     */
    private void updateThreeOne(ThreeOneParser.Result result) {
        // Every city is inserted before the new update time is committed. An exception part way
        // through leaves the old time, so the next run requests the same data again.
        int size = result.getCities().size();
        for (int i = 0; i < size; i++) {
            ThreeOneParser.Result.City city = result.getCities().get(i);
            ElectronicDeliverResolver.getInstance(context, "electronic_delivery").insertECitys(city);
        }
        SharedPreferences sp = getSharedPreferences("ThreeOne", MODE_PRIVATE);
        SharedPreferences.Editor er = sp.edit();
        // Uses commit, so the time is written to disk before this method returns.
        er.putString("ThreeUpTime", result.getUpdateTime());
        er.commit();
    }

    /**
     * 更新【系统配置URL】：异步 业务描述：更新[系统配置信息]数据。
     */
    private void updateSYSCachUrlThread() {
        // No parameters are sent. The response supplies the server and API hosts that later
        // requests use.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // 1.远程更新缓存
                    SYSPerpotyUrlParser sysUrlParser = (SYSPerpotyUrlParser) NetworkingHelper
                            .execute(
                                    HttpHeader
                                            .getInstance()
                                            .initHeader(getApplicationContext()),
                                    NetInterfaceHelper.getServerHost()
                                            + NetInterfaceHelper.GET_SYS_PERPOTY_URL,
                                    null, 1,
                                    new SYSPerpotyUrlParser());

                    // 2.保存到sharedprefrence
                    if (sysUrlParser != null
                            && sysUrlParser.getResponse() != null
                            && sysUrlParser.getResponse().isSuccess() // 数据返回成功
                            && sysUrlParser.getResult() != null) {
                        updateSharedPrefUrl(sysUrlParser.getResult());
                    } else {
                        Log.e("SYSPerpotyUrlParser  null");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 更新url到sharedprefrence
    private void updateSharedPrefUrl(
            com.sf.parse.SYSPerpotyUrlParser.Result presult) {
        Log.e("MEM url====" + presult.getMemUrl());
        if (cachSharedPreferences == null) {
            cachSharedPreferences = getSharedPreferences(
                    "SharedPerference_file", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = cachSharedPreferences.edit();
        }
        if (!TextUtils.isEmpty(presult.getMemUrl())) {
            // Changes the host that later getServerHost calls return, including those in the other
            // refresh threads. A URL that another thread has already built keeps the old host.
            NetInterfaceHelper.setServerHost(presult.getMemUrl());
            // The member URL is also persisted under mem_url.
            editor.putString("mem_url", presult.getMemUrl());
            editor.commit();
        }
        // The two URLs are handled independently. An empty net URL leaves the API host unchanged
        // even when the member URL was updated.
        if (!TextUtils.isEmpty(presult.getNetUrl())) {
            AppHelper.setApiHost(presult.getNetUrl());
            editor.putString("net_url", presult.getNetUrl());
            editor.commit();
        }
    }

    /**
     * 更新单个缓存【下单缓存】 业务描述：更新[下单缓存]数据
     */
    private void updateOrderCacheThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //////////////////////////////////// 1.前期准备
                String userid = LoginUserHelper.getUserId(context);
                // Order data is tied to a user id, so the refresh needs a logged-in user.
                if (TextUtils.isEmpty(userid)) {
                    return;
                }

                // 1.准备更新参数
                String deliveryids = "";
                try {
                    List<Delivery> dList = DeliveryResolver
                            .getInstance(context).queryDelivery();
                    if (dList != null && dList.size() > 0) {
                        int size = dList.size();
                        // Builds the same pipe-joined, %7C-encoded id list as the all-cache
                        // thread.
                        for (int i = 0; i < dList.size(); i++) {
                            if (i < (size - 1)) {
                                deliveryids = deliveryids.concat(dList.get(i)
                                        .getDeliveryId() + "|");
                            } else {
                                deliveryids = deliveryids.concat(dList.get(i)
                                        .getDeliveryId());
                            }
                        }
                        deliveryids = deliveryids.replaceAll("\\|", "%7C");
                    } else {
                        Log.e("updateOrderCacheThread  用户之前没查询过运单,结束。。");
                        // When the user has no stored waybills, the order refresh stops here
                        // without any request. If the query itself throws, the catch below
                        // continues with an empty id list.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("deliveryids=====" + deliveryids);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userid", LoginUserHelper.getUserId(context));
                params.put("cmd_type", "0");
                params.put("deliveryids", deliveryids);

                try {
                    // 2.根据接口拉取数据
                    HomeParser orderParse = (HomeParser) NetworkingHelper
                            .execute(
                                    HttpHeader
                                            .getInstance()
                                            .initHeader(getApplicationContext()),
                                    NetInterfaceHelper.getServerHost()
                                            + NetInterfaceHelper.HOME_ORDER_DELIVERY,
                                    params, 1,
                                    new HomeParser(true));
                    // serverTime is assigned first, because updateOrderCache passes it to
                    // saveReceive for each receive entry.
                    if (orderParse != null
                            && orderParse.getResponse().isSuccess() && orderParse.getResult() != null) {
                        serverTime = orderParse.getTimestamp();
                        // Copies the five lists into an OrderCache so the shared updateOrderCache
                        // can replace the Berth rows.
                        AllCacheParser.OrderCache orderCache = new AllCacheParser.OrderCache();
                        orderCache.setDeliverys(orderParse.getResult().getDeliverys());
                        orderCache.setDeliverysFromClient(orderParse.getResult().getDeliverysFromClient());
                        orderCache.setOrders(orderParse.getResult().getOrders());
                        orderCache.setSend(orderParse.getResult().getSend());
                        orderCache.setReceive(orderParse.getResult().getReceive());
                        updateOrderCache(orderCache);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 保存收件记录：签收超过24小时且状态为"4"的以状态"12"更新，其余以状态"3"插入
     *
     * @param resolver
     * @param rece
     * @param serverTime
     */
    private void saveReceive(BerthResolver resolver, HomeParser.Result.Receive rece,
                             String serverTime) {
        // Sign times must match this pattern. A value that fails to parse is caught below, and
        // that receive is then not stored at all.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (rece != null) {
                // The hour count stays 0 when either the sign time or the server time is missing,
                // which leads to a plain insert with status "3".
                int hours = 0;
                if (rece.signTm != null && !rece.signTm.equals("")) {
                    Date d1 = df.parse(rece.signTm);
                    String signTm = String.valueOf((DateUtil.getTimestamp(d1)));
                    if (serverTime != null && !serverTime.equals("")) {
                        // The sign time is converted to a timestamp string, so both arguments of
                        // hoursBetween use the same form as serverTime.
                        hours = HomeActivity.hoursBetween(signTm, serverTime);
                    }
                }
                // Example: a record with status "4" and an hour count of 30 is stored through
                // insertUpdateBerth with "12". With a count of 10, or any status other than "4",
                // it is inserted with "3". A null status throws, and the record is skipped.
                if (hours >= 24 && rece.delievryStatus.equals("4")) {
                    resolver.insertUpdateBerth(HomeActivity.getMemDelivery(rece, context,
                            "12"));
                } else {
                    resolver.insertBerth(HomeActivity.getMemDelivery(rece, context,
                            "3"));
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        // Threads that were already started are not stopped here. They run to completion after the
        // service is destroyed.
        Log.e("CachUpdateService  onDestroy");
        super.onDestroy();
    }
}
