/*
 * Serializable record of one store search: the keyword, the store or address name picked, and a
 * RegionBean for the region. When regionBean is non-null, Java serialization needs RegionBean to
 * be serializable, or writeObject throws NotSerializableException.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

import sf.syt.common.bean.RegionBean;

/**
 * 记录搜索门店历史记录的bean类
 */
public class SearchStoreHistoryBean implements Serializable {

	private static final long serialVersionUID = -2457385263868652129L;
	
	private String keywords;   //	关键字
	private String addressName;  // 	门店或地址名称
	private RegionBean regionBean;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public RegionBean getRegionBean() {
		return regionBean;
	}

	public void setRegionBean(RegionBean regionBean) {
		this.regionBean = regionBean;
	}	


}
