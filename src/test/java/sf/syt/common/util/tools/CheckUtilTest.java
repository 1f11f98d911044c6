/*
 * Pins CheckUtil's static checks to sample inputs, so a change to a pattern or a country list
 * shows up as a failing case.
 */
package sf.syt.common.util.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The input checks and region rules the forms rest on: which places the tools pick by country or district
 * only, and the phone, mobile and e-mail checks per region.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

	@Test
	public void regionsAreToldApartByTheirCountryCode() {
		// Lower-case "cn" counts as mainland.
		assertTrue(CheckUtil.isMainland("cn"));
		assertTrue(CheckUtil.isHmt("MC") && CheckUtil.isHmt("MO") && CheckUtil.isHmt("TW") && CheckUtil.isHmt("HK"));
		assertFalse(CheckUtil.isHmt("CN"));
		assertTrue(CheckUtil.isOverseas("US"));
		// Neither an empty nor a null code counts as overseas.
		assertFalse(CheckUtil.isOverseas("TW") || CheckUtil.isOverseas("") || CheckUtil.isOverseas(null));
		// The shipping and service area tools pick overseas places by country, Hong Kong and Macau by district.
		assertTrue(CheckUtil.isCountryOnly("KR") && !CheckUtil.isCountryOnly("HK"));
		assertTrue(CheckUtil.isProvinceOnly("HK") && CheckUtil.isProvinceOnly("MO") && !CheckUtil.isProvinceOnly("TW"));
	}

	@Test
	public void phoneMobileAndMailChecks() {
		// A CN mobile with spaces passes; one beginning 12 does not.
		assertTrue(CheckUtil.isMobileOfCountry("138 0013 8000", "CN"));
		assertFalse(CheckUtil.isMobileOfCountry("12800138000", "CN"));
		assertTrue(CheckUtil.isMobileOfCountry("91234567", "HK"));
		assertFalse(CheckUtil.isMobileOfCountry("41234567", "HK"));
		assertTrue(CheckUtil.isMobileOfCountry("66123456", "MO"));
		assertTrue(CheckUtil.isMobileOfCountry("0912345678", "TW"));
		// A 7-digit US number passes; a 5-digit one fails.
		assertTrue(CheckUtil.isMobileOfCountry("5551234", "US"));
		assertFalse(CheckUtil.isMobileOfCountry("55512", "US"));
		assertTrue(CheckUtil.isMobile("91234567") && !CheckUtil.isMobile("1234"));

		assertTrue(CheckUtil.isFixPhone("0755-83001234") && CheckUtil.isFixPhone("83001234"));
		// A local part starting with 0 after the area code is rejected.
		assertFalse(CheckUtil.isFixPhone("0755-0300123"));
		assertEquals("010", CheckUtil.getAreaCode("010-62001234"));
		// The area code is found with or without a dash; with no leading 0 the result is empty.
		assertEquals("0755", CheckUtil.getAreaCode("075583001234"));
		assertEquals("", CheckUtil.getAreaCode("83001234"));
		assertTrue(CheckUtil.isValidCode("0755") && !CheckUtil.isValidCode("755"));

		// Surrounding spaces do not fail the e-mail check.
		assertTrue(CheckUtil.isEmail(" li.na@mail.example "));
		assertFalse(CheckUtil.isEmail("li.na@mail") || CheckUtil.isEmail("@mail.example"));

		// The +86 prefix, spaces and dashes are stripped.
		assertEquals("13800138000", CheckUtil.formatPhoneNumber("+86 138-0013-8000"));
		// Eleven digits keep the first 3 and last 4; eight digits keep 2 and 2.
		assertEquals("138****8000", CheckUtil.maskMobile("13800138000"));
		assertEquals("91****67", CheckUtil.maskMobile("91234567"));
		// The word null, padded with spaces, counts as empty.
		assertTrue(CheckUtil.isEmpty(" null ") && CheckUtil.isEmpty("  "));
	}
}
