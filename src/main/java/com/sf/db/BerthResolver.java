/*
 * Stores order drafts in the "berth" table of the SQLite database held by the shared SQLiteHelper,
 * with the sender saved as Gson JSON of a People and the receivers as a JSON list of People. Each
 * public method takes a handle from the helper, runs one statement, and closes the handle in
 * finally; exceptions are printed and swallowed, so a failed write simply returns 0 or nothing.
 * insertBerth and insertUpdateBerth choose between insert and update, and rows can be removed
 * outright or only flagged with deleted=1, which fetchBerth then skips.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.bean.OrderDraft;
import com.sf.parse.PeopleListParser.Result.People;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BerthResolver {

    private SQLiteHelper helper;
    private static BerthResolver resolver;
    /**
     * Format for the "time" column: the fields run from most to least significant with fixed
     * width, so text order matches time order. It is shared, but it is only used inside
     * synchronized methods of the single instance.
     */
    private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Creates the one instance on first call; the Context passed on later calls is ignored.
     */
    public static synchronized BerthResolver getInstance(Context mContext) {
        if (resolver == null)
            resolver = new BerthResolver(mContext);
        return resolver;
    }

    private BerthResolver(Context mContext) {
        helper = SQLiteHelper.getInstance(mContext);
    }

    /**
     * Inserts only when no row has this draft's deliveryId; otherwise it delegates to UpdateBerth,
     * which matches rows by the sender's delivery id.
     */
    public synchronized void insertBerth(OrderDraft b) {
        if (!isExistRecord(b)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<People> type so Gson writes and reads each
            // element as People; fetchBerth must decode with the same type.
            Type ListPeopleType = new TypeToken<List<People>>() {
            }.getType();
            helper.getWritableDatabase();
            SQLiteDatabase mdb = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("sender", gson.toJson(b.getSender()));
            values.put("receivers", gson.toJson(b.getReceivers(), ListPeopleType));
            // "time" is the moment of writing, not the sign time; ordering in fetchBerth uses
            // signTime instead.
            values.put("time", sdf.format(new Date()));
            values.put("type", b.getType());
            values.put("userId", b.getUserId());
            values.put("deliveryId", b.getDeliveryId());
            // Deliveries and orders carry their time in create_time (HomeActivity.getDelivery
            // puts the sign time there), so it is used when there is no signTm.
            values.put("signTime", b.getSender().getSignTm() != null ? b.getSender().getSignTm()
                    : b.getSender().getCreate_time());
            try {
                // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing,
                // and that result is ignored here.
                mdb.insert("berth", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mdb.close();
            }
        } else {
            UpdateBerth(b);
        }
    }

    /**
     * Inserts with no duplicate check, and signTime comes only from getSignTm, so it can be stored
     * as null.
     */
    public synchronized void insertBerths(OrderDraft b) {
        Gson gson = new Gson();
        Type ListPeopleType = new TypeToken<List<People>>() {
        }.getType();
        helper.getWritableDatabase();
        SQLiteDatabase mdb = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sender", gson.toJson(b.getSender()));
        values.put("receivers", gson.toJson(b.getReceivers(), ListPeopleType));
        values.put("time", sdf.format(new Date()));
        values.put("type", b.getType());
        values.put("userId", b.getUserId());
        values.put("deliveryId", b.getDeliveryId());
        values.put("signTime", b.getSender().getSignTm());
        try {
            mdb.insert("berth", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mdb.close();
        }
    }
    /**
     * Update first; when no row matched, or the update threw and so returned 0, a new row is added
     * through insertBerths. Example: no row for the delivery id, update returns 0, one row is
     * inserted.
     */
    public synchronized void insertUpdateBerth(OrderDraft b){
        if (UpdateBerth(b)==0){
            insertBerths(b);
        }
    }

    /**
     * Rewrites every column for rows whose deliveryId equals the sender's delivery id and returns
     * how many rows changed, 0 on no match or on an exception.
     */
    public synchronized int UpdateBerth(OrderDraft b) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Gson gson = new Gson();
        Type ListPeopleType = new TypeToken<List<People>>() {
        }.getType();
        int result = 0;
        try {

            ContentValues values = new ContentValues();
            values.put("sender", gson.toJson(b.getSender()));
            values.put("receivers", gson.toJson(b.getReceivers(), ListPeopleType));
            values.put("time", sdf.format(new Date()));
            values.put("type", b.getType());
            values.put("userId", b.getUserId());
            values.put("deliveryId", b.getDeliveryId());
            values.put("signTime", b.getSender().getSignTm());
            // The where-argument comes from the sender, while the stored deliveryId value comes
            // from the draft itself.
            result = db.update("berth", values, "deliveryId = ? ", new String[]{b.getSender().getDelivery_id()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Updates the single row with the draft's _id and refreshes "time", leaving deliveryId and
     * signTime as they were.
     */
    public synchronized int update4History(OrderDraft b) {
        Gson gson = new Gson();
        Type ListPeopleType = new TypeToken<List<People>>() {
        }.getType();
        SQLiteDatabase db = helper.getWritableDatabase();
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("sender", gson.toJson(b.getSender()));
            values.put("receivers", gson.toJson(b.getReceivers(), ListPeopleType));
            values.put("time", sdf.format(new Date()));
            values.put("type", b.getType());
            values.put("userId", b.getUserId());
            result = db.update("berth", values, "_id = ? ", new String[]{String.valueOf(b.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Returns the rows of one type and user that are not flagged deleted, newest signTime first as
     * text; empty on no match or error. deliveryId, userId and signTime are not copied into the
     * returned drafts.
     */
    public synchronized List<OrderDraft> fetchBerth(String type, String userId) {
        List<OrderDraft> list = new ArrayList<OrderDraft>();
        Gson gson = new Gson();
        Type ListPeopleType = new TypeToken<List<People>>() {
        }.getType();
        String args[] = {type, userId};
        String selection = "type=? AND userId=? AND deleted=0";
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            helper.onOpen(db);
        }
        Cursor c = null;
        try {
            c = db.query("berth", null, selection, args, null, null, "signTime DESC ");
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    OrderDraft obj = new OrderDraft();
                    obj.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
                    obj.setSender(gson.fromJson(c.getString(c.getColumnIndexOrThrow("sender")), People.class));
                    // Gson returns an untyped object for a runtime Type, hence the unchecked cast.
                    obj.setReceivers((List<People>) gson.fromJson(c.getString(c.getColumnIndexOrThrow("receivers")), ListPeopleType));
                    obj.setTimestamp(c.getString(c.getColumnIndexOrThrow("time")));
                    obj.setType(c.getString(c.getColumnIndexOrThrow("type")));
                    list.add(obj);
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
     * Same as update4History by _id, but "time" is kept and no row count is returned.
     */
    public synchronized void update(OrderDraft b) {
        Gson gson = new Gson();
        Type ListPeopleType = new TypeToken<List<People>>() {
        }.getType();
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sender", gson.toJson(b.getSender()));
        values.put("receivers", gson.toJson(b.getReceivers(), ListPeopleType));
        values.put("type", b.getType());
        values.put("userId", b.getUserId());
        try {
            db.update("berth", values, "_id = ?", new String[]{String.valueOf(b.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Removes the row outright; the id string is matched against _id.
     */
    public synchronized void deleteById(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("berth", "_id = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public synchronized void delete(OrderDraft b) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("berth", "_id = ?", new String[]{String.valueOf(b.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Removes every row of this user, including rows flagged deleted.
     */
    public synchronized void delete(String userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("berth", "userId = ?", new String[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
    /**
     * Only rows matching both the delivery id and the type are removed.
     */
    public synchronized void deleteByDeliveryId(String input,String type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("berth", "deliveryId = ? and type = ?", new String[]{input, type});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Physically removes all rows of all users.
     */
    public synchronized void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("berth", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    //判断数据库是否存在该记录
    public synchronized boolean isExistRecord(OrderDraft b) {
        // Rows flagged deleted also count, and UpdateBerth leaves the deleted column as it is, so
        // such a row stays hidden from fetchBerth after insertBerth updates it.
        boolean exist = false;
        String[] arg = {b.getDeliveryId()};
        String selection = "deliveryId=?";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query("berth", null, selection, arg, null, null, null);
            if (c != null && c.getCount() > 0) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            // The handle is closed only if it is still open.
            if (db.isOpen()) {
                db.close();
            }
        }
        return exist;
    }

    //逻辑删除该记录
    public synchronized void deleteBerthRecrod(OrderDraft b) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // The row remains, so isExistRecord still finds its deliveryId while fetchBerth
            // filters it out.
            values.put("deleted", 1);
            db.update("berth", values, "_id = ? ", new String[]{String.valueOf(b.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }


}
