package sf.syt.common.widget.photo;

import android.os.Handler;
import android.os.Message;

/**
 * Sets a loaded picture on its view, on the thread that made the handler (the main thread), unless
 * the view was meanwhile given another URL.
 */
class UiHandler extends Handler
{
	private final ImageLoader loader;

	UiHandler(ImageLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg)
	{
		LoadResult result = (LoadResult) msg.obj;
		if (result == null || result.imageView == null)
		{
			return;
		}
		if (result.url != null && result.url.equals(result.imageView.getTag()))
		{
			result.imageView.setImageBitmap(result.bitmap);
		}
	}
}
