/*
 * Converts a Date to epoch seconds; integer division by 1000 drops leftover milliseconds, e.g.
 * 1500 ms gives 1.
 */
package com.sf.tools;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
    /**
     * 把日期转成秒数
     *
     * @param date Date
     * @return Long秒
     */
    public static Long getTimestamp(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis() / 1000;
    }	
}
