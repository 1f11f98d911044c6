/*
 * Exercises sending a parcel and its side screens in Robolectric against the stub backend.
 * Addresses are saved on the server first, then picked through the address list, which
 * `pickAddress` opens, waits on, taps and hands back to the send form. Other tests cover express
 * info, goods photos from a fake media store, uploading goods for a placed order, the schedule
 * dialog, the menu pages, and refused or failed orders. Outcomes are checked in started intents
 * and their extras, result intents, started services, dialogs and the server log. setUp logs a
 * member in; the tests for sending without login clear that login first.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitStarted;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickDialogButton;
import static sf.syt.cn.CnTests.clickRow;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.mainOnTab;
import static sf.syt.cn.CnTests.pickRegion;
import static sf.syt.cn.CnTests.post;
import static sf.syt.cn.CnTests.requestCode;
import static sf.syt.cn.CnTests.savedAddress;
import static sf.syt.cn.CnTests.showTab;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static sf.syt.cn.CnTests.typeDetailAddress;
import static testsupport.Screens.find;
import static testsupport.Screens.handBack;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sf.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.control.service.UploadGoodsService;
import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.ui.view.UnSignedExpressFragment;
import sf.syt.common.bean.ExpressInfoWrapperBean;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.CityDao;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthenticationView;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.Screens;
import testsupport.WithBackend;

/** Send a parcel from a saved sender address (from the Home tab in electronic-waybill mode) and find it among the sent parcels. */
@RunWith(RobolectricTestRunner.class)
public class SendExpressTest extends WithBackend {

	/**
	 * The member logged in before each test, owner of the addresses saved on the server.
	 */
	private LoginUserBean user;

	@Before
	public void setUp() {
		user = loggedInMember(server, "13800138000", "secret123");
	}

	@Test
	public void sendFromSavedSenderThenSeeItInSentParcels() {
		// One saved sender, so the list shows a single row.
		savedAddress(server, user, "S", "Zhang San", "13800138000", "Keji Road 1");
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		Button submit = (Button) send.findViewById(R.id.mSubmitOrderAction);

		click(send, R.id.mExpressSenderLayout);
		Intent pick = started(send, UcmpAddressListActivity.class);
		UcmpAddressListActivity list = open(pick);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
		// The list fills asynchronously; waiting on the adapter count avoids tapping before the
		// row exists.
		AppBackend.await(() -> list.adapter.getCount() == 1);
		clickRow(rows, 0);
		assertTrue(list.isFinishing());
		// Handing the pick back fills the sender, which is what lets submit be enabled below.
		handBack(send, pick, list);

		assertTrue(submit.isEnabled());
		click(send, R.id.mSubmitOrderAction);
		awaitToast(str(R.string.send_express_successed));
		// A successful send shows its toast and finishes the form.
		assertTrue(send.isFinishing());

		OutExpressActivity sent = open(new Intent(app(), OutExpressActivity.class));
		UnSignedExpressFragment unsigned = fragment(sent, UnSignedExpressFragment.class);
		ListView parcels = find(unsigned.getView(), ListView.class);
		AppBackend.await(() -> rows(parcels) == 1);
		OutExpressBean parcel = (OutExpressBean) parcels.getItemAtPosition(parcels.getHeaderViewsCount());
		// The waybill number must be "755" followed by nine digits, twelve digits in all.
		assertTrue(parcel.waybillNo.matches("755\\d{9}"));
		clickRow(parcels, 0);
		Intent detail = started(sent, WaybillDetailActivity.class);
		assertEquals(parcel.waybillNo, detail.getStringExtra("waybillNo"));
	}

	/** The sender book waits for the saved addresses instead of opening the editor, and an editor cancelled there leaves it open. */
	@Test
	public void senderBookWithSavedAddressesOpensNoEditorAndStaysOpenWhenAnAddIsCancelled() {
		savedAddress(server, user, "S", "Zhang San", "13800138000", "Keji Road 1");
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		click(send, R.id.mExpressSenderLayout);
		UcmpAddressListActivity list = open(started(send, UcmpAddressListActivity.class));
		AppBackend.await(() -> list.adapter.getCount() == 1);
		// With a saved address present, the list opens no editor of its own accord.
		assertNull(shadowOf(list).getNextStartedActivity());

		click(list, R.id.head_right);
		Intent add = started(list, UcmpEditAddressActivity.class);
		UcmpEditAddressActivity editor = open(add);
		click(editor, R.id.head_left);
		// The editor was left by its back button, so its cancelled result is handed back. The list
		// must stay open with its own result code still RESULT_CANCELED.
		handBack(list, add, editor);
		assertFalse(list.isFinishing());
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
	}

	/**
	 * Searches only fragments directly in the activity's manager and returns the first instance of
	 * the type. It throws an AssertionError when none is found.
	 */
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
		// Regions are loaded for `pickRegion`, and the login is cleared so the form shows its SMS
		// confirmation block.
		AppBackend.loadRegions(app());
		UserUtils.clearLoginUser(app());
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		SmsAuthenticationView form = (SmsAuthenticationView) send.findViewById(R.id.mUnLoginLayout);
		assertEquals(View.VISIBLE, form.getVisibility());

		click(send, R.id.mExpressSenderLayout);
		Intent edit = started(send, UcmpEditAddressActivity.class);
		// Without login the sender row opens the editor directly, flagged "unlogin_order", instead
		// of the address list.
		assertTrue(edit.getBooleanExtra("unlogin_order", false));
		UcmpEditAddressActivity sender = open(edit);
		type(sender, R.id.name, "Li Si");
		type(sender, R.id.mobile_num, "13900139000");
		pickRegion(sender, R.id.choose_region, "Shenzhen", "Nanshan");
		typeDetailAddress(sender, R.id.detail_address, "Keji Road 2");
		click(sender, R.id.save_btn);
		assertTrue(sender.isFinishing());
		handBack(send, edit, sender);
		// The sender's mobile is copied into the SMS form once the editor's result is handed back.
		assertEquals("13900139000", form.getMobile());

		Button submit = (Button) send.findViewById(R.id.mSubmitOrderAction);
		// Submit stays disabled until a code is entered. The code is requested from the server and
		// read back with `lastSmsCode`.
		assertFalse(submit.isEnabled());
		requestCode(send, server, "13900139000");
		type(send, R.id.captcha_value, server.lastSmsCode("13900139000"));
		assertTrue(submit.isEnabled());
		click(send, R.id.mSubmitOrderAction);
		Intent done = awaitStarted(send, UnloginSuccessActivity.class);
		UnloginSuccessActivity success = open(done);
		// The success screen's "data" extra is a map whose order number starts with "OD".
		assertTrue(((java.util.Map<?, ?>) done.getSerializableExtra("data")).get("orderNo").toString().startsWith("OD"));
		assertFalse(success.isFinishing());
	}

	@Test
	public void menuOpensTheBackendsChargesAndServiceScopePages() {
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		click(send, R.id.head_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.freight_tv).performClick();
		// The freight entry opens the server's page/info/2/0 and the service-scope entry
		// page/info/3/0, both built on the server's base URL. The menu is reopened before each
		// pick.
		assertEquals(server.baseUrl() + "page/info/2/0", started(send, WebViewActivity.class).getStringExtra("web_view_url"));
		click(send, R.id.head_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.service_tv).performClick();
		assertEquals(server.baseUrl() + "page/info/3/0", started(send, WebViewActivity.class).getStringExtra("web_view_url"));
	}

	/** Picks the member's only saved address as the sender. */
	private void pickOnlySender(SendExpressActivity send) {
		// One saved address, picked at row 0.
		pickAddress(send, R.id.mExpressSenderLayout, 1, 0);
	}

	/** Opens the address list from the form's row and taps the row at this position once the count of entries shows. */
	private void pickAddress(SendExpressActivity send, int formRow, int count, int position) {
		// Waits until exactly `count` entries are loaded, so a tap on `position` never lands on a
		// half-filled list. Then the pick is handed back to the form.
		click(send, formRow);
		Intent pick = started(send, UcmpAddressListActivity.class);
		UcmpAddressListActivity list = open(pick);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
		AppBackend.await(() -> list.adapter.getCount() == count);
		clickRow(rows, position);
		handBack(send, pick, list);
	}

	@Test
	public void sendFromHomeTabToThreeInOneCityWithPickUpTimeReachesSuccess() {
		// A receiver address (type "R") with full region ids, saved through the server's save
		// call, plus a saved sender. Both address lists therefore show two entries.
		JsonObject beijing = new JsonObject();
		for (String[] f : new String[][] { { "memNo", user.getMemNo() }, { "addressType", "R" }, { "contractName", "Li Si" },
				{ "mobile", "13900139000" }, { "countryCode", "CN" }, { "provinceId", "110000" }, { "provinceName", "北京市" },
				{ "cityId", "110100" }, { "cityName", "北京市" }, { "countyId", "110105" }, { "countyName", "朝阳区" },
				{ "address", "Jianguo Road 9" } }) {
			beijing.addProperty(f[0], f[1]);
		}
		post(server, "ucmp/address/save", "memNo", user.getMemNo(), "address", beijing);
		savedAddress(server, user, "S", "Zhang San", "13800138000", "Keji Road 1");
		// Region "CN" is stored and the region data loaded. The wait holds until the city table
		// answers a query, so the pickers and route have data.
		AppState.storeRegion(app(), "CN");
		AppBackend.loadRegions(app());
		AppBackend.await(() -> !CityDao.getInstance(app()).queryCities("440300", "C").isEmpty());
		SytMainActivity main = mainOnTab(4);
		// Electronic-waybill mode is switched on from tab 4 before the form is opened from the
		// Home tab (tab 0).
		click(main, R.id.electronic_waybill_checkbox);
		showTab(main, 0);
		Screens.touch(main.findViewById(R.id.send_express_layout));
		SendExpressActivity send = open(started(main, SendExpressActivity.class));

		pickAddress(send, R.id.mExpressSenderLayout, 2, 0);
		// In this mode the form shows a receiver row, which is picked from row 1 of the same
		// two-entry list.
		assertEquals(View.VISIBLE, send.findViewById(R.id.mExpressReceiverLayout).getVisibility());
		pickAddress(send, R.id.mExpressReceiverLayout, 2, 1);
		click(send, R.id.mExpressInfoLayout);
		Intent infoIntent = started(send, ExpressInfoActivity.class);
		ExpressInfoActivity info = open(infoIntent);
		type(info, R.id.goods_value, "Books");
		// The info screen's right header button saves the typed goods name, which is then handed
		// back to the form.
		click(info, R.id.head_right);
		handBack(send, infoIntent, info);
		click(send, R.id.mSfAggrementCb);
		click(send, R.id.mScheduleLayout);
		AppBackend.await(() -> ShadowDialog.getLatestDialog() != null);
		ListView times = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The second pick-up time in the schedule dialog is chosen, and the form's label must show
		// that same text.
		String time = times.getAdapter().getItem(1).toString();
		clickRow(times, 1);
		assertEquals(time, ((TextView) send.findViewById(R.id.mScheduleValueLabel)).getText().toString());

		click(send, R.id.mSubmitOrderAction);
		TerminalChooseActivity terminal = open(started(send, TerminalChooseActivity.class));
		click(terminal, R.id.mDirecSubmitOrderAction);
		open(awaitStarted(terminal, SubmitOrderSuccessActivity.class));
		// The order goes through the terminal choice screen. The server log must record it as
		// placed on the "Shenzhen -> Beijing" route.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("placed") && l.contains("Shenzhen -> Beijing")));
	}

	/** Goods info from the express info screen: two of the gallery's photos picked from the album show in the goods grid before the add cell. */
	@Test
	public void goodsPhotosPickedFromTheAlbumShowInTheGoodsGrid() throws Exception {
		// The phone's gallery: three JPEG files on mounted storage, listed by its media store.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		// Columns of the fake media store: row id, file path and time taken.
		MatrixCursor gallery = new MatrixCursor(new String[] { "_id", "_data", "datetaken" });
		for (int i = 1; i <= 3; i++) {
			File photo = new File(dir, "IMG_" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				// Each photo is a real 640×480 JPEG at quality 90, written to the DCIM folder so
				// it can be decoded from its path.
				Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			gallery.addRow(new Object[] { i, photo.getPath(), String.valueOf(i) });
		}
		// Registered under the "media" authority, the provider answers every query with the same
		// three-row cursor whatever its arguments. Its other methods do nothing.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return gallery;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		ExpressInfoActivity info = open(new Intent(app(), ExpressInfoActivity.class));
		click(info, R.id.goods_icon);
		Intent goodsIntent = shadowOf(info).getNextStartedActivity();
		// The goods screen is started by an implicit intent, so it is resolved to its component
		// before it can be built.
		goodsIntent.setComponent(app().getPackageManager().resolveActivity(goodsIntent, 0).activityInfo.getComponentName());
		SendGoodsInfoActivity goods = open(goodsIntent);
		GridView grid = (GridView) goods.findViewById(R.id.goods_pic);
		// Clicking position 0 of the goods grid raises the photo dialog, where "from album" is
		// chosen.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Screens.withText(goods.photoDialog.getWindow().getDecorView(), Button.class, str(R.string.from_album)).performClick();

		Intent albumIntent = started(goods, SelectPhotoActivity.class);
		SelectPhotoActivity album = open(albumIntent);
		GridView photos = (GridView) album.findViewById(R.id.id_gridView);
		AppBackend.await(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3);
		photos.getAdapter().getView(0, null, photos).performClick();
		// Picks album positions 0 and 2, that is IMG_1 and IMG_3. The confirm button then shows
		// the count 2.
		photos.getAdapter().getView(2, null, photos).performClick();
		assertEquals(app().getString(R.string.sure_arg, 2), Screens.text(album, R.id.id_sure));
		click(album, R.id.id_sure);
		handBack(goods, albumIntent, album);
		// Lets work posted up to 100 ms ahead run, so the picked photos reach the grid.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Three cells: the two photos, then the add cell at index 2. The second photo item is
		// IMG_3, the later of the two picks.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(goods.addPicBitmap, grid.getAdapter().getItem(2));
		assertEquals(new File(dir, "IMG_3.jpg").getPath(), goods.photoItems.get(1).getPhotoPath());
	}

	/**
	 * Goods for a placed order: text typed, Back pressed and its save question cancelled, the text changed and done
	 * tapped. The changed text is uploaded and handed back.
	 */
	@Test
	public void goodsOfAPlacedOrderGoUpAsTheyStandWhenDoneIsTappedAfterACancelledBack() {
		SubmitOrderSuccessActivity success = open(new Intent(app(), SubmitOrderSuccessActivity.class)
				.putExtra("ORDER_NO", "OD20260101000001"));
		click(success, R.id.mUploadGoodsMessageAction);
		Intent goodsIntent = shadowOf(success).getNextStartedActivity();
		// The goods screen is opened by an implicit intent, resolved to its component here.
		goodsIntent.setComponent(app().getPackageManager().resolveActivity(goodsIntent, 0).activityInfo.getComponentName());
		SendGoodsInfoActivity goods = open(goodsIntent);
		type(goods, R.id.goods_detail, "Books");
		// Back is sent as a down and an up key event through the decor view, so the screen's own
		// key handling raises its save question.
		goods.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		goods.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		clickDialogButton(str(R.string.cancel));
		assertFalse(goods.isFinishing());

		type(goods, R.id.goods_detail, "Books and a lamp");
		click(goods, R.id.head_right);
		assertTrue(goods.isFinishing());
		// Exactly one upload service start is expected. It must carry the changed text and the
		// order number, as must the result intent.
		List<Intent> uploads = shadowOf(goods).getAllStartedServices().stream()
				.filter(i -> UploadGoodsService.class.getName().equals(i.getComponent().getClassName()))
				.collect(Collectors.toList());
		assertEquals(1, uploads.size());
		GoodsWrapperBean sent = uploads.get(0).getParcelableExtra("KEY_GOODSWRAPPER");
		assertEquals("Books and a lamp", sent.getContentDesc());
		assertEquals("OD20260101000001", sent.getOrderNo());
		GoodsWrapperBean back = shadowOf(goods).getResultIntent().getParcelableExtra("KEY_GOODSWRAPPER");
		assertEquals("Books and a lamp", back.getContentDesc());
	}

	@Test
	public void clearingTheInsuredAmountAndRemarkOfAnInsuredParcelSavesItUninsured() {
		// An insured parcel: insurance "1", insured value "500", and a remark.
		ExpressInfoWrapperBean insured = new ExpressInfoWrapperBean();
		insured.setPayMethod("1");
		insured.setWeightValue("1");
		insured.setGoodsName("Books");
		insured.setSecure("1");
		insured.setSecureValue("500");
		insured.setSendRemark("Fragile");
		ExpressInfoActivity info = open(new Intent(app(), ExpressInfoActivity.class).putExtra("is_electronic", true)
				.putExtra("KEY_EXPRESSINFO", insured));
		assertEquals("500", Screens.text(info, R.id.insured_value));
		type(info, R.id.insured_value, "");
		type(info, R.id.remark_value, "");
		click(info, R.id.head_right);
		ExpressInfoWrapperBean saved = shadowOf(info).getResultIntent().getParcelableExtra("KEY_EXPRESSINFO");
		// Clearing both fields turns insurance off. The saved info has secure "0", no insured
		// value and an empty remark.
		assertEquals("0", saved.getSecure());
		assertNull(saved.getSecureValue());
		assertEquals("", saved.getSendRemark());
	}

	/** The message of the latest dialog, or null while that is none or the loading dialog. */
	private static String dialogText() {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog without a tvContent view, such as the loading dialog, gives null, just as no
		// dialog does.
		TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvContent);
		return content == null ? null : content.getText().toString();
	}

	@Test
	public void refusedOrderAndNetworkFaultShowDialogsAndKeepTheForm() {
		JsonObject far = new JsonObject();
		for (String[] f : new String[][] { { "memNo", user.getMemNo() }, { "addressType", "S" }, { "contractName", "Wang Wu" },
				{ "mobile", "13800138000" }, { "provinceName", "Atlantis" }, { "cityName", "Sunken City" }, { "address", "Deep 1" } }) {
			far.addProperty(f[0], f[1]);
		}
		// The only saved sender, whose order the server refuses.
		post(server, "ucmp/address/save", "memNo", user.getMemNo(), "address", far);
		SendExpressActivity send = open(new Intent(app(), SendExpressActivity.class));
		pickOnlySender(send);
		click(send, R.id.mSubmitOrderAction);
		AppBackend.await(() -> dialogText() != null);
		// The refusal is shown in a dialog and the form stays open for another try.
		assertEquals(str(R.string.result_please_exam_then_retry), dialogText());
		assertFalse(send.isFinishing());

		// With the server stopped, the next submit fails on the network and shows the order-failed
		// dialog, again keeping the form.
		server.stop();
		click(send, R.id.mSubmitOrderAction);
		AppBackend.await(() -> str(R.string.order_fail).equals(dialogText()));
		assertFalse(send.isFinishing());
	}
}
