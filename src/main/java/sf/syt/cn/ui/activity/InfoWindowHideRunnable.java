/*
 * Runnable that hides a store info window when it runs, unless the map screen has gone away or is
 * finishing.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Hides a store's info window some seconds after it was shown.
 */
public class InfoWindowHideRunnable implements Runnable {

	/**
	 * Held weakly, so a runnable still waiting in a queue does not keep the screen in memory.
	 */
	private final WeakReference<ServiceStoreListMapActivity> activityRef;
	private final View infoWindow;

	public InfoWindowHideRunnable(ServiceStoreListMapActivity activity, View infoWindow) {
		this.activityRef = new WeakReference<ServiceStoreListMapActivity>(activity);
		this.infoWindow = infoWindow;
	}

	@Override
	public void run() {
		ServiceStoreListMapActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing() && infoWindow != null) {
			infoWindow.setVisibility(View.GONE);
		}
	}
}
