/*
 * Dispatches clicks on the service area screen by view id to the activity's methods; ids not
 * listed are ignored.
 */
package sf.syt.common.widget;

import android.content.Intent;
import android.view.View;

import com.sf.activity.R;

/**
 * The buttons of the service area screen: pick a place, search, call customer service, go and
 * send a parcel, clear the form.
 */
class ServiceAreaClickListener implements View.OnClickListener
{
	private final ServiceAreaActivity activity;

	ServiceAreaClickListener(ServiceAreaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.place_input:
			// Opens the place picker with a FROM_MODULE extra naming this screen, under request
			// code 1 for the activity's result handling.
			Intent intent = new Intent(activity, RegionCountrySelectActivity.class);
			intent.putExtra("FROM_MODULE", "TOOL_SERVICE_AREA");
			activity.startActivityForResult(intent, 1);
			break;
		case R.id.searchBtn:
			activity.searchArea();
			break;
		case R.id.callServicePhoneBtn:
			activity.showBottomDialog(activity);
			break;
		case R.id.sendExpressBtn:
			// Order matters: isHmt is checked first, then isOverseas, with the mainland screen
			// otherwise; each branch opens a different SendExpressActivity.
			if (activity.isHmt(activity))
			{
				activity.openActivity(sf.syt.hmt.ui.activity.SendExpressActivity.class);
			}
			else if (activity.isOverseas(activity))
			{
				activity.openActivity(sf.syt.oversea.ui.activity.SendExpressActivity.class);
			}
			else
			{
				activity.openActivity(sf.syt.cn.ui.activity.SendExpressActivity.class);
			}
			break;
		case R.id.head_right:
			activity.clearInput();
			break;
		default:
			break;
		}
	}
}
