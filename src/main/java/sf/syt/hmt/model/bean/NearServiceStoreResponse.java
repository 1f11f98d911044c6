package sf.syt.hmt.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of service stores found near a position or in a county:
 * {"listInfoList": [store...], "totalItemCount": n, "totalPageCount": n}.
 */
public class NearServiceStoreResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<StoreInfo> listInfoList;
	private int totalItemCount;
	private int totalPageCount;

	/** The stores of this page; null when the answer carried none. */
	public List<StoreInfo> getListInfoList() {
		return listInfoList;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}
}
