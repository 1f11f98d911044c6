// Shared code of the stand-ins for the map SDKs that are not served (AMap 2D, Play services maps,
// Maps add-on, MapABC): the projection and the plain placeholder drawing every map view uses (no
// tiles are fetched).
package stubs.standin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * Web-Mercator projection with 256-pixel tiles. A map view is centred on a point at a zoom level;
 * these helpers turn points into view pixels and back, and paint a neutral background with a
 * grid that moves with the camera, pins, lines and the own-position dot.
 */
public final class PlainMap {

	public static final int TILE_SIZE = 256;
	public static final float MIN_ZOOM = 2f;
	public static final float MAX_ZOOM = 20f;
	private static final double MAX_LATITUDE = 85.05112878;

	private PlainMap() {
	}

	public static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	private static double worldSize(double zoom) {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	public static double worldX(double longitude, double zoom) {
		return (longitude + 180.0) / 360.0 * worldSize(zoom);
	}

	public static double worldY(double latitude, double zoom) {
		double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
	}

	public static double longitudeAt(double worldX, double zoom) {
		return worldX / worldSize(zoom) * 360.0 - 180.0;
	}

	public static double latitudeAt(double worldY, double zoom) {
		double n = Math.PI - 2 * Math.PI * worldY / worldSize(zoom);
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	/** View pixel of a point for a view of the given size centred on the centre point. */
	public static PointF toScreen(double latitude, double longitude, double centerLat, double centerLng, double zoom,
			int width, int height, PointF out) {
		PointF p = out != null ? out : new PointF();
		p.x = (float) (worldX(longitude, zoom) - worldX(centerLng, zoom) + width / 2.0);
		p.y = (float) (worldY(latitude, zoom) - worldY(centerLat, zoom) + height / 2.0);
		return p;
	}

	/** {latitude, longitude} of a view pixel. */
	public static double[] fromScreen(float x, float y, double centerLat, double centerLng, double zoom, int width,
			int height) {
		double wx = worldX(centerLng, zoom) + (x - width / 2.0);
		double wy = worldY(centerLat, zoom) + (y - height / 2.0);
		return new double[] { latitudeAt(wy, zoom), longitudeAt(wx, zoom) };
	}

	/** Largest zoom at which the box fits in the view, less the padding on each side. */
	public static float zoomToFit(double south, double west, double north, double east, int width, int height,
			int padding) {
		int w = Math.max(1, (width > 0 ? width : 480) - 2 * padding);
		int h = Math.max(1, (height > 0 ? height : 640) - 2 * padding);
		for (float zoom = MAX_ZOOM; zoom > MIN_ZOOM; zoom -= 0.5f) {
			double dx = Math.abs(worldX(east, zoom) - worldX(west, zoom));
			double dy = Math.abs(worldY(south, zoom) - worldY(north, zoom));
			if (dx <= w && dy <= h) {
				return zoom;
			}
		}
		return MIN_ZOOM;
	}

	public static void paintBackground(Canvas canvas, int width, int height, double centerLat, double centerLng,
			double zoom, boolean satellite) {
		canvas.drawColor(satellite ? Color.rgb(96, 110, 90) : Color.rgb(236, 232, 222));
		Paint grid = new Paint();
		grid.setColor(satellite ? Color.rgb(120, 134, 112) : Color.rgb(214, 208, 194));
		grid.setStrokeWidth(1f);
		double originX = worldX(centerLng, zoom) - width / 2.0;
		double originY = worldY(centerLat, zoom) - height / 2.0;
		int step = TILE_SIZE / 4;
		float startX = (float) -(((originX % step) + step) % step);
		float startY = (float) -(((originY % step) + step) % step);
		for (float x = startX; x < width; x += step) {
			canvas.drawLine(x, 0, x, height, grid);
		}
		for (float y = startY; y < height; y += step) {
			canvas.drawLine(0, y, width, y, grid);
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.rgb(128, 120, 104));
		text.setTextSize(20f);
		canvas.drawText(String.format(Locale.ROOT, "%.5f, %.5f  z%.1f", centerLat, centerLng, zoom), 8, height - 8, text);
	}

	/** A pin whose tip is at (x, y): the icon when there is one, else a red drop. */
	public static void paintPin(Canvas canvas, float x, float y, Drawable icon, int color) {
		if (icon != null) {
			int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 32;
			int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 32;
			icon.setBounds(Math.round(x - w / 2f), Math.round(y - h), Math.round(x + w / 2f), Math.round(y));
			icon.draw(canvas);
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawCircle(x, y - 18, 10, paint);
		canvas.drawLine(x, y - 10, x, y, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y - 18, 4, paint);
	}

	public static void paintLabel(Canvas canvas, float x, float y, String label) {
		if (label == null || label.length() == 0) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(18f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, x, y + 18, paint);
	}

	/** A line through the pixel pairs {x0, y0, x1, y1, ...}. */
	public static void paintLine(Canvas canvas, float[] points, int color, float width) {
		if (points == null || points.length < 4) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i + 3 < points.length; i += 2) {
			canvas.drawLine(points[i], points[i + 1], points[i + 2], points[i + 3], paint);
		}
	}

	/** The own-position dot with its accuracy circle; an icon replaces the dot when given. */
	public static void paintMyLocation(Canvas canvas, float x, float y, float accuracyPixels, int fillColor,
			int strokeColor, float strokeWidth, Drawable icon) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (accuracyPixels > 0) {
			paint.setColor(fillColor);
			canvas.drawCircle(x, y, accuracyPixels, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.drawCircle(x, y, accuracyPixels, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		if (icon != null) {
			int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 24;
			int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 24;
			icon.setBounds(Math.round(x - w / 2f), Math.round(y - h / 2f), Math.round(x + w / 2f), Math.round(y + h / 2f));
			icon.draw(canvas);
			return;
		}
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, 10, paint);
		paint.setColor(Color.rgb(33, 118, 255));
		canvas.drawCircle(x, y, 7, paint);
	}

	/** Pixels per metre at a latitude and zoom. */
	public static double pixelsPerMetre(double latitude, double zoom) {
		double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / worldSize(zoom);
		return metresPerPixel <= 0 ? 0 : 1 / metresPerPixel;
	}
}
