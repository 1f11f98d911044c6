/*
 * Holds one page of message notices: paging counters as strings plus the list of notices. Each
 * notice checks its type and read flag by comparing against a string literal, so a null field
 * gives false instead of throwing.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;
import java.util.List;

public class MessageNoticeResponseBean implements Serializable {
	private static final long serialVersionUID = -599757038063758616L;
	public String pageNo;
	public String pageSize;
	public String totalRecord;
	public String totalPage;
	public List<MessageNotice> results;

	public static class MessageNotice implements Serializable {
		private static final long serialVersionUID = -3953713400059487155L;
		public String id;
		public String title;
		public String content;
		public String type;
		public String createTm;
		public String modifyTm;
		public String isRead;
		public String memNo;
		public String sendStatus;
		public String bizNo;
		public ParamChr paramChr;

		/**
		 * 是否为修改门店消息
		 */

		public boolean isChangeStore() {
			return "50".equals(type);
		}

		public boolean isUnRead() {
			// Only the exact string "0" counts as unread; null or any other value reads as read.
			return "0".equals(isRead);
		}

		public void setRead() {
			isRead = "1";
		}

		public boolean isEmployeePicType() {
			return "44".equals(type) || "101".equals(type);
		}

		public boolean isReserveType() {
//			预约消息
			return "642".equals(type);
		}
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing MessageNoticeResponseBean
	 * instance, unlike the static MessageNotice.
	 */
	public class ParamChr implements Serializable {
		private static final long serialVersionUID = 9177597359230310063L;
		public String employeeCode;
		public String employeeName;
		public String emptel;
		public String type;
		public String orderId;
		public String regionCode;
		/** 运单号 */
		public String bno;
	}
}
