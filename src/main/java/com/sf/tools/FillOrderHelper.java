/*
 * Persists order-form state in SharedPreferences: a launch counter and a sender record stored as
 * Gson JSON. The FillOrdersActivity and FillOrdersOSActivity variants all use the "fillorder"
 * file, so they share one counter and one saved sender. OrderStoreActivity reads and writes its
 * own "fillstore" file. It also schedules a delayed shrink of either order screen.
 */
package com.sf.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.FillOrdersActivity;
import com.sf.activity.FillOrdersOSActivity;
import com.sf.activity.OrderStoreActivity;
import com.sf.bean.FillOrderBean;

import java.lang.reflect.Type;

public class FillOrderHelper{

	
	/**
	 * Preference file names: FILLORDER is shared by both order screens, and FILLSTORE belongs to
	 * the store screen.
	 */
	private  final String FILLORDER="fillorder";
	private  final String FILLSTORE="fillstore";
	private  final String STARTCOUNT="startCount";
	private  final String SENDER="senderInfo";
	
	
	//计算启动次数
	public boolean isThree(FillOrdersActivity orderactivity){
		SharedPreferences shared=orderactivity.getSharedPreferences(FILLORDER, Context.MODE_PRIVATE);
		   int count=shared.getInt(STARTCOUNT, 0) ;
		   SharedPreferences.Editor edit=shared.edit();
		    count++;
		   edit.putInt(STARTCOUNT, count);
		   edit.commit();
		return count<4;
	}
	/**
	 * Uses the same file and key as isThree, so calls from either screen advance one shared count.
	 */
	public boolean isThrees(FillOrdersOSActivity orderactivity){
		SharedPreferences shared=orderactivity.getSharedPreferences(FILLORDER, Context.MODE_PRIVATE);
		   int count=shared.getInt(STARTCOUNT, 0) ;
		   SharedPreferences.Editor edit=shared.edit();
		    count++;
		   edit.putInt(STARTCOUNT, count);
		   edit.commit();
		return count<4;
	}
	/**
	 * Returns null when nothing has been saved, since the default string is null and Gson returns
	 * null for null input.
	 */
	public FillOrderBean readSender(FillOrdersActivity orderactivity){
		
		SharedPreferences shared=orderactivity.getSharedPreferences(FILLORDER, Context.MODE_PRIVATE);
		String jsonstr=shared.getString(SENDER, null);
		Gson gson=new Gson();
		Type type=new TypeToken<FillOrderBean>(){}.getType();
		return gson.fromJson(jsonstr, type);
	}
	public FillOrderBean readSenderes(FillOrdersOSActivity orderactivity){
		
		SharedPreferences shared=orderactivity.getSharedPreferences(FILLORDER, Context.MODE_PRIVATE);
		String jsonstr=shared.getString(SENDER, null);
		Gson gson=new Gson();
		Type type=new TypeToken<FillOrderBean>(){}.getType();
		return gson.fromJson(jsonstr, type);
	}
	/**
	 * Reads the store screen's own file, separate from the sender saved for the order screens.
	 */
	public FillOrderBean readSender(OrderStoreActivity orderstore){
		
		SharedPreferences shared=orderstore.getSharedPreferences(FILLSTORE, Context.MODE_PRIVATE);
		String jsonstr=shared.getString(SENDER, null);
		Gson gson=new Gson();
		Type type=new TypeToken<FillOrderBean>(){}.getType();
		return gson.fromJson(jsonstr, type);
	}
	public void writeSender(OrderStoreActivity orderstore,FillOrderBean orderBean){
		SharedPreferences shared=orderstore.getSharedPreferences(FILLSTORE, Context.MODE_PRIVATE);
		Gson gson=new Gson();
		String json=gson.toJson(orderBean);
		SharedPreferences.Editor edit=shared.edit();
		edit.putString(SENDER, json);
		edit.commit();
	}
	/**
	 * Overwrites the sender that both readSender and readSenderes read for the order screens.
	 */
	public void writeSenderes(FillOrdersOSActivity orderactivity,FillOrderBean orderBean){
		SharedPreferences shared=orderactivity.getSharedPreferences(FILLORDER, Context.MODE_PRIVATE);
		Gson gson=new Gson();
		String json=gson.toJson(orderBean);
		SharedPreferences.Editor edit=shared.edit();
		edit.putString(SENDER, json);
		edit.commit();
	}
	
	
	public void writeSender(FillOrdersActivity orderactivity,FillOrderBean orderBean){
		SharedPreferences shared=orderactivity.getSharedPreferences(FILLORDER, Context.MODE_PRIVATE);
		Gson gson=new Gson();
		String json=gson.toJson(orderBean);
		SharedPreferences.Editor edit=shared.edit();
		edit.putString(SENDER, json);
		edit.commit();
	}
	
	
	     /**
	      * Sleeps three seconds off the UI thread, then calls shrink from onPostExecute on the UI
	      * thread; an interrupt only prints the trace, and shrink still runs.
	      */
	     public void waitingShrink(final FillOrdersActivity orderActivity){
			 new AsyncTask<Void, Void, Void>(){
					@Override
					protected void onPostExecute(Void result) {
								orderActivity.shrink();
							super.onPostExecute(result);
					}
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}
			}.execute(); 
		}
	   
/**
 * Same three-second delayed shrink, for the OS order screen.
 */
public void waitingShrinkes(final FillOrdersOSActivity orderActivity){
			 new AsyncTask<Void, Void, Void>(){
					@Override
					protected void onPostExecute(Void result) {
								orderActivity.shrink();
							super.onPostExecute(result);
					}
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}
			}.execute(); 
		}


}
