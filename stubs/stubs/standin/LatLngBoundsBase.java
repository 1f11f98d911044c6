// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): the box around some points (used to fit a route in view). Each SDK's LatLngBounds extends
// it, and its Builder extends BoxBuilder.
package stubs.standin;

public abstract class LatLngBoundsBase<L extends LatLngBase> {

	public final L southwest;
	public final L northeast;

	protected LatLngBoundsBase(L southwest, L northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(L point) {
		return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
				&& point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
	}

	/**
	 * Collects points; build() hands the box around them to make(), which gives the SDK's bounds.
	 *
	 * @param <T> the SDK's bounds
	 * @param <B> the SDK's builder (what include returns)
	 */
	public abstract static class BoxBuilder<L extends LatLngBase, T, B extends BoxBuilder<L, T, B>> {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		@SuppressWarnings("unchecked")
		public B include(L point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return (B) this;
		}

		public T build() {
			if (south > north) {
				throw new IllegalStateException("no points included");
			}
			return make(south, west, north, east);
		}

		protected abstract T make(double south, double west, double north, double east);
	}
}
