/*
 * Tests the oversea message tab and push handling under Robolectric, with the US region and a
 * logged-in member set before each test. The static helpers listOf, rowText and row read entries
 * from the fragments' pull-to-refresh lists; CouponsAndPointsTest also uses row. The first test
 * places an order and advances the server clock. It then checks the unread badge and both notice
 * lists, opens the courier detail, and expects the badge to drop by two once the welcome notice is
 * read. The second test feeds JpushReceiver two opened-notification intents and follows each to
 * the screen it starts.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.start;
import static testsupport.Screens.tab;
import static testsupport.Screens.welcome;
import static testsupport.Screens.withText;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import sf.syt.common.receiver.JpushReceiver;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.oversea.ui.view.ExpressMessageFragment;
import sf.syt.oversea.ui.view.OtherMessageFragment;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The message tab lists the member's parcel and other notices; reading one clears its unread mark and the badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WithBackend {

	@Before
	public void setUp() {
		AppState.storeRegion(context, "US");
		Oversea.logIn(context, "vic@example.com");
	}

	static ListView listOf(Fragment fragment) {
		// The fragment's view must already exist, since the list is looked up inside it.
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
	}

	static String rowText(ListView list, int position, int id) {
		// Reads text from a freshly built row, so it shows the adapter's current data.
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** The row at this position of the list's entries (its header row not counted). */
	static View row(ListView list, int position) {
		// getView gets a null convertView, so each call inflates a new row. Adding the header
		// count maps entries to adapter positions: with one header, entry 0 is adapter position 1.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void messageTabListsParcelAndOtherNoticesAndReadingOneClearsTheBadge() {
		String waybill = Oversea.placeOrder(context, server, null);
		// Moves the server clock on by two hours (2 × 3,600,000 ms) before the main screen first
		// asks for messages.
		server.advanceTime(2 * 3600_000L);

		ActivityController<SytMainActivity> mainScreen = start(welcome(), SytMainActivity.class);
		SytMainActivity main = mainScreen.get();
		// The badge text is empty until the count arrives, so the test waits for text before
		// parsing it.
		AppBackend.await(() -> main.msgCount.getText().length() > 0);
		int unread = Integer.parseInt(main.msgCount.getText().toString());
		assertTrue(unread >= 2);

		tab(main, 1);
		assertEquals(View.GONE, main.findViewById(R.id.logout_layout).getVisibility());
		ExpressMessageFragment express = null;
		OtherMessageFragment other = null;
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		// Both message fragments are children of the current tab's fragment. The loop keeps the
		// last fragment of each type and leaves the variable null if there is none.
		for (Fragment f : main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getChildFragmentManager().getFragments()) {
			express = f instanceof ExpressMessageFragment ? (ExpressMessageFragment) f : express;
			other = f instanceof OtherMessageFragment ? (OtherMessageFragment) f : other;
		}
		ListView parcels = listOf(express);
		AppBackend.await(() -> rows(parcels) >= 2);
		assertTrue(rowText(parcels, 0, R.id.notice_title).contains(waybill));
		// performItemClick takes an adapter position, so the header count stands for entry 0.
		parcels.performItemClick(row(parcels, 0), parcels.getHeaderViewsCount(), 0);
		CourierDetailActivity courier = next(main, CourierDetailActivity.class);
		assertTrue(((TextView) courier.findViewById(R.id.employeeNameTv)).getText().length() > 0);
		assertTrue(((TextView) courier.findViewById(R.id.employeeCodeTv)).getText().length() > 0);

		// Selecting the other-notice tab marks it selected and shows the other fragment's list.
		main.findViewById(R.id.other_msg_tv).performClick();
		assertTrue(main.findViewById(R.id.other_msg_tv).isSelected());
		ListView others = listOf(other);
		AppBackend.await(() -> rows(others) == 1);
		assertEquals("Welcome", rowText(others, 0, R.id.notice_title));
		assertEquals(View.VISIBLE, row(others, 0).findViewById(R.id.notice_unread).getVisibility());

		others.performItemClick(row(others, 0), others.getHeaderViewsCount(), 0);
		// The unread mark clears asynchronously after the click, so the test polls a freshly built
		// row.
		AppBackend.await(() -> row(others, 0).findViewById(R.id.notice_unread).getVisibility() != View.VISIBLE);
		// Pausing and resuming the main activity leads to a new badge value, expected to be the
		// starting count less two: a starting badge of 3 should become 1.
		mainScreen.pause().resume();
		AppBackend.await(() -> String.valueOf(unread - 2).equals(main.msgCount.getText().toString()));
	}

	/** A notification opened in the status bar, as the push client broadcasts it to the app's receiver. */
	private android.content.Intent opened(String alert, String extras) {
		// The alert text, the JSON extras and a message id go under JPushInterface's extra keys,
		// which the receiver reads.
		android.content.Intent tap = new android.content.Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		tap.putExtra(JPushInterface.EXTRA_ALERT, alert);
		tap.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		tap.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
		return tap;
	}

	@Test
	public void openedPushesLeadToTheOverseaScreens() {
		String waybill = Oversea.placeOrder(context, server, null);
		JpushReceiver receiver = new JpushReceiver();
		// Type 111 carries a page URL; the receiver starts the main screen first, passing it
		// along.
		receiver.onReceive(context, opened("Read our new terms", "{\"type\":\"111\",\"url\":\"" + server.baseUrl() + "page/terms\"}"));
		android.content.Intent toMain = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SytMainActivity.class.getName(), toMain.getComponent().getClassName());
		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class, toMain).setup().get();
		android.app.Dialog dialog = null;
		android.widget.Button sure = null;
		// ShadowDialog keeps every dialog that was shown, so the loop also checks isShowing and
		// keeps the last showing dialog with a sure button.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			android.widget.Button b = withText(d.getWindow().getDecorView(), android.widget.Button.class, main.getString(R.string.sure));
			if (b != null && d.isShowing()) {
				dialog = d;
				sure = b;
			}
		}
		assertTrue(withText(dialog.getWindow().getDecorView(), android.widget.Button.class, main.getString(R.string.cancel)).isShown());
		// Confirming closes the dialog and opens the web view with the pushed URL under
		// web_view_url.
		sure.performClick();
		assertTrue(!dialog.isShowing());
		WebViewActivity page = next(main, WebViewActivity.class);
		assertEquals(server.baseUrl() + "page/terms", page.getIntent().getStringExtra("web_view_url"));

		// a delivered-parcel push opens the waybill's route
		receiver.onReceive(context, opened("Delivered", "{\"type\":\"80\",\"bno\":\"" + waybill + "\"}"));
		// Type 80 with a waybill number leads straight to the waybill detail screen.
		android.content.Intent toDetail = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WaybillDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		WaybillDetailActivity detail = Robolectric.buildActivity(WaybillDetailActivity.class, toDetail).setup().get();
		// The detail loads its route from the server, so the test waits for the latest logistics
		// text before checking the number.
		AppBackend.await(() -> ((TextView) detail.findViewById(R.id.lastest_logistics_describe)).getText().length() > 0);
		assertEquals(waybill, ((TextView) detail.findViewById(R.id.waybill_no)).getText().toString());
	}
}
