/*
 * Reads a region database through AddressDBHelper to fill province, city and county pickers and to
 * translate region ids to names and back. getInstance keeps one shared object, and every call to
 * it resets the table the plain queries read, so the last caller's table applies to everyone. Each
 * query opens a readable database, maps rows to beans, then closes the cursor and the database in
 * finally. Exceptions are swallowed, so a failed query returns what was read so far, or an empty
 * value. The language-aware overloads pick the table from the "language_id" preference and answer
 * ids in the international resource arrays without querying.
 */
package com.sf.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.activity.R;
import com.sf.bean.AddressBean;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.DeliveryE;
import com.sf.bean.Province;
import com.sf.tools.LocaleHelper;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Description: 寄/取件地址选择 Database Access Object
 * </p>
 */
public class AddressResolver {

	/**
	 * Used only by the language-aware overloads: zh_CN reads TBL_REGION, zh_TW reads
	 * TBL_REGION_HK, and any other language reads TBL_REGION_EN.
	 */
	public static final String TBL_REGION = "region";
	public static final String TBL_REGION_HK = "region_hk";
	public static final String TBL_REGION_EN = "region_en";

	/**
	 * volatile so the double-checked lock in getInstance never hands out a partly built object.
	 */
	private static volatile AddressResolver resolver;

	/**
	 * Table read by getProvinceList, getDeliveryE, getCityList, getLikeCityList, getCountyList and
	 * the three-argument getAddressValue; the language-aware methods ignore it.
	 */
	private String table;
	/**
	 * Each list method assigns a new list to its field and returns it, so a list returned earlier
	 * is not changed by later calls.
	 */
	private List<Province> provinceList = new ArrayList<Province>();
	private List<City> cityList = new ArrayList<City>();
	private List<County> countyList = new ArrayList<County>();
	private Province province;
	private Context context;
	/**
	 * Preferences file "current_lang"; its "language_id" key, defaulting to "zh_CN", selects the
	 * table and the lookup path.
	 */
	private SharedPreferences langInfo = null;
	/**
	 * Parallel to internationalId: the name at index i belongs to the id at index i. Both are
	 * reloaded from resources on every language-aware call.
	 */
	private List<String> internationalName;
	private List<String> internationalId;
	private AddressDBHelper helper = null;

	private AddressResolver(Context ctx, String table) {
		// The context is kept for resource and locale lookups; only the context from the first
		// getInstance call is ever stored.
		helper = AddressDBHelper.getInstance(ctx);
		this.table = table;
		this.context = ctx;
		this.langInfo = ctx.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * Only the first call creates the object; later calls ignore their context but still overwrite
	 * the table for all users.
	 */
	public static AddressResolver getInstance(Context context, String table) {
		if (resolver == null) {
			synchronized (AddressResolver.class) {
				if (resolver == null) {
					resolver = new AddressResolver(context, table);
				}
			}
		}
		// Outside the lock, so two threads asking for different tables race, and the last setTable
		// wins.
		resolver.setTable(table);
		return resolver;
	}

	// type为0是国内的地址 1是国外的地址
	public synchronized List<Province> getProvinceList(int type) {
		// Any type other than 0 selects the HK, TW and MA rows.
		provinceList = new ArrayList<Province>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = new String[] { "country_id", "province_id", "province_name" };
		String seletion = "";

		if (type == 0) {
			seletion = "country_id='CN'";
		} else {
			seletion = "country_id='HK' OR country_id = 'TW' OR country_id='MA'";
		}
		Cursor cursor = null;
		try {
			// Grouping by province_id collapses the rows sharing a province into one entry.
			// LOCALIZED is Android's collation for the current locale, so names sort in local
			// order.
			cursor = db.query(table, columns_p, seletion, null, "province_id", null, "province_name COLLATE LOCALIZED");
			while (cursor.moveToNext()) {
				province = new Province();
				province.setCountry_id(cursor.getString(0));
				province.setProvince_id(cursor.getString(1));
				province.setProvince_name(cursor.getString(2));
				provinceList.add(province);
			}
		} catch (Exception e) {
		} finally {
			// After an exception this finally still runs, and the caller gets whichever provinces
			// were added before the failure.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				// The database is closed after every query; the next call reopens it through the
				// helper.
				db.close();
			}
		}
		return provinceList;
	}

	/**
	 * Returns every row for the city id, with one DeliveryE per row; there is no grouping or
	 * ordering, so repeated rows stay in the list.
	 */
	public synchronized List<DeliveryE> getDeliveryE(String cityId) {
		List<DeliveryE> deliveryList = new ArrayList<DeliveryE>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = new String[] { "province_id", "province_name", "city_id", "city_name", "county_id",
				"county_name" };
		String seletion = "";
		seletion = "city_id=?";

		Cursor cursor = null;
		try {
			cursor = db.query(table, columns_p, seletion, new String[] { cityId }, null, null, null);
			while (cursor.moveToNext()) {
				// Logs the county id of each row at error level.
				Log.e("mmmmmmmmmmmmmmm" + cursor.getString(4));
				DeliveryE delivery = new DeliveryE();
				delivery.setProvince_id(cursor.getString(0));
				delivery.setProvince_name(cursor.getString(1));
				delivery.setCity_id(cursor.getString(2));
				delivery.setCity_name(cursor.getString(3));
				delivery.setCounty_id(cursor.getString(4));
				delivery.setCounty_name(cursor.getString(5));
				deliveryList.add(delivery);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return deliveryList;
	}

	// 获得城市列表
	public synchronized List<City> getCityList(String selection) {
		// Callers pass a full WHERE clause. A null selection matches every row of the current
		// table.
		cityList = new ArrayList<City>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = new String[] { "province_id", "city_id", "city_name" };
		String seletion = "";
		seletion = selection;
		Cursor cursor = null;
		try {
			// selection is used as the whole WHERE clause, so callers pass a complete
			// condition. Grouping by city_name collapses rows with the same city name
			// into one entry.
			cursor = db.query(table, columns_p, seletion, null, "city_name", null, "city_name COLLATE LOCALIZED");
			while (cursor.moveToNext()) {
				City city = new City();
				city.setProvince_id(cursor.getString(0));
				city.setCity_id(cursor.getString(1));
				city.setCity_name(cursor.getString(2));
				cityList.add(city);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cityList;
	}

	// 搜索城市 模糊查询
	public synchronized List<City> getLikeCityList(String likeShow) {
		// The term is wrapped in %, so it matches anywhere in the name: "an" matches any name
		// containing "an". A % or _ inside likeShow also acts as a wildcard, and null becomes the
		// literal "%null%".
		cityList = new ArrayList<City>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = new String[] { "province_id", "city_id", "city_name" };
		String seletion = "";
		String[] selectionArg = null;
		seletion = "city_name like ? ";
		selectionArg = new String[] { "%" + likeShow + "%" };
		Cursor cursor = null;
		try {
			// Grouping by city_name gives one entry per distinct name, keeping one province_id and
			// city_id for it.
			cursor = db.query(table, columns_p, seletion, selectionArg, "city_name", null, "city_name COLLATE LOCALIZED");
			while (cursor.moveToNext()) {
				City city = new City();
				city.setProvince_id(cursor.getString(0));
				city.setCity_id(cursor.getString(1));
				city.setCity_name(cursor.getString(2));
				cityList.add(city);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cityList;
	}

	public synchronized List<County> getCountyList(String selection) {
		// Reuses the caller's WHERE clause unchanged, like getCityList.
		countyList = new ArrayList<County>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns_p = new String[] { "city_id", "county_id", "county_name" };
		String seletion = "", groupBy = "";
		// selection is the whole WHERE clause, as in getCityList; grouping by county_name keeps
		// one row per county name.
		seletion = selection;
		groupBy = "county_name";
		Cursor cursor = null;
		try {
			cursor = db.query(table, columns_p, seletion, null, groupBy, null, "county_name COLLATE LOCALIZED");
			while (cursor.moveToNext()) {
				County county = new County();
				county.setCity_id(cursor.getString(0));
				county.setCounty_id(cursor.getString(1));
				// Strips every ideographic full-width space from the name. If county_name is null,
				// the contains call throws, the catch absorbs it, and the list ends at that row.
				String name = cursor.getString(2);// 去掉名称中的全角空格
				if ((cursor.getString(2)).contains("　")) {
				   name = cursor.getString(2).replaceAll("　","");
				}
				county.setCounty_name(name);
				countyList.add(county);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return countyList;
	}

	/**
	 * region picks the level (0 province, 1 city, 2 county). isId true treats valueId as an id and
	 * returns the matching name; false does the reverse. Returns "" when nothing matches. Any
	 * other region leaves the column and condition empty, the query throws, and "" is returned.
	 */
	public synchronized String getAddressValue(String valueId, int region, Boolean isId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String address = "";
		String seletion = "";
		String item = "";

		switch (region) {
		case 0:
			if (isId) {
				seletion = "province_id=?";
				item = "province_name";
			} else {
				seletion = "province_name=?";
				item = "province_id";
			}
			break;
		case 1:
			if (isId) {
				seletion = "city_id=?";
				item = "city_name";
			} else {
				seletion = "city_name=?";
				item = "city_id";
			}
			break;
		case 2:
			if (isId) {
				seletion = "county_id=?";
				item = "county_name";
			} else {
				seletion = "county_name=?";
				item = "county_id";
			}
			break;
		default:
			break;
		}
		String[] columns_p = new String[] { item };
		Cursor cursor = null;
		try {
			// the condition is also used as group by, so the value is bound twice
			cursor = db.query(table, columns_p, seletion, new String[] { valueId, valueId }, seletion, null, null);
			// Each matching row overwrites address, so the last row's value is kept.
			while (cursor.moveToNext()) {
				address = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return address;
	}

	public synchronized String getAddressValue(String valueId, int region, Boolean isId, Boolean isInter) {
		// The preference decides the table below, and an empty language returns null at the end.
		String language = langInfo.getString("language_id", "zh_CN");
		SQLiteDatabase db = helper.getReadableDatabase();
		String address = "";
		String seletion = "";
		String item = "";
		String tablestring = null;

		// The Singapore locale swaps in the sg resource arrays for both names and ids; every other
		// locale uses the default pair.
		if ("SG".equals(LocaleHelper.getSFLocale(context).toString())) {
			this.internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayNamesg));
			this.internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayIdsg));
		} else {
			this.internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayName));
			this.internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayId));
		}

		if (language != null && !"".equals(language)) {
			// A null id returns null before any lookup or query.
			if (valueId == null) {
				address = null;
				return address;
			}
			if ("zh_CN".equals(language)) {
				// 中文
				if (valueId == null || internationalId.contains(valueId)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (valueId.equalsIgnoreCase(internationalId.get(i))) {
							address = internationalName.get(i);
							break;
						}
					}
					return address;
				} else {
					tablestring = TBL_REGION;
				}

			} else if ("zh_TW".equals(language)) {
				// 繁体
				if (valueId == null || internationalId.contains(valueId)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (valueId.equalsIgnoreCase(internationalId.get(i))) {
							address = internationalName.get(i);
							break;
						}
					}
					return address;
				} else {
					tablestring = TBL_REGION_HK;
				}

			} else {
				// 英文
				if (valueId == null || internationalId.contains(valueId)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (valueId.equalsIgnoreCase(internationalId.get(i))) {
							address = internationalName.get(i);
							break;
						}
					}
					return address;
				} else {
					tablestring = TBL_REGION_EN;
				}
			}

			// Same region and isId mapping as the three-argument overload, applied to the table
			// picked by language.
			switch (region) {
			case 0:
				if (isId) {
					seletion = "province_id=?";
					item = "province_name";
				} else {
					seletion = "province_name=?";
					item = "province_id";
				}
				break;
			case 1:
				if (isId) {
					seletion = "city_id=?";
					item = "city_name";
				} else {
					seletion = "city_name=?";
					item = "city_id";
				}
				break;
			case 2:
				if (isId) {
					seletion = "county_id=?";
					item = "county_name";
				} else {
					seletion = "county_name=?";
					item = "county_id";
				}
				break;
			default:
				break;
			}
			String[] columns_p = new String[] { item };
			Cursor cursor = null;
			try {
				// the condition is also used as group by, so the value is bound twice
				cursor = db.query(tablestring, columns_p, seletion, new String[] { valueId, valueId }, seletion, null,
						null);
				// As in the three-argument version, the last matching row supplies the result.
				while (cursor.moveToNext()) {
					address = cursor.getString(0);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		} else {
			address = null;
		}
		return address;
	}

	/**
	 * province_id and city_id are bound to the province_name and city_name columns, so callers
	 * pass names here. isId true returns country, province and city names; false returns their
	 * ids. Unlike getAddressValue, the default international arrays are always used here, whatever
	 * the locale.
	 */
	public synchronized AddressBean getAddressBean(String country_id, String province_id, String city_id,
			String county_id, boolean isId) {
		String language = langInfo.getString("language_id", "zh_CN");
		SQLiteDatabase db = helper.getReadableDatabase();
		String seletion = "";
		String[] selectionArgs = {};
		// Rows are grouped by city_id, and only the first grouped row is read below.
		String groupBy = "city_id";
		String[] columns_p = {};
		AddressBean addressBean = new AddressBean();
		this.internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayName));
		this.internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayId));
		String tablename = null;
		if (language != null && !"".equals(language)) {
			if (country_id == null) {
				addressBean = null;
				return addressBean;
			}
			if ("zh_CN".equals(language)) {
				// 中文
				if (country_id == null || internationalId.contains(country_id)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country_id.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							// 当选择其他选项
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				} else {
					tablename = TBL_REGION;
				}
			} else if ("zh_TW".equals(language)) {
				// 繁体
				if (country_id == null || internationalId.contains(country_id)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country_id.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							// 当选择其他选项
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				} else {
					tablename = TBL_REGION_HK;
				}
			} else {
				// 英文
				if (country_id == null || internationalId.contains(country_id)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country_id.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							// 当选择其他选项
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				} else {
					tablename = TBL_REGION_EN;
				}
			}
			// isId chooses which set of columns comes back; the matching itself always uses names.
			if (isId) {
				columns_p = new String[] { "country_name", "province_name", "city_name", "county_name" };
				seletion = "province_name=?AND city_name=?";
				selectionArgs = new String[] { province_id, city_id };
			} else {
				columns_p = new String[] { "country_id", "province_id", "city_id", "county_id" };
				// An empty county_id matches on province and city only; any other value also
				// requires county_name to equal it.
				if ("".equals(county_id)) {
					seletion = "province_name=?AND city_name=?";
					selectionArgs = new String[] { province_id, city_id };
				} else {
					seletion = "province_name=? AND city_name=? AND county_name=?";
					selectionArgs = new String[] { province_id, city_id, county_id };
				}
			}
			Cursor cursor = null;
			try {
				cursor = db.query(tablename, columns_p, seletion, selectionArgs, groupBy, null, null);
				// If no row matches, the bean keeps only what the fallback below sets.
				if (cursor.moveToNext()) {
					addressBean.setCountry(cursor.getString(0));
					addressBean.setProvince(cursor.getString(1));
					addressBean.setCity(cursor.getString(2));
					// The county is not read from the query: a given county_id is stored
					// unchanged. When it is "", column 2, the city value, is used as the county,
					// so city and county come out equal.
					if (!"".equals(county_id)) {
						addressBean.setCounty(county_id);
					} else {
						addressBean.setCounty(cursor.getString(2));
					}
				}
			} catch (Exception e) {
				// This catch prints the stack trace, unlike the other query catches, and the
				// fallback below still runs.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			// A country that is null, empty or the text "null" is replaced by a resource string:
			// R.string.mainland when country_id is "CN", otherwise R.string.hkmactw.
			if (addressBean.getCountry() == null || "".equals(addressBean.getCountry())
					|| "null".equals(addressBean.getCountry())) {
				if ("CN".equals(country_id)) {
					addressBean.setCountry(context.getResources().getString(R.string.mainland));
				} else {
					addressBean.setCountry(context.getResources().getString(R.string.hkmactw));
				}
			}
		} else {
			addressBean = null;
		}
		return addressBean;
	}

	public synchronized AddressBean getAddressBean(String country_id, String province_id, String city_id,
			String county_id, String province_name, String city_name, boolean isId) {
		// Builds the bean from the names passed in, with no database access; only international
		// countries use the resource arrays.
		String language = langInfo.getString("language_id", "zh_CN");
		AddressBean addressBean = new AddressBean();
		this.internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayName));
		this.internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayId));
		if (language != null && !"".equals(language)) {
			if (country_id == null) {
				addressBean = null;
				return addressBean;
			}
			if ("zh_CN".equals(language)) {
				// 中文
				if (country_id == null || internationalId.contains(country_id)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country_id.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							// 当选择其他选项
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}
			} else if ("zh_TW".equals(language)) {
				// 繁体
				if (country_id == null || internationalId.contains(country_id)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country_id.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							// 当选择其他选项
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}
			} else {
				// 英文
				if (country_id == null || internationalId.contains(country_id)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country_id.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							// 当选择其他选项
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}
			}
			// On this path the only country value assigned is the fallback below, chosen by
			// whether country_id is "CN".
			addressBean.setProvince(province_name);
			addressBean.setCity(city_name);
			// A non-empty county_id is stored as the county; an empty one reuses city_name, so for
			// "" the county equals the city.
			if (!"".equals(county_id)) {
				addressBean.setCounty(county_id);
			} else {
				addressBean.setCounty(city_name);
			}
			if (addressBean.getCountry() == null || "".equals(addressBean.getCountry())
					|| "null".equals(addressBean.getCountry())) {
				if ("CN".equals(country_id)) {
					addressBean.setCountry(context.getResources().getString(R.string.mainland));
				} else {
					addressBean.setCountry(context.getResources().getString(R.string.hkmactw));
				}
			}
		} else {
			addressBean = null;
		}
		return addressBean;
	}
}
