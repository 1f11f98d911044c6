// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): where a child view of a MapView goes. Each SDK's MapView.LayoutParams extends it.
package stubs.standin;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * At a map point (MODE_MAP, offset by x, y pixels) or at view pixels (MODE_VIEW); the alignment
 * says which part of the child sits there.
 *
 * @param <P> the SDK's GeoPoint
 */
public class MapLayoutParams<P extends GeoPointBase> extends ViewGroup.LayoutParams {
	public static final int MODE_MAP = 0;
	public static final int MODE_VIEW = 1;
	public static final int LEFT = Gravity.LEFT;
	public static final int RIGHT = Gravity.RIGHT;
	public static final int TOP = Gravity.TOP;
	public static final int BOTTOM = Gravity.BOTTOM;
	public static final int CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;
	public static final int CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
	public static final int CENTER = Gravity.CENTER;
	public static final int TOP_LEFT = TOP | LEFT;
	public static final int BOTTOM_CENTER = BOTTOM | CENTER_HORIZONTAL;

	public int mode;
	public P point;
	public int x;
	public int y;
	public int alignment;

	public MapLayoutParams(int width, int height, P point, int x, int y, int alignment) {
		super(width, height);
		this.mode = MODE_MAP;
		this.point = point;
		this.x = x;
		this.y = y;
		this.alignment = alignment;
	}

	public MapLayoutParams(int width, int height, int x, int y, int alignment) {
		super(width, height);
		this.mode = MODE_VIEW;
		this.x = x;
		this.y = y;
		this.alignment = alignment;
	}

	public MapLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
		this.mode = MODE_VIEW;
		this.alignment = TOP_LEFT;
	}
}
