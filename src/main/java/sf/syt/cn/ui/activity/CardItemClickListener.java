package sf.syt.cn.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.MonthlyCardInfo;

/**
 * A tap on a card returns it to the caller as the chosen card.
 */
public class CardItemClickListener implements AdapterView.OnItemClickListener {

	private final MonthlyCardListActivity activity;

	public CardItemClickListener(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MonthlyCardInfo) {
			activity.returnResult((MonthlyCardInfo) item);
		}
	}
}
