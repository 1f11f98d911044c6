package sf.syt.hmt.ui.activity;

import java.util.HashMap;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of a service's introduction pages (title -> page URL): the titles fill the list.
 */
public class IntroductionLoadListener implements ResponseCallback<HashMap<String, String>> {
	private ServiceIntroductionActivity activity;

	public IntroductionLoadListener(ServiceIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap<String, String> pages) {
		activity.hideLoading();
		activity.introductionMap = pages == null ? new HashMap<String, String>() : pages;
		activity.introductions.clear();
		activity.introductions.addAll(activity.introductionMap.keySet());
		activity.introductionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
