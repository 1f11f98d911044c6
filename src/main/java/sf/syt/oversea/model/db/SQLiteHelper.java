package sf.syt.oversea.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import sf.syt.oversea.model.bean.ExpressCache;

/**
 * Local database of the oversea screens: the delivery state of listed waybills
 * (express_status) and the waybill search history (search_history). Writes from the list
 * threads and the screens are serialised on one lock.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "oversea_express.db";
	private static final int DB_VERSION = 1;

	public static final String TABLE_EXPRESS = "express_status";
	public static final String COL_WAYBILL_NO = "waybill_no";
	public static final String COL_DELIVERY_STATUS = "delivery_status";
	public static final String COL_EMPLOYEE_PHONE = "employee_phone";
	public static final String COL_IS_SIGNED = "is_signed";

	public static final String TABLE_HISTORY = "search_history";
	public static final String COL_SEARCH_TIME = "search_time";
	public static final String COL_REMARK = "remark_content";
	public static final String COL_SIGN_PEOPLE = "sign_people";
	public static final String COL_SIGN_TIME = "sign_time";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_WAYBILL_STATUS = "waybill_status";

	/** Every read and write of this database holds this lock. */
	public static final Object LOCK = new Object();

	public SQLiteHelper(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EXPRESS + " (" + COL_WAYBILL_NO + " TEXT PRIMARY KEY, "
				+ COL_DELIVERY_STATUS + " TEXT, " + COL_EMPLOYEE_PHONE + " TEXT, " + COL_IS_SIGNED + " TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " (" + COL_WAYBILL_NO + " TEXT PRIMARY KEY, "
				+ COL_SEARCH_TIME + " TEXT, " + COL_REMARK + " TEXT, " + COL_SIGN_PEOPLE + " TEXT, "
				+ COL_SIGN_TIME + " TEXT, " + COL_USER_ID + " TEXT, " + COL_WAYBILL_STATUS + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Stores the state of each waybill, replacing an earlier row of the same waybill number.
	 * Entries without a waybill number are skipped.
	 */
	public void saveDeliveryStatuses(List<ExpressCache> caches) {
		if (caches == null || caches.isEmpty()) {
			return;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				for (ExpressCache cache : caches) {
					if (cache == null || cache.waybillNo == null) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put(COL_WAYBILL_NO, cache.waybillNo);
					values.put(COL_DELIVERY_STATUS, cache.deliveryStatus);
					values.put(COL_EMPLOYEE_PHONE, cache.employeePhone);
					values.put(COL_IS_SIGNED, cache.isSigned);
					db.insertWithOnConflict(TABLE_EXPRESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
