package sf.syt.common.db;

import android.content.Context;

import java.util.List;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.ShippingPriceBean;

/**
 * The shipping price queries made on the tool screen, newest first (at most 10). Two queries are
 * the same when places, weight, unit and goods type match.
 */
public class ShippingPriceDao
{
	private final HistoryTable<ShippingPriceBean> table;

	public ShippingPriceDao(Context context)
	{
		table = new HistoryTable<ShippingPriceBean>(context, "shipping_price", ShippingPriceBean.class, 10);
	}

	private static String place(RegionBean r)
	{
		return r == null ? "" : r.getCountry_id() + "/" + r.getProvince_id() + "/" + r.getCity_id() + "/" + r.getCounty_id();
	}

	private static String key(ShippingPriceBean bean)
	{
		return place(bean.sendRegion) + "|" + place(bean.destRegion) + "|" + bean.weight + "|" + bean.unit + "|"
				+ bean.goodsType;
	}

	public void saveHistory(ShippingPriceBean bean)
	{
		if (bean != null)
		{
			table.save(key(bean), bean);
		}
	}

	public void deleteHistory(ShippingPriceBean bean)
	{
		if (bean != null)
		{
			table.delete(key(bean));
		}
	}

	public List<ShippingPriceBean> queryHistory()
	{
		return table.list();
	}
}
