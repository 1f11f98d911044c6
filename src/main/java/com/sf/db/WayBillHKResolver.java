/*
 * Stores and reads waybill records in the wayBill table of SQLiteHelper's database through a
 * lazily created singleton. waybillNo acts as the record key: insertWayBill checks it with
 * isExistRecord and then either inserts or calls updateWayBill, while reads and bulk deletes
 * select by userId. Each instance method synchronizes on the one instance, so the check-then-write
 * in insertWayBill is not interleaved with other calls on it, and each opens the database and
 * closes it in finally.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.parse.ChangeWayBillHKOSParser.WayBill;

import java.util.ArrayList;
import java.util.List;

public class WayBillHKResolver {
	
    private static WayBillHKResolver wayBillHkResolver;
	private SQLiteHelper helper;
	
	private WayBillHKResolver(Context ctx){
		helper = SQLiteHelper.getInstance(ctx);
	}
	
	/**
	 * Not synchronized; the context from the first call is kept.
	 */
	public static WayBillHKResolver getInstance(Context ctx){
		if(wayBillHkResolver==null)
			wayBillHkResolver = new WayBillHKResolver(ctx);
		return wayBillHkResolver;
	}
	/*插入或者更新订单*/
	public synchronized void insertWayBill(WayBill wayBill){
		// isExistRecord synchronizes on this same instance and Java monitors are reentrant, so the
		// nested call does not block.
		if(!isExistRecord(wayBill))
		{
			helper.getWritableDatabase();
			SQLiteDatabase  db = helper.getWritableDatabase();
			ContentValues result = new ContentValues();		
			result.put("time", wayBill.getTime());
			result.put("waybillNo", wayBill.getWaybillNo());
			result.put("type", wayBill.getType());
			result.put("sendAddr", wayBill.getSendAddr());
			result.put("recevAddr", wayBill.getRecevAddr());
			result.put("value", wayBill.getValue());
			result.put("curDateTime", wayBill.getCurDateTime());
			result.put("isChange", wayBill.getIsChange());
			result.put("changType", wayBill.getChangType());
			result.put("addressType", wayBill.getAddressType());
			// userId comes from the public userID field; fetchWayBill filters on this column but
			// does not set it on the WayBill objects it builds.
			result.put("userId", wayBill.userID);
			try{
				db.insert("wayBill", null, result);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
					db.close();
			}		
		}else{
			updateWayBill(wayBill);
		}
	}
	
	/*更新订单*/
    public synchronized int updateWayBill(WayBill wayBill){
		
		int result = 0;
		SQLiteDatabase  db = helper.getWritableDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("time", wayBill.getTime());
			values.put("waybillNo", wayBill.getWaybillNo());
			values.put("type", wayBill.getType());
			values.put("sendAddr", wayBill.getSendAddr());
			values.put("recevAddr", wayBill.getRecevAddr());
			values.put("value", wayBill.getValue());
			values.put("curDateTime", wayBill.getCurDateTime());
			values.put("isChange", wayBill.getIsChange());
			values.put("changType", wayBill.getChangType());
			values.put("addressType", wayBill.getAddressType());
			values.put("userId", wayBill.userID);
			StringBuilder where = new StringBuilder();
			where.append("waybillNo = ? ");
			// Returns the number of rows whose waybillNo matched, or 0 when none did or the update
			// threw.
			result=db.update("wayBill", values, where.toString(), new String[]{wayBill.getWaybillNo()});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
		return result;
	}
	
	  /*根据用户ID获取订单*/
    public synchronized List<WayBill> fetchWayBill(String phone){

		List<WayBill> list = new ArrayList<WayBill>();
		// The phone argument is matched against the userId column.
		String tempWhere = ""; 

		tempWhere+="userId=?";
		String[] temp = {phone};
		SQLiteDatabase  db = helper.getReadableDatabase();
		Cursor cursor = null;
		
		try{
			cursor=db.query("wayBill", null, tempWhere, temp, null, null, "waybillNo DESC");
			// Returning inside try still runs finally, so the database is closed even for an empty
			// result.
			if(cursor==null||cursor.moveToFirst() == false){
					return list;
				}
			while(cursor.isAfterLast() == false){						
				WayBill waybill = new WayBill();
				// Numeric columns are read as strings and parsed; a null or non-numeric value
				// throws, the catch below ends the loop, and the rows read so far are returned.
				waybill.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
				waybill.setWaybillNo(cursor.getString(cursor.getColumnIndexOrThrow("waybillNo")));
				waybill.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
				waybill.setSendAddr(cursor.getString(cursor.getColumnIndexOrThrow("sendAddr")));
				waybill.setRecevAddr(cursor.getString(cursor.getColumnIndexOrThrow("recevAddr")));
				waybill.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
				waybill.setCurDateTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("curDateTime"))));
				waybill.setIsChange(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("isChange"))));
				waybill.setChangType(cursor.getString(cursor.getColumnIndexOrThrow("changType")));
				waybill.setAddressType(cursor.getString(cursor.getColumnIndexOrThrow("addressType")));
				list.add(waybill);
				cursor.moveToNext();			
		}
	}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			db.close();
		}
		return list;
	}
	
    	/*删除订单*/
        public synchronized void deleteById(String userID){
			// Removes every waybill whose userId matches, not a single record.
			SQLiteDatabase  db = helper.getWritableDatabase();
			try{
			
			db.delete("wayBill",
					  "userId = ?", new String[]{userID} );
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.close();
			}	
	}
        /*清空表*/
        public synchronized void clear(){
        	SQLiteDatabase  db = helper.getWritableDatabase();
    			try{
    			// A null where clause makes SQLiteDatabase.delete remove all rows.
    			db.delete("wayBill", null, null);
    			}catch(Exception e){
    				e.printStackTrace();
    			}finally{
   					db.close();
   					}	
        }
    
        
        public synchronized boolean isExistRecord(WayBill wb){
		String where = "";
		where = "waybillNo=?";
		String[] selectionArgs = { wb.getWaybillNo() };
		// Stays false both when no row matches and when the query throws.
		boolean isExitRecord = false;
		
		SQLiteDatabase  db = helper.getReadableDatabase();
		Cursor cursor = null;
		try{			
			cursor = db.query("wayBill", null, where, selectionArgs, null, null, null);
			if(cursor==null){
				return false;
			}
			int count = cursor.getCount();
			if(count > 0){
				isExitRecord = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			if(db.isOpen() == true)
				db.close();
		}
		
		return isExitRecord;
	}
    
}
