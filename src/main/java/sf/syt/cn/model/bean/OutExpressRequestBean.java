package sf.syt.cn.model.bean;

import java.io.Serializable;

/**
 * Query of one page of the member's outgoing parcels. The cn lists ask isSign "1" not signed yet,
 * "2" signed, "0" cancelled (the other regions' lists use "0" not signed, "1" signed on the same
 * path), so the query names its region.
 */
public class OutExpressRequestBean implements Serializable {

	private static final long serialVersionUID = 4431046905736921153L;

	public static final String UNSIGNED = "1";
	public static final String SIGNED = "2";
	public static final String CANCELLED = "0";

	public String memNo;
	public String pageNo;
	public String pageSize;
	public String isSign;
	public String countryCode = "CN";
}
