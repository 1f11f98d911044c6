package sf.syt.hmt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.ui.view.ServiceTypePopupListener;

/**
 * Takes a chosen store type / service category into the store search. In the combination query
 * it is the option picker's listener: the action tells which of the two lists was shown and the
 * value is the option's position + 1. In the store search it receives both from the popup.
 */
public class ServiceTypeSelectListener implements ServiceTypePopupListener, AdapterView.OnItemClickListener {
	private ServiceStoreCombinationQueryActivity combinationActivity;
	private String action;
	private SearchServiceStoreActivity searchActivity;

	public ServiceTypeSelectListener(ServiceStoreCombinationQueryActivity activity, String action) {
		this.combinationActivity = activity;
		this.action = action;
	}

	public ServiceTypeSelectListener(SearchServiceStoreActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (combinationActivity == null) {
			return;
		}
		String value = String.valueOf(position + 1);
		if ("selectServiceStoreType".equals(action)) {
			combinationActivity.storeTypeValue = value;
			combinationActivity.storeTypeView.setText(combinationActivity.storeTypeOptions.get(position));
		} else if ("selectServiceStoreCategory".equals(action)) {
			combinationActivity.categoryValue = value;
			combinationActivity.categoryView.setText(combinationActivity.categoryOptions.get(position));
		}
	}

	@Override
	public void onServiceTypeSelected(String storeTypeValue, String storeTypeName, String categoryValue,
			String categoryName) {
		if (searchActivity == null) {
			return;
		}
		searchActivity.storeTypeValue = storeTypeValue;
		searchActivity.serviceCategoryValue = categoryValue;
		searchActivity.serviceStoreTypeText.setText(storeTypeName + "/" + categoryName);
	}
}
