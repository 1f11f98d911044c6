package sf.syt.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's outgoing parcels (orders and their waybills) with the paging figures.
 */
public class OutExpressResponseBean implements Serializable {

	private static final long serialVersionUID = -7713594617244904461L;

	public String pageNo;
	public String pageSize;
	public String totalRecord;
	public String totalPage;
	/** the server's clock when it answered, for the "time left" of each parcel */
	public String serverTime;
	public List<OutExpressBean> results;

	public static class OutExpressBean implements Serializable {

		private static final long serialVersionUID = 3326129418875317422L;

		/** 订单号 */
		public String orderNo;
		/** 运单号 (empty until a courier has picked the parcel up) */
		public String waybillNo;
		public String orderStatus;
		public String waybillStatus;
		public String status;
		public String sourceCityName;
		public String destCityName;
		/** latest route step and its time */
		public String routeMsg;
		public String scanDateTime;
		public String remainingTime;
		public String remark;
		public String orderDate;
		public String courierTel;
		public String changeFlag;
		public String store_id;
		public String store_name;
	}
}
