/*
 * Draws the overlay that sits over a camera preview. Each draw reads the framing rectangle from
 * CameraManager, dims everything outside it, outlines it in white, marks its corners with red
 * brackets and prints a hint string below it. On the first draw that finds a frame, it also adds
 * an animated scan-line image to the container given through setContainer or setFrameLayout.
 * setResultBitmap and clearResultBitmap switch the mask colour and force a redraw.
 */
package sf.syt.common.barcode.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.ResultPoint;
import com.sf.activity.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the scan line animation.
 * 
 */
public final class ViewfinderView extends View
{

	private static final int[] scanAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };

	private final Paint maskPaint;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private int scanIndex;
	private Collection<ResultPoint> possibleResults;
	private Bitmap resultBitmap;
	private RelativeLayout container;
	private boolean scanStarted = false;
	private Paint textPaint = null;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		maskPaint = new Paint();

		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		scanIndex = 0;

		possibleResults = new HashSet<ResultPoint>(5);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xffb4b4b4);
		textPaint.setTextSize(35);
		textPaint.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// With no frame yet, nothing is drawn and the scan line is not started; a later draw tries
		// again.
		Rect frame = CameraManager.getInstance().getFramingRect();
		if (frame == null)
		{
			return;
		}
		// The flag makes the scan line be added only once; without it every redraw would add
		// another ImageView to the container.
		if (!scanStarted)
		{
			startScanLine(frame);
			scanStarted = true;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four strips cover the area outside the frame: top, left, right and bottom. The +1
		// offsets leave the frame's right and bottom edge pixels uncovered; for a frame of
		// (100,200,500,600) the clear area spans columns 100 to 500 and rows 200 to 600.
		canvas.drawRect(0, 0, width, frame.top, maskPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
		canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

		// A one-pixel white outline runs along all four frame edges.
		maskPaint.setColor(0xffffffff);
		canvas.drawLine(frame.left, frame.top, frame.right, frame.top, maskPaint);
		canvas.drawLine(frame.left, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, maskPaint);
		canvas.drawLine(frame.right, frame.top, frame.right, frame.bottom, maskPaint);

		// Each corner gets an L of two rectangles, 40 px long and 10 px thick. At the top-left,
		// one is a 40x10 bar along the top edge and the other is a 10x30 bar running down from
		// top+10 to top+40.
		maskPaint.setColor(0xffe2002e);

		canvas.drawRect(frame.left, frame.top, frame.left + 40, frame.top + 10, maskPaint);
		canvas.drawRect(frame.left, frame.top + 10, frame.left + 10, frame.top + 40, maskPaint);
		canvas.drawRect(frame.right - 40, frame.top, frame.right + 1, frame.top + 10, maskPaint);
		canvas.drawRect(frame.right - 10, frame.top + 10, frame.right + 1, frame.top + 40, maskPaint);
		canvas.drawRect(frame.left, frame.bottom - 10, frame.left + 40, frame.bottom + 1, maskPaint);
		canvas.drawRect(frame.left, frame.bottom - 40, frame.left + 10, frame.bottom - 10, maskPaint);
		canvas.drawRect(frame.right - 40, frame.bottom - 10, frame.right + 1, frame.bottom + 1, maskPaint);
		canvas.drawRect(frame.right - 10, frame.bottom - 40, frame.right + 1, frame.bottom - 10, maskPaint);
		Rect rect = new Rect();
		String string = getResources().getString(R.string.send_waybill_no_to_frame_scan);

		textPaint.getTextBounds(string, 0, string.length(), rect);
		// The text is centred on the frame, with its baseline 80 px below the bottom edge. For
		// left 100, right 500 and a text width of 200, x = (100+500-200)/2 = 200.
		canvas.drawText(string, (frame.left + frame.right - rect.width()) / 2, frame.bottom + 80, textPaint);
	}

	public void clearResultBitmap()
	{
		resultBitmap = null;
		invalidate();
	}

	public void setResultBitmap(Bitmap barcode)
	{
		resultBitmap = barcode;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void startScanLine(Rect frame)
	{
		// The image is as wide as the frame, and its height follows the drawable.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(frame.right - frame.left, FrameLayout.LayoutParams.WRAP_CONTENT);
		ImageView img = new ImageView(getContext());
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img.setLayoutParams(lp);
		img.setImageResource(R.drawable.qrcode_scan_line);
		// The container must have been set before the first draw that finds a frame.
		container.addView(img);
		// The start and end X are the same, so the line moves only vertically. It runs from the
		// frame top to 15 px above the frame bottom in 3000 ms at constant speed, then restarts
		// from the top forever.
		TranslateAnimation ta = new TranslateAnimation(frame.left, frame.left, frame.top, frame.bottom - 15);
		ta.setDuration(3000);
		ta.setFillAfter(false);
		ta.setInterpolator(new LinearInterpolator());
		ta.setRepeatCount(Animation.INFINITE);
		ta.setRepeatMode(Animation.RESTART);
		img.startAnimation(ta);
	}

	public void setContainer(RelativeLayout container)
	{

		this.container = container;

	}

	public void addPossibleResult(ResultPoint point)
	{
		possibleResults.add(point);
	}

	/**
	 * Takes a RelativeLayout despite its name and only stores it as the container.
	 */
	public void setFrameLayout(RelativeLayout container)
	{
		setContainer(container);
	}
}
