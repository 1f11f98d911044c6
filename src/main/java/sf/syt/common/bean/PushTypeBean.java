/*
 * Maps push-message type codes to enum constants, each paired with a description. getEnumByKey
 * scans the constants in declaration order and returns the first whose type equals the given code.
 * A null code, or one that matches no constant, gives UNKNOW_TYPE.
 */
package sf.syt.common.bean;

/**
 * 推送消息的类型
 */
public enum PushTypeBean {
	
	
	LOGIN("001","账号登录异常-账号在其他设备登录"),
	RESERVE("002","预约取件-预约成功推送通知"),
	ORDER("101","下单后推送-星达推送通知"),
	BAR_50("50","转寄提醒推送-星达推送通知"),
	BAR_44("44","派件出仓推送-星达推送通知"),
	BAR_130("130","便利店交接推送-星达推送通知"),
	COD("201","不支持代收货款-星达推送通知"),
	BAR_80("80","派件后推送-星达推送通知"),
	BAR_642("642","货物上架后推送-星达推送通知"),
	COUPON_003("003","优惠券推送-星达推送通知"),
	GOODS_FAIL_004("004","传情失败-星达推送通知"),
	GOODS_SUCCESS_005("005","传情成功-星达推送通知"),
	COUPON_006("006","优惠券推送-星达推送通知-v6.6"),
	SYSTEM_PUSH_000("000","后台推送纯文本提醒-星达推送通知"),
	SYSTEM_PUSH_111("111","后台推送url跳转-星达推送通知"),
	UNKNOW_TYPE("unknow_type","默认消息");
	
	String type;
	String value;
	
	private PushTypeBean(String type, String value) {
		this.type = type;
		this.value = value;
	}


	/**
	 * 根据type获取枚举
	 */
	public static PushTypeBean getEnumByKey(String type){
		if(type == null){
			return UNKNOW_TYPE;
		}
		PushTypeBean pushTypes[] = PushTypeBean.values();
		if(pushTypes != null){
			for(PushTypeBean pushType : pushTypes){
				// Matching is exact and case-sensitive: "44" finds BAR_44, but "044" finds nothing
				// and yields UNKNOW_TYPE.
				if(type.equals(pushType.getType())){
					return pushType;
				}
			}
		}
		return UNKNOW_TYPE;
	}
	
	public String getType() {
		return type;
	}
	public String getValue() {
		return value;
	}
	/**
	 * The setters change a shared enum constant, so every user of that constant sees the change,
	 * and getEnumByKey then matches the new type.
	 */
	public void setType(String type) {
		this.type = type;
	}
	public void setValue(String value) {
		this.value = value;
	}


}
