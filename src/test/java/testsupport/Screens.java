package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sf.syt.cn.ui.activity.WelcomeActivity;

/** Steps on the screens as a user takes them: open a screen, follow what a tap started, tap, type, read. */
public final class Screens {

	private Screens() {
	}

	/** Opens the screen an intent names as the system would (created, started, resumed, shown). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next screen the activity started (taken off its queue), which must be of the expected class. */
	public static Intent started(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertNotNull("no screen named in " + intent, intent.getComponent());
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen the activity started, opened as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	/** As next, with the controller to move the screen through its life (pause, resume). */
	public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup();
	}

	/** The launcher after its splash: it has started the screen the stored state picks. */
	public static WelcomeActivity welcome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		return welcome;
	}

	/** The main screen as the launcher opens it. */
	public static <T extends Activity> T launch(Class<T> main) {
		return next(welcome(), main);
	}

	/** Taps tab index of a main screen (hmt, oversea) on its indicator; answers the root view of the fragment shown. */
	public static View tab(FragmentActivity main, int index) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
	}

	/** Hands the callee's result back to the caller that started it with this intent, as the system does. */
	public static void handBack(Activity caller, Intent request, Activity callee) {
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " in " + activity, view);
		view.performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A finger put down on the view and lifted (views that act on touch, not on click). */
	public static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows a list shows: its adapter's items without header and footer views (none without an adapter). */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The first view of a type in a view tree (dialogs and wrapped lists have no ids to look up). */
	public static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first text view (button ...) of a type in a view tree that shows label, or null. */
	public static <V extends TextView> V withText(View root, Class<V> type, String label) {
		if (type.isInstance(root) && label.equals(((TextView) root).getText().toString())) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = withText(group.getChildAt(i), type, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
