package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Currency conversions done before (table exchange_rate): source and target currency codes, the
 * amount and the date shown.
 */
public class ExchangeRateResolver {

	private static ExchangeRateResolver resolver;

	private SQLiteHelper helper;

	private ExchangeRateResolver(Context context) {
		this.helper = SQLiteHelper.getInstance(context);
	}

	public static synchronized ExchangeRateResolver getInstance(Context context) {
		if (resolver == null) {
			resolver = new ExchangeRateResolver(context);
		}
		return resolver;
	}

	public synchronized void insertRecord(String src, String dest, String quantity, String date) {
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("src", src);
		values.put("dest", dest);
		values.put("quantity", quantity);
		values.put("date", date);
		try {
			database.insert("exchange_rate", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * Rows as ContentValues (_id, src, dest, quantity, date), newest first; limit is the SQL LIMIT
	 * text and null returns all.
	 */
	public synchronized List<ContentValues> fetchRecords(String limit) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = database.query("exchange_rate", null, null, null, null, null, "_id DESC", limit);
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				list.add(values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return list;
	}

	/**
	 * True when the row with this _id was deleted.
	 */
	public synchronized boolean deletRecords(int id) {
		SQLiteDatabase database = helper.getWritableDatabase();
		try {
			return database.delete("exchange_rate", "_id = ?", new String[] { String.valueOf(id) }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			database.close();
		}
	}
}
