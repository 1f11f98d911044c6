package sf.syt.common.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sf.syt.common.bean.RegionBean;

/**
 * The "more regions" list of RegionCountrySelectActivity, read from the region table off the main
 * thread: the mainland's provinces (no argument), the cities of a province or the counties of a
 * city (the name as argument), as the screen's moreQueryType says.
 */
class RegionLoadTask extends AsyncTask<String, Void, List<RegionBean>>
{
	private final RegionCountrySelectActivity activity;
	private final RegionCountrySelectActivity.QueryType type;
	private String name;

	RegionLoadTask(RegionCountrySelectActivity activity)
	{
		this.activity = activity;
		this.type = activity.moreQueryType;
	}

	@Override
	protected List<RegionBean> doInBackground(String... params)
	{
		name = params.length > 0 ? params[0] : null;
		switch (type)
		{
		case MORE_CITY:
			return activity.regionDao.queryCities(name, activity.language);
		case MORE_COUNTY:
			return activity.regionDao.queryCounties(name, activity.language);
		default:
			return activity.regionDao.queryProvinces(activity.language);
		}
	}

	@Override
	protected void onPostExecute(List<RegionBean> result)
	{
		if (activity.isFinishing())
		{
			return;
		}
		if (type != RegionCountrySelectActivity.QueryType.MORE_PROVINCE)
		{
			activity.queryResults = result;
			activity.moreRegionValue.setText(name);
		}
		else
		{
			activity.moreRegionValue.setText(R.string.select_province);
		}
		activity.moreRegionGrid.setAdapter(adapter(activity, result, type == RegionCountrySelectActivity.QueryType.MORE_PROVINCE ? 0
				: type == RegionCountrySelectActivity.QueryType.MORE_CITY ? 1 : 2));
		activity.moreRegionGrid.setNumColumns("en".equals(activity.language) ? 2 : 3);
	}

	/** A grid adapter of the province (level 0), city (1) or county (2) names. */
	static SimpleAdapter adapter(RegionCountrySelectActivity activity, List<RegionBean> regions, int level)
	{
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (RegionBean region : regions)
		{
			Map<String, String> item = new HashMap<String, String>();
			item.put("text", level == 0 ? region.getProvince_name() : level == 1 ? region.getCity_name() : region
					.getCounty_name());
			data.add(item);
		}
		return new SimpleAdapter(activity, data, R.layout.appoint_select_item, new String[] { "text" },
				new int[] { R.id.value_tv });
	}

	static void show(View view)
	{
		view.setVisibility(View.VISIBLE);
	}
}
