/*
 * Plain holder of one language row, tied to its area by area_id; all three values are text, so ids
 * compare as strings.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A language of an area of the address library.
 */
public class Language implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive a new id when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String area_id;
	private String language_id;
	private String language_name;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getLanguage_id() {
		return language_id;
	}

	public void setLanguage_id(String language_id) {
		this.language_id = language_id;
	}

	public String getLanguage_name() {
		return language_name;
	}

	public void setLanguage_name(String language_name) {
		this.language_name = language_name;
	}
}
