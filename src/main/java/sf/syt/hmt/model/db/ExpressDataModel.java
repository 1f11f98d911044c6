package sf.syt.hmt.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import sf.syt.hmt.model.bean.SearchHistoryBean;

/**
 * Local store of the hmt waybill screens (SQLite): the waybill search history, and a key/value
 * table of waybill fields and flags. Keys are "field.waybillNo", e.g. BASE_FIELD + "." + no.
 */
public class ExpressDataModel {
	/** Key prefix of a stored waybill number. */
	public static final String BASE_FIELD = "base_field";
	/** Key prefix of a waybill's destination city name. */
	public static final String DEST_CITY_NAME = "dest_city_name";
	/** Key prefix of a waybill's favourite flag ("1" or "0"). */
	private static final String FAVORITE = "favorite";

	/** Operations reported to the handler given to sendFavoriteRequest; what = ordinal. */
	public enum DataOpt {
		addFav
	}

	private static final String DB_NAME = "hmt_express.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_HISTORY = "search_history";
	private static final String TABLE_DATA = "data_value";

	private static final String COL_WAYBILL_NO = "waybill_no";
	private static final String COL_USER_ID = "user_id";
	private static final String COL_REMARK = "remark_content";
	private static final String COL_SIGN_PEOPLE = "sign_people";
	private static final String COL_SEARCH_TIME = "search_time";
	private static final String COL_SIGN_TIME = "sign_time";
	private static final String COL_STATUS = "waybill_status";
	private static final String COL_KEY = "data_key";
	private static final String COL_VALUE = "data_value";

	private final DbHelper helper;

	public ExpressDataModel(Context context) {
		helper = new DbHelper(context.getApplicationContext());
	}

	// ---- search history ----

	/** All searched waybills, the latest search first. Never null. */
	public List<SearchHistoryBean> queryAll() {
		List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE_HISTORY, null, null, null, null, null,
				COL_SEARCH_TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(readHistory(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The stored record of the waybill, or null. */
	public SearchHistoryBean findByWaybillNo(String waybillNo) {
		if (waybillNo == null) {
			return null;
		}
		Cursor cursor = helper.getReadableDatabase().query(TABLE_HISTORY, null, COL_WAYBILL_NO + " = ?",
				new String[] { waybillNo }, null, null, null);
		try {
			return cursor.moveToFirst() ? readHistory(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Inserts the record, or replaces the stored one of the same waybill number.
	 * @return the row id, -1 on failure
	 */
	public long save(SearchHistoryBean bean) {
		if (bean == null || bean.getWaybillNo() == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(COL_WAYBILL_NO, bean.getWaybillNo());
		values.put(COL_USER_ID, bean.getUserId());
		values.put(COL_REMARK, bean.getRemarkContent());
		values.put(COL_SIGN_PEOPLE, bean.getSignPeople());
		values.put(COL_SEARCH_TIME, bean.getSearchTime());
		values.put(COL_SIGN_TIME, bean.getSignTime());
		values.put(COL_STATUS, bean.getWaybillStatus());
		return helper.getWritableDatabase().insertWithOnConflict(TABLE_HISTORY, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** @return the number of records deleted */
	public int deleteByWaybillNo(String waybillNo) {
		if (waybillNo == null) {
			return 0;
		}
		return helper.getWritableDatabase().delete(TABLE_HISTORY, COL_WAYBILL_NO + " = ?",
				new String[] { waybillNo });
	}

	/** @return the number of records deleted (0 or more), -1 on failure */
	public int clearAll() {
		try {
			return helper.getWritableDatabase().delete(TABLE_HISTORY, "1", null);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static SearchHistoryBean readHistory(Cursor cursor) {
		SearchHistoryBean bean = new SearchHistoryBean();
		bean.setWaybillNo(cursor.getString(cursor.getColumnIndex(COL_WAYBILL_NO)));
		bean.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
		bean.setRemarkContent(cursor.getString(cursor.getColumnIndex(COL_REMARK)));
		bean.setSignPeople(cursor.getString(cursor.getColumnIndex(COL_SIGN_PEOPLE)));
		bean.setSearchTime(cursor.getString(cursor.getColumnIndex(COL_SEARCH_TIME)));
		bean.setSignTime(cursor.getString(cursor.getColumnIndex(COL_SIGN_TIME)));
		bean.setWaybillStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
		return bean;
	}

	// ---- key / value ----

	/** Stores the value under the key, replacing an earlier one. @return the row id, -1 on failure */
	public long insertDataValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(COL_KEY, key);
		values.put(COL_VALUE, value);
		return helper.getWritableDatabase().insertWithOnConflict(TABLE_DATA, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Deletes the key. Given a bare waybill number it deletes every field stored for that waybill.
	 * @return the number of rows deleted
	 */
	public int deleteData(String key) {
		if (key == null) {
			return 0;
		}
		return helper.getWritableDatabase().delete(TABLE_DATA, COL_KEY + " = ? OR " + COL_KEY + " LIKE ?",
				new String[] { key, "%." + key });
	}

	/**
	 * Records the member's favourite flag of a waybill on a worker thread and reports to the
	 * handler: what = opt.ordinal(), arg1 = 1 on success (0 on failure), arg2 = 1 for a
	 * favourite, obj = the waybill number.
	 */
	public void sendFavoriteRequest(final DataOpt opt, final String memNo, final String waybillNo,
			final boolean isFav, final Handler handler, final String remark, final Object tag) {
		new Thread() {
			@Override
			public void run() {
				boolean ok;
				try {
					ok = insertDataValue(FAVORITE + "." + memNo + "." + waybillNo, isFav ? "1" : "0") != -1;
				} catch (RuntimeException e) {
					ok = false;
				}
				if (handler != null) {
					Message msg = handler.obtainMessage(opt.ordinal(), ok ? 1 : 0, isFav ? 1 : 0, waybillNo);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + COL_WAYBILL_NO + " TEXT PRIMARY KEY, "
					+ COL_USER_ID + " TEXT, " + COL_REMARK + " TEXT, " + COL_SIGN_PEOPLE + " TEXT, "
					+ COL_SEARCH_TIME + " TEXT, " + COL_SIGN_TIME + " TEXT, " + COL_STATUS + " TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_DATA + " (" + COL_KEY + " TEXT PRIMARY KEY, " + COL_VALUE
					+ " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
			onCreate(db);
		}
	}
}
