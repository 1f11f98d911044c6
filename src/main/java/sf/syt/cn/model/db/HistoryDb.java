package sf.syt.cn.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.SearchStoreHistoryBean;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.SytDbHelper;

/**
 * Local store of the service store searches (keyword plus region), newest first, kept in the app
 * database's history table under its own kind. A search is identified by its keyword and the ids
 * of its city and county.
 */
public class HistoryDb {

	static final String KIND = "cn_store_search";

	private final SytDbHelper helper;
	private final Gson gson = new Gson();

	public HistoryDb(Context context) {
		this.helper = SytDbHelper.getInstance(context);
	}

	/**
	 * All saved searches, newest first.
	 */
	public synchronized List<SearchStoreHistoryBean> queryAll() {
		ArrayList<SearchStoreHistoryBean> beans = new ArrayList<SearchStoreHistoryBean>();
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "json" },
				"kind = ?", new String[] { KIND }, null, null, "time DESC, _id DESC");
		try {
			while (c.moveToNext()) {
				try {
					SearchStoreHistoryBean bean = gson.fromJson(c.getString(0), SearchStoreHistoryBean.class);
					if (bean != null) {
						beans.add(bean);
					}
				} catch (JsonSyntaxException e) {
					// a damaged row is skipped
				}
			}
		} finally {
			c.close();
		}
		return beans;
	}

	public synchronized boolean exists(SearchStoreHistoryBean bean) {
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "_id" },
				"kind = ? AND item_key = ?", new String[] { KIND, keyOf(bean) }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Saves a new search; returns its row id, or -1 on failure.
	 */
	public synchronized long insert(SearchStoreHistoryBean bean) {
		ContentValues values = new ContentValues();
		values.put("kind", KIND);
		values.put("item_key", keyOf(bean));
		values.put("json", gson.toJson(bean));
		values.put("time", System.currentTimeMillis());
		return helper.getWritableDatabase().insert(SytDbHelper.TABLE_HISTORY, null, values);
	}

	/**
	 * Rewrites a saved search and makes it the newest; returns the number of rows changed, or -1
	 * when it was not saved before.
	 */
	public synchronized long update(SearchStoreHistoryBean bean) {
		ContentValues values = new ContentValues();
		values.put("json", gson.toJson(bean));
		values.put("time", System.currentTimeMillis());
		int rows = helper.getWritableDatabase().update(SytDbHelper.TABLE_HISTORY, values,
				"kind = ? AND item_key = ?", new String[] { KIND, keyOf(bean) });
		return rows > 0 ? rows : -1;
	}

	public synchronized int delete(SearchStoreHistoryBean bean) {
		return helper.getWritableDatabase().delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND item_key = ?",
				new String[] { KIND, keyOf(bean) });
	}

	/**
	 * Removes every saved search; false when the database refused.
	 */
	public synchronized boolean deleteAll() {
		try {
			helper.getWritableDatabase().delete(SytDbHelper.TABLE_HISTORY, "kind = ?", new String[] { KIND });
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static String keyOf(SearchStoreHistoryBean bean) {
		StringBuilder key = new StringBuilder();
		key.append(bean.getKeywords() == null ? "" : bean.getKeywords().trim());
		RegionBean region = bean.getRegionBean();
		key.append('|').append(region == null || region.getCity_id() == null ? "" : region.getCity_id());
		key.append('|').append(region == null || region.getCounty_id() == null ? "" : region.getCounty_id());
		return key.toString();
	}
}
