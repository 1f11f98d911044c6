/*
 * A plain Serializable record of public string fields for one reservation: store, waybill,
 * reserved date and time range.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

public class UserSeekResponseBean implements Serializable {

	private static final long serialVersionUID = 2415103055028121847L;
	public String selfNo;
	public String waybillNo;
	public String reserveDate;
	public String storeName;
	public String storeAddress;
	public String reserveTimeRange;
}
