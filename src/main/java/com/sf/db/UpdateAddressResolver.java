/*
 * Applies single region rows to the region, region_hk or region_en table of the address database
 * through one shared instance. getInstance stores the table name on that instance before returning
 * it, so each insert, update or delete writes to whichever table the latest getInstance or
 * setTableName call set. Update and delete match rows by province, city and county id, and each
 * method opens the writable database and closes it in finally.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sf.parse.UpdateAddressDBParser;
import com.sf.parse.UpdateAddressDBParser.Result.Region;
import com.britenix.android.tools.Log;

public class UpdateAddressResolver {
private static final String FIELD_COUNTRY_ID = "country_id";
private static final String FIELD_COUNTRY_NAME = "country_name";
private static final String FIELD_PROVINCE_ID = "province_id";
private static final String FIELD_PROVINCE_NAME = "province_name";
private static final String FIELD_CITY_ID = "city_id";
private static final String FIELD_CITY_NAME = "city_name";
private static final String FIELD_COUNTY_ID = "county_id";
private static final String FIELD_COUNTY_NAME = "county_name";

/**
 * The same names the update helper passes to getInstance as string literals.
 */
public static final String TBL_REGION = "region";
public static final String TBL_REGION_HK = "region_hk";
public static final String TBL_REGION_EN = "region_en";

private static UpdateAddressResolver updateAddressResolver = null;
private AddressDBHelper helper = null;
/**
 * Not fixed per instance: replaced by each getInstance call and read at the moment of each write.
 */
private String tableName;
    
	private UpdateAddressResolver(Context context) {
		helper = AddressDBHelper.getInstance(context);
	}
	
	public void setTableName(String tableName) {
	    this.tableName = tableName;
    }

	public static UpdateAddressResolver getInstance(Context context, String table) {
		if (updateAddressResolver == null) {
			updateAddressResolver = new UpdateAddressResolver(context);
		}
		updateAddressResolver.setTableName(table);
		return updateAddressResolver;
	}
	
	/**
	 * This method makes no duplicate check, so whether a second copy of the same region is stored
	 * depends on the table's own constraints; a null region is ignored.
	 */
	public synchronized void insert(Region regions) {
		if (regions != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(FIELD_COUNTRY_ID, regions.getCountryId());
			cv.put(FIELD_COUNTRY_NAME, regions.getCountryName());
			cv.put(FIELD_PROVINCE_ID, regions.getProvinceId());
			cv.put(FIELD_PROVINCE_NAME, regions.getProvinceName());
			cv.put(FIELD_CITY_ID, regions.getCityId());
			cv.put(FIELD_CITY_NAME, regions.getCityName());
			cv.put(FIELD_COUNTY_ID, regions.getCountyId());
			cv.put(FIELD_COUNTY_NAME, regions.getCounty_Name());
			
			Log.i("c,p,c", regions.getCountryName()+","+regions.getProvinceName()+","+regions.getCityName());
			
			try {
                db.insert(tableName, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
		}
	}
	
	public synchronized void update(Region regions) {
        if (regions != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(FIELD_COUNTRY_ID, regions.getCountryId());
            cv.put(FIELD_COUNTRY_NAME, regions.getCountryName());
            cv.put(FIELD_PROVINCE_ID, regions.getProvinceId());
            cv.put(FIELD_PROVINCE_NAME, regions.getProvinceName());
            cv.put(FIELD_CITY_ID, regions.getCityId());
            cv.put(FIELD_CITY_NAME, regions.getCityName());
            cv.put(FIELD_COUNTY_ID, regions.getCountyId());
            cv.put(FIELD_COUNTY_NAME, regions.getCounty_Name());
            
            StringBuffer sb = new StringBuffer();
            // Example: a region with province 44, city 4403 and county 440305 gives the clause
            // province_id =? and city_id=? and county_id=? with arguments "44", "4403", "440305";
            // every row with that triple is overwritten in all eight columns, country included.
            sb.append(FIELD_PROVINCE_ID).append(" =? and ");
            sb.append(FIELD_CITY_ID).append("=? and ");
            sb.append(FIELD_COUNTY_ID).append("=? ");
            String[] args = {String.valueOf(regions.getProvinceId()), String.valueOf(regions.getCityId()),
                    String.valueOf(regions.getCountyId())};
            
            try {
                db.update(tableName, cv, sb.toString(), args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
    }
	
	/**
	 * Uses the same three-id match as update, so all rows sharing that triple are removed,
	 * whatever their country; nothing happens for a null region.
	 */
	public synchronized void delete (Region regions) {
        if (regions != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            
            StringBuffer sb = new StringBuffer();
            sb.append(FIELD_PROVINCE_ID).append(" =? and ");
            sb.append(FIELD_CITY_ID).append("=? and ");
            sb.append(FIELD_COUNTY_ID).append("=? ");
            String[] args = {String.valueOf(regions.getProvinceId()), String.valueOf(regions.getCityId()),
                    String.valueOf(regions.getCountyId())};
            
            try {
                db.delete(tableName, sb.toString(), args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
    }

}
