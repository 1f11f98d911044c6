/*
 * Drives the home-screen widget end to end against the test backend. Each test creates a widget
 * through Robolectric's widget manager and finds the WidgetService start that the provider queued.
 * It runs that service by hand, because Robolectric starts no service itself, and then waits for
 * the widget's views to change. The first test fills the waybill history beforehand by opening a
 * waybill's detail screen, then checks the waybill shown, the server query and where each button
 * leads. The second test runs with an empty history.
 */
package com.sf.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.sf.activity.FillOrdersActivity;
import com.sf.activity.LoginActivity;
import com.sf.activity.MailDetailActivity;
import com.sf.activity.OlderApp;
import com.sf.activity.R;
import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeParser;
import com.sf.tools.LoginUserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The home screen widget shows the waybills looked up, and its buttons open the older screens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest extends WithOlderBackend {
	private static final String MOBILE = "13800138088";

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
	}

	/** The widget's refresh, as the provider started it (other parts of the app start services too). */
	private static Intent startedRefresh() {
		Intent started;
		// Each getNextStartedService call consumes one queued start, so services started by other
		// parts of the app are skipped and dropped here; the loop ends at the first WidgetService
		// start or when the queue is empty.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (WidgetService.class.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		throw new AssertionError("the widget started no refresh");
	}

	@Test
	public void theWidgetShowsALookedUpWaybillAndOpensItsRoute() {
		// A signed-in member with one order; element 1 of the returned array is used as the
		// waybill number.
		String userId = OlderApp.signedInMember(server, context, MOBILE);
		String waybill = OlderApp.order(server, userId, "Wu Jiu")[1];
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class,
				new Intent(context, MailDetailActivity.class).putExtra("delivery", waybill)).setup().get();
		// The detail screen records the waybill in the local history asynchronously, so the test
		// waits until DeliveryResolver finds it; only then is the widget created, so its first
		// refresh can see the waybill.
		AppBackend.await(() -> DeliveryResolver.getInstance(context).queryById(waybill) != null);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Creating the widget runs the provider for it, which is what queues the WidgetService
		// start that startedRefresh looks for.
		int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_layout);
		// Runs a single first start of the service: flags 0, start id 1.
		Robolectric.buildService(WidgetService.class, startedRefresh()).create().startCommand(0, 1);
		// The refresh completes asynchronously, so this polls until the order id field shows the
		// waybill.
		AppBackend.await(() -> waybill.equals(text(shadowOf(manager).getViewFor(id), R.id.orderId)));
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals(waybill, text(widget, R.id.orderId));
		// With one waybill in the list, the counter shows position 1 of 1.
		assertEquals("1/1", text(widget, R.id.num));
		// The refresh also sent this waybill to the server's homepage path.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("findHomepageInfoV2_2.action") && l.contains(waybill)));

		// The content area opens the route screen with the whole Delivery object as its extra, not
		// just the number the detail screen was first opened with.
		widget.findViewById(R.id.contentLay).performClick();
		// Runs pending main-looper work so that the click's activity start is recorded before it
		// is read.
		ShadowLooper.idleMainLooper();
		Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MailDetailActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(waybill, ((HomeParser.Result.Delivery) route.getSerializableExtra("delivery")).getDeliveryId());

		widget.findViewById(R.id.widget_post).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(FillOrdersActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// After sign-out, the same post button leads to the login screen instead of the order
		// form.
		LoginUserHelper.logout(context);
		widget.findViewById(R.id.widget_post).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutWaybillsTheWidgetSaysThereIsNoOrder() {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_layout);
		Robolectric.buildService(WidgetService.class, startedRefresh()).create().startCommand(0, 1);
		// Waits until the widget's click broadcast has been sent, then idles the main looper so
		// pending work settles before the view is read.
		AppBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "com.sf.appWidget.widget.click".equals(sent.getAction())));
		ShadowLooper.idleMainLooper();
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals(context.getString(R.string.fill_order_no_order_cue), text(widget, R.id.message));
		// With no waybill, the up button stays hidden.
		assertEquals(View.GONE, widget.findViewById(R.id.up).getVisibility());
		// With an empty history, no homepage query is made at all.
		assertTrue(server.log().stream().noneMatch(l -> l.contains("findHomepageInfoV2_2.action")));
	}
}
