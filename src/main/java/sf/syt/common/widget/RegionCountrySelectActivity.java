/*
 * Lets the user pick a region on three tabs (mainland, Hong Kong/Macau/Taiwan and overseas) and
 * hands the chosen RegionBean back to the caller under the extra SELECTED_REGION with RESULT_OK.
 * initView binds the views, initData reads the intent extras and fills every grid, and initEvents
 * routes the tab headers, grids and grid titles to onClick and onItemClick. The mainland tab
 * drills down either from hot city to county or from province to city to county, and the HMT tab
 * goes from province to city to county. Each path keeps its current level in its own QueryType
 * field, and the names tapped along the way are kept in selections. Deeper levels are loaded by
 * load tasks that get the tapped name, and the final bean is taken by grid position from
 * queryResults, hmtResults or regionList; tapping a grid's title steps back one level.
 */
package sf.syt.common.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.RegionDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

/**
 * 先选国家，港澳台 再选省/市/区县
 */
public class RegionCountrySelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Tab1 */
    private TextView tabOne;
    /** Tab2 */
    private TextView tabTwo;
    /** Tab3 */
    private TextView tabThree;

    /**
     * Content panels of the three tabs; exactly one is made VISIBLE at a time by onClick or by the
     * show_tab extra.
     */
    private View tabOneContent;

    private View tabTwoContent;

    private View tabThreeContent;

    /** 热点城市区域 */
    private View hotCityLayout;

    /** 更多区域 */
    private View moreRegionLayout;

    /** 热点城市区域 - title */
    TextView hotCityValue;

    /** 热点城市区域 - grid */
    SFGridView hotCityGrid;

    /** 更多区域 - title */
    TextView moreRegionValue;

    /** 更多区域 - grid */
    SFGridView moreRegionGrid;

    /** 港澳台 - title */
    TextView hmtValue;
    
    /** 港澳台 - grid */
    SFGridView hmtGrid;

    /** 海外 - grid */
    private SFGridView overseasGrid;

    /**
     * The drill-down level of a grid: onItemClick uses it to decide whether a tap loads the next
     * level or returns a result, and onClick uses it to decide which level a title tap goes back
     * to.
     */
    enum QueryType {
        /** 热门城市：市 */
        HOT_CITY,
        /** 热门城市: 县/区 */
        HOT_COUNTY,
        /** 更多区域：省 */
        MORE_PROVINCE,
        /** 更多区域：市 */
        MORE_CITY,
        /** 更多区域：县/区 */
        MORE_COUNTY,
        /** 港澳台：省 */
        HMT_PROVINCE,
        /** 港澳台：市 */
        HMT_CITY,
        /** 港澳台：县/区 */
        HMT_COUNTY;
    }

    /**
     * The current levels of the three drill paths, each starting at its top level; each path moves
     * independently of the others.
     */
    QueryType moreQueryType = QueryType.MORE_PROVINCE;
    QueryType hotQueryType = QueryType.HOT_CITY;
    QueryType hmtQueryType = QueryType.HMT_PROVINCE;

    // DB查询用的语系代码
    String language = "sc";

    /** 选择的结果 */
    HashMap<String, String> selections = new HashMap<String, String>();

    String[] hotCityNames;

    private String[] overseasCountryNames;

    private String[] overseasCountryCodes;

    /**
     * Results of the latest city or county query of the hot-city or more-regions grid; positions
     * in that grid index into this list.
     */
    List<RegionBean> queryResults;
    /** The same for the HMT grid, so that a query on one tab leaves the other tab's list alone. */
    List<RegionBean> hmtResults;
    /**
     * HMT province-level beans in the order shown in hmtGrid, so a tap at HMT_PROVINCE reads the
     * bean at the tapped position.
     */
    List<RegionBean> regionList;

    /**
     * Set in initData before showHmtProvinces runs, because that method queries it straight away.
     */
    RegionDao regionDao;

    /**
     * Values taken from intent extras in initData; they change what the HMT and overseas lists
     * contain and when a tap returns a result.
     */
    private String fromModule;
    private String shippingPlace;
    private String shippingCountryCode;
    private String exceptTab;
    private String showTab;
    private boolean showHmtOnly;

    /**
     * 显示热门城市
     */
    private void showHotCities() {
        // Both mainland sections are shown again because a tap in either grid hides the other
        // section; returning here from a deeper level restores both.
        hotCityLayout.setVisibility(View.VISIBLE);
        moreRegionLayout.setVisibility(View.VISIBLE);
        hotCityValue.setText(R.string.hot_city);
        moreRegionValue.setText(R.string.select_province);
        
        // Hot cities come from a string resource and not from the DB, so a tap only yields a name,
        // which is stored in selections and passed on to the county load.
        String[] hotCities = getResources().getStringArray(R.array.hotCity);
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        for (String city : hotCities) {
            Map<String, String> cityMap = new HashMap<String, String>();
            cityMap.put("text", city);
            dataList.add(cityMap);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, dataList, R.layout.appoint_select_item, new String[] { "text" },
                new int[] { R.id.value_tv });
        // The load started next has no argument, which puts the more-regions grid back at province
        // level; both back steps in onClick rely on this.
        hotCityGrid.setAdapter(adapter);

        // 准备更多区域省份列表
        new RegionLoadTask(this).execute();
    }

    /**
     * 显示港澳台省份列表
     */
    private void showHmtProvinces() {
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        // With only the HMT tab shown, a single entry is listed: the first region found for the
        // user's country code; regionList holds the regions found for that code.
        if (showHmtOnly) {
            Map<String, String> data = new HashMap<String, String>();
            // regionList gets every region found for the user's country code, but only the first
            // one is listed, so the only tappable position, 0, matches regionList.get(0).
            List<RegionBean> regions = regionDao.queryByCountry(UserUtils.getCountryCode(this), language);
            regionList = regions;
            if (regions.size() != 0) {
                data.put("text", regions.get(0).getProvince_name());
                dataList.add(data);
            }
        } else if ("TOOL_SHIPPING".equals(fromModule)) {
            // The boolean passed to queryHmtProvinces is true only when the shipping country code
            // is exactly "TW"; a null code takes the false branch.
            if ("TW".equals(shippingCountryCode)) {
                regionList = regionDao.queryHmtProvinces(language, true);
            } else {
                regionList = regionDao.queryHmtProvinces(language, false);
            }
            for (RegionBean bean : regionList) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("text", bean.getProvince_name());
                dataList.add(data);
            }
        } else {
            regionList = regionDao.queryHmtProvinces(language, false);
            for (RegionBean bean : regionList) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("text", bean.getProvince_name());
                dataList.add(data);
            }
        }
        // With nothing to list, setAdapter is skipped, so hmtGrid keeps whatever adapter it
        // already had.
        if (dataList.size() != 0) {
            SimpleAdapter adapter = new SimpleAdapter(this, dataList, R.layout.appoint_select_item, new String[] { "text" },
                    new int[] { R.id.value_tv });
            hmtGrid.setAdapter(adapter);
            // English names get two columns per row; the other languages get three.
            if ("en".equals(language)) {
                hmtGrid.setNumColumns(2);
            } else {
                hmtGrid.setNumColumns(3);
            }
        }
    }

    /**
     * 显示海外国家列表
     */
    private void showOverseasCountries() {
        // Names and codes are read from two parallel resources: entry i of one matches entry i of
        // the other, and onItemClick reads both arrays at the tapped position.
        overseasCountryNames = getResources().getStringArray(R.array.overseasCountryName);
        overseasCountryCodes = getResources().getStringArray(R.array.overseasCountryCode);
        // When the list is the source place of the shipping tool, both arrays are sliced with the
        // same bounds, so names and codes stay paired after the cut.
        if (!TextUtils.isEmpty(fromModule) && "TOOL_SHIPPING".equals(fromModule) && "TOOL_SHIPPING_SOURCE_PLACE".equals(shippingPlace)) {
            overseasCountryNames = CheckUtil.sliceArray(overseasCountryNames, 2, 5);
            overseasCountryCodes = CheckUtil.sliceArray(overseasCountryCodes, 2, 5);
        }
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        for (String city : overseasCountryNames) {
            Map<String, String> cityMap = new HashMap<String, String>();
            cityMap.put("text", city);
            dataList.add(cityMap);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, dataList, R.layout.appoint_select_item, new String[] { "text" },
                new int[] { R.id.value_tv });
        overseasGrid.setAdapter(adapter);
    }

    /**
     * Requires initView to have run already, since the tab views are used here. The order of the
     * steps matters: show_tab must set showHmtOnly, and the module extras and regionDao must be
     * set, before showHmtProvinces runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 设置DB查询用的语系代码
        language = UserUtils.getLanguage();
        // Maps the app language to the DB language code: "zh_CN" gives "sc", "zh_TW" or "zh_HK"
        // gives "tc", and any other value, for example "ja", gives "en".
        if ("zh_CN".equals(language)) { // 简体
            language = "sc";
        } else if ("zh_TW".equals(language) || "zh_HK".equals(language)) {// 繁体
            language = "tc";
        } else {// 英语
            language = "en";
        }
        exceptTab = getIntent().getStringExtra("except_tab");
        if (!TextUtils.isEmpty(exceptTab)) {
            // When the mainland tab is removed, tab two becomes the selected leftmost tab, so it
            // takes the left-rounded background and its content is shown first.
            if ("mainland".equals(exceptTab)) {
                tabOne.setVisibility(View.GONE);
                tabTwo.setSelected(true);
                tabTwo.setBackgroundResource(R.drawable.round_corner_left_i_a_selector);
                
                tabOneContent.setVisibility(View.GONE);
                tabTwoContent.setVisibility(View.VISIBLE);
                tabThreeContent.setVisibility(View.GONE);
            } else if ("hmt".equals(exceptTab)) {
                tabTwo.setVisibility(View.GONE);
            } else if ("overseas".equals(exceptTab)) {
                // When the overseas tab is removed, tab two is the rightmost one left, so it takes
                // the right-rounded background.
                tabThree.setVisibility(View.GONE);
                tabTwo.setBackgroundResource(R.drawable.round_corner_right_i_a_selector);
            }
        }

        // show_tab hides the whole tab bar and leaves only one panel. "mainland" keeps the default
        // first panel, and "hmt" also turns on the single-entry HMT list.
        showTab = getIntent().getStringExtra("show_tab");
        if (!TextUtils.isEmpty(showTab)) {
            findViewById(R.id.tab_region).setVisibility(View.GONE);
            if ("mainland".equals(showTab)) {
                // 大陆：保持默认的第一个tab
            } else if ("hmt".equals(showTab)) {
                tabOneContent.setVisibility(View.GONE);
                tabTwoContent.setVisibility(View.VISIBLE);
                tabThreeContent.setVisibility(View.GONE);
                showHmtOnly = true;
            } else if ("overseas".equals(showTab)) {
                tabOneContent.setVisibility(View.GONE);
                tabTwoContent.setVisibility(View.GONE);
                tabThreeContent.setVisibility(View.VISIBLE);
            }
        }

        // These extras are read before the show methods below, which all depend on them.
        fromModule = getIntent().getStringExtra("FROM_MODULE");
        shippingPlace = getIntent().getStringExtra("TOOL_SHIPPING_PLACE");
        shippingCountryCode = getIntent().getStringExtra("TOOL_SHIPPING_COUNTRY_CODE");

        regionDao = RegionDao.getInstance(this);

        showHotCities();
        showHmtProvinces();
        showOverseasCountries();
    }

    @Override
    protected void initView() {
        tabOne = (TextView) findViewById(R.id.tab_one);
        tabTwo = (TextView) findViewById(R.id.tab_two);
        tabThree = (TextView) findViewById(R.id.tab_three);

        tabOneContent = findViewById(R.id.one_tab_content);
        tabTwoContent = findViewById(R.id.two_tab_content);
        tabThreeContent = findViewById(R.id.three_tab_content);

        hotCityLayout = findViewById(R.id.hotcity_layout);
        moreRegionLayout = findViewById(R.id.more_region_layout);
        hotCityValue = (TextView) findViewById(R.id.hot_city_value);
        hotCityGrid = (SFGridView) findViewById(R.id.hot_city_gridview);
        moreRegionValue = (TextView) findViewById(R.id.more_region_value);
        moreRegionGrid = (SFGridView) findViewById(R.id.more_region_gridview);
        hmtValue = (TextView) findViewById(R.id.hmt_value);
        hmtGrid = (SFGridView) findViewById(R.id.hmt_gridview);
        overseasGrid = (SFGridView) findViewById(R.id.overseas_gridview);

        TextView titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(R.string.select_area);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.region_country_select;
    }

    @Override
    protected void initEvents() {
        // Tab one starts selected to match the default panel, unless except_tab already selected
        // tab two in initData.
        tabOne.setSelected(true);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);

        hotCityGrid.setOnItemClickListener(this);
        moreRegionGrid.setOnItemClickListener(this);
        hmtGrid.setOnItemClickListener(this);
        overseasGrid.setOnItemClickListener(this);

        // Grid titles act as back buttons; onClick handles each title according to its grid's
        // current level.
        hotCityValue.setOnClickListener(this);
        moreRegionValue.setOnClickListener(this);
        hmtValue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each tab case sets the selected state of all three headers and the visibility of all
        // three panels, so the header and panel for one tab always change together.
        switch (v.getId()) {
            case R.id.tab_one:
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                tabThree.setSelected(false);
                
                tabOneContent.setVisibility(View.VISIBLE);
                tabTwoContent.setVisibility(View.GONE);
                tabThreeContent.setVisibility(View.GONE);
                break;
            case R.id.tab_two:
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                tabThree.setSelected(false);
                
                tabOneContent.setVisibility(View.GONE);
                tabTwoContent.setVisibility(View.VISIBLE);
                tabThreeContent.setVisibility(View.GONE);
                break;
            case R.id.tab_three:
                tabOne.setSelected(false);
                tabTwo.setSelected(false);
                tabThree.setSelected(true);
                
                tabOneContent.setVisibility(View.GONE);
                tabTwoContent.setVisibility(View.GONE);
                tabThreeContent.setVisibility(View.VISIBLE);
                break;

            // At HMT_CITY the title goes back to the province list and is hidden. At HMT_COUNTY
            // the cities are reloaded with the stored province. At HMT_PROVINCE nothing happens.
            case R.id.hmt_value:
                switch (hmtQueryType) {
                    case HMT_CITY:
                        hmtQueryType = QueryType.HMT_PROVINCE;
                        hmtValue.setVisibility(View.GONE);
                        showHmtProvinces();
                        break;
                    case HMT_COUNTY:
                        hmtQueryType = QueryType.HMT_CITY;
                        new HmtRegionLoadTask(this).execute(selections.get("PROVINCE"));
                        break;
                }
                break;

            // Only the county level has a parent here; at HOT_CITY a title tap does nothing.
            case R.id.hot_city_value:
                switch (hotQueryType) {
                    case HOT_COUNTY:
                        hotQueryType = QueryType.HOT_CITY;
                        showHotCities();
                        break;
                }
                break;
            case R.id.more_region_value:
                // Going back from cities uses showHotCities, which shows both sections again and
                // reloads provinces. Going back from counties reloads the cities of the province
                // stored in selections.
                switch (moreQueryType) {
                    case MORE_CITY:
                        moreQueryType = QueryType.MORE_PROVINCE;
                        showHotCities();
                        break;
                    case MORE_COUNTY:
                        moreQueryType = QueryType.MORE_CITY;
                        new RegionLoadTask(this).execute(selections.get("PROVINCE"));
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped cell's text is the name that is stored in selections and passed to the next
        // load.
        TextView tv = (TextView) view.findViewById(R.id.value_tv);
        String value = tv.getText().toString();

        switch (parent.getId()) {
            // 境外国家列表
            case R.id.overseas_gridview:
                // Overseas entries are not drilled into: the result holds only the country code
                // and name at the tapped position, so it comes from the same sliced or unsliced
                // arrays that filled the grid.
                String selectCountry = overseasCountryNames[position];
                String selectCode = overseasCountryCodes[position];
                RegionBean region = new RegionBean();
                region.setCountry_id(selectCode);
                region.setCountry_name(selectCountry);
                Intent intent = new Intent();
                intent.putExtra("SELECTED_REGION", (Parcelable) region);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 热点城市列表
            case R.id.hot_city_gridview:
                // At HOT_CITY the state moves to HOT_COUNTY before the county load starts. At
                // HOT_COUNTY the activity finishes even when queryResults is null, and then no
                // result was set.
                switch (hotQueryType) {
                    case HOT_CITY:
                        selections.put("CITY", value);

                        hotQueryType = QueryType.HOT_COUNTY;
                        new HotCountyLoadTask(this).execute(value);
                        break;
                    case HOT_COUNTY:
                        selections.put("COUNTY", value);
                        if (null != queryResults) {
                            RegionBean selectedRegion = queryResults.get(position);

                            // 把选择的结果返回
                            Intent returnData = new Intent();
                            returnData.putExtra("SELECTED_REGION", (Parcelable) selectedRegion);
                            setResult(RESULT_OK, returnData);
                        }
                        finish();
                        break;
                }
                // Runs after every hot-city tap, so the province path is hidden while the hot-city
                // path is in use.
                moreRegionLayout.setVisibility(View.GONE);
                break;

            // 更多区域列表
            case R.id.more_region_gridview:
                // Each tap at province or city level records the name, moves one level down and
                // starts a load with that name. Only the county level returns a bean, taken from
                // queryResults at the tapped position.
                switch (moreQueryType) {
                    case MORE_PROVINCE:
                        selections.put("PROVINCE", value);

                        moreQueryType = QueryType.MORE_CITY;
                        new RegionLoadTask(this).execute(value);
                        break;
                    case MORE_CITY:
                        selections.put("CITY", value);

                        moreQueryType = QueryType.MORE_COUNTY;
                        new RegionLoadTask(this).execute(value);
                        break;
                    case MORE_COUNTY:
                        selections.put("COUNTY", value);

                        RegionBean selectedRegion = queryResults.get(position);

                        // 把选择的结果返回
                        Intent returnData = new Intent();
                        returnData.putExtra("SELECTED_REGION", (Parcelable) selectedRegion);
                        setResult(RESULT_OK, returnData);
                        finish();
                        break;
                }
                // Likewise, using the province path hides the hot-city section.
                hotCityLayout.setVisibility(View.GONE);
                break;

            // 港澳台列表
            case R.id.hmt_gridview:
                // How a province tap ends depends on fromModule. The shipping tool returns the
                // province bean. The service-area tool drills down only for Taiwan and returns the
                // bean for other places. With no module set, the tap always drills to cities.
                switch (hmtQueryType) {
                    case HMT_PROVINCE:
                        selections.put("PROVINCE", value);
                        // A non-empty fromModule that matches neither tool only records the
                        // province.
                        if (!TextUtils.isEmpty(fromModule)) {
                            if ("TOOL_SHIPPING".equals(fromModule)) {
                                RegionBean selectRegion = regionList.get(position);
                                // 把选择的结果返回
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("SELECTED_REGION", (Parcelable) selectRegion);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            } else if ("TOOL_SERVICE_AREA".equals(fromModule)) {
                                // The country id of the bean at the tapped position, not the
                                // displayed name, decides whether cities are loaded; for example a
                                // bean with country id "TW" goes on to HMT_CITY.
                                RegionBean selectRegion = regionList.get(position);
                                if ("TW".equals(selectRegion.getCountry_id())) {
                                    hmtQueryType = QueryType.HMT_CITY;
                                    new HmtRegionLoadTask(this).execute(value);
                                } else {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("SELECTED_REGION", (Parcelable) selectRegion);
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            }
                        } else {
                            // With no module set, the state moves to HMT_CITY and the cities of
                            // the tapped province are loaded.
                            hmtQueryType = QueryType.HMT_CITY;
                            new HmtRegionLoadTask(this).execute(value);
                        }
                        break;
                    case HMT_CITY:
                        selections.put("CITY", value);
                        // For the service-area tool a city is the last level, and its bean is read
                        // from hmtResults. Otherwise the state moves to HMT_COUNTY and the
                        // counties are loaded.
                        if (!TextUtils.isEmpty(fromModule) && "TOOL_SERVICE_AREA".equals(fromModule)) {
                            RegionBean selectRegion = hmtResults.get(position);
                            // 把选择的结果返回
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("SELECTED_REGION", (Parcelable) selectRegion);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
                            hmtQueryType = QueryType.HMT_COUNTY;
                            new HmtRegionLoadTask(this).execute(value);
                        }
                        break;
                    case HMT_COUNTY:
                        selections.put("COUNTY", value);
                        // If no county results are loaded yet, the tap only records the county
                        // name and the activity stays open.
                        if (null != hmtResults) {
                            RegionBean selectedRegion = hmtResults.get(position);

                            // 把选择的结果返回
                            Intent returnData = new Intent();
                            returnData.putExtra("SELECTED_REGION", (Parcelable) selectedRegion);
                            setResult(RESULT_OK, returnData);
                            finish();
                        }
                        break;
                }
                break;
        }
    }
}
