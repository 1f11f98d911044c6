/*
 * Looks up rows by province, city and county ids in the AddressDBHelper database and records
 * cities into the electronic_delivery table. A single instance is shared through getInstance, and
 * each getInstance call retargets it, so a later call with another table changes where every query
 * on that shared instance reads. Each query method allocates a new list, fills it from a cursor,
 * returns it even when the query fails, and closes cursor and database in finally.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.bean.DeliveryE;
import com.sf.parse.ThreeOneParser;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads area rows from the AddressDBHelper database. Queries use the table given to getInstance or
 * setTable, while insertECitys always writes to TABLE_ELECTRONIC_DELIVERY.
 */
public class ElectronicDeliverResolver {
	public static final String TABLE_ELECTRONIC_DELIVERY = "electronic_delivery";
	// 单例模式
	private static volatile ElectronicDeliverResolver resolver;
	private AddressDBHelper helper = null;
	private String table;
	/**
	 * Each query method replaces its list with a new one and hands that list to the caller; a
	 * later call does not change a list already returned.
	 */
	private ArrayList<DeliveryE> deliveryList = new ArrayList<DeliveryE>();
	private ArrayList<DeliveryE> provinceList = new ArrayList<DeliveryE>();
	private ArrayList<DeliveryE> cityList = new ArrayList<DeliveryE>();
	private ArrayList<DeliveryE> countyList = new ArrayList<DeliveryE>();

	/**
	 * Public, so an instance built here is separate from the one getInstance shares and keeps its
	 * own table setting.
	 */
	public ElectronicDeliverResolver(Context context, String table) {
		helper = AddressDBHelper.getInstance(context);
		this.table = table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * 单例模式
	 */
	public static ElectronicDeliverResolver getInstance(Context ctx, String table) {
		if (resolver == null) {
			synchronized (LanguageResolver.class) {
				if (resolver == null) {
					resolver = new ElectronicDeliverResolver(ctx, table);
				}
			}
		}
		// Runs on every call, not only on creation; the context is used only the first time.
		resolver.setTable(table);
		return resolver;
	}

	public synchronized ArrayList<DeliveryE> getDelivers(String province_name,
			String city_id, String county_name, String flag) {

		deliveryList = new ArrayList<DeliveryE>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = { "city_id", "sender" };
		Cursor cursor = null;
		try {

			// Only city_id filters the rows, and each resulting DeliveryE carries just that
			// city_id.
			cursor = db.query(table, columns_p, "city_id=?", new String[] { city_id }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					DeliveryE delivery = new DeliveryE();
					delivery
							.setCity_id(cursor.getString(cursor
									.getColumnIndexOrThrow("city_id")));
					deliveryList.add(delivery);
					cursor.moveToNext();

				}
			}
			return deliveryList;
		} catch (Exception e) {
			return deliveryList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	public synchronized void insertECitys(ThreeOneParser.Result.City cityInfo) {
		helper.getWritableDatabase();
		SQLiteDatabase dbw = helper.getWritableDatabase();

		ContentValues con = new ContentValues();
		Log.i("jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj",cityInfo.getCityId());
		// Only a city whose flag is "1" gets its city_id and a sender value of "0" put into the
		// row; getFlag() must not return null, as this check runs outside the try.
		if(cityInfo.getFlag().equals("1")){
			con.put("city_id", cityInfo.getCityId());
			con.put("sender", "0");
		}

		try {
			dbw.insert(TABLE_ELECTRONIC_DELIVERY, null, con);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}
	
	public synchronized List<DeliveryE> getProvinceDeliver(String flag) {

		provinceList = new ArrayList<DeliveryE>();

		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = { "province_name", "province_id" };
		Cursor cursor = null;
		try {
			// Grouping by province_id gives one entry per province among the rows whose sender
			// equals flag; three city rows in one province give a single entry.
			cursor = db.query(table, columns_p, "sender=?",
					new String[] { flag }, "province_id", null, null);

			while (cursor.moveToNext()) {
				DeliveryE delivery = new DeliveryE();
				// Columns are read by position, so 0 and 1 follow the order of columns_p.
				delivery.setProvince_name(cursor.getString(0));
				delivery.setProvince_id(cursor.getString(1));
				provinceList.add(delivery);
			}
			return provinceList;
		} catch (Exception e) {
			return provinceList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	public synchronized List<DeliveryE> getCityDeliver(String province_id) {

		cityList = new ArrayList<DeliveryE>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = { "city_name", "city_id" };
		Cursor cursor = null;
		try {

			// Grouping by city_id gives each city once even if it has several county rows.
			cursor = db.query(table, columns_p, "province_id=?",
					new String[] { province_id }, "city_id", null, null);

			while (cursor.moveToNext()) {
				DeliveryE delivery = new DeliveryE();
				delivery.setCity_name(cursor.getString(0));
				delivery.setCity_id(cursor.getString(1));
				cityList.add(delivery);

			}
			return cityList;
		} catch (Exception e) {
			return cityList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	public synchronized List<DeliveryE> getCountyDeliver(String city_id) {
		countyList = new ArrayList<DeliveryE>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = { "county_name", "county_id" };
		Cursor cursor = null;
		try {
			// No grouping here, so every county row under the city becomes its own entry.
			cursor = db.query(table, columns_p, "city_id=?",
					new String[] { city_id }, null, null, null);

			while (cursor.moveToNext()) {
				DeliveryE delivery = new DeliveryE();
				delivery.setCounty_name(cursor.getString(0));
				delivery.setCounty_id(cursor.getString(1));
				countyList.add(delivery);

			}

			return countyList;
		} catch (Exception e) {
			return countyList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();

		}
	}


}
