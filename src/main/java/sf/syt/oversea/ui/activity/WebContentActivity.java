package sf.syt.oversea.ui.activity;

/**
 * Web page opened from the service introduction list: WebViewActivity, which shows the page
 * given as "web_view_url" with the title "web_view_title".
 */
public class WebContentActivity extends WebViewActivity {
}
