/*
 * Holds delivery booking options as a list of dates, each with key/value time slots.
 */
package sf.syt.hmt.model.bean;

import java.util.List;

public class DeliverTimeBean {
	public List<BookTimeBean> bookDeliverList;

	/**
	 * A non-static inner class unrelated to the top-level BookTimeBean.
	 */
	public class BookTimeBean {
		public String date;
		public List<TimeList> timeList;
	}

	public class TimeList {
		public String bookDeliveryTimeKey;
		public String bookDeliveryTimeValue;
	}

}
