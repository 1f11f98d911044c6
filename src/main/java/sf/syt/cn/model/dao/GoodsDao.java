package sf.syt.cn.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.db.SytDbHelper;

/**
 * The goods (description and photos) the member gave for each order, kept in the app database's
 * history table: kind "cn_goods_pending" while the upload has not gone through, "cn_goods_sent"
 * once it has. Key: member number and order number.
 */
public class GoodsDao {

	static final String KIND_PENDING = "cn_goods_pending";
	static final String KIND_SENT = "cn_goods_sent";

	private static GoodsDao instance;

	private final SytDbHelper helper;
	private final Gson gson = new Gson();

	private GoodsDao(Context context) {
		this.helper = SytDbHelper.getInstance(context);
	}

	public static synchronized GoodsDao getInstance(Context context) {
		if (instance == null) {
			instance = new GoodsDao(context.getApplicationContext());
		}
		return instance;
	}

	static String keyOf(String memNo, String orderNo) {
		return (memNo == null ? "" : memNo) + "|" + (orderNo == null ? "" : orderNo);
	}

	/**
	 * Stores the goods of an order, replacing what was stored for it, as sent or still to send.
	 */
	public synchronized long save(GoodsWrapperBean goods, boolean uploaded) {
		if (goods == null) {
			return -1;
		}
		String key = keyOf(goods.getMemNo(), goods.getOrderNo());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(SytDbHelper.TABLE_HISTORY, "(kind = ? OR kind = ?) AND item_key = ?",
					new String[] { KIND_PENDING, KIND_SENT, key });
			ContentValues values = new ContentValues();
			values.put("kind", uploaded ? KIND_SENT : KIND_PENDING);
			values.put("item_key", key);
			values.put("json", gson.toJson(goods));
			values.put("time", System.currentTimeMillis());
			long id = db.insert(SytDbHelper.TABLE_HISTORY, null, values);
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The goods stored for an order (sent or not), or null.
	 */
	public synchronized GoodsWrapperBean query(String memNo, String orderNo) {
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "json" },
				"(kind = ? OR kind = ?) AND item_key = ?",
				new String[] { KIND_PENDING, KIND_SENT, keyOf(memNo, orderNo) }, null, null, "time DESC");
		try {
			return c.moveToFirst() ? parse(c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The member's goods whose upload has not gone through yet, newest first.
	 */
	public synchronized List<GoodsWrapperBean> queryPending(String memNo) {
		List<GoodsWrapperBean> items = new ArrayList<GoodsWrapperBean>();
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_HISTORY, new String[] { "json" },
				"kind = ? AND item_key LIKE ?", new String[] { KIND_PENDING, (memNo == null ? "" : memNo) + "|%" },
				null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				GoodsWrapperBean goods = parse(c.getString(0));
				if (goods != null) {
					items.add(goods);
				}
			}
		} finally {
			c.close();
		}
		return items;
	}

	private GoodsWrapperBean parse(String json) {
		try {
			return gson.fromJson(json, GoodsWrapperBean.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
