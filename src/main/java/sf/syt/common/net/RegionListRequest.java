package sf.syt.common.net;

import android.content.Context;

import sf.syt.common.bean.AddressLibNetBean;

/**
 * Changes of the region (province/city/county) library since the given version (empty: all).
 * Answers an AddressLibNetBean: the new address_db_ver and the changed regions.
 */
public class RegionListRequest extends BaseRequest<AddressLibNetBean> {

	public RegionListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "region/list";
	}

	public void setVersion(String version) {
		put("version", version);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
