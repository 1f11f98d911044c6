package sf.syt.common.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.Map;

import org.robolectric.Robolectric;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.service.CacheUpdateService;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;

/** Shared steps of the tool screen tests: the region table as the app fills it, taps in the region picker. */
final class RegionSteps {

	private RegionSteps() {
	}

	/** The cache service (as the launcher starts it) loads the region list from the backend stand-in. */
	static void loadRegions(Application app) {
		UserUtils.setRegionVersion(app, "");
		Robolectric.buildService(CacheUpdateService.class, new Intent(app, CacheUpdateService.class)).create()
				.startCommand(0, 1);
		AppBackend.await(() -> !UserUtils.getRegionVersion(app).isEmpty());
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

	static String title(Activity picker, int id) {
		return ((TextView) picker.findViewById(id)).getText().toString();
	}

	static final int MORE = R.id.more_region_gridview, HOT = R.id.hot_city_gridview, HMT = R.id.hmt_gridview,
			OVERSEAS = R.id.overseas_gridview;
}
