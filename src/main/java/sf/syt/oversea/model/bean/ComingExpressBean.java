/*
 * Describes one incoming express item with public string fields and is Serializable; isChangeStore
 * turns the string changeFlag into a boolean.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;

public class ComingExpressBean implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8190707299688866075L;
    public String remark; // 备注
    public String store_name;
    public String store_id;
    public String changeFlag; //是否存在改派信息
    public String sourceCityName; // 寄件地
    public String destCityName; // 目的地
    public String scanDateTime;
    public String remainingTime; // 剩余时间
    public String routeMsg; // 快件状态
    public String waybillStatus; // 快件状态码
    public String waybillNo;

    /**
     * True only when changeFlag is exactly "1"; null or any other value gives false.
     */
    public boolean isChangeStore() {
        return "1".equals(changeFlag);
    }
}
