package sf.syt.cn.ui.activity;

import android.view.View;

import com.sf.activity.R;

import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolsShippingPriceActivity;

/**
 * Entries of the tools screen: shipping price (also for the delivery time estimate, which the
 * price query answers), exchange rate, service area and prohibited goods.
 */
public class ToolsClickListener implements View.OnClickListener {

    private final ToolsActivity activity;

    public ToolsClickListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tools_proprice:
        case R.id.tools_delivery_time:
            activity.openActivity(ToolsShippingPriceActivity.class);
            break;
        case R.id.tools_exchange_rate:
            activity.openActivity(ExchangeRateActivity.class);
            break;
        case R.id.tools_service_area:
            activity.openActivity(ServiceAreaActivity.class);
            break;
        case R.id.tools_forbidden:
            activity.openActivity(ContrabandGoodsActivity.class);
            break;
        default:
            break;
        }
    }
}
