// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): one item of an ItemizedOverlay. Each SDK's OverlayItem extends it.
package stubs.standin;

import android.graphics.drawable.Drawable;

/**
 * @param <P> the SDK's GeoPoint
 */
public abstract class OverlayItemBase<P extends GeoPointBase> {

	protected final P mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	protected OverlayItemBase(P point, String title, String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public P getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	/** The item's own marker (drawn instead of the overlay's default one). */
	public void setMarker(Drawable marker) {
		this.mMarker = marker;
	}

	/** The item's own marker, or null to use the overlay's default. */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
