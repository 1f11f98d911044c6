// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a marker on a map; reads back what the code set. Each SDK's Marker extends it.
package stubs.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * @param <L> the SDK's LatLng
 * @param <B> the SDK's BitmapDescriptor
 * @param <M> the SDK's Marker
 */
public abstract class MarkerBase<L extends LatLngBase, B extends BitmapDescriptorBase, M extends MarkerBase<L, ?, ?>> {

	/** Markers made so far, per SDK (ids run "Marker1", "Marker2", ... in each). */
	private static final Map<Class<?>, Integer> COUNTS = new HashMap<Class<?>, Integer>();

	private final CameraMap<L, ?, M, ?, ?, ?, ?, ?, ?, ?> map;
	private final String id;
	private L position;
	private String title;
	private String snippet;
	private B icon;
	private boolean visible;

	protected MarkerBase(CameraMap<L, ?, M, ?, ?, ?, ?, ?, ?, ?> map, MarkerOptionsBase<L, B, ?> options) {
		this.map = map;
		synchronized (COUNTS) {
			Integer count = COUNTS.get(getClass());
			int next = count == null ? 1 : count + 1;
			COUNTS.put(getClass(), next);
			this.id = "Marker" + next;
		}
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
		this.visible = options.isVisible();
	}

	@SuppressWarnings("unchecked")
	private M self() {
		return (M) this;
	}

	public String getId() {
		return id;
	}

	public L getPosition() {
		return position;
	}

	public void setPosition(L position) {
		this.position = position;
		map.refresh();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public B getIcon() {
		return icon;
	}

	public void setIcon(B icon) {
		this.icon = icon;
		map.refresh();
	}

	public boolean isVisible() {
		return visible;
	}

	public void showInfoWindow() {
		map.showInfoWindow(self());
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(self());
	}

	public void remove() {
		map.removeMarker(self());
	}
}
