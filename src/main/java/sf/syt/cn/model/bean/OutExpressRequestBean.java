package sf.syt.cn.model.bean;

import java.io.Serializable;

/**
 * Query of one page of the member's outgoing parcels; isSign "1" signed, "0" not signed yet.
 */
public class OutExpressRequestBean implements Serializable {

	private static final long serialVersionUID = 4431046905736921153L;

	public static final String SIGNED = "1";
	public static final String UNSIGNED = "0";

	public String memNo;
	public String pageNo;
	public String pageSize;
	public String isSign;
}
