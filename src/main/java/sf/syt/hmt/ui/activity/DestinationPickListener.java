package sf.syt.hmt.ui.activity;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.widget.wheelView.RegionWheelPicker;

/**
 * The destination picked in the region wheel: the picker has already written it into the order's
 * destination and its label, so only the submit button state is brought up to date.
 */
public class DestinationPickListener implements RegionWheelPicker.OnRegionSelectListener {
	private SendExpressActivity activity;

	public DestinationPickListener(SendExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegionSelected(RegionBean region) {
		activity.updateSubmitState();
	}
}
