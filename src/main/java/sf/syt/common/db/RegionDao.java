package sf.syt.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.RegionBean;

/**
 * The region table: one row per county (or per province/city where a place has no lower level)
 * and language. It is filled from the server's region list by CacheUpdateService. Queries take a
 * language code "sc", "tc" or "en".
 */
public class RegionDao
{
	private static final String[] COLUMNS = { "country_id", "country_name", "province_id", "province_name", "city_id",
			"city_name", "county_id", "county_name", "lang_code" };
	private static final String KEY_WHERE = "country_id IS ? AND province_id IS ? AND city_id IS ? AND county_id IS ?"
			+ " AND lang_code IS ?";

	private static RegionDao instance;
	private final SytDbHelper helper;

	private RegionDao(Context context)
	{
		helper = SytDbHelper.getInstance(context);
	}

	public static synchronized RegionDao getInstance(Context context)
	{
		if (instance == null || instance.helper != SytDbHelper.getInstance(context))
		{
			instance = new RegionDao(context);
		}
		return instance;
	}

	private static String[] keyArgs(RegionBean r)
	{
		return new String[] { r.getCountry_id(), r.getProvince_id(), r.getCity_id(), r.getCounty_id(), r.getLang_code() };
	}

	private static ContentValues values(RegionBean r)
	{
		ContentValues v = new ContentValues();
		v.put("country_id", r.getCountry_id());
		v.put("country_name", r.getCountry_name());
		v.put("province_id", r.getProvince_id());
		v.put("province_name", r.getProvince_name());
		v.put("city_id", r.getCity_id());
		v.put("city_name", r.getCity_name());
		v.put("county_id", r.getCounty_id());
		v.put("county_name", r.getCounty_name());
		v.put("lang_code", r.getLang_code());
		return v;
	}

	/** selectionArgs may not hold null; "IS ?" with a null value is written as IS NULL. */
	private static String where(String where, String[] args)
	{
		StringBuilder sb = new StringBuilder();
		int arg = 0;
		for (int i = 0; i < where.length(); i++)
		{
			char ch = where.charAt(i);
			if (ch == '?')
			{
				if (args[arg] == null)
				{
					sb.append("NULL");
				}
				else
				{
					sb.append('?');
				}
				arg++;
			}
			else
			{
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String[] nonNull(String[] args)
	{
		List<String> list = new ArrayList<String>();
		for (String a : args)
		{
			if (a != null)
			{
				list.add(a);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public synchronized boolean exists(RegionBean region)
	{
		String[] args = keyArgs(region);
		Cursor c = helper.getReadableDatabase().query(SytDbHelper.TABLE_REGION, new String[] { "_id" },
				where(KEY_WHERE, args), nonNull(args), null, null, null);
		try
		{
			return c.moveToFirst();
		}
		finally
		{
			c.close();
		}
	}

	public synchronized void insert(RegionBean region)
	{
		helper.getWritableDatabase().insert(SytDbHelper.TABLE_REGION, null, values(region));
	}

	public synchronized void update(RegionBean region)
	{
		String[] args = keyArgs(region);
		helper.getWritableDatabase().update(SytDbHelper.TABLE_REGION, values(region), where(KEY_WHERE, args),
				nonNull(args));
	}

	public synchronized void delete(RegionBean region)
	{
		String[] args = keyArgs(region);
		helper.getWritableDatabase().delete(SytDbHelper.TABLE_REGION, where(KEY_WHERE, args), nonNull(args));
	}

	/** Removes every row, for a full reload of the region list. */
	public synchronized void clear()
	{
		helper.getWritableDatabase().delete(SytDbHelper.TABLE_REGION, null, null);
	}

	private List<RegionBean> query(String selection, String[] args, String groupBy, String orderBy)
	{
		List<RegionBean> list = new ArrayList<RegionBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(SytDbHelper.TABLE_REGION, COLUMNS, selection, args, groupBy, null, orderBy);
		try
		{
			while (c.moveToNext())
			{
				RegionBean r = new RegionBean();
				r.setCountry_id(c.getString(0));
				r.setCountry_name(c.getString(1));
				r.setProvince_id(c.getString(2));
				r.setProvince_name(c.getString(3));
				r.setCity_id(c.getString(4));
				r.setCity_name(c.getString(5));
				r.setCounty_id(c.getString(6));
				r.setCounty_name(c.getString(7));
				r.setLang_code(c.getString(8));
				list.add(r);
			}
		}
		finally
		{
			c.close();
		}
		return list;
	}

	/** One row per province of a country. */
	public synchronized List<RegionBean> queryByCountry(String countryId, String lang)
	{
		return query("country_id = ? AND lang_code = ?", new String[] { countryId, lang }, "province_id", "_id");
	}

	/**
	 * One row per province of Hong Kong, Macau and Taiwan, without a city or county (a pick means the whole
	 * province); taiwanOnly keeps Taiwan's alone.
	 */
	public synchronized List<RegionBean> queryHmtProvinces(String lang, boolean taiwanOnly)
	{
		List<RegionBean> list = taiwanOnly
				? query("country_id = 'TW' AND lang_code = ?", new String[] { lang }, "province_id", "_id")
				: query("country_id IN ('HK', 'MO', 'MC', 'TW') AND lang_code = ?", new String[] { lang }, "province_id",
						"_id");
		for (RegionBean r : list)
		{
			r.setCity_id("");
			r.setCity_name("");
			r.setCounty_id("");
			r.setCounty_name("");
		}
		return list;
	}

	/** One row per province of the mainland. */
	public synchronized List<RegionBean> queryProvinces(String lang)
	{
		return queryByCountry("CN", lang);
	}

	/** One row per city of the province with this name. */
	public synchronized List<RegionBean> queryCities(String provinceName, String lang)
	{
		return query("province_name = ? AND lang_code = ?", new String[] { provinceName, lang }, "city_id", "_id");
	}

	/** The counties of the city with this name. */
	public synchronized List<RegionBean> queryCounties(String cityName, String lang)
	{
		return query("city_name = ? AND lang_code = ?", new String[] { cityName, lang }, "county_id", "_id");
	}

	/**
	 * The rows whose city is cityName and whose county is countyName; with no such county, the
	 * rows of the city.
	 */
	public synchronized List<RegionBean> queryRegions(String cityName, String countyName, String lang)
	{
		if (TextUtils.isEmpty(cityName))
		{
			return new ArrayList<RegionBean>();
		}
		List<RegionBean> list = new ArrayList<RegionBean>();
		if (!TextUtils.isEmpty(countyName))
		{
			list = query("city_name = ? AND county_name = ? AND lang_code = ?", new String[] { cityName, countyName,
					lang }, null, "_id");
		}
		if (list.isEmpty())
		{
			list = queryCounties(cityName, lang);
		}
		return list;
	}

	/**
	 * The leading digits of the fixed-line area codes of a country, as the phone input matches
	 * them: for the mainland the three-digit codes 010 and 020 to 029, and for the four-digit
	 * codes 0300 to 0999 the three digits after the 0. Other countries have none.
	 */
	public List<String> getPrefixes(String countryId)
	{
		List<String> prefixes = new ArrayList<String>();
		if (!"CN".equalsIgnoreCase(countryId))
		{
			return prefixes;
		}
		prefixes.add("010");
		for (int i = 20; i <= 29; i++)
		{
			prefixes.add("0" + i);
		}
		for (int i = 300; i <= 999; i++)
		{
			prefixes.add(String.valueOf(i));
		}
		return prefixes;
	}
}
