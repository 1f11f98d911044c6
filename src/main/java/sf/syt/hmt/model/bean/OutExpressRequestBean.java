/*
 * Paged outgoing-shipment request; SIGNED and UNSIGNED are the string values defined for isSign,
 * and every field is public.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

public class OutExpressRequestBean implements Serializable {
	private static final long serialVersionUID = -2528921684894157363L;
	public String memNo;
	public String pageNo;
	public  String pageSize;
	public  String  isSign;
	public static final String SIGNED = "1";
	public static final String UNSIGNED = "0";
}
