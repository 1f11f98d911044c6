package sf.syt.cn.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.SearchHistoryBean;
import sf.syt.common.db.SytDbHelper;

/**
 * Local store of the waybill numbers searched on this phone (with the remark the user wrote for
 * each), newest first, kept in the app database's history table under its own kind. One row per
 * waybill number: saving a number again replaces its row and makes it the newest.
 */
public class ExpressModel {

	static final String KIND = "cn_waybill_search";

	/** At most this many numbers are kept; older ones are dropped. */
	static final int MAX_ROWS = 50;

	private final SytDbHelper helper;
	private final Gson gson = new Gson();

	public ExpressModel(Context context) {
		this.helper = SytDbHelper.getInstance(context);
	}

	/**
	 * All searched numbers, newest first.
	 */
	public synchronized List<SearchHistoryBean> queryAll() {
		ArrayList<SearchHistoryBean> beans = new ArrayList<SearchHistoryBean>();
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "json" },
				"kind = ?", new String[] { KIND }, null, null, "time DESC, _id DESC");
		try {
			while (c.moveToNext()) {
				SearchHistoryBean bean = parse(c.getString(0));
				if (bean != null) {
					beans.add(bean);
				}
			}
		} finally {
			c.close();
		}
		return beans;
	}

	/**
	 * The stored row of a number; when there is none, a bean holding only the number (no remark).
	 */
	public synchronized SearchHistoryBean queryByWaybillNo(String waybillNo) {
		SearchHistoryBean bean = null;
		if (waybillNo != null) {
			Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "json" },
					"kind = ? AND item_key = ?", new String[] { KIND, waybillNo }, null, null, null);
			try {
				if (c.moveToFirst()) {
					bean = parse(c.getString(0));
				}
			} finally {
				c.close();
			}
		}
		if (bean == null) {
			bean = new SearchHistoryBean();
			bean.setWaybillNo(waybillNo);
		}
		return bean;
	}

	/**
	 * Same as {@link #queryByWaybillNo(String)}.
	 */
	public SearchHistoryBean query(String waybillNo) {
		return queryByWaybillNo(waybillNo);
	}

	/**
	 * Stores the bean as the newest row of its number; returns the row id, or -1 when it has no
	 * number or the write failed.
	 */
	public synchronized long insert(SearchHistoryBean bean) {
		if (bean == null || bean.getWaybillNo() == null) {
			return -1;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND item_key = ?", new String[] { KIND, bean.getWaybillNo() });
			ContentValues values = new ContentValues();
			values.put("kind", KIND);
			values.put("item_key", bean.getWaybillNo());
			values.put("json", gson.toJson(bean));
			values.put("time", System.currentTimeMillis());
			long id = db.insert(SytDbHelper.TABLE_HISTORY, null, values);
			db.delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND _id NOT IN (SELECT _id FROM " + SytDbHelper.TABLE_HISTORY
					+ " WHERE kind = ? ORDER BY time DESC, _id DESC LIMIT ?)",
					new String[] { KIND, KIND, String.valueOf(MAX_ROWS) });
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Same as {@link #insert(SearchHistoryBean)}.
	 */
	public long save(SearchHistoryBean bean) {
		return insert(bean);
	}

	/**
	 * Removes one number; returns the number of rows removed.
	 */
	public synchronized int delete(String waybillNo) {
		if (waybillNo == null) {
			return 0;
		}
		return helper.getWritableDatabase().delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND item_key = ?",
				new String[] { KIND, waybillNo });
	}

	/**
	 * Removes every number; returns the number of rows removed.
	 */
	public synchronized int deleteAll() {
		return helper.getWritableDatabase().delete(SytDbHelper.TABLE_HISTORY, "kind = ?", new String[] { KIND });
	}

	private SearchHistoryBean parse(String json) {
		try {
			return gson.fromJson(json, SearchHistoryBean.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
