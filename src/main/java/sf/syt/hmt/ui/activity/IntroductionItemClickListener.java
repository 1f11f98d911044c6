package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on an introduction title: opens its page in the web view screen.
 */
public class IntroductionItemClickListener implements AdapterView.OnItemClickListener {
	private ServiceIntroductionActivity activity;

	public IntroductionItemClickListener(ServiceIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.introductionMap == null || position < 0 || position >= activity.introductions.size()) {
			return;
		}
		String title = activity.introductions.get(position);
		String url = activity.introductionMap.get(title);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("web_view_title", title);
		intent.putExtra("web_view_url", url);
		activity.startActivity(intent);
	}
}
