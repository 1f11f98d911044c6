package sf.syt.hmt.ui.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tab specs in a list and never adds the indicator views to the
 * TabWidget; with this shadow and {@link Spec} in @Config the framework's TabHost runs as it is (the app
 * styles getTabWidget().getChildAt(i) and the tests click the indicators).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
