/*
 * Stores and queries message records in the msg_record SQLite table through one process-wide
 * instance that holds an SQLiteHelper. Every public method is synchronized on that instance, gets
 * a database from the helper, runs one statement and closes the database in a finally block, so
 * each call reopens it through the helper. Failures are printed and swallowed: writes do nothing,
 * the count and existence check fall back to 0 or false, and the fetch returns whatever rows it
 * read before the failure.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sf.bean.MsgRecord;

import java.util.ArrayList;
import java.util.List;

public class MsgRecordResolver {

	/**
	 * Created on the first getInstance call. The Context passed then is the one used to get the
	 * helper, and contexts passed later are ignored.
	 */
	private static MsgRecordResolver resolver;
	private SQLiteHelper helper;

	private MsgRecordResolver(Context context) {
		this.helper = SQLiteHelper.getInstance(context);
	}

	public static MsgRecordResolver getInstance(Context context) {
		if (resolver == null) {
			resolver = new MsgRecordResolver(context);
		}
		return resolver;
	}

	/**
	 * Copies ten MsgRecord properties into columns of a new row. The id column is not written, so
	 * its value comes from the table definition. A failed insert is printed and the record is
	 * dropped.
	 */
	public synchronized void insertRecord(MsgRecord msgrecord) {
		helper.getWritableDatabase();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("content", msgrecord.getContent());
		values.put("token", msgrecord.getToken());

		values.put("bno", msgrecord.getBno());
		values.put("title", msgrecord.getTitle());
		values.put("is_delete",msgrecord.getIs_delete());
		values.put("is_read",msgrecord.getIs_read());
		values.put("createTm", msgrecord.getCreateTm());
		values.put("modifiedTm", msgrecord.getModifiedTm());

		values.put("msg_id", msgrecord.getMsg_id());
		values.put("param_chr", msgrecord.getParam_chr());


		try {
			db.insert("msg_record", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// delete msgRecords by msg_id
	public synchronized void deleteRecords(String msg_id) {
		// Removes every row whose msg_id equals the argument. Zero matching rows is not an error.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			db.execSQL("delete from msg_record WHERE  msg_id = ?", new Object[] { msg_id });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	// updata ,set  is_read  used msg_id

	public synchronized void setRecordToIsRead(String msg_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Sets is_read to 1. unreadRecordsCount counts rows whose is_read is 0, so records
			// marked here drop out of that count.
			db.execSQL("UPDATE msg_record SET is_read = 1 WHERE  msg_id = ?", new Object[] { msg_id });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}


	//get unread num

	public synchronized int unreadRecordsCount() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = null;
		String[] column = new String[] { "count(*)"}; // 指定返回字段
		String[] select = new String[] { "0" }; // 指定限制条件,为动态数据
		try {
			// query返回的cursor调用方法
			cursor = db.query("msg_record", column,
					"is_read=?",
					select, null, null, null, null); // 返回Cursor对象,定位于返回结果的第一条记录之前
			if (cursor == null || !cursor.moveToFirst()) { // 判断结果集是否存在及是否可以将Cursor定位于第一行记录
				return 0;
			}
			// The count is read before the finally block closes the cursor and database, so the
			// returned value is not affected by the close.
			return cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor!=null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}

		return 0;
	}




	/**
	 * limit goes straight into the SQL LIMIT clause. For example, "20" returns the twenty newest
	 * rows by createTm, and null applies no limit. Each row is mapped column by column into a new
	 * MsgRecord.
	 */
	public synchronized List<MsgRecord> fetchRecords(String limit) {
		MsgRecord fr;
		Cursor cursor = null;
		List<MsgRecord> msgrecordList = new ArrayList<MsgRecord>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			cursor = db.query(
/* 表名 */"msg_record",
/* 字段名 */null, null, /* where条件 */
null, null, null,
/* order by (desc) */"createTm DESC ", limit);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					fr = new MsgRecord();
					fr.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
					fr.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
					fr.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));

					fr.setBno(cursor.getString(cursor.getColumnIndexOrThrow("bno")));
					fr.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
					fr.setIs_delete(cursor.getString(cursor.getColumnIndexOrThrow("is_delete")));
					fr.setIs_read(cursor.getString(cursor.getColumnIndexOrThrow("is_read")));
					fr.setCreateTm(cursor.getString(cursor.getColumnIndexOrThrow("createTm")));
					fr.setModifiedTm(cursor.getString(cursor.getColumnIndexOrThrow("modifiedTm")));

					fr.setMsg_id(cursor.getString(cursor.getColumnIndexOrThrow("msg_id")));
					fr.setParam_chr(cursor.getString(cursor.getColumnIndexOrThrow("param_chr")));

					msgrecordList.add(fr);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// If mapping a row throws, the rows added before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return msgrecordList;
	}


	//query msgRecords by msgId
	public synchronized Boolean qureyRecordsIsHave(String msgId) {
		// Returns true when at least one row has this msg_id. It returns false when nothing
		// matches or the query throws. Only the cursor's row count is checked, so no row data is
		// read.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(
					"msg_record", null,
					"msg_id=?",
                            new String[] { msgId }, null,
                           null,null);
			if (cursor != null ) {
					if( cursor.getCount() > 0 ){
                        return true;
                    }else{
                        return false;
                    }

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
        return false;
	}

	// delete all
	public synchronized void deleteAllRecords() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// The condition is always true, so every message record is removed while the table
			// itself stays.
			db.execSQL("delete from msg_record WHERE  1 = 1");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

}
