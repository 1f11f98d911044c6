/*
 * Serializable record of one store search, holding the address name and keywords typed together
 * with the RegionBean selected at that time.
 */
package sf.syt.cn.model.bean;

import java.io.Serializable;

import sf.syt.common.bean.RegionBean;

public class SearchStoreHistoryBean implements Serializable {
	private static final long serialVersionUID = -3154344627588640778L;

	private String addressName;
	private String keywords;
	/**
	 * Serializing this bean only succeeds if the RegionBean held here is itself Serializable, or
	 * is null.
	 */
	private RegionBean regionBean;

	public String getAddressName() {
		return addressName;
	}

	public String getKeywords() {
		return keywords;
	}

	public RegionBean getRegionBean() {
		return regionBean;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setRegionBean(RegionBean regionBean) {
		this.regionBean = regionBean;
	}
}
