package sf.syt.cn.model.bean;

/**
 * Query of one page of the member's notices.
 */
public class MessageNoticeRequestBean {

	/** type: "0" express notices, "1" sending, "2" receiving, "3" other notices */
	public static final String EXPRESS_TYPE = "0";
	public static final String OTHER_TYPE = "3";

	public String memNo;
	public String pageNo;
	public String pageSize;
	public String type;
}
