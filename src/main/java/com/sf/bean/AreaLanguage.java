package com.sf.bean;

import java.io.Serializable;

/**
 * A language area row of the address library (area id, name and the language it uses).
 */
public class AreaLanguage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String area_id;
	private String area_name;
	private String language_id;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getLanguage_id() {
		return language_id;
	}

	public void setLanguage_id(String language_id) {
		this.language_id = language_id;
	}
}
