/*
 * Holds one city's three-in-one ordering entry: a code, its code type, a keyword and three
 * order-mode flags kept as strings. The is...City methods treat a flag as enabled only when it
 * equals "1".
 */
package sf.syt.common.bean;

/**
 * 支持三合一下单的城市实体类
 * 
 */
public class ThreeInOneCityBean {
	private String eOrder;
	private String code;
	private String codeType;
	private String heikeOrder;
	private String keyWord;
	private String selfOrder;

	public String getCode() {
		return code;
	}

	public String getCodeType() {
		return codeType;
	}

	public String getHeikeOrder() {
		return heikeOrder;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getSelfOrder() {
		return selfOrder;
	}

	public String geteOrder() {
		return eOrder;
	}

	/**
	 * The literal is the receiver of equals, so a null flag cannot throw. Null, "0", "true" or any
	 * value other than "1" all give false. The same rule holds for the two checks below.
	 */
	public boolean isEOrderCity() {
		if ("1".equals(eOrder))
			return true;
		else
			return false;
	}

	public boolean isHeikeOrderCity() {
		if ("1".equals(heikeOrder))
			return true;
		else
			return false;
	}

	public boolean isSelfOrderCity() {
		if ("1".equals(selfOrder))
			return true;
		else
			return false;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setHeikeOrder(String heikeOrder) {
		this.heikeOrder = heikeOrder;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setSelfOrder(String selfOrder) {
		this.selfOrder = selfOrder;
	}

	public void seteOrder(String eOrder) {
		this.eOrder = eOrder;
	}

}
