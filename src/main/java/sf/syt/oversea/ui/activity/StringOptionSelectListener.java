package sf.syt.oversea.ui.activity;

import sf.syt.oversea.ui.view.OptionPickerDialog;

/**
 * Picked option of the store search: "selectServiceStoreType" shows the store type, any other
 * title the service category.
 */
class StringOptionSelectListener implements OptionPickerDialog.OnOptionSelectedListener {
	private SearchServiceStoreActivity activity;
	private String title;

	StringOptionSelectListener(SearchServiceStoreActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void onOptionSelected(String option) {
		if ("selectServiceStoreType".equals(title)) {
			activity.serviceStoreTypeView.setText(option);
		} else {
			activity.serviceCategoryView.setText(option);
		}
	}
}
