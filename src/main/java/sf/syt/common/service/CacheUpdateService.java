/*
 * Sends cache refresh requests each time the service is started. Region, group and three-in-one
 * city lists are requested on every start. Shipping, sender and paged address lists are requested
 * only when onCreate read a device id. Each request gets a listener that holds this service. The
 * storing methods write to cityDao, regionDao or CacheManager, so they depend on onStartCommand
 * having set the DAOs first. The state field decides whether broadcastCacheState sends anything,
 * and which flag it sends.
 */
package sf.syt.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.model.bean.UcmpGroupNetBean;
import sf.syt.cn.net.request.SenderAddressListRequest;
import sf.syt.cn.net.request.UcmpAddressPageRequest;
import sf.syt.common.bean.AddressLibBean;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.ThreeInOneCityBean;
import sf.syt.common.db.CityDao;
import sf.syt.common.db.RegionDao;
import sf.syt.common.net.GroupListRequest;
import sf.syt.common.net.RegionListRequest;
import sf.syt.common.net.ThreeInOneCityListRequest;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ServiceRegistry;
import sf.syt.common.util.tools.UserUtils;

/**
 * Started service that refreshes the region, group, three-in-one city and address caches on every
 * start. Results come back through listener objects that call the package-private methods below.
 */
public class CacheUpdateService extends Service {

    /**
     * Both DAOs are fetched in onStartCommand, not onCreate, so they stay null until the first
     * start command; saveThreeInOneCities and applyAddressChanges depend on them.
     */
    private CityDao cityDao;
    private RegionDao regionDao;

    /**
     * Application context set in onCreate; every request, UserUtils and CacheManager call in this
     * class uses it.
     */
    public Context context;
    /**
     * Read once in onCreate; an empty value skips every address load in onStartCommand.
     */
    private String deviceId;
    /**
     * Package-private and starts at REQUESTING; nothing in this class assigns it, so
     * broadcastCacheState sends nothing until other code sets SUCCESS or FAILED.
     */
    STATE state = STATE.REQUESTING;

    enum STATE {
        REQUESTING, SUCCESS, FAILED
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this.getApplicationContext();

        deviceId=UserUtils.getDeviceId(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command, not once per service instance.
        ServiceRegistry.getInstance().register(this);
        this.cityDao = CityDao.getInstance(this);
        this.regionDao = RegionDao.getInstance(this);
        // Region, group and three-in-one city refreshes run whatever the device id is.
        refreshRegionCache();
        this.refreshGroupCache();
        this.refreshThreeInOneCities();
        // loadShippingAddresses calls stopSelf and returns when the member number is empty, but
        // loadSenderAddresses is still called after it.
        if(!CheckUtil.isEmpty(deviceId)) {
            this.loadShippingAddresses();
            this.loadSenderAddresses();
        }

        // Example: action "com.user.new" with a device id loads shipping and sender addresses but
        // skips loadAddressPage; a null intent is treated like any other action.
        if ((intent == null || !"com.user.new".equals(intent.getAction())) && !CheckUtil.isEmpty(deviceId)) {
            this.loadAddressPage();
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated until something
        // starts it again.
        return Service.START_NOT_STICKY;
    }

    private void loadSenderAddresses() {

        SenderAddressListRequest request = new SenderAddressListRequest(context);
        // Uses the logged-in user's member number without the login check that loadAddressPage
        // makes.
        request.setMemNo(UserUtils.getLoginUser(context).getMemNo());
        request.setListener(new SenderAddressListener(this));
        request.execute();
    }

    private void loadAddressPage() {
        // No request is sent when nobody is logged in.
        if (UserUtils.isLoggedIn(context)) {
            LoginUserBean user = UserUtils.getLoginUser(context);
                UcmpAddressPageRequest pageRequest = new UcmpAddressPageRequest(context, true);
                // Same query as loadShippingAddresses, except that the fifth argument is empty
                // instead of "S".
                pageRequest.setQueryParams(user.getMemNo(), "", "", "", "", 1, 10);
                pageRequest.setListener(new AddressPageListener(this));
                pageRequest.execute();
        }
    }

    /**
     * Only the first address is considered. Example: [A default, B] stores A as JSON, while [B not
     * default, A default] stores "". An empty list also stores "", which overwrites any earlier
     * cached value.
     */
    final void saveDefaultSender(List<UcmpAddressInfo> addresses) {

        UcmpAddressInfo defaultSender = null;
        String result = "";
        if (!addresses.isEmpty()) {
            defaultSender = addresses.get(0);
        }
        if(defaultSender != null){
            if (defaultSender.isDefault()) {
                Gson gson = new Gson();
                result = gson.toJson(defaultSender);
            }
        }
        CacheManager.getInstance(context).put("defaultSender", result);
    }

    final void broadcastCacheState() {

        // FAILED sends flag false and SUCCESS sends flag true, both on the same fixed action
        // string.
        if (state != STATE.REQUESTING) {

            Intent intent = new Intent();
            intent.setAction("sf.syt.cn.address_info_cache");
            if(state == STATE.FAILED){
                intent.putExtra("flag", false);
            }else{
                intent.putExtra("flag", true);
            }
            this.sendBroadcast(intent);
        }
    }

    private void refreshRegionCache() {

        // The stale check resets the stored region version before it is read for the request, so a
        // stale cache never sends its old version.
        if (UserUtils.isRegionCacheStale(context)) {
            UserUtils.setRegionVersion(context, "");
        }
        RegionListRequest request = new RegionListRequest(context);
        request.setVersion(UserUtils.getRegionVersion(context));
        request.setListener(new RegionListListener(this));
        request.execute();
    }

    private void refreshGroupCache() {

        GroupListRequest request = new GroupListRequest(context);
        // Sends the stored group version, with no staleness reset like the one for regions.
        request.setVersion(UserUtils.getGroupVersion(context));
        request.setListener(new GroupListListener(this));
        request.execute();
    }

    private void refreshThreeInOneCities() {

        // Sends no version, so the full city list is requested on every start command.
        ThreeInOneCityListRequest request = new ThreeInOneCityListRequest(context);
        request.setListener(new ThreeInOneCityListener(this));
        request.execute();
    }

    private void loadShippingAddresses() {

        String memNo = UserUtils.getLoginUser(context).getMemNo();
        // An empty member number stops the service and sends no shipping request.
        if (TextUtils.isEmpty(memNo)) {
            this.stopSelf();
            return;
        }
        UcmpAddressPageRequest pageRequest = new UcmpAddressPageRequest(context, true);
        pageRequest.setQueryParams(memNo, "", "", "", "S", 1, 10);
        pageRequest.setListener(new ShippingAddressListener(this));
        pageRequest.execute();
    }

    protected void saveThreeInOneCities(ArrayList<ThreeInOneCityBean> result) {

        // Needs cityDao, which onStartCommand sets.
        cityDao.saveAll(result);
    }

    /**
     * A null list is ignored. Changes are applied in list order, so an add followed by a delete of
     * the same region leaves it absent.
     */
    protected void applyAddressChanges(List<AddressLibBean> addressChanges) {

        if (addressChanges != null) {

            for (AddressLibBean change : addressChanges) {

                // Conversion happens before the switch, so every change goes through toRegionBean,
                // including changes with an unknown command.
                RegionBean region = change.toRegionBean();
                // command type: 1 = add or replace, 2 = delete, 3 = update
                switch (Integer.parseInt(change.getCmdType())) {

                    // The existence check makes an already stored region get updated instead of
                    // inserted a second time.
                    case 1:
                        if (this.regionDao.exists(region)) {
                            this.regionDao.update(region);
                        } else {
                            this.regionDao.insert(region);
                        }
                        break;
                    case 2:
                        this.regionDao.delete(region);
                        break;
                    case 3:
                        this.regionDao.update(region);
                        break;

                    // Other command numbers change nothing but are still logged. A command type
                    // that is not a decimal integer makes parseInt throw NumberFormatException,
                    // which ends the loop.
                    default:
                        break;
                }

                Logger.getInstance().debug(change.toString());
            }
        }
    }

    /**
     * Serializes with Gson. Logged-in users get the JSON stored as a string, everyone else as
     * UTF-8 bytes, both under the key "ucmpGroupCache".
     */
    protected void cacheGroupBean(UcmpGroupNetBean bean) {

        Gson gson = new Gson();
        String str = gson.toJson(bean);
        if (UserUtils.isLoggedIn(context)) {
            CacheManager.getInstance(context).put("ucmpGroupCache", str);
        } else {
            try {
                // UTF-8 is supported on every Java platform, so this catch is not expected to run.
                CacheManager.getInstance(context).putBytes("ucmpGroupCache", str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
