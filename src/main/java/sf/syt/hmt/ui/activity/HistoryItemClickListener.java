package sf.syt.hmt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.SearchHistoryBean;

/**
 * Tap on a search history row. In the waybill search the waybill is queried again; in the store
 * search the keyword is put back in the box and, once an area is chosen, searched again.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private SearchExpressActivity expressActivity;
	private SearchServiceStoreActivity storeActivity;

	public HistoryItemClickListener(SearchExpressActivity activity) {
		this.expressActivity = activity;
	}

	public HistoryItemClickListener(SearchServiceStoreActivity activity) {
		this.storeActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (expressActivity != null) {
			if (item instanceof SearchHistoryBean) {
				SearchExpressActivity.queryWaybill(expressActivity, ((SearchHistoryBean) item).getWaybillNo());
			}
		} else if (item instanceof String) {
			String keyword = (String) item;
			storeActivity.keywordEdit.setText(keyword);
			storeActivity.keywordEdit.setSelection(keyword.length());
			if (storeActivity.searchParams.getRegionBean() != null) {
				storeActivity.showLoading();
				storeActivity.refreshSearch();
			}
		}
	}
}
