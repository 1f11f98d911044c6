/*
 * Adds picked photos to the goods screen. It shares photoItems, photoBitmaps, addPicBitmap and
 * photoAdapter with the screen and with PhotoRefreshRunnable. Each new path is decoded to a
 * thumbnail about a quarter of the screen width and inserted just before the "add" cell. The
 * adapter is refreshed once at the end.
 */
package sf.syt.cn.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import sf.syt.common.bean.PhotoItem;

/**
 * Adds photos to the goods grid: a thumbnail of each new photo goes before the "add" cell, at most
 * nine photos in all (then the "add" cell goes away). Photos already shown are skipped.
 */
public class PhotoAddRunnable implements Runnable {

	static final int MAX_PHOTOS = 9;

	private final SendGoodsInfoActivity activity;
	private final ArrayList<PhotoItem> photos;

	public PhotoAddRunnable(SendGoodsInfoActivity activity, ArrayList<PhotoItem> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || activity.photoBitmaps == null || photos == null) {
			return;
		}
		// The target shorter side of a thumbnail. For example, a 1080-pixel-wide screen gives 270.
		int thumbSize = activity.getResources().getDisplayMetrics().widthPixels / 4;
		for (PhotoItem photo : photos) {
			if (photo == null || photo.getPhotoPath() == null || contains(photo.getPhotoPath())) {
				continue;
			}
			// The limit counts photoItems, not bitmaps, because photoBitmaps also holds the "add"
			// cell.
			if (activity.photoItems.size() >= MAX_PHOTOS) {
				break;
			}
			Bitmap thumb = decodeThumbnail(photo.getPhotoPath(), thumbSize);
			// Files whose size cannot be read or that fail to decode are skipped without counting
			// toward the limit.
			if (thumb == null) {
				continue;
			}
			int addIndex = activity.photoBitmaps.indexOf(activity.addPicBitmap);
			// With no "add" cell in the grid, the thumbnail is added at the end instead.
			if (addIndex < 0) {
				activity.photoBitmaps.add(thumb);
			} else {
				activity.photoBitmaps.add(addIndex, thumb);
			}
			activity.photoItems.add(photo);
		}
		if (activity.photoItems.size() >= MAX_PHOTOS) {
			activity.photoBitmaps.remove(activity.addPicBitmap);
		}
		activity.photoAdapter.notifyDataSetChanged();
	}

	private boolean contains(String path) {
		for (PhotoItem item : activity.photoItems) {
			if (path.equals(item.getPhotoPath())) {
				return true;
			}
		}
		return false;
	}

	static Bitmap decodeThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while halving would still leave the shorter side at least size. For
		// 4000x3000 and size 270, the sample goes 2, 4, 8 and stops at 3000/16=187, giving
		// 500x375. Math.max keeps the loop finite when size is 0.
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= Math.max(size, 1)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
