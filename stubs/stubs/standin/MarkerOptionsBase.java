// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): what a new marker shows. Each SDK's MarkerOptions extends it.
package stubs.standin;

/**
 * @param <L> the SDK's LatLng
 * @param <B> the SDK's BitmapDescriptor
 * @param <O> the SDK's MarkerOptions (what the setters return)
 */
public abstract class MarkerOptionsBase<L extends LatLngBase, B extends BitmapDescriptorBase, O extends MarkerOptionsBase<L, B, O>> {

	private L position;
	private String title;
	private String snippet;
	private B icon;
	private boolean visible = true;

	@SuppressWarnings("unchecked")
	private O self() {
		return (O) this;
	}

	public O position(L position) {
		this.position = position;
		return self();
	}

	public O title(String title) {
		this.title = title;
		return self();
	}

	public O snippet(String snippet) {
		this.snippet = snippet;
		return self();
	}

	public O icon(B icon) {
		this.icon = icon;
		return self();
	}

	public O visible(boolean visible) {
		this.visible = visible;
		return self();
	}

	public L getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public B getIcon() {
		return icon;
	}

	public boolean isVisible() {
		return visible;
	}
}
