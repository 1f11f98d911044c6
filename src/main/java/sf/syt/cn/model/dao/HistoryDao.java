package sf.syt.cn.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.GoodsContentInfo;
import sf.syt.common.db.SytDbHelper;

/**
 * Goods descriptions the user typed before (newest first, at most 20), kept in the app database's
 * history table under their own kind; the text itself is the key, so a text is stored once.
 */
public class HistoryDao {

	static final String KIND = "cn_goods_content";
	static final int MAX_ROWS = 20;

	private final SytDbHelper helper;

	public HistoryDao(Context context) {
		this.helper = SytDbHelper.getInstance(context);
	}

	public synchronized List<GoodsContentInfo> queryAll() {
		List<GoodsContentInfo> items = new ArrayList<GoodsContentInfo>();
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "item_key", "time" },
				"kind = ?", new String[] { KIND }, null, null, "time DESC, _id DESC");
		try {
			while (c.moveToNext()) {
				GoodsContentInfo info = new GoodsContentInfo();
				info.setContent(c.getString(0));
				info.setTime(c.getLong(1));
				items.add(info);
			}
		} finally {
			c.close();
		}
		return items;
	}

	/**
	 * Stores a text as the newest entry (an equal text moves to the top); returns the row id or -1.
	 */
	public synchronized long insert(String content) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
			return -1;
		}
		String text = content.trim();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND item_key = ?", new String[] { KIND, text });
			ContentValues values = new ContentValues();
			values.put("kind", KIND);
			values.put("item_key", text);
			values.put("json", text);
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

	public synchronized int delete(GoodsContentInfo info) {
		if (info == null || info.getContent() == null) {
			return 0;
		}
		return helper.getWritableDatabase().delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND item_key = ?",
				new String[] { KIND, info.getContent() });
	}
}
