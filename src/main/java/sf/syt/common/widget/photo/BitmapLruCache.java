package sf.syt.common.widget.photo;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The loader's memory cache, sized in bytes of the pictures it holds.
 */
class BitmapLruCache extends LruCache<String, Bitmap>
{
	private final ImageLoader loader;

	BitmapLruCache(ImageLoader loader, int maxBytes)
	{
		super(maxBytes);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, Bitmap value)
	{
		return value.getRowBytes() * value.getHeight();
	}
}
