package sf.syt.common.util.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The date rules of the stored days (rate date, update check day) and of the server's order times, which come
 * as "yyyy-MM-dd HH:mm:ss" or as milliseconds.
 */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

	@Test
	public void daysAndServerTimesReadAndWriteInTheLocalZone() throws ParseException {
		Calendar june = Calendar.getInstance();
		june.clear();
		june.set(2015, Calendar.JUNE, 1, 9, 30, 5);
		long millis = june.getTimeInMillis();

		assertEquals("2015-06-01", DateUtils.formatDate(millis));
		assertEquals("2015-06-01 09:30:05", DateUtils.formatTime(String.valueOf(millis)));
		assertEquals("soon", DateUtils.formatTime("soon"));
		assertEquals("", DateUtils.formatTime((String) null));

		assertEquals(millis, TimeUtil.parseTime("2015-06-01 09:30:05"));
		assertEquals(millis, TimeUtil.parseTime(" " + millis + " "));
		assertEquals("06-01 09:30", TimeUtil.formatTime(millis, TimeUtil.LABEL_PATTERN));
		try {
			TimeUtil.parseTime("2015/06/01");
			fail();
		} catch (ParseException expected) {
		}
	}
}
