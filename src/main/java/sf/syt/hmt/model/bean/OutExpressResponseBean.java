/*
 * One page of outgoing shipments: paging counters and the result code as strings, plus results
 * holding OutExpressBean entries.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;
import java.util.List;

public class OutExpressResponseBean implements Serializable{
	private static final long serialVersionUID = 6857445648750038346L;
	public String pageNo;
	public String pageSize;
	public String totalRecord;
	public String totalPage;
	/** 结果码，"0000"为成功 */
	public String code;
	public List<OutExpressBean> results;
	
	/**
	 * Static nested, so it can be built without an enclosing response. It carries no logic, and
	 * status and changeFlag stay raw strings for callers to compare.
	 */
	public static class OutExpressBean implements Serializable{
		private static final long serialVersionUID = -6215347624800849319L;
	/**
	 * changeFlag : 改派新门店通知
	 * store_id : 新门店id
	 * store_name : 新门店名称
	 * routeMsg : 运单轨迹提示信息
	 * remainingTime : 运单剩余取件时间
	 * sourceCityName : 始发地
	 * destCityName : 目的地
	 * waybillNo : 运单号
	 */
	public String changeFlag;
	public String store_id;
	public String store_name;
	public String routeMsg;
	public String remainingTime;
	public String remark;
	public String sourceCityName;
	public String destCityName;
	/**
	 * scanDateTime is kept as a string; no parsing happens here.
	 */
	public String scanDateTime;
	public String waybillNo;
	public String waybillStatus;
	/** 快件状态："1"待确认，"5"已签收 */
	public String status;
	/** 快递员电话 */
	public String courierTel;
	
	}
}
