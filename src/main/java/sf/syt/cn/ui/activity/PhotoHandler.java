package sf.syt.cn.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * On the UI thread once the photos are read: the loading dialog closes and the grid is filled.
 */
public class PhotoHandler extends Handler {

	private final WeakReference<SelectPhotoActivity> activityRef;

	public PhotoHandler(SelectPhotoActivity activity) {
		this.activityRef = new WeakReference<SelectPhotoActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SelectPhotoActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (activity.loadingDialog2 != null && activity.loadingDialog2.isShowing()) {
			activity.loadingDialog2.dismiss();
		}
		activity.setupPhotoAdapter();
	}
}
