// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): which controls the map shows; the map view reads whether scroll gestures are on. Each
// SDK's UiSettings extends it.
package stubs.standin;

public abstract class UiSettingsBase {

	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;
	private boolean scaleControlsEnabled;
	private boolean scrollGesturesEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scrollGesturesEnabled;
	}
}
