package testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost, which keeps tab specs in a list and puts the indicators into the TabHost
 * instead of its TabWidget: with this shadow and {@link Spec} in @Config the main screens' FragmentTabHost runs the
 * framework's own TabHost code (the app styles getTabWidget().getChildAt(i) and the tests click the indicators).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Replaces ShadowTabHost.ShadowTabSpec, so the specs keep their indicator and content strategies. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
