package sf.syt.hmt.model.bean;

import java.io.Serializable;

//我的-订单详情查询

public class OrderDetailsResponseBean implements Serializable {
	private static final long serialVersionUID = -4833596923544121797L;
	/** 订单号 */
	public String orderNo;
	/** 订单来源 0.超额 1网络 2普通	 */
	public  String  userType;
	public String orderType;//订单类型   0自主取 1上门取
	public String orderStatus;//1 已下单  2 预约中  3 派送中  4 已完成蓝标，  5 已预约  6 自取已完成蓝标 7 已取消 8签收
	public String bookTag;//0：一般订单 1：贵重物品 2：预约件 3：电商件 4：中转件 5：置派 6：保险件
	public String waybillNo;//运单号
	/**订单备注*/
	public String orderMemo;  

	/*1寄付月结 2第三方付 3到付*/
	public  String  payMethod ;
	public  String   orderDate ;
	/**商品名称*/
	public String  goodsName ; 
	/**商品重量*/
	public String  weight ; 
	/**商品件数*/
	public String  goodsNum ;
	/** 保密物品0保密 1非保密	 */
	public String  cancelMark ; 
	/**预约时间*/
	public String bookDate;
	/**保价金额*/
	public String secureValue;
	/**币值*/
	public String  currencyValue  ; 
	/**目的城市*/
	public String  destCity  ;
	/** desc 寄件人信息 */
	public SendInfoResponseBean  sendInfo   ; 
	/** desc 收件人信息 */
	public SendInfoResponseBean  destInfo  ;
	
	/**
	 * Status codes differ from MyOrderBean: here "5" is a booked state, not an ordered one.
	 */
	public boolean isOrderedState(){
		return "1".equals(orderStatus) || "2".equals(orderStatus) ;
	}
	public boolean isBookedState(){
		return "5".equals(orderStatus) ;
	}
	
	public boolean isCanceledState(){
		return "7".equals(orderStatus) ;
	}
	
	/**
	 * "3" is not received here; isReceiveingState covers it, and only isSigned covers "8".
	 */
	public boolean isReceivedState(){
		return  "4".equals(orderStatus) ||"6".equals(orderStatus) ;
	}
	public boolean isReceiveingState(){
		return  "3".equals(orderStatus) ;
	}
	
	public boolean isShipperSettlement() {
		return "1".equals(payMethod);
	}
	/**
	 * Reads userType, not payMethod; true only when userType is "0".
	 */
	public boolean isCashSettlement() {
		return "0".equals(userType);
	}
	public boolean isBookedOrder(){
		return "2".equals(bookTag);
	}
	public boolean isNormalOrderType(){
		// True only for orderType "0"; any other value, null included, gives false.
		return "0".equals(orderType);
	}
	public boolean isSigned() {
		return "8".equals(orderStatus);
	}
}
