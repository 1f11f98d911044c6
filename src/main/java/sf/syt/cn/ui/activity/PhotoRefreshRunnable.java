/*
 * Runnable that, once the camera returns, passes the photo file it wrote to PhotoAddRunnable.
 */
package sf.syt.cn.ui.activity;

import java.util.ArrayList;

import sf.syt.common.bean.PhotoItem;

/**
 * After the camera returns: the captured file, once written, joins the goods photos.
 */
public class PhotoRefreshRunnable implements Runnable {

	private final SendGoodsInfoActivity activity;

	public PhotoRefreshRunnable(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// No file, or a file still empty (for example after a cancelled capture), adds nothing.
		if (activity.captureFile == null || !activity.captureFile.exists() || activity.captureFile.length() == 0) {
			return;
		}
		ArrayList<PhotoItem> captured = new ArrayList<PhotoItem>();
		// The captured photo has id 0, and its last-modified time is used as its date text.
		captured.add(new PhotoItem(0, activity.captureFile.getAbsolutePath(),
				String.valueOf(activity.captureFile.lastModified())));
		// Runs on the calling thread, so the same duplicate check and nine-photo limit apply.
		new PhotoAddRunnable(activity, captured).run();
	}
}
