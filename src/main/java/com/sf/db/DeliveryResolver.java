/*
 * Keeps a bounded history of deliveries in the "delivery" table and maps three shapes onto it: the
 * app's Delivery bean and the Delivery types of HomeParser and HomeOSParser. Every insert first
 * trims the oldest rows once the count reaches MAX, then writes id, status, message, alias and the
 * current time; only the HomeParser shape also stores sign_time, and only insertDelivery then
 * starts WidgetService. Reads return rows newest "time" first, some paged by offset and count. The
 * insertOrUpdate methods try an update by id and insert when nothing matched. Each method opens
 * and closes its own handle and prints and swallows exceptions.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.appWidget.WidgetService;
import com.sf.bean.Delivery;
import com.sf.parse.HomeOSParser;
import com.sf.parse.HomeParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeliveryResolver {

    private SQLiteHelper helper;
    /**
     * The first Context handed to getInstance is kept for the life of the instance and used to
     * start the widget service.
     */
    private Context ctx;
    private static DeliveryResolver resolver;
    /**
     * Fixed-width, most significant field first, so sorting "time DESC" as text gives newest
     * first.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Row cap. With 50 rows the trim computes LIMIT 0 and removes nothing, so the insert brings
     * the table to 51; from then on each insert first removes the lowest _id, keeping 51.
     */
    private static final int MAX = 50;

    /**
     * Lazily creates the single instance; later Context arguments are ignored.
     */
    public static DeliveryResolver getInstance(Context ctx) {
        if (resolver == null)
            resolver = new DeliveryResolver(ctx);
        return resolver;
    }

    private DeliveryResolver(Context ctx) {
        this.ctx = ctx;
        helper = SQLiteHelper.getInstance(ctx);
    }

    public synchronized void insertDelivery(Delivery d) {
        //初始化句柄
        helper.getWritableDatabase();
        // Trim runs before the insert so the new row is never among those removed.
        if (isRecordOverflow(MAX)) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Deletes the rows with the lowest _id values, as many as the row count minus MAX.
                String sql = "DELETE FROM delivery WHERE delivery._id IN " + " (SELECT delivery._id"
                        + " FROM delivery ORDER BY delivery._id LIMIT (SELECT count(*) - " + MAX
                        + " FROM delivery" + " ));";
                // A failed trim is printed and the insert still goes ahead.
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", d.getDeliveryId());
        values.put("status", d.getDeliveryStatus());
        values.put("message", d.getStatusMessage());
        values.put("alias", d.getAlias());
        values.put("time", sdf.format(new Date()));
        try {
            db.insert("delivery", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            // In finally, so WidgetService is started after every insert attempt, including one
            // that failed.
            ctx.startService(new Intent(ctx,WidgetService.class));
        }
    }

    /**
     * Same trim-then-insert as insertDelivery, plus sign_time, and no widget service start.
     */
    public synchronized void insert4History(HomeParser.Result.Delivery d) {
        //初始化句柄
        helper.getWritableDatabase();
        if (isRecordOverflow(MAX)) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "DELETE FROM delivery WHERE delivery._id IN " + " (SELECT delivery._id"
                        + " FROM delivery ORDER BY delivery._id LIMIT (SELECT count(*) - " + MAX
                        + " FROM delivery" + " ));";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", d.getDeliveryId());
        values.put("status", d.getDeliveryStatus());
        values.put("message", d.getStatusMessage());
        values.put("alias", d.getAlias());
        values.put("time", sdf.format(new Date()));
        values.put("sign_time", d.getSignTime());
        try {
            db.insert("delivery", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * This shape has no sign time, so sign_time is left to the column's default.
     */
    public synchronized void insert4History(HomeOSParser.Result.Delivery d) {
        //初始化句柄
        helper.getWritableDatabase();
        if (isRecordOverflow(MAX)) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "DELETE FROM delivery WHERE delivery._id IN " + " (SELECT delivery._id"
                        + " FROM delivery ORDER BY delivery._id LIMIT (SELECT count(*) - " + MAX
                        + " FROM delivery" + " ));";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", d.getDeliveryId());
        values.put("status", d.getDeliveryStatus());
        values.put("message", d.getStatusMessage());
        values.put("alias", d.getAlias());
        values.put("time", sdf.format(new Date()));
        try {
            db.insert("delivery", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * The limit string uses SQLite's "offset, count" form. Example: offset 20 and number 10 skip
     * the 20 newest rows and return the next 10. time and sign_time are not copied into the beans.
     */
    public synchronized List<Delivery> fetchDelivery(int offset, int number) {
        List<Delivery> list = new ArrayList<Delivery>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query("delivery", null, null, null, null, null, "time DESC ", offset + ", " + number);
            if (c != null && c.moveToFirst()) {
                Delivery b;
                while (!c.isAfterLast()) {
                    b = new Delivery();
                    b.setDeliveryId(c.getString(c.getColumnIndexOrThrow("id")));
                    b.setDeliveryStatus(c.getString(c.getColumnIndexOrThrow("status")));
                    b.setStatusMessage(c.getString(c.getColumnIndexOrThrow("message")));
                    b.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
                    list.add(b);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return list;
    }

    /**
     * Same paging as fetchDelivery, but builds HomeParser deliveries and also reads sign_time.
     */
    public synchronized List<HomeParser.Result.Delivery> fetchDeliveryes(int offset, int number) {
        List<HomeParser.Result.Delivery> list = new ArrayList<HomeParser.Result.Delivery>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query("delivery", null, null, null, null, null, "time DESC ", offset + ", " + number);
            if (c != null && c.moveToFirst()) {
                HomeParser.Result.Delivery b;
                while (!c.isAfterLast()) {
                    b = new HomeParser.Result.Delivery();
                    b.setDeliveryId(c.getString(c.getColumnIndexOrThrow("id")));
                    b.setDeliveryStatus(c.getString(c.getColumnIndexOrThrow("status")));
                    b.setStatusMessage(c.getString(c.getColumnIndexOrThrow("message")));
                    b.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
                    b.setSignTime(c.getString(c.getColumnIndexOrThrow("sign_time")));
                    list.add(b);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return list;
    }

    /**
     * Substring match on id or alias, at most 10 newest rows. A % or _ inside input also acts as a
     * LIKE wildcard, and a null input becomes the text "null" through string concatenation.
     */
    public synchronized List<Delivery> query(String input) {
        List<Delivery> list = new ArrayList<Delivery>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            String pattern = "%" + input + "%";
            c = db.query("delivery", null,
                    "id LIKE ? OR alias LIKE ?", new String[]{pattern, pattern}, null, null, "time DESC ", "0, 10");
            if (c != null && c.moveToFirst()) {
                Delivery b;
                while (!c.isAfterLast()) {
                    b = new Delivery();
                    b.setDeliveryId(c.getString(c.getColumnIndexOrThrow("id")));
                    b.setDeliveryStatus(c.getString(c.getColumnIndexOrThrow("status")));
                    b.setStatusMessage(c.getString(c.getColumnIndexOrThrow("message")));
                    b.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
                    list.add(b);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return list;
    }


    /**
     * Returns the newest row with this id, or null when none exists or the query fails.
     */
    public synchronized Delivery queryById(String id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        Delivery b = null;
        try {
            c = db.query("delivery", null, "id = ?", new String[]{id}, null, null, "time DESC ", "1");
            if (c != null && c.moveToFirst()) {
                b = new Delivery();
                b.setDeliveryId(c.getString(c.getColumnIndexOrThrow("id")));
                b.setDeliveryStatus(c.getString(c.getColumnIndexOrThrow("status")));
                b.setStatusMessage(c.getString(c.getColumnIndexOrThrow("message")));
                b.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return b;
    }

    /**
     * Reads all rows with only the listed columns; "time" is selected for ordering but not copied.
     */
    public synchronized List<Delivery> queryDelivery() {
        List<Delivery> list = new ArrayList<Delivery>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            String[] deliveryCol = {"id", "status", "message", "alias", "time"};
            c = db.query("delivery", deliveryCol, null, null, null, null, "time DESC ", null);
            if (c != null && c.moveToFirst()) {
                Delivery b;
                while (!c.isAfterLast()) {
                    b = new Delivery();
                    b.setDeliveryId(c.getString(c.getColumnIndexOrThrow("id")));
                    b.setDeliveryStatus(c.getString(c.getColumnIndexOrThrow("status")));
                    b.setStatusMessage(c.getString(c.getColumnIndexOrThrow("message")));
                    b.setAlias(c.getString(c.getColumnIndexOrThrow("alias")));
                    list.add(b);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return list;
    }

    /**
     * Rewrites status, message and alias of all rows with this id, storing NULL for null values,
     * and returns the count changed; 0 on no match or exception.
     */
    public synchronized int update(Delivery d) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("id", d.getDeliveryId());
            values.put("status", d.getDeliveryStatus());
            values.put("message", d.getStatusMessage());
            values.put("alias", d.getAlias());
            result = db.update("delivery", values, "id = ? ", new String[]{d.getDeliveryId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Leaves alias, time and sign_time untouched, so a user-set alias survives a refresh from the
     * parser.
     */
    public synchronized int update4History(HomeParser.Result.Delivery d) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("id", d.getDeliveryId());
            values.put("status", d.getDeliveryStatus());
            values.put("message", d.getStatusMessage());
            result = db.update("delivery", values, "id = ? ", new String[]{d.getDeliveryId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Runs one update per item without a transaction; an exception stops the loop, keeps the
     * earlier updates and returns the count reached so far.
     */
    public synchronized int updateAll4History(List<HomeParser.Result.Delivery> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int result = 0;
        try {
            for (HomeParser.Result.Delivery d : list) {
                ContentValues values = new ContentValues();
                values.put("id", d.getDeliveryId());
                values.put("status", d.getDeliveryStatus());
                values.put("message", d.getStatusMessage());
                result += db.update("delivery", values, "id = ? ", new String[]{d.getDeliveryId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Because both calls are synchronized on this instance, the lock is held across update and
     * insert, so no other call of this class runs between them.
     */
    public synchronized void insertOrUpdate4History(HomeParser.Result.Delivery d) {
        int result = update4History(d);
        if (result == 0)
            insert4History(d);
    }

    public synchronized void insertOrUpdate(Delivery d) {
        int result = update(d);
        // Only the insert path starts WidgetService; a successful update does not.
        if (result == 0)
            insertDelivery(d);
    }

    /**
     * Removes every row sharing this id.
     */
    public synchronized void delete(Delivery d) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("delivery", "id = ? ", new String[]{d.getDeliveryId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Same delete by id as delete, taking the HomeParser shape.
     */
    public synchronized void deletes(HomeParser.Result.Delivery d) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("delivery", "id = ? ", new String[]{d.getDeliveryId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public synchronized void delete4History(HomeParser.Result.Delivery d) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("delivery", "id = ? ", new String[]{d.getDeliveryId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Removes all rows without touching the widget.
     */
    public synchronized void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("delivery", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Counts by loading every row into a cursor and returns true at max rows or more, false on
     * error so the trim is skipped. It closes the handle, so callers obtain a new one from the
     * helper afterwards, as the insert methods do.
     */
    public synchronized boolean isRecordOverflow(int max) {
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query("delivery", null, null, null, null, null, null);
            if (c != null && c.getCount() >= max) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return flag;
    }

}
