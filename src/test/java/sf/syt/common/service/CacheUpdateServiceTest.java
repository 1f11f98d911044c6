/*
 * Runs CacheUpdateService from the intent WelcomeActivity queues, then checks what lands in
 * RegionDao, the UserUtils preferences and CacheManager. Each test clears the region table first.
 * The results arrive later, so every check first waits with AppBackend.await on a stored version,
 * a stored time, a broadcast or a cache entry.
 */
package sf.syt.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.model.bean.UcmpGroupNetBean;
import sf.syt.cn.net.request.SaveAddressRequest;
import sf.syt.cn.ui.activity.WelcomeActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.RegionDao;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.WithBackend;

/**
 * The launcher starts CacheUpdateService, which fills the region table, the address book groups and,
 * for a member, the address book page and the default sender; the region list is asked for in full again
 * only when the stored version is missing or a month old.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUpdateServiceTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clearing here keeps rows from an earlier test from satisfying the region checks.
		RegionDao.getInstance(app).clear();
	}

	@Test
	public void launcherStartFillsRegionTableAndGroupCache() {
		runServiceAsTheLauncherStartsIt();
		AppBackend.await(() -> "3".equals(UserUtils.getRegionVersion(app)));

		RegionDao regions = RegionDao.getInstance(app);
		assertTrue(names(regions.queryProvinces("en"), 0).contains("Guangdong"));
		// Cities are found by the Chinese province name with "sc", and counties by the English
		// city name with "en".
		assertTrue(names(regions.queryCities("广东省", "sc"), 1).contains("深圳市"));
		assertTrue(names(regions.queryCounties("Shenzhen", "en"), 2).contains("Nanshan"));
		assertTrue(names(regions.queryHmtProvinces("en", false), 0).size() > 0);

		// Groups are read only once the group version is stored as "1".
		AppBackend.await(() -> "1".equals(UserUtils.getGroupVersion(app)));
		// A guest's groups are kept as bytes, which the address screens read with getFromBytes.
		UcmpGroupNetBean groups = new Gson().fromJson(CacheManager.getInstance(app).getFromBytes("ucmpGroupCache"),
				UcmpGroupNetBean.class);
		assertEquals("Family", groups.getGroupList().get(0).name);
	}

	@Test
	public void regionListIsFetchedInFullAgainOnlyWhenTheStoredVersionIsAMonthOld() {
		runServiceAsTheLauncherStartsIt();
		AppBackend.await(() -> "3".equals(UserUtils.getRegionVersion(app)));
		RegionDao regions = RegionDao.getInstance(app);
		// The table is emptied but the version stays, so a run that fetched in full again would
		// refill it.
		regions.clear();

		// The version is current: the server sends no rows, the table stays as it is.
		long stored = storedVersionTime();
		runServiceAsTheLauncherStartsIt();
		AppBackend.await(() -> storedVersionTime() > stored);
		assertTrue(regions.queryProvinces("en").isEmpty());

		UserUtils.getPrefs(app).edit()
				.putLong("region_version_time", System.currentTimeMillis() - 31L * 24 * 3600 * 1000).commit();
		runServiceAsTheLauncherStartsIt();
		// Checked right after startCommand without waiting: the stale version is already blanked
		// when the start returns.
		assertEquals("", UserUtils.getRegionVersion(app));
		AppBackend.await(() -> "3".equals(UserUtils.getRegionVersion(app)));
		assertTrue(names(regions.queryProvinces("en"), 0).contains("Guangdong"));
	}

	@Test
	public void memberGetsAddressPageAndDefaultSenderCachedAndBroadcast() {
		LoginUserBean member = AppBackend.registerByEmail(app, null, "cache@mail.example", "abcd1234");
		UcmpAddressInfo sender = new UcmpAddressInfo();
		sender.setMemNo(member.getMemNo());
		sender.setAddressType("S");
		sender.setContractName("Chen Cache");
		sender.setMobile("13800138000");
		sender.setCountryCode("CN");
		sender.setProvinceName("Guangdong");
		sender.setCityName("Shenzhen");
		sender.setCountyName("Nanshan");
		sender.setCountyId("440305");
		sender.setAddress("1 Keyuan Road");
		sender.setDefault(true);
		SaveAddressRequest save = new SaveAddressRequest(app, true);
		save.setAddressInfo(sender);
		// The sender is saved through the backend before the service runs, so the address page it
		// fetches contains it.
		AppBackend.answer(save);

		final List<Boolean> flags = new ArrayList<Boolean>();
		// Records the "flag" extra of each address-cache broadcast.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				flags.add(intent.getBooleanExtra("flag", false));
			}
		}, new IntentFilter("sf.syt.cn.address_info_cache"), Context.RECEIVER_NOT_EXPORTED);

		runServiceAsTheLauncherStartsIt();
		AppBackend.await(() -> !flags.isEmpty());
		assertTrue(flags.get(0));
		CacheManager cache = CacheManager.getInstance(app);
		assertTrue(cache.getString("address_cache").contains("Chen Cache"));
		// The default sender may arrive after the broadcast, so it is awaited, with a null check
		// before contains.
		AppBackend.await(() -> cache.getString("defaultSender") != null && cache.getString("defaultSender").contains("Chen Cache"));
		UcmpAddressInfo cached = new Gson().fromJson(cache.getString("defaultSender"), UcmpAddressInfo.class);
		assertEquals("13800138000", cached.getMobile());
		assertTrue(cached.isDefault());
		// A member's groups are kept as text.
		AppBackend.await(() -> cache.getString("ucmpGroupCache") != null);
		assertFalse(cache.getString("ucmpGroupCache").isEmpty());
	}

	/** The launcher's own start of the service: its intent, handed to the service as the system would. */
	private void runServiceAsTheLauncherStartsIt() {
		// Creating the launcher queues its started services; the loop drops queued intents until
		// it reaches CacheUpdateService's.
		Robolectric.buildActivity(WelcomeActivity.class).create();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !CacheUpdateService.class.getName().equals(started.getComponent().getClassName()));
		// Fails when the launcher never started the service.
		assertTrue(started != null);
		// Hands the intent over as the system would, with flags 0 and start id 1.
		Robolectric.buildService(CacheUpdateService.class, started).create().startCommand(0, 1);
	}

	private long storedVersionTime() {
		// Reads 0 when no time has been stored.
		return UserUtils.getPrefs(app).getLong("region_version_time", 0);
	}

	/**
	 * Level 0 takes province names, level 1 city names, and any other level county names.
	 */
	private static List<String> names(List<RegionBean> list, int level) {
		List<String> names = new ArrayList<String>();
		for (RegionBean r : list) {
			names.add(level == 0 ? r.getProvince_name() : level == 1 ? r.getCity_name() : r.getCounty_name());
		}
		return names;
	}
}
