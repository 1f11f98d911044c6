package sf.syt.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sf.syt.common.db.SytDbHelper;

/**
 * Which pushed messages (by member, bill number and type) the user has opened.
 */
public class MessageStore
{
	private final SytDbHelper helper;

	public MessageStore(Context context)
	{
		helper = SytDbHelper.getInstance(context);
	}

	public void markRead(String memNo, String bno, String type)
	{
		String[] args = { nz(memNo), nz(bno), nz(type) };
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(SytDbHelper.TABLE_MESSAGE_READ, new String[] { "_id" }, "mem_no = ? AND bno = ? AND type = ?",
				args, null, null, null);
		boolean known;
		try
		{
			known = c.moveToFirst();
		}
		finally
		{
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("read_time", System.currentTimeMillis());
		if (known)
		{
			db.update(SytDbHelper.TABLE_MESSAGE_READ, values, "mem_no = ? AND bno = ? AND type = ?", args);
		}
		else
		{
			values.put("mem_no", args[0]);
			values.put("bno", args[1]);
			values.put("type", args[2]);
			db.insert(SytDbHelper.TABLE_MESSAGE_READ, null, values);
		}
	}

	/** The database stays open for the rest of the app; nothing to release per store. */
	public void close()
	{
	}

	private static String nz(String s)
	{
		return s == null ? "" : s;
	}
}
