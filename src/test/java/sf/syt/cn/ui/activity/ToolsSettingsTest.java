/*
 * Checks the tools screen, where each entry must start its tool activity, and the prohibited goods
 * pages loaded from the backend. It also checks the settings tab of the main screen: feedback
 * validation and submission, the about, guide, region and notice screens, and the electronic
 * waybill switch. Requests are verified through the backend's log.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.mainOnTab;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static testsupport.Screens.open;
import static testsupport.Screens.started;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BlockSettingActivity;
import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.SwitchButton;
import sf.syt.common.widget.ToolsShippingPriceActivity;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** The tools screen's entries, the prohibited goods pages, and the settings tab (feedback, about, guide, region). */
@RunWith(RobolectricTestRunner.class)
public class ToolsSettingsTest extends WithBackend {

	@Test
	public void toolEntriesOpenEachToolAndProhibitedGoodsShowTheirPages() {
		ToolsActivity tools = open(new Intent(app(), ToolsActivity.class));
		click(tools, R.id.tools_proprice);
		started(tools, ToolsShippingPriceActivity.class);
		click(tools, R.id.tools_delivery_time);
		// The price entry and the delivery time entry both open ToolsShippingPriceActivity.
		started(tools, ToolsShippingPriceActivity.class);
		click(tools, R.id.tools_exchange_rate);
		started(tools, ExchangeRateActivity.class);
		click(tools, R.id.tools_service_area);
		started(tools, ServiceAreaActivity.class);
		click(tools, R.id.tools_forbidden);

		ContrabandGoodsActivity goods = open(started(tools, ContrabandGoodsActivity.class));
		WebView web = (WebView) goods.findViewById(R.id.web_view);
		// The page loads asynchronously, so the test waits until the WebView's shadow records a
		// URL. Both pages must lie under the backend's "page/" path.
		AppBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		String air = shadowOf(web).getLastLoadedUrl();
		assertTrue(air, air.startsWith(server.baseUrl() + "page/"));
		click(goods, R.id.trading_mail_tv);
		String trade = shadowOf(web).getLastLoadedUrl();
		// The trading mail tab must load a different page than the one shown first.
		assertFalse(trade.equals(air));
		assertTrue(trade.startsWith(server.baseUrl() + "page/"));
	}

	@Test
	public void settingsTabGivesFeedbackAndOpensAboutGuideRegionAndNotices() {
		// Tab 4 of the main screen is the settings tab; its entries are clicked on the main
		// activity itself.
		SytMainActivity main = mainOnTab(4);

		click(main, R.id.feedback);
		FeedbackActivity feedback = open(started(main, FeedbackActivity.class));
		click(feedback, R.id.save_btn);
		// Saving an empty form must send no feedback/submit request at all.
		assertFalse(server.log().stream().anyMatch(l -> l.contains("feedback/submit")));
		type(feedback, R.id.feedback_phone_num, "x");
		type(feedback, R.id.feedback_input, "The courier came on time.");
		// The typed text has 25 characters, and the remaining-characters counter must then show
		// 275.
		assertTrue(((TextView) feedback.findViewById(R.id.text_available_number)).getText().toString().contains("275"));
		click(feedback, R.id.save_btn);
		// An invalid phone is rejected with the backend's error toast, and the screen stays open
		// for correction.
		awaitToast("PA0001 telephone is not valid");
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.feedback_phone_num, "13800138000");
		click(feedback, R.id.feedback_type);
		ListView types = (ListView) feedback.typePopup.getContentView().findViewById(R.id.type_list);
		// Picks row 2 of the type popup. The submitted JSON then carries feedbackType "3", so the
		// row position and the sent type differ by one.
		types.getAdapter().getView(2, null, types).performClick();
		click(feedback, R.id.save_btn);
		awaitToast(str(R.string.feedback_success));
		// A successful submission closes the screen. The log must hold one request with both the
		// text and the chosen type.
		assertTrue(feedback.isFinishing());
		assertTrue(server.log().stream().anyMatch(l -> l.contains("The courier came on time.") && l.contains("\"feedbackType\":\"3\"")));

		click(main, R.id.about_sf);
		AboutSfActivity about = open(started(main, AboutSfActivity.class));
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith(str(R.string.version_pre)));
		click(main, R.id.new_features);
		started(main, GuideActivity.class);
		click(main, R.id.setting_area_layout);
		// Opened from settings, the region screen gets first_used false. The default of true makes
		// a missing extra fail the check.
		assertFalse(started(main, SettingCountryActivity.class).getBooleanExtra("first_used", true));
		click(main, R.id.setting_notification_layout);
		started(main, BlockSettingActivity.class);

		SwitchButton waybillSwitch = (SwitchButton) main.findViewById(R.id.electronic_waybill_checkbox);
		boolean was = UserUtils.isElectronicWaybillEnabled(app(), "CN");
		// Toggling the switch must write the setting for region CN at once; it is read back
		// through UserUtils.
		waybillSwitch.setChecked(!was);
		assertEquals(!was, UserUtils.isElectronicWaybillEnabled(app(), "CN"));
	}
}
