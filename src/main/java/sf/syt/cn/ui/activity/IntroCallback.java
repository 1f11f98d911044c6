package sf.syt.cn.ui.activity;

import java.util.HashMap;
import java.util.Map;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The service introduction page (page title -> address): the first page found is opened in the
 * web view with its title.
 */
public class IntroCallback extends ResultCallback<HashMap<String, String>> {

	private final ServiceIntroductionActivity activity;

	public IntroCallback(ServiceIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(HashMap<String, String> pages) {
		if (pages == null || pages.isEmpty()) {
			activity.hideLoading();
			return;
		}
		for (Map.Entry<String, String> page : pages.entrySet()) {
			if (page.getValue() != null && page.getValue().length() > 0) {
				activity.loadPage(page.getKey(), page.getValue());
				return;
			}
		}
		activity.hideLoading();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}
}
