package sf.syt.common.util.tools;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.List;

/**
 * Address to position, right away (call it off the main thread).
 */
public class GeocodeUtil
{
	/** The first place the geocoder finds for the address, or null. */
	public static GeocodeAddress geocode(Context context, String address)
	{
		try
		{
			List<GeocodeAddress> list = new GeocodeSearch(context).getFromLocationName(new GeocodeQuery(address, null));
			return list == null || list.isEmpty() ? null : list.get(0);
		}
		catch (AMapException e)
		{
			Logger.getInstance().warn("geocode failed for " + address + ": " + e.getMessage());
			return null;
		}
	}
}
