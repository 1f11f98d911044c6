package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a product service: opens its introduction pages (tools_type = the service code of the
 * row for the current region, tools_title = the service name).
 */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {
	private ProductServiceActivity activity;

	public ServiceItemClickListener(ProductServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.serviceItems == null || position < 0 || position >= activity.serviceItems.size()) {
			return;
		}
		Intent intent = new Intent(activity, ServiceIntroductionActivity.class);
		intent.putExtra("tools_type", activity.getServiceCode(position));
		intent.putExtra("tools_title", activity.serviceItems.get(position));
		activity.startActivity(intent);
	}
}
