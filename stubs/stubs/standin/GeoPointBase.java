// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): a point in micro-degrees. Each SDK's GeoPoint extends it.
package stubs.standin;

public abstract class GeoPointBase {

	private final int latitudeE6;
	private final int longitudeE6;

	protected GeoPointBase(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	/** Equal to a point of the same SDK at the same place. */
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((GeoPointBase) o).latitudeE6 == latitudeE6
				&& ((GeoPointBase) o).longitudeE6 == longitudeE6;
	}

	@Override
	public int hashCode() {
		return latitudeE6 * 31 + longitudeE6;
	}

	@Override
	public String toString() {
		return latitudeE6 + "," + longitudeE6;
	}
}
