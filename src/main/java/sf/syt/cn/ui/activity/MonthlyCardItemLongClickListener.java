/*
 * Turns a long press on a monthly card row into the screen's delete confirmation for that card.
 */
package sf.syt.cn.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.MonthlyCardInfo;

/**
 * A long press on a card asks whether to delete it.
 */
public class MonthlyCardItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final MonthlyCardListActivity activity;

	public MonthlyCardItemLongClickListener(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view resolves the position itself. Rows whose item is not a card return false,
		// so the press is not consumed.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MonthlyCardInfo) {
			activity.confirmDelete((MonthlyCardInfo) item);
			// Returning true consumes the press, so no normal click follows it.
			return true;
		}
		return false;
	}
}
