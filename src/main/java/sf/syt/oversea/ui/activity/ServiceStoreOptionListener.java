package sf.syt.oversea.ui.activity;

import sf.syt.oversea.ui.view.OptionPickerDialog;

/**
 * Picked option of the combined store query: "selectServiceStoreType" sets the store type,
 * any other type the service category.
 */
class ServiceStoreOptionListener implements OptionPickerDialog.OnOptionSelectedListener {
	private ServiceStoreCombinationQueryActivity activity;
	private String type;

	ServiceStoreOptionListener(ServiceStoreCombinationQueryActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onOptionSelected(String option) {
		if ("selectServiceStoreType".equals(type)) {
			activity.storeType = option;
			activity.serviceStoreTypeView.setText(option);
		} else {
			activity.category = option;
			activity.serviceCategoryView.setText(option);
		}
	}
}
