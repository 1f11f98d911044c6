/*
 * Wraps one map-service geocoder whose answers come back to this object. reverseGeocode sends a
 * position, and onRegeocodeSearched turns the answer into a RegionBean. geocode and searchAddress
 * send an address, and onGeocodeSearched uses the first match. Each answer goes to both listeners
 * if they are set: the AddressLocateListener gets a result code and the raw result, and the
 * GeocodeResultListener gets beans built from it. The poiSearch flag and the saved city id and
 * address carry over from a forward request to its answer, so a second forward request sent before
 * the first has answered decides how both answers are handled.
 */
package sf.syt.common.util.tools;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.RegionDao;

/**
 * Turns positions into regions of the region table and addresses into positions, with the map
 * service's geocoder. Results go to the listener on the main thread.
 */
public class AddressLocator implements GeocodeSearch.OnGeocodeSearchListener
{
	/**
	 * Radius passed with each reverse query; the geocoder searches within this distance of the
	 * point.
	 */
	private static final float SEARCH_RADIUS = 200f;

	private final Context context;
	private final GeocodeSearch search;
	private AddressLocateListener locateListener;
	private GeocodeResultListener locationListener;
	/**
	 * Set to false by geocode and to true by searchAddress; it picks which GeocodeResultListener
	 * callbacks the next forward answer reaches.
	 */
	private boolean poiSearch;
	private String poiCityId;
	private String poiAddress;

	public AddressLocator(Context context)
	{
		this.context = context.getApplicationContext();
		search = new GeocodeSearch(context);
		search.setOnGeocodeSearchListener(this);
	}

	public void setListener(AddressLocateListener listener)
	{
		this.locateListener = listener;
	}

	public void setListener(GeocodeResultListener listener)
	{
		this.locationListener = listener;
	}

	/** The region at a position (longitude first, as the callers hand it). */
	public void reverseGeocode(String longitude, String latitude)
	{
		try
		{
			// LatLonPoint takes latitude first, so the arguments are swapped from this method's
			// order. A null or non-numeric text throws here and is reported at once, from this
			// call, as a failed search with code -1.
			LatLonPoint point = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
			search.getFromLocationAsyn(new RegeocodeQuery(point, SEARCH_RADIUS, GeocodeSearch.AMAP));
		}
		catch (RuntimeException e)
		{
			onRegeocodeSearched(null, -1);
		}
	}

	/** The position of an address in the region's city. */
	public void geocode(RegionBean region, String address)
	{
		poiSearch = false;
		search.getFromLocationNameAsyn(new GeocodeQuery(address, region == null ? null : region.getCity_name()));
	}

	/** The address in the city with this id, as an address book entry with its position's region. */
	public void searchAddress(String cityId, String address)
	{
		poiSearch = true;
		poiCityId = cityId;
		poiAddress = address;
		search.getFromLocationNameAsyn(new GeocodeQuery(address, cityId));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		RegionBean region = null;
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null)
		{
			region = toRegion(result.getRegeocodeAddress());
		}
		if (locateListener != null)
		{
			// A success code with no region is passed on as -1, so code 0 always comes with a
			// non-null region.
			locateListener.onReverseLocate(region == null && rCode == 0 ? -1 : rCode, region);
		}
		if (locationListener != null)
		{
			if (region != null)
			{
				locationListener.onLocationChanged(region, true);
			}
			else
			{
				locationListener.onLocationFail();
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
		GeocodeAddress address = null;
		if (rCode == 0 && result != null)
		{
			List<GeocodeAddress> list = result.getGeocodeAddressList();
			if (list != null && !list.isEmpty())
			{
				// Only the first match is used; an empty or missing list is handled like a
				// failure.
				address = list.get(0);
			}
		}
		if (locateListener != null)
		{
			// As in the reverse case, code 0 without an address becomes -1.
			locateListener.onForwardLocate(address == null && rCode == 0 ? -1 : rCode, address);
		}
		if (locationListener == null)
		{
			return;
		}
		if (poiSearch)
		{
			if (address != null)
			{
				// The city id and the address text are the ones the caller passed; only the
				// province, city and district names come from the geocoder.
				UcmpAddressInfo info = new UcmpAddressInfo();
				info.setCityId(poiCityId);
				info.setCityName(address.getCity());
				info.setProvinceName(address.getProvince());
				info.setCountyName(address.getDistrict());
				info.setAddress(poiAddress);
				locationListener.onPoiSearchSuccess(info);
			}
			else
			{
				locationListener.onPoiSearchFail();
			}
		}
		else if (address != null && address.getLatLonPoint() != null)
		{
			LocationInfo info = new LocationInfo();
			info.setLatitude(String.valueOf(address.getLatLonPoint().getLatitude()));
			info.setLongitude(String.valueOf(address.getLatLonPoint().getLongitude()));
			// The geocoder's area code is stored as the city code.
			info.setCityCode(address.getAdcode());
			info.setStatus(LocationInfo.STATUS_LOCATED);
			locationListener.onLocationSuccess(info);
		}
		else
		{
			locationListener.onLocationFail();
		}
	}

	/**
	 * The region table's row for the found city and district; without one, a region made of the
	 * names the geocoder gave.
	 */
	private RegionBean toRegion(RegeocodeAddress address)
	{
		// When the geocoder gives no city name, the province name stands in for it, both in the
		// table lookup and in the built region.
		String city = TextUtils.isEmpty(address.getCity()) ? address.getProvince() : address.getCity();
		List<RegionBean> rows = RegionDao.getInstance(context).queryRegions(city, address.getDistrict(),
				CheckUtil.getLanguage());
		if (!rows.isEmpty())
		{
			return rows.get(0);
		}
		RegionBean region = new RegionBean();
		// An answer without a country code is taken as mainland ("CN").
		region.setCountry_id(TextUtils.isEmpty(address.getCountryCode()) ? "CN" : address.getCountryCode());
		region.setProvince_name(address.getProvince());
		region.setCity_name(city);
		region.setCounty_name(address.getDistrict());
		return region;
	}
}
