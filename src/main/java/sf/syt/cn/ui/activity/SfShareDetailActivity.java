/*
 * Shows a share page in a WebView for the logged-in member. initView configures zoom and layout.
 * initData sends a ShareUrlRequest with the member number, user name and real name when a member
 * number exists, then installs the WebView clients and a download handler. ShareUrlRequestCallback
 * and ShareWebChromeClient both receive the activity, and onActivityResult passes a picked file
 * back through filePathCallback. onResume sends a logged-out user to the login screen and closes
 * this one.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.ShareUrlRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * 分享页面
 *
 */
public class SfShareDetailActivity extends BaseActivity {

	private TextView titleView;
	WebView webView;

	private String memberNo;
	private String userName;
	private String realName;
	
	/**
	 * Pending file-chooser callback; onActivityResult answers it and then clears it.
	 */
	ValueCallback<Uri> filePathCallback;
	
	private void setupWebClients() {
		webView.setWebChromeClient(new ShareWebChromeClient(this));
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load inside this WebView; returning true stops the system from handing
				// them to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	private void loadShareData() {
		showLoading();

		ShareUrlRequest request = new ShareUrlRequest(this);
		request.setUserInfo(memberNo, userName, realName);

		request.setCallback(new ShareUrlRequestCallback(this));
		request.execute();
	}

	private void setupWebSettings() {

		// Starts at 55 percent scale; a wide viewport with overview mode fits pages to the screen
		// width, and built-in zoom lets the user enlarge them.
		webView.setInitialScale(55);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.web_view_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		webView = (WebView) findViewById(R.id.web_view);
		setupWebSettings();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getString(R.string.sf_share));

		// 取memNo
		LoginUserBean userBean = UserUtils.getLoginUser(this);
		if (userBean != null && !TextUtils.isEmpty(userBean.getMemNo())) {
			memberNo = userBean.getMemNo();
			userName = userBean.getUserName();
			realName = userBean.getName();
			loadShareData();
		}
		setupWebClients();
		
		// Downloads are handed to whatever app can view the URL.
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initEvents() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  // A cancelled pick or missing data delivers null, so the page still gets an answer, and
	  // clearing the callback makes sure it is answered only once.
	  if (requestCode == FileChooserSupport.REQUEST_CODE) {
	    if (null == filePathCallback) return;
	      Uri result = null;
	      if (null != intent && resultCode == RESULT_OK) {
	        result = intent.getData();
	      }
	    filePathCallback.onReceiveValue(result);
	    filePathCallback = null;
	  }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login screen receives this class name as its entrance.
		if (!UserUtils.isLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra(LoginActivity.entranceExtraKey, this.getClass().getName());
			startActivity(intent);
			this.finish();
		}
	}
}
