package sf.syt.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database "syt.db": the region table (from the server's region list), the cities
 * that take electronic / Heike / self orders, the read marks of push messages, and the query
 * histories of the tool screens.
 */
public class SytDbHelper extends SQLiteOpenHelper
{
	public static final String DB_NAME = "syt.db";
	private static final int DB_VERSION = 1;

	public static final String TABLE_REGION = "region";
	public static final String TABLE_CITY = "three_in_one_city";
	public static final String TABLE_MESSAGE_READ = "message_read";
	public static final String TABLE_HISTORY = "query_history";

	private static SytDbHelper instance;

	private final Context appContext;

	/** One helper per application (a new application object, as in a test run, gets its own). */
	public static synchronized SytDbHelper getInstance(Context context)
	{
		if (instance == null || instance.appContext != context.getApplicationContext())
		{
			instance = new SytDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private SytDbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		appContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + TABLE_REGION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " country_id TEXT, country_name TEXT, province_id TEXT, province_name TEXT,"
				+ " city_id TEXT, city_name TEXT, county_id TEXT, county_name TEXT, lang_code TEXT)");
		db.execSQL("CREATE INDEX region_lookup ON " + TABLE_REGION + " (country_id, lang_code, province_name, city_name)");
		db.execSQL("CREATE TABLE " + TABLE_CITY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " code TEXT, code_type TEXT, e_order TEXT, heike_order TEXT, self_order TEXT, key_word TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE_READ + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " mem_no TEXT, bno TEXT, type TEXT, read_time INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " kind TEXT, item_key TEXT, json TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REGION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE_READ);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}
}
