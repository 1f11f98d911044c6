/*
 * Holds a user id, a change id and a user name. toStoreOfStoreParser copies all three into a new
 * StoreParser.Result.Store each time it is called.
 */
package com.sf.bean;

import com.sf.parse.StoreParser;

public class Store {
	
	private String userId;
	
	private String changeId;
	
	private String userName;


	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getChangeId()
	{
		return changeId;
	}

	public void setChangeId(String changeId)
	{
		this.changeId = changeId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public StoreParser.Result.Store toStoreOfStoreParser() {
		StoreParser.Result.Store s = new StoreParser.Result.Store();
		s.setUserId(userId);
		s.setChangeId(changeId);
		s.setUserName(userName);
		return s;
	}
}
