// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a line on a map (a walk route). Each SDK's Polyline extends it.
package stubs.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <L> the SDK's LatLng
 * @param <P> the SDK's Polyline
 */
public abstract class PolylineBase<L extends LatLngBase, P extends PolylineBase<L, ?>> {

	private final CameraMap<L, ?, ?, P, ?, ?, ?, ?, ?, ?> map;
	private final List<L> points;
	private final int color;
	private final float width;

	protected PolylineBase(CameraMap<L, ?, ?, P, ?, ?, ?, ?, ?, ?> map, PolylineOptionsBase<L, ?> options) {
		this.map = map;
		this.points = new ArrayList<L>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
	}

	public List<L> getPoints() {
		return new ArrayList<L>(points);
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	@SuppressWarnings("unchecked")
	public void remove() {
		map.removePolyline((P) this);
	}
}
