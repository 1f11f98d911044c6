/*
 * Keeps one shared instance per database helper and stores the server's city list in one table.
 * saveAll wipes the table and writes the given list inside a single transaction; queryCities reads
 * matching rows back in insertion order, sorted by _id. Both data methods are synchronized on the
 * instance.
 */
package sf.syt.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sf.syt.common.bean.ThreeInOneCityBean;

/**
 * The places (by code and code type) where electronic, Heike and self orders are taken, as the
 * server lists them. saveAll replaces the whole list.
 */
public class CityDao
{
	private static CityDao instance;
	private final SytDbHelper helper;

	private CityDao(Context context)
	{
		helper = SytDbHelper.getInstance(context);
	}

	public static synchronized CityDao getInstance(Context context)
	{
		// Compared by identity: when SytDbHelper hands out a new helper for a new application
		// object, a fresh dao is built instead of keeping the old helper.
		if (instance == null || instance.helper != SytDbHelper.getInstance(context))
		{
			instance = new CityDao(context);
		}
		return instance;
	}

	public synchronized void saveAll(ArrayList<ThreeInOneCityBean> cities)
	{
		// A null list leaves the stored cities as they are, while an empty list deletes them all.
		if (cities == null)
		{
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			db.delete(SytDbHelper.TABLE_CITY, null, null);
			for (ThreeInOneCityBean city : cities)
			{
				ContentValues values = new ContentValues();
				values.put("code", city.getCode());
				values.put("code_type", city.getCodeType());
				values.put("e_order", city.geteOrder());
				values.put("heike_order", city.getHeikeOrder());
				values.put("self_order", city.getSelfOrder());
				values.put("key_word", city.getKeyWord());
				db.insert(SytDbHelper.TABLE_CITY, null, values);
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			// Without setTransactionSuccessful, as when an insert throws, ending the transaction
			// rolls back the delete, so the previous list stays.
			db.endTransaction();
		}
	}

	/** The entries with this code and code type ("A", "C", "D"...). */
	public synchronized ArrayList<ThreeInOneCityBean> queryCities(String code, String codeType)
	{
		ArrayList<ThreeInOneCityBean> list = new ArrayList<ThreeInOneCityBean>();
		// Null arguments return an empty list without a query.
		if (code == null || codeType == null)
		{
			return list;
		}
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_CITY,
				new String[] { "code", "code_type", "e_order", "heike_order", "self_order", "key_word" },
				"code = ? AND code_type = ?", new String[] { code, codeType }, null, null, "_id");
		try
		{
			while (c.moveToNext())
			{
				ThreeInOneCityBean city = new ThreeInOneCityBean();
				city.setCode(c.getString(0));
				city.setCodeType(c.getString(1));
				city.seteOrder(c.getString(2));
				city.setHeikeOrder(c.getString(3));
				city.setSelfOrder(c.getString(4));
				city.setKeyWord(c.getString(5));
				list.add(city);
			}
		}
		finally
		{
			c.close();
		}
		return list;
	}
}
