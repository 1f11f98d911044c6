package testsupport;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Replaces Robolectric's ShadowTabHost, which keeps tab specs in a list and puts the indicators into the TabHost
 * instead of its TabWidget: with this shadow and {@link Spec} (src/test/resources/robolectric.properties) the main
 * screens' FragmentTabHost runs the framework's own TabHost code (the app styles getTabWidget().getChildAt(i) and the
 * tests click the indicators). {@link Host} and {@link Tabs} let a TabActivity (the older home screens) run it too.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Replaces ShadowTabHost.ShadowTabSpec, so the specs keep their indicator and content strategies. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * Replaces ShadowTabActivity, whose getTabHost() hands out a bare new TabHost(activity): built without
	 * attributes, so its tab layout id stays 0 (the framework sets its default only in the constructor that reads the
	 * style), and without TabWidget or setup(). TabActivity's own code inflates its TabHost and sets it up instead.
	 */
	@Implements(TabActivity.class)
	public static class Host extends ShadowActivityGroup {
	}

	/**
	 * Replaces LocalActivityManager's start through ActivityThread, which Robolectric does not run: a tab's screen is
	 * built by Robolectric as the child of the tab host's screen (its starts go to the host's startActivityFromChild)
	 * and resumed while its tab shows; the host's getCurrentActivity() answers it.
	 */
	@Implements(LocalActivityManager.class)
	public static class Tabs {

		@RealObject
		private LocalActivityManager real;

		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();

		private ActivityController<? extends Activity> current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			ActivityController<? extends Activity> tab = started.get(id);
			if (current != null && current != tab) {
				current.pause();
			}
			if (tab == null) {
				tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).create();
				ReflectionHelpers.setField(tab.get(), "mParent", parent);
				((ShadowActivity) Shadow.extract(tab.get())).setParent(parent);
				tab.start().postCreate(null).resume();
				started.put(id, tab);
			} else if (current != tab) {
				tab.resume();
			}
			current = tab;
			((ShadowActivityGroup) Shadow.extract(parent)).setCurrentActivity(tab.get());
			return tab.get().getWindow();
		}
	}
}
