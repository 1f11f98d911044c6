package sf.syt.common.widget;

import android.content.Context;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.ShippingPriceBean;
import sf.syt.common.net.BaseRequest;

/**
 * Asks the freight for a parcel. Path "tool/shipping/price", parameters: the origin and the
 * destination (countryId, provinceId, cityId, countyId of each, prefixed "send"/"dest"), weight,
 * unit ("0" kg, "1" lb) and goodsType ("1" documents, "2" parcel, "" none); answers the price text.
 */
public class ShippingPriceQuery extends BaseRequest<String>
{
	public ShippingPriceQuery(Context context)
	{
		super(context);
	}

	@Override
	protected String getPath()
	{
		return "tool/shipping/price";
	}

	private void putRegion(String prefix, RegionBean region)
	{
		if (region == null)
		{
			return;
		}
		put(prefix + "CountryId", region.getCountry_id());
		put(prefix + "ProvinceId", region.getProvince_id());
		put(prefix + "CityId", region.getCity_id());
		put(prefix + "CountyId", region.getCounty_id());
	}

	public void setParams(ShippingPriceBean model)
	{
		putRegion("send", model.sendRegion);
		putRegion("dest", model.destRegion);
		put("weight", model.weight);
		put("unit", model.unit);
		put("goodsType", model.goodsType);
	}
}
