package sf.syt.oversea.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sf.syt.oversea.model.bean.SearchHistoryBean;
import sf.syt.oversea.model.db.SQLiteHelper;

/**
 * Local waybill data of the oversea screens: the search history (with the remark of each
 * waybill) and the counts of the locally known signed and unsigned expresses.
 */
public class ExpressCountHolder {
	/** Broadcast after refreshCountAsync has counted, with "signed_count" and "unsigned_count". */
	public static final String ACTION_COUNT_REFRESHED = "action_oversea_express_count_refreshed";

	private Context context;
	private SQLiteHelper helper;

	public ExpressCountHolder(Context context) {
		this.context = context.getApplicationContext();
		this.helper = new SQLiteHelper(context);
	}

	/**
	 * Every stored search, newest search first.
	 */
	public List<SearchHistoryBean> queryAll() {
		List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
		synchronized (SQLiteHelper.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(SQLiteHelper.TABLE_HISTORY, null, null, null, null, null,
					SQLiteHelper.COL_SEARCH_TIME + " DESC");
			try {
				while (cursor.moveToNext()) {
					list.add(readBean(cursor));
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * The stored record of the waybill. When there is none, a new record holding only the waybill
	 * number is returned, so callers can fill it and save it.
	 */
	public SearchHistoryBean getByWaybillNo(String waybillNo) {
		SearchHistoryBean bean = null;
		if (waybillNo != null) {
			synchronized (SQLiteHelper.LOCK) {
				SQLiteDatabase db = helper.getReadableDatabase();
				Cursor cursor = db.query(SQLiteHelper.TABLE_HISTORY, null, SQLiteHelper.COL_WAYBILL_NO + " = ?",
						new String[] {waybillNo}, null, null, null);
				try {
					if (cursor.moveToFirst()) {
						bean = readBean(cursor);
					}
				} finally {
					cursor.close();
				}
			}
		}
		if (bean == null) {
			bean = new SearchHistoryBean();
			bean.setWaybillNo(waybillNo);
		}
		return bean;
	}

	/**
	 * Inserts the record or replaces the one of the same waybill number. Returns the row id, or -1
	 * on failure (also for a record without waybill number).
	 */
	public long save(SearchHistoryBean bean) {
		if (bean == null || bean.getWaybillNo() == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(SQLiteHelper.COL_WAYBILL_NO, bean.getWaybillNo());
		values.put(SQLiteHelper.COL_SEARCH_TIME, bean.getSearchTime());
		values.put(SQLiteHelper.COL_REMARK, bean.getRemarkContent());
		values.put(SQLiteHelper.COL_SIGN_PEOPLE, bean.getSignPeople());
		values.put(SQLiteHelper.COL_SIGN_TIME, bean.getSignTime());
		values.put(SQLiteHelper.COL_USER_ID, bean.getUserId());
		values.put(SQLiteHelper.COL_WAYBILL_STATUS, bean.getWaybillStatus());
		synchronized (SQLiteHelper.LOCK) {
			return helper.getWritableDatabase().insertWithOnConflict(SQLiteHelper.TABLE_HISTORY, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Deletes the record of the bean's waybill number; returns the number of rows deleted.
	 */
	public int delete(SearchHistoryBean bean) {
		if (bean == null || bean.getWaybillNo() == null) {
			return 0;
		}
		synchronized (SQLiteHelper.LOCK) {
			return helper.getWritableDatabase().delete(SQLiteHelper.TABLE_HISTORY, SQLiteHelper.COL_WAYBILL_NO + " = ?",
					new String[] {bean.getWaybillNo()});
		}
	}

	/**
	 * Deletes the whole search history; returns the number of rows deleted.
	 */
	public int clearAll() {
		synchronized (SQLiteHelper.LOCK) {
			return helper.getWritableDatabase().delete(SQLiteHelper.TABLE_HISTORY, "1", null);
		}
	}

	/**
	 * Counts the locally known signed and unsigned expresses on a background thread and
	 * broadcasts the result as ACTION_COUNT_REFRESHED.
	 */
	public void refreshCountAsync() {
		new Thread() {
			@Override
			public void run() {
				int signed = countExpresses("1");
				int unsigned = countExpresses("0");
				Intent intent = new Intent(ACTION_COUNT_REFRESHED);
				intent.putExtra("signed_count", signed);
				intent.putExtra("unsigned_count", unsigned);
				context.sendBroadcast(intent);
			}
		}.start();
	}

	private int countExpresses(String isSigned) {
		synchronized (SQLiteHelper.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + SQLiteHelper.TABLE_EXPRESS + " WHERE "
					+ SQLiteHelper.COL_IS_SIGNED + " = ?", new String[] {isSigned});
			try {
				return cursor.moveToFirst() ? cursor.getInt(0) : 0;
			} finally {
				cursor.close();
			}
		}
	}

	private SearchHistoryBean readBean(Cursor cursor) {
		SearchHistoryBean bean = new SearchHistoryBean();
		bean.setWaybillNo(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_WAYBILL_NO)));
		bean.setSearchTime(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_SEARCH_TIME)));
		bean.setRemarkContent(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_REMARK)));
		bean.setSignPeople(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_SIGN_PEOPLE)));
		bean.setSignTime(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_SIGN_TIME)));
		bean.setUserId(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_USER_ID)));
		bean.setWaybillStatus(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COL_WAYBILL_STATUS)));
		return bean;
	}
}
