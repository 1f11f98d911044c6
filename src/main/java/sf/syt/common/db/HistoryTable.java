package sf.syt.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The most recent queries of one tool screen, newest first. Each item is kept as JSON under a key
 * that identifies it, so asking the same thing again moves it to the top instead of adding it
 * twice.
 */
class HistoryTable<T>
{
	private final SytDbHelper helper;
	private final String kind;
	private final Class<T> type;
	private final int max;
	private final Gson gson = new Gson();

	HistoryTable(Context context, String kind, Class<T> type, int max)
	{
		this.helper = SytDbHelper.getInstance(context);
		this.kind = kind;
		this.type = type;
		this.max = max;
	}

	/** Adds the item unless its key is already there. */
	synchronized void save(String key, T item)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		if (exists(db, key))
		{
			return;
		}
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("item_key", key);
		values.put("json", gson.toJson(item));
		values.put("time", stamp(db));
		db.insert(SytDbHelper.TABLE_HISTORY, null, values);
		trim(db);
	}

	/** Stores the item's current content under its key and makes it the newest. */
	synchronized void touch(String key, T item)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("json", gson.toJson(item));
		values.put("time", stamp(db));
		db.update(SytDbHelper.TABLE_HISTORY, values, "kind = ? AND item_key = ?",
				new String[] { kind, key });
	}

	synchronized void delete(String key)
	{
		helper.getWritableDatabase().delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND item_key = ?",
				new String[] { kind, key });
	}

	synchronized List<T> list()
	{
		List<T> items = new ArrayList<T>();
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "json" },
				"kind = ?", new String[] { kind }, null, null, "time DESC, _id DESC", String.valueOf(max));
		try
		{
			while (c.moveToNext())
			{
				T item = gson.fromJson(c.getString(0), type);
				if (item != null)
				{
					items.add(item);
				}
			}
		}
		finally
		{
			c.close();
		}
		return items;
	}

	/** Now, but later than every stored item of this kind, so two queries in one millisecond keep their order. */
	private long stamp(SQLiteDatabase db)
	{
		Cursor c = db.query(SytDbHelper.TABLE_HISTORY, new String[] { "MAX(time)" }, "kind = ?", new String[] { kind },
				null, null, null);
		try
		{
			long latest = c.moveToFirst() ? c.getLong(0) : 0;
			return Math.max(System.currentTimeMillis(), latest + 1);
		}
		finally
		{
			c.close();
		}
	}

	private boolean exists(SQLiteDatabase db, String key)
	{
		Cursor c = db.query(SytDbHelper.TABLE_HISTORY, new String[] { "_id" }, "kind = ? AND item_key = ?",
				new String[] { kind, key }, null, null, null);
		try
		{
			return c.moveToFirst();
		}
		finally
		{
			c.close();
		}
	}

	private void trim(SQLiteDatabase db)
	{
		db.delete(SytDbHelper.TABLE_HISTORY, "kind = ? AND _id NOT IN (SELECT _id FROM " + SytDbHelper.TABLE_HISTORY
				+ " WHERE kind = ? ORDER BY time DESC, _id DESC LIMIT ?)",
				new String[] { kind, kind, String.valueOf(max) });
	}
}
