package sf.syt.cn.model.bean;

/**
 * 操作下单的实体
 */
public class ChangeOrderRequestBean {
    /**
     * 取消订单
     */
    public static final String CANCEL_ORDER = "3";
    /**
     * 催单
     */
    public static final String URGE_ORDER = "2";
    public String orderNo;//订单号
    public String memNo;//会员号
    /**
     * Takes CANCEL_ORDER ("3") or URGE_ORDER ("2").
     */
    public String operationType;//操作类型
    public String memo;//预留字段
    public String cancleOrderTag;//取消订单标识
}
