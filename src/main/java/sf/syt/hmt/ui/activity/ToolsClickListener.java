/*
 * Maps the id of a clicked tool entry to its screen class and starts that screen, using the tools
 * activity as the Intent's context.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sf.activity.R;

import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolsShippingPriceActivity;

/**
 * The three tool entries: shipping price, exchange rate and service area.
 */
public class ToolsClickListener implements View.OnClickListener {
	private ToolsActivity activity;

	public ToolsClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
		case R.id.tools_proprice:
			target = ToolsShippingPriceActivity.class;
			break;
		case R.id.tools_exchange_rate:
			target = ExchangeRateActivity.class;
			break;
		case R.id.tools_service_area:
			target = ServiceAreaActivity.class;
			break;
		// Any other view id returns before an Intent is built, so a click on an unknown view
		// starts nothing.
		default:
			return;
		}
		// Each case assigns target before the break, so it is set on every path that reaches here.
		activity.startActivity(new Intent(activity, target));
	}
}
