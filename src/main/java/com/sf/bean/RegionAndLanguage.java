package com.sf.bean;

import java.io.Serializable;

/**
 * The language picked in the region/language selector.
 */
public class RegionAndLanguage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String languageId;

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}
}
