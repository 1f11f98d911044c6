/*
 * Keeps a history of searched addresses in the address_search table, each row holding the trimmed
 * address text and its use time. A single instance, created lazily under a class lock, wraps the
 * helper's database. Every method is synchronized, opens the database and closes it before
 * returning. query() lists all addresses with the most recent use first, query(address) looks for
 * an exact stored entry, insertAddressSearchText adds a row and update rewrites the use time of
 * matching rows. Callers decide between inserting and updating.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchResolver {

    private static AddressSearchResolver addressSearchResolver = null;
    private SQLiteHelper helper;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; contexts
     * passed on later calls are ignored.
     */
    public static synchronized AddressSearchResolver getInstance(Context context) {
        if (addressSearchResolver == null) {
            addressSearchResolver = new AddressSearchResolver(context);
        }
        return addressSearchResolver;
    }

    private AddressSearchResolver(Context context) {
        helper = SQLiteHelper.getInstance(context);
    }

    /**
     * 查询表中所有的地址，按地址使用时间降序排列返回
     */
    public synchronized List<String> query() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns_p = new String[]{"address_text"};
        String seletion = null;
        Cursor cursor = null;
        // Most recent first, following SQLite's ordering of the stored use_address_time values.
        String orderBy = "use_address_time DESC";
        List<String> orderAddressList = null;
        try {
            cursor = db.query("address_search", columns_p, seletion, null, null,
                    null, orderBy);
            // The list is created only once a cursor exists, so an error thrown by the query
            // returns null rather than an empty list.
            if (cursor != null) {
                orderAddressList = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    orderAddressList.add(cursor.getString(0));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return orderAddressList;
    }

    /**
     * 根据地址精确查询
     */
    public synchronized String query(String address) {
        String searchAddress = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns_p = new String[]{"address_text", "use_address_time"};
        String seletion = null;
        if (address != null) {
            // Trims the input before matching, as insert and update trim what they store; escape
            // doubles quotes, so Tom's is compared as 'Tom''s'.
            seletion = "address_text='" + escape(address.trim()) + "'";
        } else {
            // A null address closes the database and returns null without querying.
            db.close();
            return searchAddress;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("address_search", columns_p, seletion, null,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    searchAddress = cursor.getString(0);
                    // Returning from inside the loop still runs the finally block, so the cursor
                    // and database are closed; the first matching row decides the result.
                    return searchAddress;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return searchAddress;
    }


    /**
     * 插入搜索地址及其使用时间
     */
    public synchronized long insertAddressSearchText(String address, String useAddressTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long _id = 0;
        // A null or blank address inserts nothing and returns 0, which differs from the -1 that
        // SQLiteDatabase.insert reports on failure.
        if (address == null || "".equals(address.trim())) {
            db.close();
            return _id;
        }
        ContentValues values = new ContentValues();
        values.put("address_text", address.trim());
        values.put("use_address_time",useAddressTime);
        try {
            // If insert throws, the exception is printed and _id stays 0.
            _id = db.insert("address_search", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return _id;
    }
    /**
     * 根据地址更新使用时间
     */
    public synchronized int update(String searchAddress,String useAddressTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // searchAddress must not be null, because trim runs before the try block. Every row whose
        // text equals the trimmed value is updated, and the number of such rows is returned, 0
        // when none match.
        String seletion = "address_text = '" + escape(searchAddress.trim()) + "'";
        try {
            ContentValues values = new ContentValues();
            values.put("address_text", searchAddress.trim());
            values.put("use_address_time", useAddressTime);
            count = db.update("address_search", values, seletion, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(String value) {
        // Same quote doubling as in query(address), for values placed inside a quoted literal.
        return value == null ? null : value.replace("'", "''");
    }
}
