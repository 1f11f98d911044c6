/*
 * One page of incoming shipments; @SerializedName maps the JSON key "results" onto
 * comingExpressBeans, so renaming that field keeps the mapping.
 */
package sf.syt.hmt.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 这个是 我的 --> 收到的快递
 */
public class MtComingExpressNetBean {
	public String pageNo;
    public String pageSize;
    public String totalRecord;
    public String totalPage;
    public String serverTime;
    
    @SerializedName("results")
    public ArrayList<MtComingExpressBean> comingExpressBeans;
}
