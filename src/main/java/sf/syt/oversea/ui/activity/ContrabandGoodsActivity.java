/*
 * Shows restricted-goods pages in a WebView, one page per tab (air, land, trading). initData sets
 * the header, shows the loading state and sends an IntroductionRequest whose answer goes to
 * resultCallback. Tapping a tab restyles the tab bar, then loads the URL stored in urlMap under
 * that tab's displayed text. This class never assigns urlMap itself, so until it is filled, taps
 * only restyle. The view fields are set in initView, which must run before initEvents and initData
 * use them.
 */
package sf.syt.oversea.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.HashMap;
import java.util.Set;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.Logger;
import sf.syt.oversea.net.request.IntroductionRequest;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * 禁限运物品页
 *
 */
public class ContrabandGoodsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows the page for the selected tab. initEvents gives it a ContrabandWebViewClient, and
	 * loadUrlForTab reapplies its settings before every load.
	 */
	private WebView webView;

	private TextView headTitleView;
	private TextView airMailTab;
	private TextView landMailTab;
	private TextView tradingMailTab;

	/**
	 * Maps a tab's displayed label to a page URL. A key must equal the tab's text exactly, or that
	 * tab loads nothing.
	 */
	HashMap<String, String> urlMap;

	/**
	 * Tab indices passed to updateTabStyle and loadUrlForTab. TAB_OTHER has no view; loadUrlForTab
	 * treats it, and any other unknown index, as "first key of the map".
	 */
	private final int TAB_AIR = 0;
	private final int TAB_LAND = 1;
	private final int TAB_TRADING = 2;
	private final int TAB_OTHER = 3;

	/**
	 * The selected tab gets the solid drawable and Color_A text, and the other two get the hollow
	 * drawable and color_btn_red. Each tab keeps its own left, middle or right corner shape, so
	 * the three always read as one segmented bar.
	 */
	void updateTabStyle(int currentTab) {
		Resources res = getResources();
		airMailTab
				.setBackgroundResource(currentTab == TAB_AIR ? R.drawable.round_corner_left_solid
						: R.drawable.round_corner_left_hollow);
		landMailTab
				.setBackgroundResource(TAB_LAND == currentTab ? R.drawable.round_corner_middle_solid
						: R.drawable.round_corner_middle_hollow);
		tradingMailTab
				.setBackgroundResource(TAB_TRADING == currentTab ? R.drawable.round_corner_right_solid
						: R.drawable.round_corner_right_hollow);
		airMailTab.setTextColor(currentTab == TAB_AIR ? res
				.getColor(R.color.Color_A) : res
				.getColor(R.color.color_btn_red));
		landMailTab.setTextColor(TAB_LAND == currentTab ? res
				.getColor(R.color.Color_A) : res
				.getColor(R.color.color_btn_red));
		tradingMailTab
				.setTextColor(TAB_TRADING == currentTab ? res
						.getColor(R.color.Color_A) : res
						.getColor(R.color.color_btn_red));
	}

	/**
	 * Does nothing while urlMap is null or empty. Otherwise it turns the index into a key and
	 * looks up the URL. For example, TAB_LAND with a label "Land" looks up urlMap.get("Land"). A
	 * missing key gives a null URL, which TextUtils.isEmpty rejects, so no page loads and the
	 * loading state is not shown.
	 */
	final void loadUrlForTab(int current) {
		if (null != urlMap && urlMap.size() > 0) {
			String title = null;
			if (current == TAB_AIR) {
				title = airMailTab.getText().toString();
			} else if (current == TAB_LAND) {
				title = landMailTab.getText().toString();
			} else if (current == TAB_TRADING) {
				title = tradingMailTab.getText().toString();
			} else {
				// HashMap key order is not insertion order, so which entry counts as "first" here
				// cannot be predicted from how the map was filled.
				final Set<String> strings = urlMap.keySet();
				if (null != strings && strings.size() > 0) {
					String[] tempArray = strings.toArray(new String[0]);
					if (tempArray != null && tempArray.length > 0) {
						title = tempArray[0];
					}
				}
			}
			String url = urlMap.get(title);
			if (!TextUtils.isEmpty(url)) {
				Logger.getInstance().log("url : " + url);
				initWebSettings();
				// The loading state is shown just before loadUrl, so it covers the page load
				// itself.
				showLoading();
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * Enables JavaScript, turns zoom and its controls off, and lays the page out as a single
	 * column so it fits the screen width.
	 */
	private void initWebSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	}

	/**
	 * Sends an IntroductionRequest of type "4". Its result is delivered to resultCallback, not
	 * returned here.
	 */
	private void fetchContrabandList() {
		IntroductionRequest contrabandGoodRequest = new IntroductionRequest(
				this);
		contrabandGoodRequest.setType("4");
		contrabandGoodRequest.setCallback(resultCallback);
		contrabandGoodRequest.execute();
	}

	/**
	 * Built once, when the field is initialised, and bound to this activity. It receives the
	 * answer to fetchContrabandList.
	 */
	private ResponseCallback<HashMap<String, String>> resultCallback = new ContrabandResponseCallback(
			this);

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitleView.setText(R.string.title_nopost);
		showLoading();
		// The loading state is shown before the request starts, so it stays visible while the list
		// is fetched.
		fetchContrabandList();
	}

	@Override
	protected void initView() {

		headTitleView = (TextView) findViewById(R.id.head_title);
		airMailTab = (TextView) findViewById(R.id.air_mail_tv);
		landMailTab = (TextView) findViewById(R.id.land_mail_tv);
		tradingMailTab = (TextView) findViewById(R.id.trading_mail_tv);

		webView = (WebView) findViewById(R.id.web_view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_contraband_good_layout;
	}

	@Override
	protected void initEvents() {
		airMailTab.setOnClickListener(this);
		landMailTab.setOnClickListener(this);
		tradingMailTab.setOnClickListener(this);

		webView.setWebViewClient(new ContrabandWebViewClient(this));
	}

	/**
	 * Each tab restyles first, then loads, so the highlighted tab matches the page being
	 * requested. Clicks from other views fall to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.air_mail_tv:
			updateTabStyle(TAB_AIR);
			loadUrlForTab(TAB_AIR);
			break;
		case R.id.land_mail_tv:
			updateTabStyle(TAB_LAND);
			loadUrlForTab(TAB_LAND);
			break;
		case R.id.trading_mail_tv:
			updateTabStyle(TAB_TRADING);
			loadUrlForTab(TAB_TRADING);
			break;
		default:
			break;
		}
	}

}
