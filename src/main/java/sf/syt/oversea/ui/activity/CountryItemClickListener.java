package sf.syt.oversea.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.common.bean.AreaCountry;

/**
 * A tap on a country cell makes it the current choice. On first use the choice is stored at
 * once, so the begin button opens that country's screens; from settings it is stored by done.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {
	private SettingCountryActivity activity;

	CountryItemClickListener(SettingCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.adapter == null || position < 0 || position >= activity.adapter.getCount()) {
			return;
		}
		AreaCountry country = (AreaCountry) activity.adapter.getItem(position);
		activity.currentCode = country.getCode();
		if (activity.firstUsed) {
			activity.areaStore.setCurrentCode(activity.currentCode);
		}
		activity.adapter.setSelectedCode(activity.currentCode);
		activity.adapter.notifyDataSetChanged();
	}
}
