/*
 * Pairs a payment-style id with its display name. It has plain getters and setters.
 */
package com.sf.bean;

public class PayStyleBean
{
	private String paystyleId;
	private String paystylename;

	public String getPaystyleId()
	{
		return paystyleId;
	}

	public void setPaystyleId(String paystyleId)
	{
		this.paystyleId = paystyleId;
	}

	public String getPaystylename()
	{
		return paystylename;
	}

	public void setPaystylename(String paystylename)
	{
		this.paystylename = paystylename;
	}

}
