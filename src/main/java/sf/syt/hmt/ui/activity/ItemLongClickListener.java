package sf.syt.hmt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.AddressInfo;

/**
 * Long press on an address: asks before deleting it.
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private AddressListActivity activity;

	public ItemLongClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof AddressInfo) {
			activity.showDeleteConfirmDialog((AddressInfo) item);
			return true;
		}
		return false;
	}
}
