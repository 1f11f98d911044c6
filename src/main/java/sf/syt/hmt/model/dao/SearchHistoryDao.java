package sf.syt.hmt.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword history of the service store search (SQLite). Each keyword is kept once, with the time
 * it was last searched; the list is the latest search first.
 */
public class SearchHistoryDao {
	private static final String DB_NAME = "hmt_store_search.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "store_search_history";
	private static final String COL_ID = "_id";
	private static final String COL_KEYWORD = "keyword";
	private static final String COL_TIME = "search_time";

	private final DbHelper helper;

	public SearchHistoryDao(Context context) {
		helper = new DbHelper(context.getApplicationContext());
	}

	/** The keywords, latest search first. Never null. */
	public List<String> queryAll() {
		ArrayList<String> keywords = new ArrayList<String>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { COL_KEYWORD }, null, null,
				null, null, COL_TIME + " DESC, " + COL_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return keywords;
	}

	public boolean exists(String keyword) {
		return findKey(keyword) != null;
	}

	/** The key of the keyword's record, or null when it is not stored. */
	public String findKey(String keyword) {
		if (keyword == null) {
			return null;
		}
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { COL_ID }, COL_KEYWORD + " = ?",
				new String[] { keyword }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Stores a new keyword searched now. @return its row id, -1 on failure */
	public long insert(String keyword) {
		ContentValues values = new ContentValues();
		values.put(COL_KEYWORD, keyword);
		values.put(COL_TIME, System.currentTimeMillis());
		return helper.getWritableDatabase().insert(TABLE, null, values);
	}

	/** Marks the record of the key as searched now. @return its row id, -1 when nothing changed */
	public long update(String key) {
		if (key == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(COL_TIME, System.currentTimeMillis());
		int rows = helper.getWritableDatabase().update(TABLE, values, COL_ID + " = ?", new String[] { key });
		if (rows <= 0) {
			return -1;
		}
		try {
			return Long.parseLong(key);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** @return the number of records deleted */
	public int delete(String keyword) {
		if (keyword == null) {
			return 0;
		}
		return helper.getWritableDatabase().delete(TABLE, COL_KEYWORD + " = ?", new String[] { keyword });
	}

	/** Deletes every keyword. @return false when the delete failed */
	public boolean deleteAll() {
		try {
			helper.getWritableDatabase().delete(TABLE, null, null);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_KEYWORD + " TEXT UNIQUE, " + COL_TIME + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
