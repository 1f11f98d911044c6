/*
 * Reads the bundled address tables through AddressResolver, as the pickers do. The test walks from
 * the mainland province list to one province's cities and then one city's districts. It looks
 * values up both by id and by name and checks the list of non-mainland regions. It then changes
 * the stored language so that the four-argument lookup answers in other languages.
 */
package com.sf.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.Province;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppState;

/** The bundled address library (raw sf_syt_address) as the address pickers read it. */
@RunWith(RobolectricTestRunner.class)
public class AddressLibraryTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// the helper and resolvers are process-wide singletons bound to the first context
		AppState.forgetOlderDatabases();
	}

	@Test
	public void pickerTablesLinkProvinceCityDistrictInEachLanguage() {
		AddressResolver resolver = AddressResolver.getInstance(context, "region");

		// List 0 is the mainland; list 1, read below, holds the entries whose country ids are HK,
		// MA and TW.
		List<Province> mainland = resolver.getProvinceList(0);
		assertEquals(new HashSet<String>(Arrays.asList("广东省", "北京市", "上海市")), provinceNames(mainland));
		Province guangdong = find(mainland, "广东省");
		assertEquals("440000", guangdong.getProvince_id());
		assertEquals("CN", guangdong.getCountry_id());

		// Selections are passed as raw SQL where clauses, with the id in single quotes.
		List<City> cities = resolver.getCityList("province_id='" + guangdong.getProvince_id() + "'");
		assertEquals(2, cities.size());
		// The test does not rely on the order of the two cities, so Shenzhen is picked by name.
		City shenzhen = cities.get(0).getCity_name().equals("深圳市") ? cities.get(0) : cities.get(1);
		assertEquals("440300", shenzhen.getCity_id());
		List<County> districts = resolver.getCountyList("city_id='" + shenzhen.getCity_id() + "'");
		assertEquals(4, districts.size());
		// As these two lines show, the boolean sets the direction: true maps an id to its name and
		// false maps a name to its id. The level is 2 for a district and 1 for a city.
		assertEquals("南山区", resolver.getAddressValue("440305", 2, true));
		assertEquals("440100", resolver.getAddressValue("广州市", 1, false));

		List<Province> hmt = resolver.getProvinceList(1);
		List<String> countries = new ArrayList<String>();
		for (Province p : hmt) {
			countries.add(p.getCountry_id());
		}
		assertEquals(new HashSet<String>(Arrays.asList("HK", "MA", "TW")), new HashSet<String>(countries));
		assertEquals(3, resolver.getCityList("province_id='HK00'").size());

		// the language-aware lookup reads region_hk / region_en after the language changes
		context.getSharedPreferences("current_lang", Context.MODE_PRIVATE).edit().putString("language_id", "zh_TW").commit();
		// With zh_TW stored, HK02 at city level gives its traditional-Chinese name.
		assertEquals("九龍", resolver.getAddressValue("HK02", 1, true, false));
		context.getSharedPreferences("current_lang", Context.MODE_PRIVATE).edit().putString("language_id", "en_US").commit();
		// With en_US stored, the same lookup answers in English at both city and district level.
		assertEquals("Shenzhen", resolver.getAddressValue("440300", 1, true, false));
		assertEquals("Pudong", resolver.getAddressValue("310115", 2, true, false));
	}

	private static HashSet<String> provinceNames(List<Province> list) {
		HashSet<String> names = new HashSet<String>();
		for (Province p : list) {
			names.add(p.getProvince_name());
		}
		return names;
	}

	private static Province find(List<Province> list, String name) {
		for (Province p : list) {
			if (name.equals(p.getProvince_name())) {
				return p;
			}
		}
		throw new AssertionError(name + " not in " + provinceNames(list));
	}
}
