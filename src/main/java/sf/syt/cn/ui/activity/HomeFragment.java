package sf.syt.cn.ui.activity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import sf.syt.common.barcode.ScanActivity;

/**
 * Home tab of the cn main screen: hmt's home page, whose tiles, waybill search, scan and near-store
 * line open the cn screens instead of hmt's.
 */
public class HomeFragment extends sf.syt.hmt.ui.activity.HomeFragment
{
	/** The cn screen for each screen hmt's home opens. */
	private static final Map<String, Class<?>> CN_SCREENS = new HashMap<String, Class<?>>();

	static
	{
		CN_SCREENS.put(sf.syt.hmt.ui.activity.SendExpressActivity.class.getName(), SendExpressActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.ComingExpressActivity.class.getName(), ComingExpressActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.MtComingExpressActivity.class.getName(), ComingExpressActivity.class);
		// The service tile is the terminal service stores, as the near-store line.
		CN_SCREENS.put(sf.syt.hmt.ui.activity.ProductServiceActivity.class.getName(), SFNearServiceStoreActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.ChooseServiceStoreActivity.class.getName(), SFNearServiceStoreActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.SearchExpressActivity.class.getName(), SearchExpressActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.OutExpressActivity.class.getName(), OutExpressActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.ToolsActivity.class.getName(), ToolsActivity.class);
		CN_SCREENS.put(sf.syt.hmt.ui.activity.WaybillDetailActivity.class.getName(), WaybillDetailActivity.class);
	}

	@Override
	public void startActivity(Intent intent)
	{
		Class<?> screen = CN_SCREENS.get(intent.getComponent().getClassName());
		if (screen != null)
		{
			intent.setClass(getActivity(), screen);
		}
		else if (ScanActivity.class.getName().equals(intent.getComponent().getClassName()))
		{
			intent.putExtra("source", "cn");
		}
		super.startActivity(intent);
	}
}
