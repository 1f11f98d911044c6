package sf.syt.common.widget;

import android.os.AsyncTask;

import java.util.List;

import sf.syt.common.bean.RegionBean;

/**
 * The Hong Kong / Macau / Taiwan list of RegionCountrySelectActivity one level down: the cities
 * of a province or the counties of a city (the name as argument), as hmtQueryType says.
 */
class HmtRegionLoadTask extends AsyncTask<String, Void, List<RegionBean>>
{
	private final RegionCountrySelectActivity activity;
	private final RegionCountrySelectActivity.QueryType type;
	private String name;

	HmtRegionLoadTask(RegionCountrySelectActivity activity)
	{
		this.activity = activity;
		this.type = activity.hmtQueryType;
	}

	@Override
	protected List<RegionBean> doInBackground(String... params)
	{
		name = params.length > 0 ? params[0] : null;
		if (type == RegionCountrySelectActivity.QueryType.HMT_COUNTY)
		{
			return activity.regionDao.queryCounties(name, activity.language);
		}
		return activity.regionDao.queryCities(name, activity.language);
	}

	@Override
	protected void onPostExecute(List<RegionBean> result)
	{
		if (activity.isFinishing())
		{
			return;
		}
		activity.hmtResults = result;
		activity.hmtValue.setText(name);
		RegionLoadTask.show(activity.hmtValue);
		activity.hmtGrid.setAdapter(RegionLoadTask.adapter(activity, result,
				type == RegionCountrySelectActivity.QueryType.HMT_COUNTY ? 2 : 1));
	}
}
