package sf.syt.oversea.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of incoming expresses. The paging counts arrive as strings; the JSON key "results"
 * holds this page's items.
 */
public class ComingExpressNetBean implements Serializable {

	private static final long serialVersionUID = 5271848127560735119L;

	public String pageNo;
	public String pageSize;
	public String totalPage;
	public String totalRecord;

	@SerializedName("results")
	public ArrayList<ComingExpressBean> comingExpressBeans;

	public String serverTime;

	public String getTotalPage() {
		return totalPage;
	}

	public String getTotalRecord() {
		return totalRecord;
	}

	/**
	 * This page's items; an empty list when the answer has none.
	 */
	public ArrayList<ComingExpressBean> getComingExpressBeans() {
		if (comingExpressBeans == null) {
			comingExpressBeans = new ArrayList<ComingExpressBean>();
		}
		return comingExpressBeans;
	}
}
