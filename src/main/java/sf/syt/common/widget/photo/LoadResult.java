package sf.syt.common.widget.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A decoded picture on its way to the view that asked for it.
 */
class LoadResult
{
	final ImageLoader loader;
	Bitmap bitmap;
	ImageView imageView;
	String url;

	LoadResult(ImageLoader loader)
	{
		this.loader = loader;
	}
}
