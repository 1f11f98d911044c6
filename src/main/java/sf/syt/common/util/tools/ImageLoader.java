package sf.syt.common.util.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Pictures of the guide and store screens: large drawables decoded economically (RGB_565), wrapped
 * as drawables, and web pictures shown through the app's image loader.
 */
public class ImageLoader
{
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance()
	{
		return instance;
	}

	private ImageLoader()
	{
	}

	/** A drawable resource as a bitmap without alpha (half the memory); null when it cannot be read. */
	public Bitmap decodeBitmap(Resources resources, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try
		{
			return BitmapFactory.decodeResource(resources, resId, options);
		}
		catch (OutOfMemoryError e)
		{
			Logger.getInstance().warn("no memory for drawable " + resId);
			return null;
		}
	}

	public Bitmap decodeResource(Resources resources, int resId)
	{
		return decodeBitmap(resources, resId);
	}

	public Bitmap loadBitmap(Resources resources, int resId)
	{
		return decodeBitmap(resources, resId);
	}

	/** The bitmap as a drawable; null for a null bitmap. */
	public Drawable toDrawable(Bitmap bitmap)
	{
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public Drawable createDrawable(Bitmap bitmap)
	{
		return toDrawable(bitmap);
	}

	/** A web (or file) picture into the view, through the app's universal image loader. */
	public void displayImage(String uri, ImageView view, ImageLoadingListener listener)
	{
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view, listener);
	}
}
