package sf.syt.cn.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.lang.ref.WeakReference;

import sf.syt.common.bean.PhotoItem;

/**
 * Reads the phone's JPEG and PNG photos, newest first, off the UI thread; then the album screen's
 * handler is told to show them. photoFile is the folder of the newest photo (null when there is
 * none).
 */
public class PhotoLoadTask implements Runnable {

	private final WeakReference<SelectPhotoActivity> activityRef;

	public PhotoLoadTask(SelectPhotoActivity activity) {
		this.activityRef = new WeakReference<SelectPhotoActivity>(activity);
	}

	@Override
	public void run() {
		SelectPhotoActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		ContentResolver resolver = activity.getContentResolver();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(1);
					if (path == null || activity.photoPaths.contains(path) || !new File(path).exists()) {
						continue;
					}
					activity.photoPaths.add(path);
					activity.photoList.add(new PhotoItem(cursor.getInt(0), path, cursor.getString(2)));
					if (activity.photoFile == null) {
						activity.photoFile = new File(path).getParentFile();
					}
				}
			} finally {
				cursor.close();
			}
		}
		activity.imageCount = activity.photoList.size();
		activity.handler.sendEmptyMessage(0x110);
	}
}
