package sf.syt.common.widget.photo;

/**
 * The size, in pixels, a picture is decoded for.
 */
class ImageSize
{
	final ImageLoader loader;
	int width;
	int height;

	ImageSize(ImageLoader loader)
	{
		this.loader = loader;
	}
}
