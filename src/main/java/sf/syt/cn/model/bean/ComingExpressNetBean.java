package sf.syt.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of parcels coming to the member, with the paging figures and the server's clock.
 */
public class ComingExpressNetBean implements Serializable {

	private static final long serialVersionUID = 5712930968853147722L;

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
	 * The parcels of this page; never null.
	 */
	public ArrayList<ComingExpressBean> getComingExpressBeans() {
		if (comingExpressBeans == null) {
			comingExpressBeans = new ArrayList<ComingExpressBean>();
		}
		return comingExpressBeans;
	}

	public String getServerTime() {
		return serverTime;
	}
}
