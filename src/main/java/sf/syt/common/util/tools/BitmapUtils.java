package sf.syt.common.util.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps from bytes and resources, as drawables, and screenshots of a window.
 */
public class BitmapUtils
{
	private static final BitmapUtils instance = new BitmapUtils();

	public static BitmapUtils getInstance()
	{
		return instance;
	}

	private BitmapUtils()
	{
	}

	/** An encoded picture (PNG, JPEG...) as a bitmap; null for no data. */
	public Bitmap toBitmap(byte[] data)
	{
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public Bitmap decodeBitmap(Resources resources, int resId)
	{
		return ImageLoader.getInstance().decodeBitmap(resources, resId);
	}

	public Drawable toDrawable(Bitmap bitmap)
	{
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * Saves the window's content from row top, height rows high, as a PNG in the app's cache
	 * folder and returns its path; null when it could not be taken.
	 */
	public String takeScreenshot(Window window, int top, int height)
	{
		View decor = window.getDecorView();
		int width = decor.getWidth();
		if (width <= 0 || decor.getHeight() <= 0)
		{
			return null;
		}
		Bitmap full = Bitmap.createBitmap(width, decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(full));
		int y = Math.max(0, Math.min(top, full.getHeight() - 1));
		int h = Math.max(1, Math.min(height, full.getHeight() - y));
		Bitmap part = Bitmap.createBitmap(full, 0, y, width, h);
		File file = new File(window.getContext().getExternalCacheDir() != null ? window.getContext().getExternalCacheDir()
				: window.getContext().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			part.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		}
		catch (IOException e)
		{
			Logger.getInstance().warn("screenshot not saved: " + e);
			return null;
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException ignored)
				{
				}
			}
			if (part != full)
			{
				full.recycle();
			}
		}
	}
}
