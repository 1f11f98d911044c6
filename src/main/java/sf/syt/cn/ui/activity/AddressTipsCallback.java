/*
 * Turns AMap input tips into the suggestion list of the activity's detail address field. Only tip
 * names are kept. The list opens at once if the field still has focus.
 */
package sf.syt.cn.ui.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions from the map service: the names fill the drop-down of the address field.
 */
public class AddressTipsCallback implements Inputtips.InputtipsListener {

	private final AddressInputActivity activity;

	public AddressTipsCallback(AddressInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		// A result is dropped when the screen is closing, when the code is neither 0 nor 1000, or
		// when no list came back. In each of these cases the earlier suggestions stay.
		if (activity.isFinishing() || (rCode != 0 && rCode != 1000) || tips == null) {
			return;
		}
		List<String> names = new ArrayList<String>();
		for (Tip tip : tips) {
			if (tip != null && tip.getName() != null) {
				names.add(tip.getName());
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_dropdown_item_1line, names);
		activity.detailAddressView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The drop-down opens only for the focused field, and only when there is at least one
		// name.
		if (!names.isEmpty() && activity.detailAddressView.hasFocus()) {
			activity.detailAddressView.showDropDown();
		}
	}
}
