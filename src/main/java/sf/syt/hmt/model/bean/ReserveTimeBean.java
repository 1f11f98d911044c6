/*
 * Holds booking time slots; the setter accepts only an ArrayList, while the getter returns it as a
 * List.
 */
package sf.syt.hmt.model.bean;

import java.util.ArrayList;
import java.util.List;

public class ReserveTimeBean {

	private List<BookTimeBean> reserveTimeList;

	public List<BookTimeBean> getReserveTimeList() {
		return reserveTimeList;
	}

	public void setReserveTimeList(ArrayList<BookTimeBean> bookTimeList) {
		this.reserveTimeList = bookTimeList;
	}
}
