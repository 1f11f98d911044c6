/*
 * One bookable day with the time slots offered on it as strings; the array is stored and returned
 * as passed in.
 */
package sf.syt.common.bean;

public class BookTimeBean {
	
	/**
	 * 日期
	 */
	private String day;
	private String[] timeList;

	public String getDay() {
		return day;
	}

	public String[] getTimeList() {
		return timeList;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setTimeList(String[] timeList) {
		this.timeList = timeList;
	}

}
