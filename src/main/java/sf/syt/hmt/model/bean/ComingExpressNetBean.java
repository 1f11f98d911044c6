/*
 * Serializable page of incoming shipment records, with paging counters kept as strings.
 */
package sf.syt.hmt.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComingExpressNetBean implements Serializable {

	private static final long serialVersionUID = -7249432014897121281L;

	public String pageNo; // 当前页
	public String pageSize; // 页面大小
	public String totalPage; // 总页数
	public String totalRecord; // 总记录数

	/**
	 * Gson fills this list from the JSON key "results".
	 */
	@SerializedName("results")
	public ArrayList<ComingExpressBean> comingExpressBeans;

	public String serverTime;
}
