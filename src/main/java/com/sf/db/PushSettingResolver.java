/*
 * Keeps push delivery settings in the push table, keyed by delivery_id, behind one process-wide
 * instance that shares an SQLiteHelper. Each synchronized method opens the database through the
 * helper, closes it in finally, and prints and swallows failures. insertOrUpdate combines the two
 * write methods: it first tries an update keyed on delivery_id and inserts only when no row
 * changed.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.bean.PushSetting;

public class PushSettingResolver {

    private SQLiteHelper helper;
    private static PushSettingResolver resolver;

    /**
     * The Context from the first call fixes the helper. Every later call returns that same
     * instance.
     */
    public static PushSettingResolver getInstance(Context context) {
        if (resolver == null) {
            resolver = new PushSettingResolver(context);
        }
        return resolver;
    }

    private PushSettingResolver(Context context) {
        this.helper = SQLiteHelper.getInstance(context);
    }

    public synchronized void insert(PushSetting pushSetting) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("delivery_id", pushSetting.getDeliverId());
        values.put("device_token", pushSetting.getDeviceToken());
        values.put("push_type", pushSetting.getPushType());

        try {
            db.insert("push", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public synchronized PushSetting fetchById(String deliverId) {
        PushSetting pushSetting = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A distinct query limited to one row, so when several rows share a delivery_id only
            // one of them is mapped.
            cursor = db.query(
            /* 是否去除重复 */true,
            /* 表名 */"push",
            /* 字段名 */null,
            /* where条件 */"delivery_id = ?",
            /* 传入参数 */new String[] { deliverId },
            /* group */null,
            /* having */null,
            /* order by (desc) */null,
            /* limit 1 */"1");
            if (cursor != null && cursor.moveToFirst()) {
                    pushSetting = new PushSetting();
                    pushSetting.setDeliverId(cursor.getString(cursor.getColumnIndexOrThrow("delivery_id")));
                    pushSetting.setDeviceToken(cursor.getString(cursor.getColumnIndexOrThrow("device_token")));
                    pushSetting.setPushType(cursor.getString(cursor.getColumnIndexOrThrow("push_type")));
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        // Null means either no row matched or the lookup threw.
        return pushSetting;
    }


    /**
     * Rewrites all three columns of the rows whose delivery_id matches and returns how many
     * changed. A result of 0 covers both a missing row and a failed update.
     */
    public synchronized int update(PushSetting pushSetting) {
        SQLiteDatabase db = helper.getWritableDatabase();

        int affectedRows = 0;
        ContentValues values = new ContentValues();
        values.put("delivery_id", pushSetting.getDeliverId());
        values.put("device_token", pushSetting.getDeviceToken());
        values.put("push_type", pushSetting.getPushType());

        try {
            affectedRows = db.update("push", values, "delivery_id = ?", new String[] { pushSetting.getDeliverId() });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return affectedRows;
    }
    public synchronized void insertOrUpdate(PushSetting pushSetting) {
        // The object lock is reentrant, so update and insert run under the same hold and no other
        // call on this instance can run between them. A failed update also returns 0 and leads to
        // an insert attempt.
        int count = update(pushSetting);
        if (count == 0) {
            insert(pushSetting);
        }
    }

    public synchronized void delete(String deliverId) {
        // Removes all rows with the given delivery_id.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.delete("push", "delivery_id = ?", new String[] { deliverId });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
