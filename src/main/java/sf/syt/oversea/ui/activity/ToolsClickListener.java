/*
 * Routes taps on the tools screen's entries by view id: three entries open their screens through
 * openActivity, two of them logging an analytics event first, and the prohibited-goods entry
 * starts ContrabandGoodsActivity with a plain intent.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sf.activity.R;

import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolsShippingPriceActivity;

/**
 * Entries of the tools screen: shipping price estimate, exchange rate, service area and (for US
 * users) the prohibited goods rules.
 */
class ToolsClickListener implements View.OnClickListener {
	private ToolsActivity activity;

	ToolsClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tools_proprice:
			AnalyticsUtil.onEvent(activity.context, "tools_shipping_price");
			activity.openActivity(ToolsShippingPriceActivity.class);
			break;
		case R.id.tools_exchange_rate:
			// No analytics event is sent for the exchange rate entry.
			activity.openActivity(ExchangeRateActivity.class);
			break;
		case R.id.tools_service_area:
			AnalyticsUtil.onEvent(activity.context, "tools_service_area");
			activity.openActivity(ServiceAreaActivity.class);
			break;
		case R.id.tools_forbidden:
			// Started directly instead of through openActivity, and without an analytics event.
			activity.startActivity(new Intent(activity, ContrabandGoodsActivity.class));
			break;
		default:
			break;
		}
	}
}
