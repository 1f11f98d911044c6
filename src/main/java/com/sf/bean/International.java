/*
 * Pairs an international entry's display name with its id. It has plain getters and setters and no
 * checks.
 */
package com.sf.bean;

public class International {

	private String internationName;
	private String internationId;

	public String getInternationId() {
		return internationId;
	}

	public void setInternationId(String internationId) {
		this.internationId = internationId;
	}

	public String getInternationName() {
		return internationName;
	}

	public void setInternationName(String internationName) {
		this.internationName = internationName;
	}

}
