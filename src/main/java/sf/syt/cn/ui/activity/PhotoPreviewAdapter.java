/*
 * Pager adapter for the photo preview screen. It reads photoItems for the page count and order.
 * Each page is a fresh ImageView returned as its own page key. Bitmaps are looked up by path in
 * the screen's bitmapCache and decoded only on a miss, so paging back to a photo reuses the
 * decoded image.
 */
package sf.syt.cn.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import sf.syt.common.bean.PhotoItem;

/**
 * One page per photo of the preview, decoded at screen size and kept in the screen's bitmap cache.
 */
public class PhotoPreviewAdapter extends PagerAdapter {

	private final PhotoPreviewActivity activity;

	public PhotoPreviewAdapter(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.photoItems == null ? 0 : activity.photoItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself as the page object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		PhotoItem item = activity.photoItems.get(position);
		BitmapDrawable drawable = load(item.getPhotoPath());
		// When decoding fails, the page is still added, but empty.
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private BitmapDrawable load(String path) {
		if (path == null) {
			return null;
		}
		// A cache hit skips both decoding passes.
		BitmapDrawable cached = activity.bitmapCache.get(path);
		if (cached != null) {
			return cached;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the image size. An unreadable file gives a size of 0, so the loop below stops
		// at once and the decode returns null.
		BitmapFactory.decodeFile(path, options);
		int maxSide = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		// Halves until the longer side fits the longer screen side. For example, 4000x3000 on a
		// 1080x1920 screen gives 2 (2000 is still larger than 1920), then 4, which decodes to
		// 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
		// Only successful decodes are cached, so a failed path is tried again on its next page.
		activity.bitmapCache.put(path, drawable);
		return drawable;
	}
}
