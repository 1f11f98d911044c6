// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a source of own positions for the map. Each SDK's LocationSource extends it with its own
// OnLocationChangedListener as T.
package stubs.standin;

public interface PositionSource<T> {

	/** The map starts showing positions and hands the listener to tell them to. */
	void activate(T listener);

	/** The map no longer shows positions. */
	void deactivate();
}
