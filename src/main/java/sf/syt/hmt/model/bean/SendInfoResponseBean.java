/*
 * Contact details for the sender or recipient in an order-detail response; every field is a public
 * string.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

/**
 * @ClassName: SendInfoResponseBean
 * @Description:订单详情查询响应数据中的联系人信息bean类
 */
public class SendInfoResponseBean implements Serializable{
	private static final long serialVersionUID = -4833596923544121797L;
	
	public String contactName;
	public String contactTel;
	public String address;
	public String provinceName;
	public String cityName;
	public String districtName;
}
