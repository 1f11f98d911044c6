/*
 * Paged message-notice request with public string fields; the four constants are the string values
 * defined for type.
 */
package sf.syt.hmt.model.bean;

public class MessageNoticeRequestBean {
	public String memNo;
	public String pageNo;
	public String pageSize;
	public String type;
	
//0-全部；1-发件短信；2-收件短信；3-其他
	public static final String EXPRESS_TYPE = "0";
	public static final String EXPRESS_TYPE_SEND = "1";
	public static final String EXPRESS_TYPE_RECEIVE = "2";
	public static final String OTHER_TYPE = "3";
}
