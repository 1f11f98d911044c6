// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): where the map looks (centre, zoom, tilt, bearing). Each SDK's CameraPosition extends it.
package stubs.standin;

public abstract class CameraPositionBase<L extends LatLngBase> {

	public final L target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	protected CameraPositionBase(L target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return "target=" + target + " zoom=" + zoom;
	}
}
