/*
 * Holds the signed-in user's identity, contacts and session id for the older screens; being
 * Serializable, it can be stored or passed between screens whole.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * The logged-in user of the older screens.
 */
public class User implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive a new id when the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String trueName;
	private String phone;
	private String email;
	/**
	 * The session id travels with the user, so every screen given this object can read it.
	 */
	private String sessionid;
	/**
	 * A plain boolean, so it reads false until it is set.
	 */
	private boolean mobileValidation;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public boolean isMobileValidation() {
		return mobileValidation;
	}

	public void setMobileValidation(boolean mobileValidation) {
		this.mobileValidation = mobileValidation;
	}
}
