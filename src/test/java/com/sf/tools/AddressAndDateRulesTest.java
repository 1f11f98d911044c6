/*
 * Checks how AddressFormater joins an address's country, province, city and county into
 * slash-separated region text and names an address book entry, how DateUtil turns a Date into
 * whole seconds, and how a Draft cuts its stored timestamp down to the day. Before each test the
 * older databases are forgotten and the static addressResolver field of AddressFormater is
 * cleared, so nothing an earlier test left behind shapes the names these methods answer.
 */
package com.sf.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sf.bean.AddressBean;
import com.sf.bean.Draft;
import com.sf.parse.PeopleListParser.Result.People;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppState;

/** How the older screens write an address region and the dates they keep. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndDateRulesTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		AppState.forgetOlderDatabases();
		// addressResolver is static state of AddressFormater, so without this reset it would carry
		// over between tests run in the same JVM.
		AppState.clearStatic(AddressFormater.class, "addressResolver");
	}

	@Test
	public void regionTextDropsWhatIsMissingOrRepeated() {
		// With all four parts present the country comes first and each part is joined by a slash;
		// an empty county is dropped rather than leaving a trailing slash, as the next assertion
		// shows.
		assertEquals("中国/广东省/深圳市/南山区", AddressFormater.formatAddressBeanWithCountry(bean("中国", "广东省", "深圳市", "南山区")));
		assertEquals("中国/广东省/深圳市", AddressFormater.formatAddressBeanWithCountry(bean("中国", "广东省", "深圳市", "")));
		// without province or city only the country is shown
		assertEquals("Japan", AddressFormater.formatAddressBeanWithCountry(bean("Japan", "", "Tokyo", "")));
		// A null city counts as missing just as an empty one does, so the form without the country
		// also falls back to the country alone.
		assertEquals("Japan", AddressFormater.formatAddressBeanWithoutCountry(bean("Japan", "Kanto", null, "")));
		// a district that repeats the city is not written twice
		assertEquals("北京市/北京市", AddressFormater.formatAddressBeanWithoutCountry(bean("中国", "北京市", "北京市", "北京市")));
		// A county that differs from the city is appended, giving three parts even though province
		// and city repeat each other; only a county equal to the city is left out.
		assertEquals("北京市/北京市/朝阳区", AddressFormater.formatAddressBeanWithoutCountry(bean("中国", "北京市", "北京市", "朝阳区")));

		// an address book entry: abroad by its country's name, at home by its province and city
		People abroad = people("US", "US-CA", "", "加利福尼亚州", "洛杉矶");
		// A foreign country code is written as its country name ("US" gives "United States"), and
		// the entry's province and city names are not shown.
		assertEquals("United States", AddressFormater.formatPeople(context, abroad));
		People home = people("CN", "440000", "", "广东省", "深圳市");
		assertEquals("广东省/深圳市", AddressFormater.formatPeople(context, home));
	}

	@Test
	public void datesAreWholeSecondsAndDaysOfTheStoredTime() throws Exception {
		// 1999 milliseconds gives 1 second, so the conversion truncates rather than rounds.
		assertEquals(Long.valueOf(1), DateUtil.getTimestamp(new Date(1999)));
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The parser's zone is set to UTC so the expected seconds do not depend on the machine's
		// default time zone.
		assertEquals(Long.valueOf(1764547200L), DateUtil.getTimestamp(utc.parse("2025-12-01 00:00:00")));

		// drafts keep "yyyy-MM-dd HH:mm:ss" and list the day alone
		Draft draft = new Draft();
		draft.setTimestamp("2026-12-01 23:59:59");
		assertEquals("2026-12-01", draft.getShortDate());
		// A timestamp in another layout cannot be parsed, and getShortDate answers null instead of
		// throwing.
		draft.setTimestamp("01/12/2026");
		assertNull(draft.getShortDate());
	}

	private static AddressBean bean(String country, String province, String city, String county) {
		AddressBean b = new AddressBean();
		b.setCountry(country);
		b.setProvince(province);
		b.setCity(city);
		b.setCounty(county);
		return b;
	}

	private static People people(String country, String province, String county, String provinceName, String cityName) {
		People p = new People();
		p.setCountryId(country);
		p.setProvinceId(province);
		p.setCountyId(county);
		p.setProvince_name(provinceName);
		p.setCity_name(cityName);
		return p;
	}
}
