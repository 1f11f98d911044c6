// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): the points and look of a new line. Each SDK's PolylineOptions extends it.
package stubs.standin;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <L> the SDK's LatLng
 * @param <O> the SDK's PolylineOptions (what the setters return)
 */
public abstract class PolylineOptionsBase<L extends LatLngBase, O extends PolylineOptionsBase<L, O>> {

	private final List<L> points = new ArrayList<L>();
	private int color = Color.BLUE;
	private float width = 10f;

	@SuppressWarnings("unchecked")
	private O self() {
		return (O) this;
	}

	@SafeVarargs
	public final O add(L... more) {
		for (L point : more) {
			points.add(point);
		}
		return self();
	}

	public O addAll(Iterable<L> more) {
		for (L point : more) {
			points.add(point);
		}
		return self();
	}

	public O color(int color) {
		this.color = color;
		return self();
	}

	public O width(float width) {
		this.width = width;
		return self();
	}

	public List<L> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}
}
