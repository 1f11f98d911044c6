/*
 * Holds three process-wide boolean flags in static fields: first and second start false, choose
 * starts true. The static accessors read and write these fields directly, so no instance is needed
 * to use them.
 */
package com.sf.bean;

public class CarrigeShowBean
{
	private CarrigeShowBean(){};
	private static CarrigeShowBean carrigeShowBean;
	private static boolean first=false;
	private static boolean second=false;
	private static boolean choose=true;
	
	/**
	 * Builds the instance on the first call and returns that same one afterwards.
	 */
	public static CarrigeShowBean getInstance(){
		if(carrigeShowBean==null){
			carrigeShowBean = new CarrigeShowBean();
		}
		return carrigeShowBean;
	}
	
	public static boolean isFirst()
	{
		return first;
	}
	public static void setFirst(boolean first)
	{
		CarrigeShowBean.first = first;
	}
	public static boolean isSecond()
	{
		return second;
	}
	public static void setSecond(boolean second)
	{
		CarrigeShowBean.second = second;
	}

	public static boolean isChoose()
	{
		return choose;
	}

	public static void setChoose(boolean choose)
	{
		CarrigeShowBean.choose = choose;
	}
}
