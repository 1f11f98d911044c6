package sf.syt.common.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.sf.activity.R;

import java.util.Map;

import sf.syt.common.bean.RegionBean;
import testsupport.AppBackend;
import testsupport.Screens;

/** Shared steps of the tool screen tests: taps in the region picker and its result handed back. */
final class RegionSteps {

	private RegionSteps() {
	}

	/** Taps the cell showing text in a grid of the picker, once the grid (loaded off the main thread) shows it. */
	static void tap(Activity picker, int gridId, String text) {
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(gridId);
		AppBackend.await(() -> position(grid, text) >= 0);
		int position = position(grid, text);
		View cell = grid.getAdapter().getView(position, null, grid);
		assertTrue(grid.performItemClick(cell, position, grid.getItemIdAtPosition(position)));
	}

	/** The texts a grid of the picker shows. */
	static String shown(Activity picker, int gridId) {
		ListAdapter adapter = (ListAdapter) ((AdapterView<?>) picker.findViewById(gridId)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(text(adapter, i));
		}
		return sb.toString();
	}

	private static int position(AdapterView<?> grid, String text) {
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (text.equals(text(adapter, i))) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private static String text(ListAdapter adapter, int i) {
		return ((Map<String, String>) adapter.getItem(i)).get("text");
	}

	/** The place the picker handed back as its result. */
	static RegionBean picked(Activity picker) {
		assertTrue(picker.isFinishing());
		Intent data = org.robolectric.Shadows.shadowOf(picker).getResultIntent();
		assertNotNull(data);
		return (RegionBean) data.getParcelableExtra("SELECTED_REGION");
	}

	/** The picker's result goes back to the screen that asked for it. */
	static void handBack(Activity screen, Activity picker) {
		assertTrue(picker.isFinishing());
		Screens.handBack(screen, shadowOf(screen).getNextStartedActivityForResult().intent, picker);
	}

	static final int MORE = R.id.more_region_gridview, HOT = R.id.hot_city_gridview, HMT = R.id.hmt_gridview,
			OVERSEAS = R.id.overseas_gridview;
}
