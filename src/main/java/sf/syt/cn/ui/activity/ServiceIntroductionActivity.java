/*
 * Web page screen that shows its loading state, then asks for the service introduction page with
 * type "0"; the reply goes to IntroCallback.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;

import java.util.HashMap;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.ServiceIntroRequest;

public class ServiceIntroductionActivity extends WebViewActivity {
	private ResultCallback<HashMap<String, String>> introCallback = new IntroCallback(this);

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		showLoading();
		requestIntroPage();
	}

	private void requestIntroPage() {
		ServiceIntroRequest request = new ServiceIntroRequest(this);
		request.setType("0");
		request.setCallback(introCallback);
		request.execute();
	}
}
