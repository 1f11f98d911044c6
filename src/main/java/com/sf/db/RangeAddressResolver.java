/*
 * Looks up province, city and county names and ids in an address database reached through
 * AddressDBHelper, reading from the range or range_hk table. One double-checked singleton serves
 * the process. Each getInstance call rewrites its current table, so the latest caller's choice
 * applies to every holder. The language-aware lookups read language_id from the current_lang
 * preferences and either answer from the international string arrays without the database, or pick
 * a table by language before querying. Each query closes its cursor and database in finally and
 * swallows exceptions, returning defaults.
 */
package com.sf.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.activity.R;
import com.sf.bean.AddressBean;
import com.sf.bean.City;
import com.sf.bean.Province;
import com.sf.tools.LocaleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RangeAddressResolver {

    /**
     * Declared volatile so that a thread seeing a non-null reference in the unlocked check also
     * sees a fully built object.
     */
    private static volatile RangeAddressResolver resolver;
    private List<Province> provinceList = new ArrayList<Province>();
    private List<City> cityList = new ArrayList<City>();
    private Province province;

    private AddressDBHelper helper = null;
    public static final String TBL_RANGE = "range";
    public static final String TTBL_RANGE_HK = "range_hk";
    /**
     * Table used by the plain lookups. The language-aware methods copy it into a local variable
     * and may swap that copy, which leaves this field unchanged.
     */
    private String table;

    private RangeAddressResolver(Context context, String table) {
    	helper = AddressDBHelper.getInstance(context);
        this.table = table;
        // The Context and the language preferences come only from the call that creates the
        // instance.
        this.context=context;
        langInfo=context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
    }

    public void setTable(String table) {
        this.table = table;
    }

    public static RangeAddressResolver getInstance(Context context, String table) {
        if (resolver == null) {
        	synchronized (RangeAddressResolver.class) {
				if (resolver == null) {
					resolver = new RangeAddressResolver(context, table);
				}
			}
        }
        // Runs on every call, including the one that created the instance, so each caller's table
        // replaces the previous one.
        resolver.setTable(table);
        return resolver;
    }

    public synchronized List<Province> getProvinceList(int type) {
        // A new list replaces the field on each call. The list returned is that field, so the next
        // call does not change a list already handed out.
        provinceList = new ArrayList<Province>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur = null;
        String[] column_p = new String[] { "country_id", "province_name" };
        String seletion = null;
        // type 0 selects rows with CN. Any other value selects rows with HK, TW or MA.
        if(type==0){
        	seletion = "country_id='CN'";
        }else{
        	seletion = "country_id='HK' OR country_id = 'TW' OR country_id='MA'";
        }
        try {
            // Grouping by province_name gives one row per province, so many city rows of one
            // province collapse into a single entry.
            cur = db.query(table, column_p, seletion, null, "province_name", null, null);
            while (cur.moveToNext()) {
                province = new Province();
                province.setCountry_id(cur.getString(0));
                // province_id is not selected, so the name is also used as the id.
                province.setProvince_id(cur.getString(1));
                province.setProvince_name(cur.getString(1));
                provinceList.add(province);
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return provinceList;
    }

    public synchronized List<City> getCityList(String selection) {
        cityList = new ArrayList<City>();

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur = null;
        String[] column_p = new String[] { "province_name", "city_name" };

        try {
            // selection is a raw WHERE clause with no bind arguments, so any values must already
            // be quoted inside it, for example province_name='X'. Grouping by city_name gives one
            // entry per city.
            cur = db.query(table, column_p, selection, null, "city_name", null,
                    null);
            while (cur.moveToNext()) {
            	City city = new City();
            	
            	// The city's province_id holds the province name, which matches getProvinceList
            	// using names as ids.
            	city.setProvince_id(cur.getString(0));
            	
                city.setCity_id(cur.getString(1));
                city.setCity_name(cur.getString(1));
                cityList.add(city);
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return cityList;
    }

    /**
     * region picks the level (0 province, 1 city, 2 county) and type picks the direction: true
     * maps an id to its name, and false maps a name to its id. For example, region 1 with type
     * false selects city_id where city_name matches. A region outside 0..2 leaves both the column
     * and the clause empty.
     */
    public synchronized String getAddressValue(
            String selection, int region, Boolean type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur = null;
        String result = "";
        String select = "";
        String line = "";

        switch (region) {
        case 0:
            if (type) {
                select = "province_id=?";
                line = "province_name";
            } else {
                select = "province_name=?";
                line = "province_id";
            }
            break;
        case 1:
            if (type) {
                select = "city_id=?";
                line = "city_name";
            } else {
                select = "city_name=?";
                line = "city_id";
            }
            break;

        case 2:
            if (type) {
                select = "county_id=?";
                line = "county_name";
            } else {
                select = "county_name=?";
                line = "county_id";
            }
            break;
        }
        String[] column_p = new String[] { line };

        try {
            cur = db.query(table, column_p,
                    select, new String[] { selection, selection }, select, null, null);
            // Keeps the value from the last row. If nothing matches, the result stays the empty
            // string.
            while (cur.moveToNext()) {
                result = cur.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    private Context context;
    /**
     * Reloaded from resources at the start of each language-aware lookup. The two arrays pair up
     * by index, id to name.
     */
    private List<String> internationalName ;
    private List<String> internationalId ;
	private SharedPreferences langInfo=null;
    /**
     * Returns null when the stored language is empty or selection is null. Otherwise an id in the
     * international list returns its name at once. For other selections, zh_CN reads range, zh_TW
     * reads range_hk, and any other language keeps the current table; the same query as the
     * three-argument overload then runs.
     */
    public synchronized String getAddressValue(
            String selection, int region, Boolean type, Boolean where) {
		// language_id falls back to zh_CN when the preference has not been stored.
		String language = langInfo.getString("language_id", "zh_CN");
		String table=this.table;
        SQLiteDatabase db = null;
        Cursor cur = null;
        String result = "";
        String select = "";
        String line = "";
		internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayName));
		internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayId));
		if(language!=null && !"".equals(language) && selection != null) {
			if("zh_CN".equals(language)){
				// contains is case-sensitive while the loop compares ignoring case. So only an
				// exact member reaches the loop, and the first entry equal to it ignoring case
				// supplies the name.
				if (selection == null || !internationalId.contains(selection)) {
					table = TBL_RANGE;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (selection.equalsIgnoreCase(internationalId.get(i))) {
							result = internationalName.get(i);
							return result;
						}
					}
				}
			}else if("zh_TW".equals(language)){
				if (selection == null || !internationalId.contains(selection)) {
					table = TTBL_RANGE_HK;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (selection.equalsIgnoreCase(internationalId.get(i))) {
							result = internationalName.get(i);
							return result;
						}
					}
				}

			}else{
				// Other languages still resolve international ids but never swap the table.
				if (selection != null && internationalId.contains(selection)) {
					for (int i = 0; i < internationalId.size(); i++) {
						if (selection.equalsIgnoreCase(internationalId.get(i))) {
							result = internationalName.get(i);
							return result;
						}
					}
				}
			}

			switch (region) {
				case 0:
					if (type) {
						select = "province_id=?";
						line = "province_name";
					} else {
						select = "province_name=?";
						line = "province_id";
					}
					break;
				case 1:
					if (type) {
						select = "city_id=?";
						line = "city_name";
					} else {
						select = "city_name=?";
						line = "city_id";
					}
					break;

				case 2:
					if (type) {
						select = "county_id=?";
						line = "county_name";
					} else {
						select = "county_name=?";
						line = "county_id";
					}
					break;
			}
			String[] column_p = new String[]{line};

			db = helper.getReadableDatabase();
			try {
				cur = db.query(table, column_p,
						select, new String[]{selection, selection}, select, null, null);
				while (cur.moveToNext()) {
					result = cur.getString(0);
				}
			} catch (Exception e) {
			} finally {
				if (cur != null) {
					cur.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}else{
			result=null;
		}
        return result;
    }

    /**
     * For a country outside the international list, copies country_id, province name and city name
     * from the first row matching the given province and city names. Returns null when the
     * language is empty or country is null. For an international id it returns a bean holding only
     * the country name, with empty parts.
     */
    public synchronized AddressBean getAddressBean(String country,String province,String city,String county,boolean type) {
		String language = langInfo.getString("language_id", "zh_CN");
		SQLiteDatabase db = null;
		Cursor cur = null;
		AddressBean addressBean = new AddressBean();

		// The SG locale loads its own id and name arrays into the shared fields, which the other
		// lookups overwrite with the default arrays.
		if("SG".equals(LocaleHelper.getSFLocale(context).toString())){
			internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayNamesg));
			internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayIdsg));
		}else{
			internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayName));
			internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayId));
		}

		String table=this.table;
		if(language!=null && !"".equals(language) && country != null) {
			if("zh_CN".equals(language)){
				if (country == null || !internationalId.contains(country)) {
					table = TBL_RANGE;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}
			}else if("zh_TW".equals(language)){
				if (country == null || !internationalId.contains(country)) {
					table = TTBL_RANGE_HK;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}

			}

			String select[] = null;
			String selection = null;
			String[] column_p ;
			// In every branch the clause matches on province and city names, and county is never
			// used to filter rows.
			if (type) {
				select = new String[]{province, city};
				selection = "province_name=? AND city_name=?";
				column_p = new String[]{"country_id", "province_name","city_name"};
			}else {
				if("".equals(county)){
					select = new String[]{province, city};
					selection = "province_name=?AND city_name=?";
				}else{
					select = new String[]{province, city};
					selection = "province_name=? AND city_name=?";
				}

				column_p = new String[]{"country_id", "province_name","city_name"};
			}

			db = helper.getReadableDatabase();
			try {

				cur = db.query(table, column_p, selection,  select, null, null, null);
				// Only the first matching row is used. Without a match, province, city and county
				// keep whatever the new bean holds.
				if (cur.moveToNext()) {
					addressBean.setCountry(cur.getString(0));
					addressBean.setProvince(cur.getString(1));
					addressBean.setCity(cur.getString(2));
					// An empty county falls back to the city column: province X, city Y and county
					// "" give county Y. A null county is stored as null.
					if(!"".equals(county)){
						addressBean.setCounty(county);
					}else{
						addressBean.setCounty(cur.getString(2));
					}
				}
			} catch (Exception e) {
			} finally {
				if (cur != null) {
					cur.close();
				}
				if (db != null) {
					db.close();
				}
			}
			// A missing country, or the text "null", is replaced with R.string.mainland when the
			// code is CN and with R.string.hkmactw for any other code.
			if (addressBean.getCountry() == null || "".equals(addressBean.getCountry())||"null".equals(addressBean.getCountry())) {
				if("CN".equals(country)){
					addressBean.setCountry(context.getResources().getString(R.string.mainland));
				}else {
					addressBean.setCountry(context.getResources().getString(R.string.hkmactw));
				}
			}
		}else {
			addressBean=null;
		}
		return addressBean;
	}

	/**
	 * Builds the same kind of bean as the five-argument overload but without a database query,
	 * taking the province and city from province_name and city_name. Unlike that overload, the
	 * international check runs for every language and only the default arrays are loaded.
	 */
	public synchronized AddressBean getAddressBean(String country,String province,String city,String county,String province_name,String city_name,boolean type) {
		String language = langInfo.getString("language_id", "zh_CN");
        AddressBean addressBean = new AddressBean();
		internationalName = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayName));
		internationalId = Arrays.asList(context.getResources().getStringArray(R.array.internationalArrayId));
		if(language!=null && !"".equals(language) && country != null) {
			if("zh_CN".equals(language)){
				if (country == null || !internationalId.contains(country)) {
					;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}
			}else if("zh_TW".equals(language)){
				if (country == null || !internationalId.contains(country)) {
					;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}

			}else{
				if (country == null || !internationalId.contains(country)) {
					;
				} else {
					for (int i = 0; i < internationalId.size(); i++) {
						if (country.equals(internationalId.get(i))) {
							addressBean.setCountry(internationalName.get(i));
							addressBean.setProvince("");
							addressBean.setCity("");
							addressBean.setCounty("");
							return addressBean;
						}
					}
				}
			}

			// Nothing on this path sets country. The fallback below decides it when the new bean's
			// country is null, empty or "null".
			addressBean.setProvince(province_name);
			addressBean.setCity(city_name);
			// An empty county falls back to city_name, and a null county is stored as null.
			if(!"".equals(county)){
				addressBean.setCounty(county);
			}else{
				addressBean.setCounty(city_name);
			}

			if (addressBean.getCountry() == null || "".equals(addressBean.getCountry())||"null".equals(addressBean.getCountry())) {
				if("CN".equals(country)){
					addressBean.setCountry(context.getResources().getString(R.string.mainland));
				}else {
					addressBean.setCountry(context.getResources().getString(R.string.hkmactw));
				}
			}
		}else {
			addressBean=null;
		}
        return addressBean;
    }
}
