package sf.syt.hmt.ui.view;

/**
 * Receives the store type and service category chosen in ServiceTypePopup. A value of "0" means
 * any type / any category.
 */
public interface ServiceTypePopupListener {
	void onServiceTypeSelected(String storeTypeValue, String storeTypeName, String categoryValue,
			String categoryName);
}
