package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitStarted;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickRow;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.pickRegion;
import static sf.syt.cn.CnTests.post;
import static sf.syt.cn.CnTests.requestCode;
import static sf.syt.cn.CnTests.savedAddress;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static sf.syt.cn.CnTests.typeDetailAddress;
import static testsupport.Screens.find;
import static testsupport.Screens.handBack;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.ui.view.UnSignedExpressFragment;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthenticationView;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** J3: send a parcel from a saved sender address and find it among the sent parcels. */
@RunWith(RobolectricTestRunner.class)
public class SendExpressTest extends WithBackend {

	private LoginUserBean user;

	@Before
	public void setUp() {
		user = loggedInMember(server, "13800138000", "secret123");
	}

	@Test
	public void sendFromSavedSenderThenSeeItInSentParcels() {
		savedAddress(server, user, "S", "Zhang San", "13800138000", "Keji Road 1");
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		Button submit = (Button) send.findViewById(R.id.mSubmitOrderAction);

		click(send, R.id.mExpressSenderLayout);
		Intent pick = started(send, UcmpAddressListActivity.class);
		UcmpAddressListActivity list = open(pick);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
		AppBackend.await(() -> list.adapter.getCount() == 1);
		clickRow(rows, 0);
		assertTrue(list.isFinishing());
		handBack(send, pick, list);

		assertTrue(submit.isEnabled());
		click(send, R.id.mSubmitOrderAction);
		awaitToast(str(R.string.send_express_successed));
		assertTrue(send.isFinishing());

		OutExpressActivity sent = open(new Intent(app(), OutExpressActivity.class));
		UnSignedExpressFragment unsigned = fragment(sent, UnSignedExpressFragment.class);
		ListView parcels = find(unsigned.getView(), ListView.class);
		AppBackend.await(() -> rows(parcels) == 1);
		OutExpressBean parcel = (OutExpressBean) parcels.getItemAtPosition(parcels.getHeaderViewsCount());
		assertTrue(parcel.waybillNo.matches("755\\d{9}"));
		clickRow(parcels, 0);
		Intent detail = started(sent, WaybillDetailActivity.class);
		assertEquals(parcel.waybillNo, detail.getStringExtra("waybillNo"));
	}

	private static <F> F fragment(android.support.v4.app.FragmentActivity activity, Class<F> type) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void sendWithoutLoginConfirmsTheMobileByCode() {
		AppBackend.loadRegions(app());
		UserUtils.clearLoginUser(app());
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		SmsAuthenticationView form = (SmsAuthenticationView) send.findViewById(R.id.mUnLoginLayout);
		assertEquals(View.VISIBLE, form.getVisibility());

		click(send, R.id.mExpressSenderLayout);
		Intent edit = started(send, UcmpEditAddressActivity.class);
		assertTrue(edit.getBooleanExtra("unlogin_order", false));
		UcmpEditAddressActivity sender = open(edit);
		type(sender, R.id.name, "Li Si");
		type(sender, R.id.mobile_num, "13900139000");
		pickRegion(sender, R.id.choose_region, "Shenzhen", "Nanshan");
		typeDetailAddress(sender, R.id.detail_address, "Keji Road 2");
		click(sender, R.id.save_btn);
		assertTrue(sender.isFinishing());
		handBack(send, edit, sender);
		assertEquals("13900139000", form.getMobile());

		Button submit = (Button) send.findViewById(R.id.mSubmitOrderAction);
		assertFalse(submit.isEnabled());
		requestCode(send, server, "13900139000");
		type(send, R.id.captcha_value, server.lastSmsCode("13900139000"));
		assertTrue(submit.isEnabled());
		click(send, R.id.mSubmitOrderAction);
		Intent done = awaitStarted(send, UnloginSuccessActivity.class);
		UnloginSuccessActivity success = open(done);
		assertTrue(((java.util.Map<?, ?>) done.getSerializableExtra("data")).get("orderNo").toString().startsWith("OD"));
		assertFalse(success.isFinishing());
	}

	@Test
	public void menuOpensTheBackendsChargesAndServiceScopePages() {
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		click(send, R.id.head_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.freight_tv).performClick();
		assertEquals(server.baseUrl() + "page/info/2/0", started(send, WebViewActivity.class).getStringExtra("web_view_url"));
		click(send, R.id.head_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.service_tv).performClick();
		assertEquals(server.baseUrl() + "page/info/3/0", started(send, WebViewActivity.class).getStringExtra("web_view_url"));
	}

	/** Picks the member's only saved address as the sender. */
	private void pickOnlySender(SendExpressActivity send) {
		click(send, R.id.mExpressSenderLayout);
		Intent pick = started(send, UcmpAddressListActivity.class);
		UcmpAddressListActivity list = open(pick);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
		AppBackend.await(() -> list.adapter.getCount() == 1);
		clickRow(rows, 0);
		handBack(send, pick, list);
	}

	private static String dialogText() {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
	}

	@Test
	public void refusedOrderAndNetworkFaultShowDialogsAndKeepTheForm() {
		JsonObject far = new JsonObject();
		for (String[] f : new String[][] { { "memNo", user.getMemNo() }, { "addressType", "S" }, { "contractName", "Wang Wu" },
				{ "mobile", "13800138000" }, { "provinceName", "Atlantis" }, { "cityName", "Sunken City" }, { "address", "Deep 1" } }) {
			far.addProperty(f[0], f[1]);
		}
		post(server, "ucmp/address/save", "memNo", user.getMemNo(), "address", far);
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		pickOnlySender(send);
		click(send, R.id.mSubmitOrderAction);
		AppBackend.await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(str(R.string.result_please_exam_then_retry), dialogText());
		assertFalse(send.isFinishing());

		server.stop();
		click(send, R.id.mSubmitOrderAction);
		AppBackend.await(() -> str(R.string.order_fail).equals(dialogText()));
		assertFalse(send.isFinishing());
	}
}
