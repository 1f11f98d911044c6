package sf.syt.common.widget;

import android.os.AsyncTask;

import java.util.List;

import sf.syt.common.bean.RegionBean;

/**
 * The counties of a hot city (its name as argument), read from the region table off the main
 * thread and shown in the hot city grid.
 */
class HotCountyLoadTask extends AsyncTask<String, Void, List<RegionBean>>
{
	private final RegionCountrySelectActivity activity;
	private String cityName;

	HotCountyLoadTask(RegionCountrySelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected List<RegionBean> doInBackground(String... params)
	{
		cityName = params.length > 0 ? params[0] : null;
		return activity.regionDao.queryCounties(cityName, activity.language);
	}

	@Override
	protected void onPostExecute(List<RegionBean> result)
	{
		if (activity.isFinishing())
		{
			return;
		}
		activity.queryResults = result;
		activity.hotCityValue.setText(cityName);
		activity.hotCityGrid.setAdapter(RegionLoadTask.adapter(activity, result, 2));
	}
}
