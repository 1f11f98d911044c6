package com.sf.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The provinces handed to the address page.
 */
public class Provinces implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Province> pList;

	public List<Province> getpList() {
		return pList;
	}
}
