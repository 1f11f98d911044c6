/*
 * Builds a WeightAddAndSubView in a bare activity and drives it three ways, by its plus and minus
 * buttons and by typing into valueInput, reading getValue and the latest toast after each step.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The weight rules of the parcel forms (WeightAddAndSubView with InputLimitWatcher): whole-kilogram steps
 * between 1 and 1000, at most two decimals typed, nothing above 1000 kg.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightAddAndSubViewTest {

	@Test
	public void weightStaysWithinItsLimits() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		WeightAddAndSubView weight = new WeightAddAndSubView(screen);
		screen.setContentView(weight);
		// The buttons carry no id here, so they are found by their tags "+" and "-" through find
		// below.
		Button plus = (Button) find(weight, "+"), minus = (Button) find(weight, "-");
		EditText input = weight.valueInput;

		// Starts at 1. Plus then minus twice goes 1, 2, 1, so the second minus is ignored at the
		// floor of 1.
		assertEquals("1", weight.getValue());
		plus.performClick();
		assertEquals("2", weight.getValue());
		minus.performClick();
		minus.performClick();
		assertEquals("1", weight.getValue());

		// Plus adds one whole kilogram to a typed decimal and keeps the fraction: 2.5 becomes 3.5.
		input.setText("2.5");
		plus.performClick();
		assertEquals("3.5", weight.getValue());

		input.setText("12.345");
		assertEquals("12.34", weight.getValue());
		assertEquals(screen.getString(R.string.input_only_two_dights), ShadowToast.getTextOfLatestToast());
		input.setText("1500");
		assertEquals("1000", weight.getValue());
		assertEquals(screen.getString(R.string.weight_must_not_exceed_1000), ShadowToast.getTextOfLatestToast());
		plus.performClick();
		assertEquals("1000", weight.getValue());

		// Clearing the field reads as "0", below the floor the buttons keep.
		input.setText("");
		assertEquals("0", weight.getValue());
	}

	/**
	 * Depth-first search in child order that returns the first view whose tag equals the given
	 * string, or null if none has it.
	 */
	private static View find(View view, String tag) {
		if (tag.equals(view.getTag())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
