/*
 * Keeps one shared SQLiteOpenHelper for an address database that ships as a raw resource and is
 * copied into the app's database directory rather than built with SQL. getInstance creates the
 * helper, copies the file when it is absent or has no region table, and records in shared
 * preferences that the addresses are loaded. tableIsExist opens the file directly to make that
 * check and reads the singleton's context, so the singleton must be set first. A version bump
 * makes onUpgrade delete the file and copy it again.
 */
package com.sf.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;

import com.sf.activity.R;
import com.britenix.android.tools.Log;
import com.britenix.android.tools.ReadManifestXml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddressDBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "sf_syt_address.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME_REGION = "region";
	/**
	 * Set once by getInstance; tableIsExist reads its context to find the file path.
	 */
	private static AddressDBHelper addressDBHelper = null;
 	private Context context;
	
	private AddressDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;  
    } 
	
	public static synchronized AddressDBHelper getInstance(Context context) {
		if (addressDBHelper == null) {
			// Assigned before the copy because tableIsExist, called during the copy, dereferences
			// addressDBHelper.
			addressDBHelper = new AddressDBHelper(context);
			SharedPreferences sp = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
			sp.getBoolean("unLoadAddress", true);
			writeDatabaseToSqlite(context);
			// A failed copy deletes the file, so the flag and the first open happen only when a
			// usable file is present.
			if (context.getDatabasePath(DATABASE_NAME).exists()) {
				sp.edit().putBoolean("unLoadAddress", false).commit();
				// Opened once here, so an onUpgrade replaces the file before any caller gets a handle; the
				// handle it ran on still reads the deleted file and is closed.
				addressDBHelper.getReadableDatabase().close();
			}
		}
		return addressDBHelper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		// With the file gone, the exists check in the copy fails and the bundled file is written
		// afresh.
		context.deleteDatabase(DATABASE_NAME);
		writeDatabaseToSqlite(context);
	}
	
	/**
	 * Static and synchronized, so it shares the class lock with getInstance.
	 */
	private static synchronized void writeDatabaseToSqlite(Context context) {
		StringBuffer sb = new StringBuffer();
		// The file SQLiteOpenHelper opens: ".../com.sf.activity/databases/sf_syt_address.db".
		sb.append(context.getDatabasePath(DATABASE_NAME).getPath());
		String dbPath = sb.toString();
		// Directory part of the path, created below when the databases folder does not exist yet.
		String dbDir = dbPath.substring(0, dbPath.lastIndexOf('/'));
		FileOutputStream fo = null;
		InputStream is = null;
		SharedPreferences spVersion = context.getSharedPreferences("sf_syt_version", Context.MODE_PRIVATE);
		ReadManifestXml readManifestXml = new ReadManifestXml(context);
		boolean copyFailed = false;
		try {	
			File file = new File(dbDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File dbFile = new File(dbPath);
			// Copy the bundled database only if it is missing or lacks the region table
			if (!dbFile.exists() || !tableIsExist(TABLE_NAME_REGION)) {
				is = context.getResources().openRawResource(R.raw.sf_syt_address);
				fo = new FileOutputStream(dbPath);
				// Copies in 10000-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				byte buf[] = new byte[10000];
				int r = 0;

				while ((r = is.read(buf)) > 0) {
					fo.write(buf, 0, r);
				}
			}
		} catch (FileNotFoundException fe) {
			copyFailed = true;
			Log.e("Database", "File not found");
			fe.printStackTrace();
		} catch (IOException ioe) {
			copyFailed = true;
			Log.e("Database", "IO exception");
			ioe.printStackTrace();
		} finally {
			// Both streams are closed whether or not the copy failed; a close error is only
			// printed.
			try {
				if (fo != null)
					fo.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Deleting a partly written file means a later exists check will not accept it, so a later
		// copy writes it again.
		if (copyFailed) {
			context.deleteDatabase(DATABASE_NAME);
			return;
		}
		// Reached only when the copy succeeded or was not needed.
		SharedPreferences sp = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putBoolean("unLoadAddress", false);
		edt.commit();
		SharedPreferences.Editor edtVersion = spVersion.edit();
		// Only this static copy records the app's version name.
		edtVersion.putString("versions", readManifestXml.getVersionName());
		edtVersion.commit();
	}
	
	/**
	 * Same copy as the static method, but from a caller-chosen raw resource, without saving the
	 * version name, and with a message to the caller's handler.
	 */
	public void writeDatabaseToSqlite(Context context, int id, Handler handler) {
		StringBuffer sb = new StringBuffer();
		sb.append(context.getDatabasePath(DATABASE_NAME).getPath());
		String dbPath = sb.toString();
		String dbDir = dbPath.substring(0, dbPath.lastIndexOf('/'));
		FileOutputStream fo = null;
		InputStream is = null;
		boolean copyFailed = false;
		try {	
			File file = new File(dbDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File dbFile = new File(dbPath);
			if (!dbFile.exists() || !tableIsExist(TABLE_NAME_REGION)) {
				is = context.getResources().openRawResource(id);
				fo = new FileOutputStream(dbPath);
				byte buf[] = new byte[10000];
				int r = 0;

				while ((r = is.read(buf)) > 0) {
					fo.write(buf, 0, r);
				}
			}
		} catch (FileNotFoundException fe) {
			copyFailed = true;
			Log.e("Database", "File not found");
			fe.printStackTrace();
		} catch (IOException ioe) {
			copyFailed = true;
			Log.e("Database", "IO exception");
			ioe.printStackTrace();
		} finally {
			try {
				if (fo != null)
					fo.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (copyFailed) {
			context.deleteDatabase(DATABASE_NAME);
			// Message 1111 is sent on failure and on success alike, so its what value does not
			// tell the outcome.
			handler.sendEmptyMessage(1111);
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putBoolean("unLoadAddress", false);
		edt.commit();
        handler.sendEmptyMessage(1111);
	}

    /**
     * Opens the file on its own read-only handle, not through the helper, so checking never runs
     * onCreate or onUpgrade.
     */
    public static boolean tableIsExist(String tabName) {
        boolean result = false;
        if(tabName == null) {
        	result = false;
        }
        Cursor c = null;
		SQLiteDatabase db = null;
        try {
        	// A missing or unreadable file makes openDatabase throw; the catch turns that into
        	// false, which makes the caller copy the file.
        	db = SQLiteDatabase.openDatabase(addressDBHelper.context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             String sql = "select count(*) as c from sqlite_master " +
             		"where type ='table' and name = ? ";
             // Counts sqlite_master table rows with the trimmed name, so " region " and "region"
             // give the same answer.
             c = db.rawQuery(sql, new String[] { tabName.trim() });
             if(c != null && c.moveToNext()) {
                 int count = c.getInt(0);
                 if(count>0){
                     result = true;
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if (c != null) {
                 c.close();
             }
             if (db != null) {
              	db.close();
             }
         }
         return result;
     }
}
