// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a point on the map (degrees). Each SDK's LatLng extends it.
package stubs.standin;

public abstract class LatLngBase {

	public final double latitude;
	public final double longitude;

	/** The latitude is kept within -90..90, the longitude wrapped into -180..180. */
	protected LatLngBase(double latitude, double longitude) {
		this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
		double lng = longitude;
		if (lng < -180.0 || lng >= 180.0) {
			lng = ((lng + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		}
		this.longitude = lng;
	}

	/** Equal to a point of the same SDK at the same place. */
	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		LatLngBase other = (LatLngBase) o;
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
