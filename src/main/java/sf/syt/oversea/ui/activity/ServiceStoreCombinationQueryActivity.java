/*
 * Query form for service stores. The user picks an area through RegionCountrySelectActivity, and a
 * store type and service category through OptionPickerDialog, then presses the query button.
 * onCreate copies the two fixed option arrays into lists after super.onCreate, and each picker
 * gets a ServiceStoreOptionListener tagged with a type string. The area result comes back on
 * request code 2, sets countyId and shows the region names. The query button runs
 * checkAreaSelected, which toasts when no area has been chosen.
 */
package sf.syt.oversea.ui.activity;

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
import sf.syt.oversea.ui.view.OptionPickerDialog;

/**
 * 服务网点(组合查询)
 */
public class ServiceStoreCombinationQueryActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    TextView serviceStoreTypeView;
    private RelativeLayout addressLayout;
    private RelativeLayout serviceStoreTypeLayout;
    private RelativeLayout serviceCategoryLayout;
    private TextView addressAreaView;
    TextView serviceCategoryView;
    private Button queryButton;
    private RegionBean selectedRegion;
    private String countyId;
    /**
     * Store-type labels offered by the picker, copied in this order into storeTypeList.
     */
    private String[] serviceStoreTpe = {"嘉運店", "個體店", "分點部", "連鎖店", "嘉運站"};
    /**
     * Category labels for the second picker, copied in this order into categoryList.
     */
    private String[] serviceCategory = {"寄件服務", "取件服務", "寄/取件服務"};
    /**
     * Filled once per activity instance by fillOptionLists and then only read.
     */
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> storeTypeList = new ArrayList<>();
    String storeType;
    String category;

    /**
     * type tells ServiceStoreOptionListener which choice the pick belongs to:
     * "selectServiceStoreType" or "selectServiceStoreCategory".
     */
    private void showOptionPicker(ArrayList<String> list, String type) {
        OptionPickerDialog dialog = new OptionPickerDialog(ServiceStoreCombinationQueryActivity.this, list,
                new ServiceStoreOptionListener(this, type));
        dialog.show();
    }

    private void fillOptionLists() {
        for (int i = 0; i < serviceStoreTpe.length; i++) {
            storeTypeList.add(serviceStoreTpe[i]);
        }

        for (int i = 0; i < serviceCategory.length; i++) {
            categoryList.add(serviceCategory[i]);
        }
    }

    private boolean checkAreaSelected() {
        boolean isAreaSelected = false;
        // countyId is set only by a non-null region returned on request code 2. Until then this
        // toasts and returns false.
        if (TextUtils.isEmpty(countyId)) {
            Toast.makeText(this, R.string.please_service_store_select_area, Toast.LENGTH_SHORT).show();
        } else {
            isAreaSelected = true;
        }
        return isAreaSelected;
    }

    @Override
    protected void initData(Bundle arg0) {
        titleView.setText(getResources().getText(R.string.search_service_store));
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        serviceStoreTypeLayout = (RelativeLayout) findViewById(R.id.service_store_type_layout);
        serviceCategoryLayout = (RelativeLayout) findViewById(R.id.service_category_layout);
        addressAreaView = (TextView) findViewById(R.id.address_area_tv);
        serviceStoreTypeView = (TextView) findViewById(R.id.service_store_type);
        serviceCategoryView = (TextView) findViewById(R.id.service_category);
        queryButton = (Button) findViewById(R.id.combination_query_btn);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_service_store_combination_query_layout;
    }

    @Override
    protected void initEvents() {
        addressLayout.setOnClickListener(this);
        serviceStoreTypeLayout.setOnClickListener(this);
        serviceCategoryLayout.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent or a null region leaves the previous area selection and label
        // unchanged.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    selectedRegion = data.getParcelableExtra("SELECTED_REGION");
                    if (selectedRegion != null) {
                        // This id is what checkAreaSelected tests. The label below joins the three
                        // names with slashes, for example "A/B/C".
                        countyId = selectedRegion.getCounty_id(); // 行政区ID
                        String provinceName = selectedRegion.getProvince_name();
                        String cityName = selectedRegion.getCity_name();
                        String countyName = selectedRegion.getCounty_name();
                        addressAreaView.setText(provinceName + "/" + cityName + "/" + countyName);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_layout: // 地址输入框
                Intent regionIntent = new Intent(this, RegionCountrySelectActivity.class);
                // Request code 2 is the one onActivityResult matches.
                startActivityForResult(regionIntent, 2);
                break;
            case R.id.service_store_type_layout: // 服务网点类型
                showOptionPicker(storeTypeList, "selectServiceStoreType");
                break;
            case R.id.service_category_layout: // 服务网点分类
                showOptionPicker(categoryList, "selectServiceStoreCategory");
                break;
            case R.id.combination_query_btn: // 组合查询
                if (checkAreaSelected()) {

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Filled after super.onCreate; the lists are read only when a picker opens on click.
        fillOptionLists();
    }
}
