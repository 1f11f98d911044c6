/*
 * Three-step region picker that walks from province to city to county and hands the chosen region
 * to a SpecialAddressBean. The province grid starts from a Provinces object passed in the
 * launching intent. Each pick queries the next level from the "region" AddressResolver and stores
 * its id and name in contentMap. Visibility toggles keep one grid on screen at a time, while
 * breadcrumb layouts show the levels chosen so far and let the user jump back. Picks must come in
 * order, because the city and county listeners index lists that only the previous step fills.
 */
package com.sf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.adapter.AddressAdapter;
import com.sf.adapter.AddressCityAdapter;
import com.sf.adapter.AddressCountAdapter;
import com.sf.bean.AddressConstent;
import com.sf.bean.City;
import com.sf.bean.County;
import com.sf.bean.Province;
import com.sf.bean.Provinces;
import com.sf.bean.SpecialAddressBean;
import com.sf.db.AddressResolver;
import com.britenix.android.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class AddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Grids for the province, city and county levels; the click handlers index pList, cList and
	 * countList, so each grid's adapter must be built on the list it indexes.
	 */
	private GridView pgv, cgv, cogv;
	private AddressAdapter aa;
	private List<Province> pList;
	private LinearLayout cityLinearlayout, countLinearlayout,
			provinceLinearLayout, titleLinearlayout, topLinearlayout,
			leftLayout, centerLayout, rightLayout;
	private List<City> cList;
	private List<County> countList;
	private AddressCityAdapter aca;
	private AddressCountAdapter acoua;
	private ImageButton cityBtn, provinceBtn, countyBtn;
	private Button leftBtn, centerBtn, rightBtn, buttomBtn;
	private TextView cityTextView, provinceTextView, countyTextView;
	/**
	 * Current selection, keyed by "provinceId", "provinceName", "cityId", "cityName", "countyId"
	 * and "countyName"; a new pick overwrites its own keys but leaves deeper levels in place,
	 * though the confirm button stays hidden until a county is picked again.
	 */
	private HashMap<String, String> contentMap = new HashMap<String, String>();
	private Provinces ps;
	/**
	 * Read from the launch bundle and passed unchanged to getAddressContent when the user
	 * confirms.
	 */
	private AddressConstent constents;
	private SpecialAddressBean specialAddressBean;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_address;
    }

    @Override
    protected void initPageView() {
        pgv = (GridView) findViewById(R.id.address_gridview);
        cgv = (GridView) findViewById(R.id.city_gridview);
        cogv = (GridView) findViewById(R.id.count_gridview);
        cityLinearlayout = (LinearLayout) findViewById(R.id.city_linearlayout);
        countLinearlayout = (LinearLayout) findViewById(R.id.count_linearlayout);
        provinceLinearLayout = (LinearLayout) findViewById(R.id.center_linearlayout);
        titleLinearlayout = (LinearLayout) findViewById(R.id.title_linearlayout);
        topLinearlayout = (LinearLayout) findViewById(R.id.top_linearlayout);
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        cityTextView = (TextView) findViewById(R.id.city_text);
        provinceTextView = (TextView) findViewById(R.id.province_text);
        countyTextView = (TextView) findViewById(R.id.county_text);
        cityBtn = (ImageButton) findViewById(R.id.city_btn);
        provinceBtn = (ImageButton) findViewById(R.id.province_btn);
        countyBtn = (ImageButton) findViewById(R.id.county_btn);
        buttomBtn = (Button) findViewById(R.id.buttom_btn);
        leftBtn = (Button) findViewById(R.id.left_btn);
        centerBtn = (Button) findViewById(R.id.center_btn);
        rightBtn = (Button) findViewById(R.id.right_btn);
    }

	private AddressResolver getResolver() {
		return AddressResolver.getInstance(this, "region");
	}

    @Override
    protected void initPageViewListener() {
        pgv.setOnItemClickListener(this);
        cgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Loads the counties of the tapped city and replaces countList, so the county
                // grid's listener indexes the same list its adapter was built on.
                countList = getResolver().getCountyList("city_id='" + cList.get(position).getCity_id() + "'");
                contentMap.put("cityId", cList.get(position).getCity_id());
                contentMap.put("cityName", cList.get(position).getCity_name());
                acoua = new AddressCountAdapter(AddressActivity.this, countList);
                cogv.setAdapter(acoua);
                // Moves to county level: shows the county grid and centre breadcrumb, and hides
                // the city grid.
                countLinearlayout.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.VISIBLE);
                cityTextView.setText(cList.get(position).getCity_name());
                cityLinearlayout.setVisibility(View.GONE);
            }
        });
        cogv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // County is the last level, so this pick reveals the right breadcrumb and the
                // confirm button.
                rightLayout.setVisibility(View.VISIBLE);
                contentMap.put("countyId", countList.get(position).getCounty_id());
                contentMap.put("countyName", countList.get(position).getCounty_name());
                countyTextView.setText(countList.get(position).getCounty_name());
                buttomBtn.setVisibility(View.VISIBLE);
            }
        });
        cityBtn.setOnClickListener(this);
        provinceBtn.setOnClickListener(this);
        countyBtn.setOnClickListener(this);
        buttomBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        centerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("addressBundle");
        // The first province list comes from the caller's bundle ("addressBundle" holding
        // "address" and "constents"), not from the database.
        ps = (Provinces) bundle.getSerializable("address");
        constents = (AddressConstent) bundle.getSerializable("constents");
        pList = ps.getpList();
        aa = new AddressAdapter(this, pList);
        pgv.setAdapter(aa);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("debug", "index:" + position);

		// position indexes pList, which the left and centre buttons can replace, so it always
		// refers to the list the province grid currently shows.
		cList = getResolver().getCityList("province_id='" + pList.get(position).getProvince_id() + "'");
		contentMap.put("provinceId", pList.get(position).getProvince_id());
		contentMap.put("provinceName", pList.get(position).getProvince_name());
		aca = new AddressCityAdapter(AddressActivity.this, cList);
		cgv.setAdapter(aca);
		// Resets to city level: city grid shown; county grid, title bar, province grid and the
		// centre and right breadcrumbs hidden; only the left breadcrumb left visible.
		cityLinearlayout.setVisibility(View.VISIBLE);
		countLinearlayout.setVisibility(View.GONE);
		titleLinearlayout.setVisibility(View.GONE);
		topLinearlayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.VISIBLE);
		centerLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		provinceTextView.setText(pList.get(position).getProvince_name());
		buttomBtn.setVisibility(View.GONE);
		provinceLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			// Reloads provinces from the resolver with argument 0, replacing pList so later
			// province taps index the new list, then returns to the province view.
			pList = getResolver().getProvinceList(0);
			aa = new AddressAdapter(AddressActivity.this, pList);
			pgv.setAdapter(aa);
			changeViewStatus();
			break;
		case R.id.center_btn:
			pList = getResolver().getProvinceList(1);
			aa = new AddressAdapter(AddressActivity.this, pList);
			pgv.setAdapter(aa);
			changeViewStatus();
			break;
		// Returns to the province grid without reloading, so the last loaded province list stays.
		case R.id.province_btn:
			changeViewStatus();
			break;
		case R.id.city_btn:
			// Back to city level, keeping the current cList: county-level views and the confirm
			// button are hidden, and the city grid ends up visible.
			centerLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			countLinearlayout.setVisibility(View.GONE);
			cityLinearlayout.setVisibility(View.GONE);
			buttomBtn.setVisibility(View.GONE);
			cityLinearlayout.setVisibility(View.VISIBLE);
			break;
		// Back to county level with the current countList; confirm stays hidden until a county is
		// tapped again.
		case R.id.county_btn:
			rightLayout.setVisibility(View.GONE);
			countLinearlayout.setVisibility(View.GONE);
			buttomBtn.setVisibility(View.GONE);
			countLinearlayout.setVisibility(View.VISIBLE);
			break;
		case R.id.buttom_btn:
			// Country is fixed to "CN" with the mainland string; any key never put in contentMap
			// comes back from HashMap.get as null.
			setContent("CN", getResources().getString(R.string.mainland),
					contentMap.get("provinceId"), 
					contentMap.get("provinceName"), 
					contentMap.get("cityId"), 
					contentMap.get("cityName"), 
					contentMap.get("countyId"), 
					contentMap.get("countyName"));
			finish();
			break;
		}
	}

	/**
	 * 变换视图状态
	 */
	private void changeViewStatus() {
		// Province level: title bar and province grid shown; breadcrumbs, the city and county
		// grids and the confirm button hidden.
		titleLinearlayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.GONE);
		centerLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		countLinearlayout.setVisibility(View.GONE);
		cityLinearlayout.setVisibility(View.GONE);
		buttomBtn.setVisibility(View.GONE);
		provinceLinearLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates specialAddressBean once and reuses it, overwriting all eight fields on each call
	 * before passing it with constents to getAddressContent.
	 */
	private void setContent(String countryId,String countryName, 
							String provinceId,String provinceName, 
							String cityId,String cityName,
							String countyId,String countyName) {
		if(specialAddressBean==null){
			specialAddressBean =  new SpecialAddressBean();
		}
		// 取地址
		specialAddressBean.setCountry_id(countryId);
		specialAddressBean.setCountry_name(countryName);
		specialAddressBean.setProvince_id(provinceId);
		specialAddressBean.setProvince_name(provinceName);
		specialAddressBean.setCity_id(cityId);
		specialAddressBean.setCity_name(cityName);
		specialAddressBean.setCounty_id(countyId);
		specialAddressBean.setCounty_name(countyName);
		specialAddressBean.getAddressContent(specialAddressBean,constents);
	}

}
