package sf.syt.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a store search: the stores and the paging figures.
 */
public class NearServiceStoreResponse implements Serializable {

	private static final long serialVersionUID = 4387762154921937460L;

	private ArrayList<StoreInfo> listInfoList;
	private int responseCount;
	private int startPage;
	private int totalItemCount;
	private int totalPageCount;

	public List<StoreInfo> getListInfoList() {
		return listInfoList;
	}

	/**
	 * The same list as getListInfoList.
	 */
	public ArrayList<StoreInfo> getStoreList() {
		return listInfoList;
	}

	/**
	 * True when the answer carries a store list (possibly empty).
	 */
	public boolean success() {
		return listInfoList != null;
	}

	public int getResponseCount() {
		return responseCount;
	}

	public int getStartPage() {
		return startPage;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}
}
