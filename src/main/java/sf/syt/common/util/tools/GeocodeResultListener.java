package sf.syt.common.util.tools;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.RegionBean;

/**
 * What an AddressLocator found. Implement the callbacks you need: a position turned into a region
 * (onLocationChanged), an address turned into a position (onLocationSuccess), an address found
 * in a city (onPoiSearchSuccess), or their failures.
 */
public interface GeocodeResultListener
{
	default void onLocationChanged(RegionBean region, boolean needCheckCity)
	{
	}

	default void onLocationSuccess(LocationInfo info)
	{
	}

	default void onLocationFail()
	{
	}

	default void onPoiSearchSuccess(UcmpAddressInfo info)
	{
	}

	default void onPoiSearchFail()
	{
	}
}
