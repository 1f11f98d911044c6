/*
 * Stores message drafts in the draft table of the SQLiteHelper database, using one shared instance
 * from getInstance. Sender and receivers are saved as Gson JSON text and decoded back into People
 * objects when drafts are read. insertDraft first asks isRecordOverflow whether MAX rows are
 * already stored and, if so, trims the oldest rows before inserting with the current time;
 * fetchDrafts returns drafts newest first. Each database method opens its own handle from the
 * helper and closes it before returning, and errors are printed, not thrown.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.bean.Draft;
import com.sf.parse.PeopleListParser.Result.People;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DraftResolver {
	/**
	 * 最多记录9条
	 */
	private static final int MAX = 9;
	private static DraftResolver resolver;
	/**
	 * Shared by every call; this pattern yields text that sorts in the same order as the moments
	 * it records, which fetchDrafts relies on when it orders by time.
	 */
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SQLiteHelper helper;

	/**
	 * Created lazily on the first call; later calls return the same instance and ignore their
	 * context.
	 */
	public static DraftResolver getInstance(Context context) {
		if (resolver == null)
			resolver = new DraftResolver(context);
		return resolver;
	}

	private DraftResolver(Context context) {
		helper = SQLiteHelper.getInstance(context);
	}

	/**
	 * 插入一条Draft
	 */
	public synchronized void insertDraft(Draft draft) {
		Gson gson = new Gson();
		//先判断总的记录数，如果已经达到limit，就删除最早的记录
		Type type = new TypeToken<List<People>>() {
		}.getType();

		SQLiteDatabase dbw = helper.getWritableDatabase();
		if (isRecordOverflow(MAX)) {
			try {
				// Removes the count minus 9 rows with the lowest _id; with 12 rows the subquery
				// gives LIMIT 3, so the three oldest go and 9 remain before the new insert. A
				// failure here is only printed and the insert still runs.
				String sql = "DELETE FROM draft WHERE draft._id IN  (SELECT draft._id FROM draft ORDER BY draft._id LIMIT (SELECT count(*) - 9 FROM draft ));";
				dbw = helper.getWritableDatabase();
				dbw.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A fresh handle is taken before the insert, since isRecordOverflow and the delete step
		// have both used the helper, and isRecordOverflow closes the database it opened.
		dbw = helper.getWritableDatabase();
		ContentValues con = new ContentValues();
		con.put("sender", gson.toJson(draft.getSender()));
		con.put("receivers", gson.toJson(draft.getReceivers(), type));
		// The time is set only on insert; update leaves it alone, so an edited draft keeps its
		// place in fetchDrafts.
		con.put("time", sdf.format(new Date()));
		try {
			dbw.insert("draft", null, con);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}

	/**
	 * 获取草稿箱列表
	 */
	public synchronized List<Draft> fetchDrafts() {
		List<Draft> list = new ArrayList<Draft>();
		Gson gson = new Gson();
		Type type = new TypeToken<List<People>>() {
		}.getType();
		SQLiteDatabase dbr = helper.getReadableDatabase();
		Cursor cr = null;
		try {
			// Ordering by the formatted time text puts the newest drafts first.
			cr = dbr.query("draft", null, null, null, null, null,
					"time DESC ");
			if (cr != null) {
				if (cr.moveToFirst()) {
					do {
						Draft d = new Draft();
						d.setId(cr.getInt(cr.getColumnIndexOrThrow("_id")));
						People sender = gson.fromJson(
								cr.getString(cr.getColumnIndexOrThrow("sender")),
								People.class);
						List<People> recs = gson.fromJson(
								cr.getString(cr.getColumnIndexOrThrow("receivers")), type);
						d.setSender(sender);
						d.setReceivers(recs);
						d.setTimestamp(cr.getString(cr.getColumnIndexOrThrow("time")));
						list.add(d);
					} while (cr.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null)
				cr.close();
			dbr.close();
		}
		return list;
	}
	
	/**
	 * 更新一条草稿记录
	 */
	public synchronized void update(Draft draft) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<People>>() {
		}.getType();

		SQLiteDatabase dbw = helper.getWritableDatabase();
		ContentValues con = new ContentValues();
		con.put("sender", gson.toJson(draft.getSender()));
		con.put("receivers", gson.toJson(draft.getReceivers(), type));
		
		try {
			dbw.update("draft", con, "_id = '" + draft.getId() + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}

	/**
	 * 删除草稿
	 */
	public synchronized void deleteById(String draftId) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		try {
			dbw.delete("draft", "_id = ?", new String[] { draftId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}

	/**
	 * 删除草稿
	 */
	public synchronized void delete(Draft d) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		try {
			dbw.delete("draft", "_id = '" + d.getId() + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}
	
	/**
	 * 清空草稿箱
	 */
	public synchronized void clear() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		try {
			dbw.delete("draft", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}

	/**
	 * 判断总的记录数是否大于等于limit
	 */
	public synchronized boolean isRecordOverflow(int limit) {
		SQLiteDatabase dbr = helper.getReadableDatabase();
		boolean flag = false;
		Cursor cr = null;
		try {
			// Counts by fetching every row and reading the cursor size; on any error it reports
			// false, so insertDraft then skips trimming.
			cr = dbr.query("draft", null, null, null, null, null, null);
			int count = cr.getCount();
			if (count >= limit) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null)
				cr.close();
			dbr.close();
		}
		return flag;
	}

}
