package sf.syt.common.db;

import android.content.Context;

import java.util.List;

import sf.syt.common.bean.RegionBean;

/**
 * The places looked up on the service area screen, newest first (at most 10).
 */
public class ServiceAreaDao
{
	private final HistoryTable<RegionBean> table;

	public ServiceAreaDao(Context context)
	{
		table = new HistoryTable<RegionBean>(context, "service_area", RegionBean.class, 10);
	}

	private static String key(RegionBean region)
	{
		return region.getCountry_id() + "|" + region.getProvince_id() + "|" + region.getCity_id() + "|"
				+ region.getCounty_id() + "|" + (region.getPost_code() == null ? "" : region.getPost_code());
	}

	public void saveHistory(RegionBean region)
	{
		if (region != null)
		{
			table.save(key(region), region);
		}
	}

	/** Moves an already stored place to the top. */
	public void updateHistory(RegionBean region)
	{
		if (region != null)
		{
			table.touch(key(region), region);
		}
	}

	public List<RegionBean> getHistory()
	{
		return table.list();
	}
}
