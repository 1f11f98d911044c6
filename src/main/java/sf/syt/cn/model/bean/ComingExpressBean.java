/*
 * Describes one incoming shipment as public fields and is Serializable with a fixed
 * serialVersionUID. Two helpers turn status strings into booleans.
 */
package sf.syt.cn.model.bean;

import java.io.Serializable;

public class ComingExpressBean implements Serializable {
    private static final long serialVersionUID = -340322483832550247L;
    public String sourceCityName;
    public String destCityName;
    public String uploadStatus; //上传状态   1可上传    0不可上传
    public String waybillNo;
    /**
     * True only when uploadStatus is exactly "1"; null or any other value gives false.
     */
    public boolean isCanShowImag() {
        if("1".equals(uploadStatus)) {
            return true;
        }
        return false;
    }
    public String scanDateTime;
    public String remainingTime;
    public String waybillStatus;
    public String sendUser;//1普件，0代收货款 7限时（落地配配送员）
    public String remark;
    public String routeMsg;
    public String changeFlag; //换點標識:  0無換點標識 ,1有換點標識
    /**
     * True only when changeFlag is exactly "1".
     */
    public boolean isChangeStore(){
        if("1".equals(changeFlag)) {
            return true;
        }
        return false;
    }
    public String mediaType; //媒体类型: image 图片  video视频 audio音频
    public String imageCount;//返回最新PDA上传的美图数量
    public String store_id;//	网点ID
    public String store_name;//网点名称

}
