/*
 * Checks the tool histories kept by the shipping-price and service-area DAOs, and the CacheManager
 * file cache, against the Robolectric application. Each history save is paired with a delete or an
 * update call, and the lists are read back newest first. The cache test writes text and bytes
 * under keys, reads them back, removes one key and then clears the rest.
 */
package sf.syt.common.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.ShippingPriceBean;
import sf.syt.common.util.tools.CacheManager;

/**
 * The cache rules of the tool histories (table query_history of syt.db) and of the file cache: the same query
 * is kept once, the newest first, at most ten; cached entries are read back under their key until cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryHistoryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void historiesKeepEachQueryOnceNewestFirstAndAtMostTen() {
		ShippingPriceDao prices = new ShippingPriceDao(app);
		// Twelve queries of 1 to 12 kg. With the cap of ten, the list after the loop is 12, 11,
		// ..., 3, and 1 and 2 have fallen off.
		for (int kg = 1; kg <= 12; kg++) {
			ShippingPriceBean query = query(String.valueOf(kg));
			// Deleting before saving is what keeps a query once, so every save in this test is
			// paired the same way.
			prices.deleteHistory(query);
			prices.saveHistory(query);
		}
		// Re-saving 5 removes it from the middle, leaving nine entries (12..6, 4, 3), then puts it
		// on top: 5, 12, ..., 4, 3. That gives ten entries with "3" at index 9.
		ShippingPriceBean again = query("5");
		prices.deleteHistory(again);
		prices.saveHistory(again);
		List<ShippingPriceBean> list = prices.queryHistory();
		assertEquals(10, list.size());
		assertEquals("5", list.get(0).weight);
		assertEquals("12", list.get(1).weight);
		assertEquals("3", list.get(9).weight);

		ServiceAreaDao areas = new ServiceAreaDao(app);
		RegionBean nanshan = region("CN", "440305"), taipa = region("MO", "820008");
		areas.saveHistory(nanshan);
		// Every area save is followed by updateHistory, and the assertions below hold for that
		// pair of calls.
		areas.updateHistory(nanshan);
		areas.saveHistory(taipa);
		areas.updateHistory(taipa);
		// Looked up again: kept once, moved to the top.
		areas.saveHistory(nanshan);
		areas.updateHistory(nanshan);
		List<RegionBean> places = areas.getHistory();
		// Three saves give two entries: nanshan is counted once and comes first because it was
		// saved last.
		assertEquals(2, places.size());
		assertEquals("440305", places.get(0).getCounty_id());
	}

	@Test
	public void fileCacheKeepsEntriesUnderTheirKeyUntilCleared() {
		CacheManager cache = CacheManager.getInstance(app);
		cache.putString("banner", "[{\"id\":\"B1\"}]");
		cache.putBytes("ucmpGroupCache", "{\"groupList\":[]}".getBytes());
		// A second getInstance call reads the same stored entry back.
		assertEquals("[{\"id\":\"B1\"}]", CacheManager.getInstance(app).getString("banner"));
		assertEquals("{\"groupList\":[]}", cache.getFromBytes("ucmpGroupCache"));
		cache.remove("banner");
		// A removed key reads back as the empty string, not null.
		assertEquals("", cache.getString("banner"));
		cache.clear();
		// clear also drops the entry written with putBytes, read here through getString.
		assertEquals("", cache.getString("ucmpGroupCache"));
	}

	/**
	 * Every query shares the route CN 440305 to US (empty county), unit "0" and goods type "2", so
	 * only the weight tells them apart.
	 */
	private static ShippingPriceBean query(String weight) {
		ShippingPriceBean bean = new ShippingPriceBean();
		bean.sendRegion = region("CN", "440305");
		bean.destRegion = region("US", "");
		bean.weight = weight;
		bean.unit = "0";
		bean.goodsType = "2";
		return bean;
	}

	private static RegionBean region(String country, String county) {
		RegionBean region = new RegionBean();
		region.setCountry_id(country);
		region.setCounty_id(county);
		return region;
	}
}
