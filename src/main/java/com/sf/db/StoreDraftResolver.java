/*
 * Keeps drafts, each a sender and a list of receivers serialized to JSON with Gson, in the
 * storeDraft table through the shared SQLiteHelper. insertDraft first calls isRecordOverflow. When
 * the table already holds MAX or more rows, it deletes the lowest-_id rows down to MAX and then
 * adds the new row. fetchDrafts decodes the rows back into Draft objects, newest first.
 * getInstance lazily creates one instance, and each public method of it is synchronized and closes
 * the database it opened before returning.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.bean.Draft;
import com.sf.parse.PeopleListParser;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreDraftResolver {

	/**
	 * Row count the trim in insertDraft cuts back to before each insert, so an insert through that
	 * path leaves at most MAX + 1 rows.
	 */
	private static final int MAX = 9;

	private static StoreDraftResolver resolver;

	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SQLiteHelper helper;

	public static StoreDraftResolver getInstance(Context context) {
		if (resolver == null) {
			resolver = new StoreDraftResolver(context);
		}

		return resolver;
	}

	private StoreDraftResolver(Context context) {
		this.helper = SQLiteHelper.getInstance(context);
	}

	public synchronized void insertDraft(Draft draft) {

		Gson gson = new Gson();
		// The TypeToken keeps the generic element type, so Gson writes and reads each receiver as
		// a People object rather than a generic map.
		Type listType = new TypeToken<List<PeopleListParser.Result.People>>() {
		}.getType();
		helper.getWritableDatabase();
		// With 12 rows the subquery limit is 12 - 9 = 3, so the three lowest _id rows go, 9
		// remain, and the insert makes 10; with exactly 9 rows the limit is 0 and nothing is
		// deleted.
		if (isRecordOverflow(MAX)) {
			try {
				// trim the oldest drafts down to MAX before inserting
				helper.getWritableDatabase()
						.execSQL(
								"DELETE FROM storeDraft WHERE storeDraft._id IN "
										+ " (SELECT storeDraft._id FROM storeDraft ORDER BY storeDraft._id "
										+ "LIMIT (SELECT count(*) - " + MAX
										+ " FROM storeDraft ));");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// put sender info
		values.put("sender", gson.toJson(draft.getSender()));

		// put receiver info
		values.put("receivers", gson.toJson(draft.getReceivers(), listType));
		// Uses the same sortable time text as the ordering in fetchDrafts.
		values.put("time", sdf.format(new Date()));

		try {
			database.insert("storeDraft", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * The try wraps the whole loop, so a bad row, such as malformed JSON, ends the loop but still
	 * returns the drafts decoded before it.
	 */
	public synchronized List<Draft> fetchDrafts() {
		List<Draft> drafts = new ArrayList<Draft>();

		Gson gson = new Gson();
		Type listType = new TypeToken<List<PeopleListParser.Result.People>>() {
		}.getType();

		SQLiteDatabase database = helper.getReadableDatabase();

		Cursor cursor = null;

		try {
			cursor = database.query("storeDraft", null, null,
					null, null, null, "time DESC ");
			if (cursor == null || !cursor.moveToFirst())
				return drafts;

			while (!cursor.isAfterLast()) {
				Draft draft = new Draft();
				// The _id stored here is the key that update and delete later match on.
				draft.setId(cursor.getInt(cursor
						.getColumnIndexOrThrow("_id")));
				
				draft.setSender(gson.fromJson(
						cursor.getString(cursor
								.getColumnIndexOrThrow("sender")),
						PeopleListParser.Result.People.class));

				draft.setReceivers(gson.<List<PeopleListParser.Result.People>> fromJson(cursor
						.getString(cursor
								.getColumnIndexOrThrow("receivers")),
						listType));

				draft.setTimestamp(cursor.getString(cursor
						.getColumnIndexOrThrow("time")));
				drafts.add(draft);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			database.close();
		}
		return drafts;
	}

	/**
	 * Update an old item
	 * 
	 * @param draft
	 */
	public synchronized void update(Draft draft) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<PeopleListParser.Result.People>>() {
		}.getType();
		SQLiteDatabase database = helper.getWritableDatabase();
		// time is not rewritten, so an updated draft keeps its original place in the fetchDrafts
		// order.
		ContentValues values = new ContentValues();

		// put sender info
		values.put("sender", gson.toJson(draft.getSender()));

		// put receiver info
		values.put("receivers",
				gson.toJson(draft.getReceivers(), listType));

		try {
			database.update("storeDraft", values,
					"_id = " + "'" + draft.getId() + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * The id is bound as a query argument and must be the row's _id in text form, for example "5".
	 */
	public synchronized void deleteById(String id) {
		SQLiteDatabase database = helper.getWritableDatabase();
		try {
			database.delete("storeDraft", "_id = ?",
					new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * Matches on the id carried by the Draft, which is only set when it came from fetchDrafts.
	 */
	public synchronized void delete(Draft draft) {
		SQLiteDatabase database = helper.getWritableDatabase();
		try {
			database.delete("storeDraft", "_id"
					+ " = " + "'" + draft.getId() + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * Passing a null where clause removes every draft row.
	 */
	public synchronized void clear() {
		SQLiteDatabase database = helper.getWritableDatabase();
		try {
			database.delete("storeDraft", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * Counts by loading all rows and reading getCount, so a table with max or more rows returns
	 * true; a failed query returns false.
	 */
	public synchronized boolean isRecordOverflow(int max) {
		SQLiteDatabase database = helper.getReadableDatabase();

		Cursor cursor = null;

		try {
			cursor = database.query("storeDraft", null, null,
					null, null, null, null);

			if (cursor.getCount() >= max)
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();

			database.close();
		}
		return false;
	}
}
