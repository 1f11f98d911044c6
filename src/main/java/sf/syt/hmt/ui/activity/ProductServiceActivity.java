/*
 * Lists the product services for the user's region and maps a row position to a service code.
 * initData reads the country code into region, fills serviceItems from one of two string arrays
 * chosen by CheckUtil.isTaiwan(region), and binds them to the list through ProductServiceAdapter
 * with ServiceItemClickListener handling taps. getServiceCode branches on the same region test, so
 * the names shown and the codes returned follow the same branch.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.ui.adapter.ProductServiceAdapter;

/**
 * @Description:产品服务页面
 */
public class ProductServiceActivity extends BaseActivity {

    private TextView titleView;
    Context context;
    private ListView listView;
    private ProductServiceAdapter serviceAdapter;
    List<String> serviceItems;
    private String region;

    /**
     * Built with this activity when the field is initialised, before initView runs, and attached
     * to the list in initData.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ServiceItemClickListener(this);

    /**
     * @param position
     * @return String
     * @Description: 获取服务码
     */
    String getServiceCode(int position) {
        // Positions 0 to 3 map by region: in the isTaiwan branch they give "0", "9", "1", "2";
        // otherwise "0", "1", "8", "9". Any other position, negative included, leaves ret null.
        // Example: position 2 gives "1" in the isTaiwan branch and "8" in the other.
        String ret = null;
        if (CheckUtil.isTaiwan(region)) {
            if (position == 0) {
                ret = "0";
            } else if (position == 1) {
                ret = "9";
            } else if (position == 2) {
                ret = "1";
            } else if (position == 3) {
                ret = "2";
            }
        } else {
            if (position == 0) {
                ret = "0";
            } else if (position == 1) {
                ret = "1";
            } else if (position == 2) {
                ret = "8";
            } else if (position == 3) {
                ret = "9";
            }
        }
        return ret;
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initData(Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // context must be set before getServiceNames, which reads resources through it.
        context = this;

        // region has to be set before getServiceNames and getServiceCode, both of which branch on
        // it.
        region = UserUtils.getCountryCode(this);
        titleView.setText(R.string.service);

        serviceItems = new ArrayList<String>();

        String[] service_items = getServiceNames();
        // The null check leaves serviceItems empty, and the list blank, if no array comes back.
        if (service_items != null) {
            for (int i = 0; i < service_items.length; i++) {
                serviceItems.add(service_items[i]);
            }
        }

        serviceAdapter = new ProductServiceAdapter(this, serviceItems);
        listView.setAdapter(serviceAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * @return String[]
     * @Description: 按地区获取服务名称列表
     */
    private String[] getServiceNames() {
        // The array chosen here must stay in step with getServiceCode, which uses the same region
        // branch to map each row position.
        if (CheckUtil.isTaiwan(region)) {
            return context.getResources().getStringArray(
                    R.array.t_product_service);
        } else {
            return context.getResources().getStringArray(
                    R.array.hm_product_service);
        }
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        listView = (ListView) findViewById(R.id.list);
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hmt_product_service_layout;
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initEvents()
     */
    @Override
    protected void initEvents() {

    }

}
