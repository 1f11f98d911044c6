package sf.syt.hmt.ui.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import sf.syt.common.util.tools.Logger;

/**
 * Camera moves of the nearby-store map; they are only logged, the markers stay where they are.
 */
public class MapCameraListener implements GoogleMap.OnCameraChangeListener {
	private SFNearServiceStoreActivity activity;

	public MapCameraListener(SFNearServiceStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		if (position != null) {
			Logger.getInstance().log("near store map camera : " + position.target + " zoom " + position.zoom);
		}
	}
}
