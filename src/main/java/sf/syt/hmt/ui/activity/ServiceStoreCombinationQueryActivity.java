/*
 * Lets the user search for service stores by area, store type and service category. The area row
 * opens a region selector under request code 2, and its result sets countyId and the area text.
 * The type and category rows each open a ListPickerDialog with a ServiceTypeSelectListener. The
 * query button requires countyId and passes it, together with the two selected values, to the
 * result screen.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.hmt.ui.view.ListPickerDialog;

public class ServiceStoreCombinationQueryActivity extends BaseActivity implements View.OnClickListener
{

	private TextView titleView;

	private RelativeLayout addressLayout;

	private RelativeLayout storeTypeLayout;

	private RelativeLayout categoryLayout;

	private TextView addressAreaView;

	TextView storeTypeView;

	TextView categoryView;

	private Button queryButton;

	private RegionBean region;

	/**
	 * County id of the picked region; it is the only selection the query requires.
	 */
	private String countyId;

	private String[] storeTypeNames =
	{ "星遞店", "個體店", "分點部", "連鎖店", "星遞站" };
	private String[] categoryNames =
	{ "寄件服務", "取件服務", "寄/取件服務" };

	ArrayList<String> categoryOptions = new ArrayList<String>();

	ArrayList<String> storeTypeOptions = new ArrayList<String>();

	/**
	 * Selected store type and category, null until set; they are sent as they stand with the
	 * query.
	 */
	String storeTypeValue;

	String categoryValue;

	/**
	 * 弹出选项框
	 */
	private void showOptionDialog(ArrayList<String> options, String action)
	{
		// A new dialog is built on each tap, and the action string is passed to the listener along
		// with this activity.
		new ListPickerDialog(this, options, new ServiceTypeSelectListener(
				this, action)).show();
	}

	/**
	 * 初始化类型
	 */
	private void initOptions()
	{
		// Appends to the option lists, so it must run once per instance; onCreate is its only
		// caller.
		for (int i = 0; i < storeTypeNames.length; i++)
		{
			storeTypeOptions.add(storeTypeNames[i]);
		}

		for (int i = 0; i < categoryNames.length; i++)
		{
			categoryOptions.add(categoryNames[i]);
		}
	}

	/**
	 * 检查是否已选择地址区域
	 */
	private boolean checkAreaSelected()
	{
		boolean isCheckAreaSelected = false;

		// An empty countyId fails the check with a toast, e.g. when no area has been picked or the
		// picked region's county id is empty.
		if (TextUtils.isEmpty(countyId))
		{
			Toast.makeText(this, R.string.please_service_store_select_area,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			isCheckAreaSelected = true;
		}

		return isCheckAreaSelected;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.hmt_service_store_combination_query_layout;
	}

	@Override
	protected void initData(Bundle bundle)
	{
		titleView.setText(getResources().getText(R.string.search_service_store));
	}

	@Override
	protected void initView()
	{
		titleView = (TextView) findViewById(R.id.head_title);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		storeTypeLayout = (RelativeLayout) findViewById(R.id.service_store_type_layout);
		categoryLayout = (RelativeLayout) findViewById(R.id.service_category_layout);
		addressAreaView = (TextView) findViewById(R.id.address_area_tv);
		storeTypeView = (TextView) findViewById(R.id.service_store_type);
		categoryView = (TextView) findViewById(R.id.service_category);
		queryButton = (Button) findViewById(R.id.combination_query_btn);
	}

	@Override
	protected void initEvents()
	{
		addressLayout.setOnClickListener(this);
		storeTypeLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is ignored; a null data intent leaves the area unchanged.
		if (data != null)
		{
			switch (requestCode)
			{
			case 2:

				region = data.getParcelableExtra("SELECTED_REGION");

				if (region != null)
				{

					countyId = region.getCounty_id();
					// Shown as province/city/county, e.g. A/B/C.
					addressAreaView.setText(region.getProvince_name() + "/" + region.getCity_name() + "/" + region.getCounty_name());
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.address_layout:
			Intent countrySelectIntent = new Intent(
					ServiceStoreCombinationQueryActivity.this,
					RegionCountrySelectActivity.class);
			startActivityForResult(countrySelectIntent, 2);
			break;
		case R.id.service_store_type_layout:
			showOptionDialog(storeTypeOptions, "selectServiceStoreType");
			break;
		case R.id.service_category_layout:
			showOptionDialog(categoryOptions, "selectServiceStoreCategory");
			break;
		case R.id.combination_query_btn:
			if (checkAreaSelected())
			{
				Intent intent = new Intent(this,
						SearchServiceStoreResultActivity.class);
				// The source extra is set to sourceByCombination for this query.
				intent.putExtra("source", "sourceByCombination");
				intent.putExtra("countyId", countyId);
				intent.putExtra("serviceStoreTypeValue", storeTypeValue);
				intent.putExtra("serviceCategoryValue", categoryValue);
				startActivity(intent);
			}
			break;

		default:

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The option lists are filled after the base onCreate, before any row can be tapped.
		initOptions();
	}
}
