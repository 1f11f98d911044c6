/*
 * Drives the exchange rate screen as a user would. It is opened with the intent the tools screen
 * builds, amounts are typed into rows of its currency list, and the query button waits for the
 * backend's answer to replace the target row's text. The source currency is row 0 and the target
 * is row 1. Every row lookup idles the main looper first, so reads see finished layout and posted
 * updates. Currency changes go through CurrencyListActivity, and its result is fed back to the
 * screen by hand.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sf.syt.cn.ui.activity.ToolsActivity;
import sf.syt.common.bean.CurrencyInfo;
import sf.syt.common.util.tools.DateUtils;
import testsupport.AppBackend;
import testsupport.Screens;
import testsupport.WithBackend;

/**
 * The exchange rate tool (from the tools screen) converts the typed amount at the backend's rate of the
 * chosen day; the currency list (CurrencyListActivity) changes either currency, a swipe swaps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRateActivityTest extends WithBackend {

	@Test
	public void amountIsConvertedAndTheTargetCurrencyIsPickedFromTheList() {
		ExchangeRateActivity screen = openFromTools();
		// The screen opens on the current day; comparing through DateUtils.formatDate keeps the
		// check independent of the date format.
		assertEquals(DateUtils.formatDate(System.currentTimeMillis()), text(screen, R.id.rate_date));
		assertEquals("Chinese Yuan CNY", rowText(screen, 0, R.id.currency_name));
		assertEquals("Hong Kong Dollar HKD", rowText(screen, 1, R.id.currency_name));

		((EditText) row(screen, 0).findViewById(R.id.currency_money)).setText("100");
		convert(screen);
		// 100 CNY giving 125.00 HKD means the current day's rate is 1.25 HKD per CNY; trim drops
		// any padding around the number.
		assertEquals("125.00", rowText(screen, 1, R.id.currency_money).trim());

		// The target's currency opens the list with the current one checked; the pick comes back.
		row(screen, 1).findViewById(R.id.currency_name).performClick();
		// Reading the started-for-result request consumes it, and its intent is used twice: to
		// build the list, and later as the request that receiveResult answers.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CurrencyListActivity.class.getName(), request.intent.getComponent().getClassName());
		CurrencyListActivity list = Robolectric.buildActivity(CurrencyListActivity.class, request.intent).setup().get();
		ListView currencies = (ListView) list.findViewById(R.id.currency_list);
		// The list holds nine currencies: HKD, which row 1 showed, is at index 1 and US Dollar is
		// last at index 8.
		assertEquals(9, currencies.getAdapter().getCount());
		View hkd = currencies.getAdapter().getView(1, null, currencies);
		assertEquals(View.VISIBLE, hkd.findViewById(R.id.currency_check).getVisibility());
		// Clicking position 8 picks US Dollar, after which the list must finish with the pick as
		// its result.
		currencies.performItemClick(currencies.getAdapter().getView(8, null, currencies), 8, 8);
		assertTrue(list.isFinishing());
		CurrencyInfo usd = (CurrencyInfo) shadowOf(list).getResultIntent().getParcelableExtra("currency_info");
		// The returned currency is typed DEST_CURRENCY, matching the row that opened the list.
		assertEquals(CurrencyInfo.DEST_CURRENCY, usd.getType());
		// Activities built separately are not linked by Robolectric, so the list's result code and
		// intent are handed to the screen explicitly.
		shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		idle();
		assertEquals("US Dollar USD", rowText(screen, 1, R.id.currency_name));
		// Changing the target currency resets its amount to 0, and the next convert waits for the
		// text to move away from this 0.
		assertEquals("0", rowText(screen, 1, R.id.currency_money));
		convert(screen);
		assertEquals("16.10", rowText(screen, 1, R.id.currency_money).trim());
	}

	@Test
	public void swipeSwapsTheCurrenciesAndAPastDayUsesThatDaysRate() {
		ExchangeRateActivity screen = openFromTools();
		((EditText) row(screen, 0).findViewById(R.id.currency_money)).setText("100");
		// The swipe runs along row 0 of the currency list; idling afterward lets the swap settle
		// before rows are read.
		swipe((ListView) screen.findViewById(R.id.currency_layout), row(screen, 0));
		idle();
		assertEquals("Hong Kong Dollar HKD", rowText(screen, 0, R.id.currency_name));
		// The typed 100 moves with HKD into the source row, so the next query converts 100 HKD.
		assertEquals("100", rowText(screen, 0, R.id.currency_money));
		assertEquals("Chinese Yuan CNY", rowText(screen, 1, R.id.currency_name));

		screen.findViewById(R.id.pick_date_layout).performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month indexes are zero-based, so 5 is the sixth month, matching the date text checked
		// below.
		picker.updateDate(2015, 5, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2015-06-01", text(screen, R.id.rate_date));
		// 100 HKD divided by 1.249 is 80.064, shown rounded to two places as 80.06.
		convert(screen);
		// 100 HKD at the rate of 1 June 2015 (1.249 HKD for 1 CNY).
		assertEquals("80.06", rowText(screen, 1, R.id.currency_money).trim());
	}

	@Test
	public void currencyListOpensScrolledToTheCurrentCurrency() {
		ExchangeRateActivity screen = openFromTools();
		row(screen, 1).findViewById(R.id.currency_name).performClick();
		CurrencyListActivity list = Screens.next(screen, CurrencyListActivity.class);
		ListView currencies = (ListView) list.findViewById(R.id.currency_list);
		currencies.performItemClick(currencies.getAdapter().getView(8, null, currencies), 8, 8);
		// The list's own intent is passed as the request being answered.
		Screens.handBack(screen, list.getIntent(), list);
		assertEquals("US Dollar USD", rowText(screen, 1, R.id.currency_name));

		// Opened again, the list shows the target's currency, the last row, in full.
		row(screen, 1).findViewById(R.id.currency_name).performClick();
		list = Screens.next(screen, CurrencyListActivity.class);
		currencies = (ListView) list.findViewById(R.id.currency_list);
		// Idling lets the list apply its scroll to the current currency before its visible
		// children are read.
		idle();
		// Index 8 minus the first visible position finds US Dollar among the on-screen children;
		// if the list had not scrolled that far, getChildAt would give null and the next line
		// would fail.
		View usd = currencies.getChildAt(8 - currencies.getFirstVisiblePosition());
		assertEquals("US Dollar USD", ((TextView) usd.findViewById(R.id.currency_name)).getText().toString());
		assertEquals(View.VISIBLE, usd.findViewById(R.id.currency_check).getVisibility());
		// A bottom no greater than the list's height means the row is not cut off at the lower
		// edge.
		assertTrue("the US Dollar row ends at " + usd.getBottom() + ", below the list's " + currencies.getHeight(),
				usd.getBottom() <= currencies.getHeight());
	}

	/**
	 * Clicking through the tools screen uses the intent that screen actually builds, extras
	 * included, instead of a hand-made one.
	 */
	private ExchangeRateActivity openFromTools() {
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(R.id.tools_exchange_rate).performClick();
		Intent intent = shadowOf(tools).getNextStartedActivity();
		return Robolectric.buildActivity(ExchangeRateActivity.class, intent).setup().get();
	}

	/** The query button; waits until the target row shows the answer. */
	private static void convert(ExchangeRateActivity screen) {
		// The old text is kept so the wait ends only when the answer differs from it; an answer
		// equal to the old text would leave the wait unmet.
		String before = rowText(screen, 1, R.id.currency_money);
		screen.findViewById(R.id.head_right).performClick();
		AppBackend.await(() -> !rowText(screen, 1, R.id.currency_money).equals(before));
	}

	/** A finger drawn across the row from its flag (the part of the row that is not a button or a field). */
	private static void swipe(ListView list, View row) {
		View flag = row.findViewById(R.id.currency_flag);
		// y is in the list's coordinates: the row's top, plus the flag's offset inside it, plus
		// half the flag's height, giving the flag's vertical middle.
		float y = row.getTop() + flag.getTop() + flag.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x 10, then moves to 60 and near the right edge, then up there, 50 ms apart at
		// one height, so the gesture reads as a horizontal drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A ListView keeps children only for visible rows, counted from the first visible one, so the
	 * adapter position is shifted by getFirstVisiblePosition.
	 */
	private static View row(Activity screen, int position) {
		idle();
		ListView list = (ListView) screen.findViewById(R.id.currency_layout);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String rowText(Activity screen, int position, int id) {
		return ((TextView) row(screen, position).findViewById(id)).getText().toString();
	}
}
