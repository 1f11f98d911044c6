/*
 * Holds one process-wide list of delivery entries that WidgetService fills and WidgetProvider
 * reads. The list is created lazily by getInstance or getDelivery.
 */
package com.sf.appWidget;

import com.sf.parse.HomeParser;

import java.util.ArrayList;
import java.util.List;

public class WidgetData {
	private static WidgetData widgetData=null;
	private WidgetData(){}
	public static WidgetData getInstance(){
		if(widgetData==null){
			widgetData=new WidgetData();
		}
		if(delivery==null){
			delivery=new ArrayList<HomeParser.Result.Delivery>();
		}
		return widgetData;
	}
	
	private static List<HomeParser.Result.Delivery> delivery;
	
	public static List<HomeParser.Result.Delivery> getDelivery() {
		if(delivery==null){
			delivery=new ArrayList<HomeParser.Result.Delivery>();
		}
		return delivery;
	}
	/**
	 * Replaces the contents in place, so lists already returned by getDelivery see the new
	 * entries. Until the list exists, the call changes nothing.
	 */
	public  static void setDelivery(List<HomeParser.Result.Delivery> delivery) {
		if(WidgetData.delivery!=null){
			WidgetData.delivery.clear();
			WidgetData.delivery.addAll(delivery);
		}
		
	}
	

}
