/*
 * Reads area and language rows from the AddressDBHelper database, using the table set by the
 * latest getInstance call. getLanguageArea lists areas, one per area_id, each with a language id,
 * while getLanguage returns language rows matching a WHERE clause written by the caller. Both
 * methods start from a new list, return what was read if the query fails, and close cursor and
 * database in finally.
 */
package com.sf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.bean.AreaLanguage;
import com.sf.bean.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageResolver {
	public static final String TABLE_LANGUAGE = "area_language";

	// 单例模式
	private static LanguageResolver resolver;
	private AreaLanguage areaLanguage;
	private List<AreaLanguage> areaLanguageList = new ArrayList<AreaLanguage>();
	private List<Language> languageList = new ArrayList<Language>();
	private AddressDBHelper helper = null;
	private String table;

	private LanguageResolver(Context context, String table) {
		helper = AddressDBHelper.getInstance(context);
		this.table = table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * 单例模式
	 */
	public static synchronized LanguageResolver getInstance(Context ctx, String table) {
		if (resolver == null) {
			resolver = new LanguageResolver(ctx, table);
		}

		resolver.setTable(table);
		return resolver;
	}


	public synchronized List<AreaLanguage> getLanguageArea() {
		areaLanguageList = new ArrayList<AreaLanguage>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = { "area_id", "area_name", "language_id" ,};
		Cursor cursor = null;
		try {
			// Grouping by area_id returns each area once; when an area has several language rows,
			// SQLite takes language_id from one row of the group.
			cursor = db.query(table, columns_p, null, null,
					"area_id", null, null);

			while (cursor.moveToNext()) {
				areaLanguage = new AreaLanguage();
				areaLanguage.setArea_id(cursor.getString(0));
				areaLanguage.setArea_name(cursor.getString(1));
				areaLanguage.setLanguage_id(cursor.getString(2));
				areaLanguageList.add(areaLanguage);

			}
			return areaLanguageList;
		} catch (Exception e) {
			return areaLanguageList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}
	/**
	 * selection is used as the raw WHERE clause with no bound arguments, so values must be written
	 * into it; null returns every row of the table.
	 */
	public synchronized List<Language> getLanguage(String selection) {

		languageList = new ArrayList<Language>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = { "area_id", "language_id", "language_name" };
		Cursor cursor = null;
		try {
			cursor = db.query(table, columns_p, selection, null, null, null,
					null);

			while (cursor.moveToNext()) {
				Language lang = new Language();
				lang.setArea_id(cursor.getString(0));
				lang.setLanguage_id(cursor.getString(1));
				lang.setLanguage_name(cursor.getString(2));
				languageList.add(lang);

			}
			return languageList;
		} catch (Exception e) {
			return languageList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

}
