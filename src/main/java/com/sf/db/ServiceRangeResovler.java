/*
 * Stores and reads region and zip-code rows in the service_range table through the shared
 * SQLiteHelper, stamping each insert with the current local time as text. getInstance lazily
 * creates one instance and returns it on every later call. Its data methods are synchronized on
 * that instance, and each one opens the database from the helper and closes it before returning.
 * fetchRecords returns the newest rows first by sorting on that time text.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceRangeResovler {

	private static ServiceRangeResovler resolver;

	/**
	 * The fixed-width year-to-second pattern makes the time strings sort as text in time order,
	 * which the "time DESC" ordering in fetchRecords relies on.
	 */
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SQLiteHelper helper;

	public static ServiceRangeResovler getInstance(Context context) {
		if (resolver == null) {
			resolver = new ServiceRangeResovler(context);
		}

		return resolver;
	}

	private ServiceRangeResovler(Context context) {
		this.helper = SQLiteHelper.getInstance(context);
	}

	public synchronized void insertRecord(String region, String zipCode) {
		helper.getWritableDatabase();
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("region", region);
		values.put("zip_code", zipCode);
		values.put("time", sdf.format(new Date()));

		// A failed insert is only printed, so the caller gets no signal that the row was not
		// stored.
		try {
			database.insert("service_range", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * limit becomes the SQL LIMIT clause, so "10" returns the ten newest rows and null returns all
	 * of them; an empty table or a failed query yields an empty list.
	 */
	public synchronized List<ContentValues> fetchRecords(String limit) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		SQLiteDatabase database = helper.getReadableDatabase();

		Cursor cursor = null;

		try {
			cursor = database.query("service_range", null, null,
					null, null, null, "time DESC ", limit);
			if (cursor == null || !cursor.moveToFirst())
				return list;

			while (!cursor.isAfterLast()) {
				ContentValues values = new ContentValues();
				// Copies every column of the current row, _id included, into a new ContentValues.
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				list.add(values);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			database.close();
		}
		return list;
	}

	/**
	 * Returns true once delete returns without an exception, even when no row has that _id.
	 */
	public synchronized boolean deletRecords(int id) {
		boolean isDeleted = false;
		String key = id + "";
		if (key != null) {
			SQLiteDatabase database = helper.getWritableDatabase();
			String where = "_id = '" + key + "'";
			try {
				database.delete("service_range", where, null);
				isDeleted = true;
			} catch (Exception e) {

			} finally {
				database.close();
			}
		}

		return isDeleted;
	}
}
