/*
 * Reads a local SQLite region database to turn province, city and county ids into names and names
 * back into ids, and builds address beans for display. One shared instance serves all callers. It
 * is created on the first getInstance call, and every later getInstance call points it at a table.
 * That table is used by the list queries and the three-argument lookup. The language-aware lookups
 * instead pick the region, region_hk or region_en table from the saved language_id preference.
 * Every public query method is synchronized, opens a readable database from the helper and closes
 * the cursor and database before returning.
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
import com.sf.bean.Province;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressResolverOS {
    /**
     * Single shared instance; volatile so the double-checked creation in getInstance hands other
     * threads a fully constructed object.
     */
    private static volatile AddressResolverOS resolver;

    /**
     * 省份信息Level0
     */
    private List<Province> provinceList = new ArrayList<Province>();
    /**
     * 市级信息Level1
     */
    private List<City> cityList = new ArrayList<City>();
    /**
     * 县级信息Level2
     */
    private List<County> countyList = new ArrayList<County>();
    /**
     * Holds the last Province built by getProvinceList; each row gets a fresh object, so entries
     * already in the list are not overwritten.
     */
    private Province province;
    /**
     * Table names: region is used for zh_CN, region_hk for zh_TW and region_en for any other
     * language in the language-aware lookups.
     */
    public static final String TBL_REGION = "region";
    public static final String TBL_REGION_HK = "region_hk";
    public static final String TBL_REGION_EN = "region_en";
    public static final String TBL_FREIGHT = "freight";

    private AddressDBHelper helper = null;
    /**
     * Preferences file current_lang, read for its language_id key on each language-aware call; a
     * missing key counts as zh_CN.
     */
    private SharedPreferences langInfo = null;

    /**
     * Table read by getProvinceList, getCityList, getCountyList and the three-argument
     * getAddressValue; it is shared by every caller of the single instance.
     */
    private String table;

    /**
     * Only the context passed on the first getInstance call is kept, and it supplies resources for
     * all later calls.
     */
    private AddressResolverOS(Context context, String table) {
        helper = AddressDBHelper.getInstance(context);
        this.table = table;
        ctx = context;
        langInfo = context.getSharedPreferences("current_lang",
                Context.MODE_PRIVATE);
    }

    /**
     * Changes the table for every holder of the shared instance, not just the caller.
     */
    public void setTable(String table) {
        this.table = table;
    }
    private Context ctx;

    /**
     * Creates the instance at most once with double-checked locking, then sets the table on every
     * call. A caller passing region_en after another passed region therefore switches the table
     * both of them read from.
     */
    public static AddressResolverOS getInstance(Context context, String table) {
        if (resolver == null) {
            synchronized (AddressResolverOS.class) {
                if (resolver == null) {
                    resolver = new AddressResolverOS(context, table);
                }
            }
        }
        resolver.setTable(table);
        return resolver;
    }

    /**
     * 获取所有省份信息
     * 如果type＝0：表示内地的省份信息 "country_id='CN'"
     * 否则：表示港澳台的省份信息"country_id='HK' OR country_id = 'TW' OR country_id='MA'"
     */
    public synchronized List<Province> getProvinceList(int type) {
        // A new list on each call, so a list returned earlier is not changed by this call.
        provinceList = new ArrayList<Province>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns_p = new String[]{"country_id",
                "province_id", "province_name"};
        String seletion;// country_id=CN
        // Type 0 selects only CN rows; 1 or any other value selects HK, TW and MA rows together.
        if (type == 0) {
            seletion = "country_id='CN'";
        } else {
            seletion = "country_id='HK' OR country_id = 'TW' OR country_id='MA'";
        }
        Cursor cursor = null;
        try {
            // Grouping by province_id returns one row per province even when the table holds
            // several rows for the same province.
            cursor = db.query(table, columns_p, seletion, null,
                    "province_id", null, null);
            while (cursor.moveToNext()) {
                province = new Province();
                province.setCountry_id(cursor.getString(0));
                province.setProvince_id(cursor.getString(1));
                province.setProvince_name(cursor.getString(2));
                provinceList.add(province);
            }
        } catch (Exception ex) {
        } finally {
            // Closing runs whether or not the query threw. Any exception is dropped without
            // logging, so the caller receives the rows read before it, possibly an empty list.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return provinceList;
    }

    /**
     * 获取城市数据
     *
     * @param seletion 查询条件
     */
    public synchronized List<City> getCityList(String seletion) {
        // Replaces the cityList field with a fresh list; the returned reference is that field.
        cityList = new ArrayList<City>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns_p = new String[]{"province_id", "city_id",
                "city_name"};
        Cursor cursor = null;
        try {
            // The caller's selection is used verbatim as the WHERE clause, and null selects all
            // rows. Grouping by city_name gives one row per distinct name, so cities sharing a
            // name within the selection appear once, with the id of one of those rows.
            cursor = db.query(table, columns_p, seletion, null,
                    "city_name", null, null);
            while (cursor.moveToNext()) {
                City city = new City();
                city.setProvince_id(cursor.getString(0));
                city.setCity_id(cursor.getString(1));
                city.setCity_name(cursor.getString(2));
                cityList.add(city);
            }

        } catch (Exception ex) {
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

    /**
     * 获取区县数据
     *
     * @param seletion 查询条件
     */
    public synchronized List<County> getCountyList(String seletion) {
        countyList = new ArrayList<County>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns_p = new String[]{"city_id", "county_id",
                "county_name"};
        // Grouping by county_name merges counties with identical names in the selection into a
        // single entry.
        String groupBy = "county_name";

        Cursor cursor = null;

        try {
            cursor = db.query(table, columns_p, seletion, null, groupBy,
                    null, null);
            while (cursor.moveToNext()) {
                County county = new County();
                county.setCity_id(cursor.getString(0));
                county.setCounty_id(cursor.getString(1));
                String name = cursor.getString(2);
                // 去掉全角空格
                if (cursor.getString(2).contains("\u3000")) {
                    name = cursor.getString(2).replaceAll("\u3000", "");
                }
                county.setCounty_name(name);
                countyList.add(county);

            }
        } catch (Exception ex) {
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
     * 根据ID获取name 根据name获取id
     *
     * @param name
     * @param region 0:省份，1:市，2:县区
     * @param idOrName true:根据id查name false:根据name查id
     */
    public synchronized String getAddressValue(String name, int region, Boolean idOrName) {
        // idOrName is unboxed, so it must not be null. Reads from the table field, not from the
        // language-based table.
        SQLiteDatabase db = helper.getReadableDatabase();
        String value = "";
        String seletion = "";
        String column = "";
        // region picks the column pair: 0 province, 1 city, 2 county. With idOrName true the input
        // is matched against the id column and the name is returned; with false it is the reverse.
        // Any other region leaves both selection and column empty.
        switch (region) {
            // 省份
            case 0:
                if (idOrName) {
                    // escape doubles single quotes, so an input such as O'Hara is written as
                    // 'O''Hara' inside the literal.
                    seletion = "province_id='" + escape(name) + "'";
                    column = "province_name";
                } else {
                    seletion = "province_name='" + escape(name) + "'";
                    column = "province_id";
                }
                break;
            // 市
            case 1:
                if (idOrName) {
                    seletion = "city_id='" + escape(name) + "'";
                    column = "city_name";
                } else {
                    seletion = "city_name='" + escape(name) + "'";
                    column = "city_id";
                }
                break;
            // 县区
            case 2:
                if (idOrName) {
                    seletion = "county_id='" + escape(name) + "'";
                    column = "county_name";
                } else {
                    seletion = "county_name='" + escape(name) + "'";
                    column = "county_id";
                }
                break;
        }

        String[] columns_p = new String[]{column};
        Cursor cursor = null;

        try {
            // The selection text is also passed as the group-by clause. The loop keeps the value
            // of the last row read, and with no match the result stays the empty string.
            cursor = db.query(table, columns_p, seletion, null, seletion,
                    null, null);
            while (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return value;
    }

    /**
     * 根据当前语言在对应的表中查询id对应的name或name对应的id
     *
     * @param name
     * @param region 0:省份，1:市，2:县区
     * @param idOrName true:根据id查name false:根据name查id
     */
    public synchronized String getAddressValue(String name, int region, Boolean idOrName, Boolean table) {
        // The language is read on each call, so a change to the preference takes effect without
        // recreating the instance.
        String lang = langInfo.getString("language_id","zh_CN");
        String tbl = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String value = "";
        String seletion = "";
        String column = "";
        // The two resource arrays are parallel: the name at index i of the names array belongs to
        // the id at index i of the ids array.
        String[] internationalNames = ctx.getResources().getStringArray(R.array.internationalArrayName);
        String[] internationalIds = ctx.getResources().getStringArray(R.array.internationalArrayId);

        // Rebuilt on every call and stored in the fields shared with the getAddressBean overloads.
        internationalName = Arrays.asList(internationalNames);
        internationalId = Arrays.asList(internationalIds);

        //根据当前语言设置标识，获取对应的标识,简体中文：zh_CN,繁体中文：zh_TW,英文：其他值
        if (lang != null && !"".equals(lang) && name != null) {
            if ("zh_CN".equals(lang)) {
                tbl = TBL_REGION;
                // contains is case-sensitive, so only an exact id enters the loop. For example, a
                // name equal to the id at index 2 returns the name at index 2 without touching the
                // database.
                if (name == null || internationalId.contains(name)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(name.equalsIgnoreCase(internationalId.get(i))){
                            return internationalName.get(i);
                        }
                    }
                }
            } else if ("zh_TW".equals(lang)) {
                // Traditional Chinese reads region_hk; the international check is the same in all
                // three branches.
                tbl = TBL_REGION_HK;
                if (name == null || internationalId.contains(name)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(name.equalsIgnoreCase(internationalId.get(i))){
                            return internationalName.get(i);
                        }
                    }
                }
            } else {
                // Any language other than zh_CN and zh_TW, including unknown codes, uses the
                // English table.
                tbl = TBL_REGION_EN;
                if (name == null || internationalId.contains(name)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(name.equalsIgnoreCase(internationalId.get(i))){
                            return internationalName.get(i);
                        }
                    }
                }
            }
            // Builds the same id/name selection as the three-argument overload, but runs it
            // against the language table instead of the table field.
            switch (region) {
                // 省份
                case 0:
                    if (idOrName) {
                        seletion = "province_id='" + escape(name) + "'";
                        column = "province_name";
                    } else {
                        seletion = "province_name='" + escape(name) + "'";
                        column = "province_id";
                    }
                    break;
                // 市
                case 1:
                    if (idOrName) {
                        seletion = "city_id='" + escape(name) + "'";
                        column = "city_name";
                    } else {
                        seletion = "city_name='" + escape(name) + "'";
                        column = "city_id";
                    }
                    break;
                // 县区
                case 2:
                    if (idOrName) {
                        seletion = "county_id='" + escape(name) + "'";
                        column = "county_name";
                    } else {
                        seletion = "county_name='" + escape(name) + "'";
                        column = "county_id";
                    }
                    break;
            }

            String[] columns_p = new String[]{column};
            Cursor cursor = null;
            try {
                // As in the other overload, the selection also serves as the group-by clause and
                // the last matching row wins. Errors are dropped and leave the empty string.
                cursor = db.query(tbl, columns_p, seletion, null, seletion,
                        null, null);

                while (cursor.moveToNext()) {
                    value = cursor.getString(0);
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        } else {
            value = null;
        }
        return value;
    }

    /**
     * 根据国家、省、市、县区id获取地址实体对象
     *
     * @param idOrName true:返回名称 false:返回id
     */
    public synchronized AddressBean getAddressBean(String country, String province,
                                      String city, String county, boolean idOrName) {
        // Chooses the language table as the four-argument getAddressValue does; a null country or
        // an empty language returns null instead of a bean.
        String lang = langInfo.getString("language_id","zh_CN");
        String tbl = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String seletion = "";
        AddressBean addressBean = new AddressBean();
        String[] internationalNames = ctx.getResources().getStringArray(R.array.internationalArrayName);
        String[] internationalIds = ctx.getResources().getStringArray(R.array.internationalArrayId);
        internationalName = Arrays.asList(internationalNames);
        internationalId = Arrays.asList(internationalIds);

        //根据当前语言设置标识，获取对应的标识,简体中文：zh_CN,繁体中文：zh_TW,英文：其他值
        if (lang != null && !"".equals(lang) && country != null) {
            if ("zh_CN".equals(lang)) {
                tbl = TBL_REGION;
                // An international country id returns at once, with the mapped name as the country
                // and empty province, city and county. The match here is case-sensitive
                // throughout.
                if (country == null || internationalId.contains(country)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(country.equals(internationalId.get(i))){
                            addressBean.setCountry(internationalName.get(i));
                            addressBean.setProvince("");
                            addressBean.setCity("");
                            addressBean.setCounty("");
                            return addressBean;
                        }
                    }
                }
            } else if ("zh_TW".equals(lang)) {
                tbl = TBL_REGION_HK;
                if (country == null || internationalId.contains(country)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(country.equals(internationalId.get(i))){
                            addressBean.setCountry(internationalName.get(i));
                            addressBean.setProvince("");
                            addressBean.setCity("");
                            addressBean.setCounty("");
                            return addressBean;
                        }
                    }
                }
            } else {
                tbl = TBL_REGION_EN;
                if (country == null || internationalId.contains(country)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(country.equals(internationalId.get(i))){
                            addressBean.setCountry(internationalName.get(i));
                            addressBean.setProvince("");
                            addressBean.setCity("");
                            addressBean.setCounty("");
                            return addressBean;
                        }
                    }
                }
            }
            String[] columns_p;
            String[] selectionArgs;
            // 查询名称
            if (idOrName) {
                // For names, a null or empty county narrows by province and city only. The values
                // are bound as arguments, so no quote escaping is needed.
                if (county == null || "".equals(county)) {
                    selectionArgs = new String[]{province, city};
                    seletion = "province_id=?AND city_id=?";
                } else {
                    selectionArgs = new String[]{province, city, county};
                    seletion = "province_id=?AND city_id=?AND county_id=?";
                }
                // Columns are read by index below, so this order of country, province, city and
                // county must stay the same in both branches.
                columns_p = new String[]{"country_name", "province_name",
                        "city_name", "county_name"};
            } else {
                // 查询id
                if ("".equals(county)) {
                    // For ids, only the empty string counts as no county; a null county takes the
                    // three-argument branch.
                    selectionArgs = new String[]{province, city};
                    seletion = "province_id=?AND city_id=?";
                } else {
                    selectionArgs = new String[]{province, city, county};
                    seletion = "province_id=?AND city_id=?AND county_id=?";
                }
                columns_p = new String[]{"country_id", "province_id",
                        "city_id", "county_id"};
            }
            Cursor cursor = null;
            try {
                // Only the first row is read, so with no county given, one row of the grouped city
                // supplies the result.
                cursor = db.query(tbl, columns_p, seletion, selectionArgs,
                        "city_id", null, null);
                // When nothing matches, no field is set from the database and only the country
                // fallback below applies.
                if (cursor.moveToNext()) {
                    addressBean.setCountry(cursor.getString(0));
                    addressBean.setProvince(cursor.getString(1));
                    addressBean.setCity(cursor.getString(2));
                    // When names are requested, the county field is the county_name column;
                    // otherwise it is the county argument as passed. With an empty county, the
                    // city column is repeated as the county.
                    if (!"".equals(county)) {
                        addressBean.setCounty(idOrName ? cursor.getString(3) : county);
                    } else {
                        addressBean.setCounty(cursor.getString(2));
                    }
                }

            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            // A missing country, or the literal text "null", is replaced by a resource label:
            // mainland for country CN, and hkmactw for any other code.
            if (addressBean.getCountry() == null
                    || "".equals(addressBean.getCountry())
                    || "null".equals(addressBean.getCountry())) {
                if ("CN".equals(country))
                    addressBean.setCountry(ctx.getResources().getString(
                            R.string.mainland));
                else {
                    addressBean.setCountry(ctx.getResources().getString(
                            R.string.hkmactw));
                }
            }
        } else {
            // Reached when the language is empty or country is null.
            addressBean = null;
        }
        return addressBean;
    }

    /**
     * 根据传入的省、市名称组装地址实体对象
     */
    public synchronized AddressBean getAddressBean(String country, String province,
                                                   String city, String county,String province_name, String city_name, boolean idOrName) {
        // Builds the bean from the names given, without any database query; the international
        // check matches the other overload.
        String lang = langInfo.getString("language_id","zh_CN");
        AddressBean addressBean = new AddressBean();
        String[] internationalNames = ctx.getResources().getStringArray(R.array.internationalArrayName);
        String[] internationalIds = ctx.getResources().getStringArray(R.array.internationalArrayId);
        internationalName = Arrays.asList(internationalNames);
        internationalId = Arrays.asList(internationalIds);

        //根据当前语言设置标识，获取对应的标识,简体中文：zh_CN,繁体中文：zh_TW,英文：其他值
        if (lang != null && !"".equals(lang) && country != null) {
            if ("zh_CN".equals(lang)) {
                if (country == null || internationalId.contains(country)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(country.equals(internationalId.get(i))){
                            addressBean.setCountry(internationalName.get(i));
                            addressBean.setProvince("");
                            addressBean.setCity("");
                            addressBean.setCounty("");
                            return addressBean;
                        }
                    }
                }
            } else if ("zh_TW".equals(lang)) {
                if (country == null || internationalId.contains(country)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(country.equals(internationalId.get(i))){
                            addressBean.setCountry(internationalName.get(i));
                            addressBean.setProvince("");
                            addressBean.setCity("");
                            addressBean.setCounty("");
                            return addressBean;
                        }
                    }
                }
            } else {
                if (country == null || internationalId.contains(country)) {
                    for(int i=0;i<internationalId.size();i++){
                        if(country.equals(internationalId.get(i))){
                            addressBean.setCountry(internationalName.get(i));
                            addressBean.setProvince("");
                            addressBean.setCity("");
                            addressBean.setCounty("");
                            return addressBean;
                        }
                    }
                }
            }
            // Province and city come straight from the caller's names. The country is not set from
            // any argument here, so outside the international case it comes from the fallback
            // below when the bean has none.
            addressBean.setProvince(province_name);
            addressBean.setCity(city_name);
            // An empty county is replaced by the city name, as in the database overload; a null
            // county is stored as null.
            if (!"".equals(county)) {
                addressBean.setCounty(county);
            } else {
                addressBean.setCounty(city_name);
            }
            if (addressBean.getCountry() == null
                    || "".equals(addressBean.getCountry())
                    || "null".equals(addressBean.getCountry())) {
                if ("CN".equals(country))
                    addressBean.setCountry(ctx.getResources().getString(
                            R.string.mainland));
                else {
                    addressBean.setCountry(ctx.getResources().getString(
                            R.string.hkmactw));
                }
            }
        } else {
            addressBean = null;
        }
        return addressBean;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(String value) {
        // Doubles each single quote so the value can sit inside a '...' SQL literal; null passes
        // through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Parallel lists of international names and ids, reassigned from resources at the start of
     * each language-aware call.
     */
    private List<String> internationalName;
    private List<String> internationalId;
}
