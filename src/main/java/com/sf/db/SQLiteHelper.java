package com.sf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older screens' own database: one table per resolver, with the columns those resolvers read
 * and write. Text columns unless a resolver keeps numbers there.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "sf_syt.db";
	public static final int DATABASE_VERSION = 1;

	private static final String[] TABLES = {
			// AddressBookResolver: the user's senders (type "0") and receivers (type "1")
			"CREATE TABLE IF NOT EXISTS address_book (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " address_id TEXT, name TEXT, phone TEXT, userId TEXT, modifiedTm TEXT,"
					+ " country_id TEXT, province_id TEXT, province_name TEXT, city_id TEXT,"
					+ " city_name TEXT, county_id TEXT, zip_code TEXT, address TEXT, type TEXT,"
					+ " isdefault TEXT)",
			// AddressSearchResolver: addresses searched before
			"CREATE TABLE IF NOT EXISTS address_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " address_text TEXT, use_address_time TEXT)",
			// BerthResolver: order drafts and history
			"CREATE TABLE IF NOT EXISTS berth (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " sender TEXT, receivers TEXT, time TEXT, type TEXT, userId TEXT,"
					+ " deliveryId TEXT, signTime TEXT, deleted INTEGER NOT NULL DEFAULT 0)",
			// DeliveryResolver: waybills looked up
			"CREATE TABLE IF NOT EXISTS delivery (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " id TEXT, status TEXT, message TEXT, alias TEXT, time TEXT, sign_time TEXT)",
			// DraftResolver: order drafts
			"CREATE TABLE IF NOT EXISTS draft (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " sender TEXT, receivers TEXT, time TEXT)",
			// ExchangeRateResolver: currency conversions
			"CREATE TABLE IF NOT EXISTS exchange_rate (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " src TEXT, dest TEXT, quantity TEXT, date TEXT)",
			// FreightResolver: shipping-price queries
			"CREATE TABLE IF NOT EXISTS freight (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " sender_region TEXT, receiver_region TEXT, unit TEXT, weight TEXT,"
					+ " type TEXT, time TEXT)",
			// ImageResolver: pictures saved on the card
			"CREATE TABLE IF NOT EXISTS image (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " image_url TEXT, image_name TEXT, image_path TEXT)",
			// MsgRecordResolver: message centre
			"CREATE TABLE IF NOT EXISTS msg_record (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " msg_id TEXT, title TEXT, content TEXT, token TEXT, bno TEXT, is_read TEXT,"
					+ " is_delete TEXT, createTm TEXT, modifiedTm TEXT, param_chr TEXT)",
			// PushSettingResolver: pushes asked for per waybill
			"CREATE TABLE IF NOT EXISTS push (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " delivery_id TEXT, device_token TEXT, push_type TEXT)",
			// ServiceRangeResovler: service-range queries
			"CREATE TABLE IF NOT EXISTS service_range (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " region TEXT, zip_code TEXT, time TEXT)",
			// StoreDraftResolver: store order drafts
			"CREATE TABLE IF NOT EXISTS storeDraft (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " sender TEXT, receivers TEXT, time TEXT)",
			// WayBillHKResolver: Hong Kong waybills and their change requests
			"CREATE TABLE IF NOT EXISTS wayBill (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " waybillNo TEXT, type TEXT, sendAddr TEXT, recevAddr TEXT, value TEXT,"
					+ " time INTEGER, curDateTime INTEGER, isChange INTEGER, changType TEXT,"
					+ " addressType TEXT, userId TEXT)" };

	private static SQLiteHelper instance;

	private SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized SQLiteHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteHelper(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * The resolvers share this one database and close it after each use, from several threads at
	 * once (a screen's worker thread and the main thread). Each caller gets its own reference, so
	 * its close() ends only that use and not another thread's query in progress.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = super.getWritableDatabase();
		db.acquireReference();
		return db;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = super.getReadableDatabase();
		db.acquireReference();
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
