// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): how a map view draws the own-position dot (each SDK's map says which).
package stubs.standin;

public final class MyLocationLook {

	final int fillColor;
	final int strokeColor;
	final float strokeWidth;
	final BitmapDescriptorBase icon;

	/** Fill and stroke of the accuracy circle, its stroke width, and an icon replacing the dot (or null). */
	public MyLocationLook(int fillColor, int strokeColor, float strokeWidth, BitmapDescriptorBase icon) {
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.icon = icon;
	}
}
