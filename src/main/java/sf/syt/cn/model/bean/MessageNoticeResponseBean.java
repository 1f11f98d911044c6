package sf.syt.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's notices with the paging figures.
 */
public class MessageNoticeResponseBean implements Serializable {

	private static final long serialVersionUID = 2270435907126185310L;

	public static class MessageNotice implements Serializable {

		private static final long serialVersionUID = -5386390617331532066L;

		public String id;
		/** notice type, see PushTypeBean (e.g. "44" courier photo, "50" store changed) */
		public String type;
		/** 业务编号: the waybill or order the notice is about */
		public String bizNo;
		public String title;
		public String content;
		public String createTm;
		public String modifyTm;
		public String memNo;
		/** "0" unread, "1" read */
		public String isRead;
		public String sendStatus;
		public ParamChr paramChr;

		public boolean isUnRead() {
			return "0".equals(isRead);
		}

		public void setRead() {
			isRead = "1";
		}
	}

	/**
	 * Extra figures of a notice: the courier (code, name, phone) or the kind of attached media.
	 */
	public static class ParamChr implements Serializable {

		private static final long serialVersionUID = 6152683380117240917L;

		public String bno;
		public String employeeCode;
		public String employeeName;
		public String emptel;
		public String orderId;
		public String regionCode;
		public String mediaType;
		public String type;
	}

	public String pageNo;
	public String pageSize;
	public List<MessageNotice> results;
	public String totalPage;
	public String totalRecord;
}
