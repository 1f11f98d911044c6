/*
 * Serializable pair of a day string and the time strings that belong to it, carried in
 * BookTimeNetBean's bookWorkList.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

public class BookTimeBean implements Serializable {
	private static final long serialVersionUID = 1L;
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
