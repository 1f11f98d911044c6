/*
 * Holds one page of OutExpressBean records with paging totals as strings; each record carries a
 * waybill's cities, route, store, statuses and courier phone.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;
import java.util.List;

public class OutExpressResponseBean implements Serializable {

  private static final long serialVersionUID = 6857445648750038346L;

  public String pageNo;

  public String pageSize;

  public List<OutExpressBean> results;

  public String totalPage;

  public String totalRecord;

  public static class OutExpressBean implements Serializable {

    /**
     * Every field, including remainingTime and scanDateTime, is a public string with no parsing
     * here, so callers convert values and handle null themselves.
     */
    private static final long serialVersionUID = -6215347624800849319L;

    /**
     * 改派标识
     */
    public String changeFlag;

    /**
     * 目的城市
     */
    public String destCityName;

    /**
     * 剩余时间
     */
    public String remainingTime;

    /**
     * 改派原因（备注）
     */
    public String remark;

    /**
     * 路由信息
     */
    public String routeMsg;

    /**
     * 扫描时间
     */
    public String scanDateTime;

    /**
     * 原寄地
     */
    public String sourceCityName;

    /**
     * 门店编号。
     */
    public String store_id;

    /**
     * 门店名称
     */
    public String store_name;

    /**
     * 运单号
     */
    public String waybillNo;

    /**
     * 运单状态
     */
    public String waybillStatus;

    /**
     * 派送状态
     */
    public String deliveryStatus;

    /**
     * 收派员电话
     */
    public String emptelO;
  }
}
